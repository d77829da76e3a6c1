/*
 * Supplies Room's shared statement with SQL that removes every UserAccount row and needs no bound
 * parameters.
 */
package app.data.meeting.dao;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;


public class UserAccountDeleteAllStatement extends SharedSQLiteStatement {
    public UserAccountDeleteAllStatement(UserAccountDao userAccountDao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "delete from UserAccount";
    }
}
