/*
 * Writes a MeetingRoom into the MeetingRoom table through Room. createQuery supplies an INSERT OR
 * REPLACE statement with 28 placeholders, and bind fills them from one entity in the same column
 * order. The owning MeetingRoomDao is held only to reach its converters, which turn the nested
 * creator into a string before it is stored.
 */
package app.data.meeting.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import com.ralravel.zavi.data.entity.MeetingRoom;


public class MeetingRoomInsertionAdapter extends EntityInsertionAdapter {

  /**
   * Only its converters field is used, to serialize the creator in bind.
   */
  public final MeetingRoomDao dao;

  public MeetingRoomInsertionAdapter(MeetingRoomDao meetingRoomDao, RoomDatabase db) {
    super(db);
    this.dao = meetingRoomDao;
  }

  @Override
  public void bind(SupportSQLiteStatement statement, Object object) {
    // Room passes entities as Object, so anything other than a MeetingRoom fails here with a
    // ClassCastException.
    MeetingRoom meetingRoom = (MeetingRoom) object;
    // Null references go through bindNull so the column stores SQL NULL rather than text; every
    // reference-typed field except creator follows this pattern.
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
    // SQLite has no boolean type, so each flag is stored as 1 or 0; the loaders read any nonzero
    // value back as true.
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
    // Stores the converter's string form of the creator; the loaders turn it back into an object
    // with parseCreator.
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
    // allowParticipantChat is a plain int stored unchanged, not a 0/1 flag.
    statement.bindLong(26, meetingRoom.allowParticipantChat);
    if (meetingRoom.lastMsgId == null) {
      statement.bindNull(27);
    } else {
      // The Integer is unboxed and widened to long for bindLong; a null takes the bindNull branch
      // instead.
      statement.bindLong(27, meetingRoom.lastMsgId.intValue());
    }
    if (meetingRoom.lastActionId == null) {
      statement.bindNull(28);
    } else {
      statement.bindLong(28, meetingRoom.lastActionId.intValue());
    }
  }

  @Override
  public String createQuery() {
    // Placeholder n pairs with bind index n, so reordering columns here needs the same change in
    // bind. With OR REPLACE, SQLite deletes a row that conflicts on a unique or primary key and
    // inserts this one instead of failing.
    return "INSERT OR REPLACE INTO `MeetingRoom` (`id`,`uid`,`name`,`startTime`,`endTime`,`repeat`,`requireLogin`,`joinNoHost`,`memberVideoOn`,`hostAudioOn`,`enableWaiting`,`memberAudioOn`,`hostVideoOn`,`shareLink`,`token`,`password`,`ownerGender`,`ownerAvatarUrl`,`ownerName`,`ownerId`,`creator`,`ended`,`lastUpdatedTime`,`locked`,`lastScrollId`,`allowParticipantChat`,`lastMsgId`,`lastActionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
}
