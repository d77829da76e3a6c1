package app.data.repository

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.ralravel.zavi.data.entity.UserAccount
import com.ralravel.zavi.data.model.toDomainEntity

class GetAllUserAccountQuery(private val owner: UserRepository) {
    suspend fun run(): List<*> {
        val userAccountDao = owner.userAccountDao
        // The query has no bind arguments, so the count is 0.
        val query = RoomSQLiteQuery.acquire("select * from UserAccount", 0)
        // Fails if called inside a suspending Room transaction, where this blocking read is not
        // allowed.
        userAccountDao.database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(userAccountDao.database, query, false, null)
        val accounts = try {
            val idIndex = c2.a.a.a.a.h0(cursor, "id")
            val genderIndex = c2.a.a.a.a.h0(cursor, "gender")
            val avatarUrlIndex = c2.a.a.a.a.h0(cursor, "avatarUrl")
            val emailIndex = c2.a.a.a.a.h0(cursor, "email")
            val nameIndex = c2.a.a.a.a.h0(cursor, "name")
            val typeIndex = c2.a.a.a.a.h0(cursor, "type")
            val sessionIndex = c2.a.a.a.a.h0(cursor, "session")
            val metaDataIndex = c2.a.a.a.a.h0(cursor, "metaData")
            val timeStampIndex = c2.a.a.a.a.h0(cursor, "timeStamp")
            val enterpriseIndex = c2.a.a.a.a.h0(cursor, "enterprise")
            // The row count sets the list's starting capacity.
            val list = ArrayList<UserAccount>(cursor.count)
            while (cursor.moveToNext()) {
                val id = cursor.getString(idIndex)
                val gender = cursor.getString(genderIndex)
                val avatarUrl = cursor.getString(avatarUrlIndex)
                val email = cursor.getString(emailIndex)
                val name = cursor.getString(nameIndex)
                val type = cursor.getInt(typeIndex)
                val session = cursor.getString(sessionIndex)
                val metaData = userAccountDao.converters.toAccountMetaData(cursor.getString(metaDataIndex))
                val timeStamp = cursor.getLong(timeStampIndex)
                val enterprise = userAccountDao.converters.toCorpInfo(cursor.getString(enterpriseIndex))
                list.add(UserAccount(id, gender, avatarUrl, email, name, type, session, metaData, timeStamp, enterprise))
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        // Domain mapping runs after the cursor is closed, so it never touches the database.
        return accounts.map { it.toDomainEntity() }
    }
}
