package app.data.repository

import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.ralravel.zavi.data.entity.UserAccount
import com.ralravel.zavi.data.model.toDomainEntity
import androidx.room.util.CursorUtil
import app.meeting.model.UserAccount as UserAccount2

class GetAllUserAccountQuery(private val owner: UserRepository) {
    suspend fun run(): List<UserAccount2> {
        val userAccountDao = owner.userAccountDao
        val query = RoomSQLiteQuery.acquire("select * from UserAccount", 0)
        // This is Room's check that this blocking query is not made from inside a suspending
        // transaction.
        userAccountDao.database.assertNotSuspendingTransaction()
        val cursor = DBUtil.query(userAccountDao.database, query, false, null)
        val accounts = try {
            // getColumnIndexOrThrow throws if a column is missing, so a table lacking any of these
            // ten names stops the read before any row is built.
            val idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id")
            val genderIndex = CursorUtil.getColumnIndexOrThrow(cursor, "gender")
            val avatarUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "avatarUrl")
            val emailIndex = CursorUtil.getColumnIndexOrThrow(cursor, "email")
            val nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name")
            val typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type")
            val sessionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "session")
            val metaDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "metaData")
            val timeStampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timeStamp")
            val enterpriseIndex = CursorUtil.getColumnIndexOrThrow(cursor, "enterprise")
            // The capacity comes from cursor.count, so the list does not have to grow while it is
            // being filled.
            val list = ArrayList<UserAccount>(cursor.count)
            while (cursor.moveToNext()) {
                val id = cursor.getString(idIndex)
                val gender = cursor.getString(genderIndex)
                val avatarUrl = cursor.getString(avatarUrlIndex)
                val email = cursor.getString(emailIndex)
                val name = cursor.getString(nameIndex)
                val type = cursor.getInt(typeIndex)
                val session = cursor.getString(sessionIndex)
                val metaData = userAccountDao.converters.parseAccountMetaData(cursor.getString(metaDataIndex))
                val timeStamp = cursor.getLong(timeStampIndex)
                val enterprise = userAccountDao.converters.parseCorpInfo(cursor.getString(enterpriseIndex))
                list.add(UserAccount(id, gender, avatarUrl, email, name, type, session, metaData, timeStamp, enterprise))
            }
            list
        } finally {
            cursor.close()
            query.release()
        }
        return accounts.map { it.toDomainEntity() }
    }
}
