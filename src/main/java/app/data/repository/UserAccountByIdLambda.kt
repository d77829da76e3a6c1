/*
 * Loads one UserAccount row by id with a hand-built Room query and returns it as a domain
 * UserAccount inside a Result. It acquires a pooled query, binds the id, resolves column indexes
 * by name and maps the first row, parsing the JSON columns through the DAO's converters. The
 * cursor is always closed and the query released, even when an exception is thrown. When no row
 * matches, it returns Failure(ErrorCode108).
 */
package app.data.repository

import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import app.error.ApiError
import app.model2.Result
import com.ralravel.zavi.data.entity.UserAccount
import com.ralravel.zavi.data.model.toDomainEntity
import kotlinx.coroutines.CoroutineScope
import app.meeting.model.UserAccount as UserAccount2

class UserAccountByIdLambda(
    private val repository: UserRepository,
    private val userId: String,
) : suspend (CoroutineScope) -> Result<UserAccount2> {
    override suspend fun invoke(scope: CoroutineScope): Result<UserAccount2> {
        // The DAO query runs inline: read the first matching row and map it to an entity.
        val dao = repository.userAccountDao
        // The argument count passed to acquire is 1, which matches the single ? placeholder bound
        // just below.
        val query = RoomSQLiteQuery.acquire("select * from UserAccount where id = ?", 1)
        if (userId == null) {
            query.bindNull(1)
        } else {
            query.bindString(1, userId)
        }
        dao.database.assertNotSuspendingTransaction()
        // The cursor is not copied (false) and no cancellation signal is given (null), so the rows
        // are read straight from the live cursor.
        val cursor = DBUtil.query(dao.database, query, false, null)
        val account: UserAccount? = try {
            // Any missing column throws IllegalArgumentException before a row is read. The finally
            // block still closes the cursor and releases the query.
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
            // Only the first row is mapped and any further rows are ignored. An empty result
            // yields null.
            if (cursor.moveToFirst()) {
                val id = cursor.getString(idIndex)
                val gender = cursor.getString(genderIndex)
                val avatarUrl = cursor.getString(avatarUrlIndex)
                val email = cursor.getString(emailIndex)
                val name = cursor.getString(nameIndex)
                val type = cursor.getInt(typeIndex)
                val session = cursor.getString(sessionIndex)
                val metaDataJson = cursor.getString(metaDataIndex)
                val metaData = dao.converters.parseAccountMetaData(metaDataJson)
                val timeStamp = cursor.getLong(timeStampIndex)
                val enterpriseJson = cursor.getString(enterpriseIndex)
                val enterprise = dao.converters.parseCorpInfo(enterpriseJson)
                UserAccount(id, gender, avatarUrl, email, name, type, session, metaData, timeStamp, enterprise)
            } else {
                null
            }
        } finally {
            // The cursor is closed before the query is released back to the pool, on both the
            // success and the exception path.
            cursor.close()
            query.release()
        }
        return if (account != null) {
            Result.Success(account.toDomainEntity())
        } else {
            Result.Failure(ApiError.ErrorCode108)
        }
    }
}
