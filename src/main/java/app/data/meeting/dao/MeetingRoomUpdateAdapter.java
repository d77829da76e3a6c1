/*
 * Updates an existing MeetingRoom row through Room. createQuery supplies an UPDATE OR ABORT
 * statement that sets all 28 columns and selects the row by both id and uid. bind fills its 30
 * placeholders from one entity. The first 28 follow the same order and null handling as the
 * insertion adapter, and the last two repeat id and uid for the WHERE clause.
 */
package app.data.meeting.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import com.ralravel.zavi.data.entity.MeetingRoom;


public class MeetingRoomUpdateAdapter extends EntityDeletionOrUpdateAdapter {

  public final MeetingRoomDao dao;

  public MeetingRoomUpdateAdapter(MeetingRoomDao meetingRoomDao, RoomDatabase db) {
    super(db);
    this.dao = meetingRoomDao;
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Object object) {
    // Any object other than a MeetingRoom fails this cast with a ClassCastException.
    MeetingRoom meetingRoom = (MeetingRoom) object;
    if (meetingRoom.id == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, meetingRoom.id);
    }
    if (meetingRoom.uid == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, meetingRoom.uid);
    }
    if (meetingRoom.name == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, meetingRoom.name);
    }
    statement.bindLong(4, meetingRoom.startTime);
    statement.bindLong(5, meetingRoom.endTime);
    // Flags are written as 1 or 0, matching what the loaders read back as nonzero or zero.
    statement.bindLong(6, meetingRoom.repeat? 1: 0);
    statement.bindLong(7, meetingRoom.requireLogin? 1: 0);
    statement.bindLong(8, meetingRoom.joinNoHost? 1: 0);
    statement.bindLong(9, meetingRoom.memberVideoOn? 1: 0);
    statement.bindLong(10, meetingRoom.hostAudioOn? 1: 0);
    statement.bindLong(11, meetingRoom.enableWaiting? 1: 0);
    statement.bindLong(12, meetingRoom.memberAudioOn? 1: 0);
    statement.bindLong(13, meetingRoom.hostVideoOn? 1: 0);
    if (meetingRoom.shareLink == null) {
      statement.bindNull(14);
    } else {
      statement.bindString(14, meetingRoom.shareLink);
    }
    if (meetingRoom.token == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, meetingRoom.token);
    }
    if (meetingRoom.password == null) {
      statement.bindNull(16);
    } else {
      statement.bindString(16, meetingRoom.password);
    }
    if (meetingRoom.ownerGender == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, meetingRoom.ownerGender);
    }
    if (meetingRoom.ownerAvatarUrl == null) {
      statement.bindNull(18);
    } else {
      statement.bindString(18, meetingRoom.ownerAvatarUrl);
    }
    if (meetingRoom.ownerName == null) {
      statement.bindNull(19);
    } else {
      statement.bindString(19, meetingRoom.ownerName);
    }
    if (meetingRoom.ownerId == null) {
      statement.bindNull(20);
    } else {
      statement.bindString(20, meetingRoom.ownerId);
    }
    // The creator is stored as the converter's string form, the same form the insertion adapter
    // writes.
    String parsedCreator = this.dao.converters.creatorToJson(meetingRoom.creator);
    statement.bindString(21, parsedCreator);
    statement.bindLong(22, meetingRoom.ended? 1: 0);
    statement.bindLong(23, meetingRoom.lastUpdatedTime);
    statement.bindLong(24, meetingRoom.locked? 1: 0);
    if (meetingRoom.lastScrollId == null) {
      statement.bindNull(25);
    } else {
      statement.bindString(25, meetingRoom.lastScrollId);
    }
    statement.bindLong(26, meetingRoom.allowParticipantChat);
    if (meetingRoom.lastMsgId == null) {
      statement.bindNull(27);
    } else {
      // The Integer is unboxed and widened to long; a null is bound as NULL in the branch above.
      statement.bindLong(27, meetingRoom.lastMsgId.intValue());
    }
    if (meetingRoom.lastActionId == null) {
      statement.bindNull(28);
    } else {
      statement.bindLong(28, meetingRoom.lastActionId.intValue());
    }
    // Placeholders 29 and 30 feed the WHERE clause. They carry the same id and uid as placeholders
    // 1 and 2, so the key columns keep their values. In SQL, a NULL id or uid compares as not
    // equal to anything, so such an entity matches no row.
    if (meetingRoom.id == null) {
      statement.bindNull(29);
    } else {
      statement.bindString(29, meetingRoom.id);
    }
    if (meetingRoom.uid == null) {
      statement.bindNull(30);
    } else {
      statement.bindString(30, meetingRoom.uid);
    }
  }

  @Override
  public String createQuery() {
    // Only a row whose id and uid both match is changed; if none matches, nothing is written. OR
    // ABORT stops this statement on a constraint violation and undoes its changes.
    return "UPDATE OR ABORT `MeetingRoom` SET `id` = ?,`uid` = ?,`name` = ?,`startTime` = ?,`endTime` = ?,`repeat` = ?,`requireLogin` = ?,`joinNoHost` = ?,`memberVideoOn` = ?,`hostAudioOn` = ?,`enableWaiting` = ?,`memberAudioOn` = ?,`hostVideoOn` = ?,`shareLink` = ?,`token` = ?,`password` = ?,`ownerGender` = ?,`ownerAvatarUrl` = ?,`ownerName` = ?,`ownerId` = ?,`creator` = ?,`ended` = ?,`lastUpdatedTime` = ?,`locked` = ?,`lastScrollId` = ?,`allowParticipantChat` = ?,`lastMsgId` = ?,`lastActionId` = ? WHERE `id` = ? AND `uid` = ?";
  }
}
