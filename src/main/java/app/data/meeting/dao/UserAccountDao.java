/*
 * Looks up a stored UserAccount by session value in a Room database, and keeps an insert adapter
 * and a delete-all statement built over the same database. findBySession binds the session, reads
 * the first matching row, and parses the metaData and enterprise text columns through the shared
 * converters.
 */
package app.data.meeting.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import android.database.Cursor;

import com.ralravel.zavi.data.entity.UserAccount;


public final class UserAccountDao {
    public final JsonConverter converters = new JsonConverter();
    public final RoomDatabase database;
    /**
     * Shared statement whose SQL, delete from UserAccount, removes every account row.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    public final UserAccountInsertionAdapter insertionAdapter;

    public UserAccountDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new UserAccountInsertionAdapter(this, database);
        this.deleteAllStatement = new UserAccountDeleteAllStatement(this, database);
    }

    /**
     * Returns the first row whose session equals the argument, or null when none match; any
     * further matches are ignored. A null session is bound as SQL NULL, which = never matches, so
     * that case always returns null.
     */
    public UserAccount findBySession(String session) {
        UserAccount userAccount;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from UserAccount where session = ?", 1);
        if (session == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, session);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, statement, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int genderIndex = CursorUtil.getColumnIndexOrThrow(query, "gender");
            int avatarUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "avatarUrl");
            int emailIndex = CursorUtil.getColumnIndexOrThrow(query, "email");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            int sessionIndex = CursorUtil.getColumnIndexOrThrow(query, "session");
            int metaDataIndex = CursorUtil.getColumnIndexOrThrow(query, "metaData");
            int timeStampIndex = CursorUtil.getColumnIndexOrThrow(query, "timeStamp");
            int enterpriseIndex = CursorUtil.getColumnIndexOrThrow(query, "enterprise");
            if (query.moveToFirst()) {
                // metaData and enterprise are stored as text and parsed back by the converters.
                // The other columns go to the constructor directly, in positional order.
                userAccount = new UserAccount(query.getString(idIndex), query.getString(genderIndex), query.getString(avatarUrlIndex), query.getString(emailIndex), query.getString(nameIndex), query.getInt(typeIndex), query.getString(sessionIndex), this.converters.parseAccountMetaData(query.getString(metaDataIndex)), query.getLong(timeStampIndex), this.converters.parseCorpInfo(query.getString(enterpriseIndex)));
            } else {
                userAccount = null;
            }
            return userAccount;
        } finally {
            // The cursor is closed first, then the statement goes back to Room's pool and must not
            // be used again.
            query.close();
            statement.release();
        }
    }
}
