/*
 * Binds a UserAccount into Room's insert statement. Its ten fields go into ten positional columns,
 * and a row with a conflicting key is replaced. Nullable strings are written as text or as NULL,
 * while metaData and enterprise are turned into text with toJson through the DAO's converters.
 */
package app.data.meeting.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import com.ralravel.zavi.data.entity.UserAccount;
import com.ralravel.zavi.domain.model.CorpInfo;


public class UserAccountInsertionAdapter extends EntityInsertionAdapter<UserAccount> {
    public final UserAccountDao dao;

    public UserAccountInsertionAdapter(UserAccountDao userAccountDao, RoomDatabase database) {
        super(database);
        this.dao = userAccountDao;
    }

    @Override
    public String createQuery() {
        // The order of the columns here fixes the index that bind uses for each field, from 1 for
        // id to 10 for enterprise.
        return "INSERT OR REPLACE INTO `UserAccount` (`id`,`gender`,`avatarUrl`,`email`,`name`,`type`,`session`,`metaData`,`timeStamp`,`enterprise`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, UserAccount userAccount) {
        if (userAccount.id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, userAccount.id);
        }
        if (userAccount.gender == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, userAccount.gender);
        }
        if (userAccount.avatarUrl == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, userAccount.avatarUrl);
        }
        if (userAccount.email == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, userAccount.email);
        }
        if (userAccount.name == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, userAccount.name);
        }
        // type and timeStamp are bound as integers with no null branch.
        statement.bindLong(6, userAccount.type);
        if (userAccount.session == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, userAccount.session);
        }
        // metaData is converted to text by the converters' adapter. If that yields null, column 8
        // is stored as NULL, unlike enterprise below.
        String serializeAccountMetaData = this.dao.converters.getGson().adapter(UserAccount.AccountMetaData.class).toJson(userAccount.metaData);
        if (serializeAccountMetaData == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, serializeAccountMetaData);
        }
        statement.bindLong(9, userAccount.timeStamp);
        CorpInfo enterprise = userAccount.enterprise;
        String serializeCorpInfo;
        // A missing enterprise is stored as an empty string rather than NULL.
        if (enterprise == null || (serializeCorpInfo = this.dao.converters.getGson().adapter(CorpInfo.class).toJson(enterprise)) == null) {
            // Also reached when toJson returns null, so column 10 is never bound to NULL.
            serializeCorpInfo = "";
        }
        statement.bindString(10, serializeCorpInfo);
    }
}
