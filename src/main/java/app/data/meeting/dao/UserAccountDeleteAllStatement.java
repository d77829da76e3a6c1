package app.data.meeting.dao;

import d2.t.g0;
import d2.t.z;

/**
 * The dao argument is not kept.
 */
public class UserAccountDeleteAllStatement extends g0 {
    public UserAccountDeleteAllStatement(UserAccountDao userAccountDao, z database) {
        super(database);
    }

    @Override
    public String b() {
        return "delete from UserAccount";
    }
}
