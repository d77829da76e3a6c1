package app.data.meeting.dao;

import com.ralravel.zavi.data.entity.UserAccount;
import com.ralravel.zavi.domain.model.CorpInfo;

import d2.t.z;

public class UserAccountInsertionAdapter extends d2.t.i<UserAccount> {
    public final UserAccountDao dao;

    public UserAccountInsertionAdapter(UserAccountDao userAccountDao, z database) {
        super(database);
        this.dao = userAccountDao;
    }

    /**
     * INSERT OR REPLACE means a row that conflicts on a key is overwritten instead of causing a
     * failure.
     */
    @Override
    public String b() {
        return "INSERT OR REPLACE INTO `UserAccount` (`id`,`gender`,`avatarUrl`,`email`,`name`,`type`,`session`,`metaData`,`timeStamp`,`enterprise`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    /**
     * Bind positions 1 to 10 must follow the column order in b(). Adding a column means updating
     * both places.
     */
    @Override
    public void d(d2.v.a.f.i statement, UserAccount userAccount) {
        if (userAccount.id == null) {
            statement.g.bindNull(1);
        } else {
            statement.g.bindString(1, userAccount.id);
        }
        if (userAccount.gender == null) {
            statement.g.bindNull(2);
        } else {
            statement.g.bindString(2, userAccount.gender);
        }
        if (userAccount.avatarUrl == null) {
            statement.g.bindNull(3);
        } else {
            statement.g.bindString(3, userAccount.avatarUrl);
        }
        if (userAccount.email == null) {
            statement.g.bindNull(4);
        } else {
            statement.g.bindString(4, userAccount.email);
        }
        if (userAccount.name == null) {
            statement.g.bindNull(5);
        } else {
            statement.g.bindString(5, userAccount.name);
        }
        // type and timeStamp are primitive fields, so they are bound directly with no null branch.
        statement.g.bindLong(6, userAccount.type);
        if (userAccount.session == null) {
            statement.g.bindNull(7);
        } else {
            statement.g.bindString(7, userAccount.session);
        }
        // metaData is stored as Moshi JSON. If serialization gives null, the column gets NULL.
        String serializeAccountMetaData = this.dao.converters.getMoshi().a(UserAccount.AccountMetaData.class).toJson(userAccount.metaData);
        if (serializeAccountMetaData == null) {
            statement.g.bindNull(8);
        } else {
            statement.g.bindString(8, serializeAccountMetaData);
        }
        statement.g.bindLong(9, userAccount.timeStamp);
        CorpInfo enterprise = userAccount.enterprise;
        String serializeCorpInfo;
        // A missing enterprise is stored as an empty string rather than NULL.
        if (enterprise == null || (serializeCorpInfo = this.dao.converters.getMoshi().a(CorpInfo.class).toJson(enterprise)) == null) {
            serializeCorpInfo = "";
        }
        // Column 10 is therefore never NULL. findBySession passes this text, including the empty
        // string, to parseCorpInfo.
        statement.g.bindString(10, serializeCorpInfo);
    }
}
