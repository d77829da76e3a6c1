package app.data.meeting.dao;

import android.database.Cursor;

import com.ralravel.zavi.data.entity.UserAccount;

import d2.t.e0;
import d2.t.g0;
import d2.t.z;

public final class UserAccountDao {
    public final JsonConverter converters = new JsonConverter();
    public final z database;
    public final g0 deleteAllStatement;
    public final d2.t.i<UserAccount> insertionAdapter;

    public UserAccountDao(z database) {
        this.database = database;
        this.insertionAdapter = new UserAccountInsertionAdapter(this, database);
        this.deleteAllStatement = new UserAccountDeleteAllStatement(this, database);
    }

    /**
     * Returns the first matching account, or null when no row matches.
     */
    public UserAccount findBySession(String session) {
        UserAccount userAccount;
        e0 statement = e0.f("select * from UserAccount where session = ?", 1);
        // Because of SQL's "= NULL" rule, a null session never matches a row, so the result is
        // null.
        if (session == null) {
            statement.h(1);
        } else {
            statement.i(1, session);
        }
        // Column indexes are resolved by name, so the column order of "select *" does not matter
        // here.
        this.database.b();
        Cursor query = d2.t.l0.a.b(this.database, statement, false, null);
        try {
            int idIndex = c2.a.a.a.a.h0(query, "id");
            int genderIndex = c2.a.a.a.a.h0(query, "gender");
            int avatarUrlIndex = c2.a.a.a.a.h0(query, "avatarUrl");
            int emailIndex = c2.a.a.a.a.h0(query, "email");
            int nameIndex = c2.a.a.a.a.h0(query, "name");
            int typeIndex = c2.a.a.a.a.h0(query, "type");
            int sessionIndex = c2.a.a.a.a.h0(query, "session");
            int metaDataIndex = c2.a.a.a.a.h0(query, "metaData");
            int timeStampIndex = c2.a.a.a.a.h0(query, "timeStamp");
            int enterpriseIndex = c2.a.a.a.a.h0(query, "enterprise");
            if (query.moveToFirst()) {
                // metaData and enterprise are stored as JSON text and are converted back through
                // the converters.
                userAccount = new UserAccount(query.getString(idIndex), query.getString(genderIndex), query.getString(avatarUrlIndex), query.getString(emailIndex), query.getString(nameIndex), query.getInt(typeIndex), query.getString(sessionIndex), this.converters.parseAccountMetaData(query.getString(metaDataIndex)), query.getLong(timeStampIndex), this.converters.parseCorpInfo(query.getString(enterpriseIndex)));
            } else {
                userAccount = null;
            }
            return userAccount;
        } finally {
            // The cursor is closed, then the statement goes to j(), on both the found and
            // not-found paths.
            query.close();
            statement.j();
        }
    }
}
