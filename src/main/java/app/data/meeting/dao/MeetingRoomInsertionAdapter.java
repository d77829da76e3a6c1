package app.data.meeting.dao;

import com.ralravel.zavi.data.entity.MeetingRoom;

import d2.t.z;

/**
 * Binds a MeetingRoom to the 28 placeholders of the insert. Each index must match that column's
 * position in the list in b().
 */
public class MeetingRoomInsertionAdapter extends d2.t.i {

  public final MeetingRoomDao dao;

  public MeetingRoomInsertionAdapter(MeetingRoomDao meetingRoomDao, z db) {
    super(db);
    this.dao = meetingRoomDao;
  }

  @Override
  public void d(d2.v.a.f.i statement, Object object) {
    MeetingRoom meetingRoom = (MeetingRoom) object;
    // Nullable strings are bound as SQL NULL explicitly.
    if (meetingRoom.id == null) {
      statement.g.bindNull(1);
    } else {
      statement.g.bindString(1, meetingRoom.id);
    }
    if (meetingRoom.uid == null) {
      statement.g.bindNull(2);
    } else {
      statement.g.bindString(2, meetingRoom.uid);
    }
    if (meetingRoom.name == null) {
      statement.g.bindNull(3);
    } else {
      statement.g.bindString(3, meetingRoom.name);
    }
    statement.g.bindLong(4, meetingRoom.startTime);
    statement.g.bindLong(5, meetingRoom.endTime);
    // Booleans are stored as 1 or 0, which matches the loaders reading any nonzero value as true.
    statement.g.bindLong(6, meetingRoom.repeat? 1: 0);
    statement.g.bindLong(7, meetingRoom.requireLogin? 1: 0);
    statement.g.bindLong(8, meetingRoom.joinNoHost? 1: 0);
    statement.g.bindLong(9, meetingRoom.memberVideoOn? 1: 0);
    statement.g.bindLong(10, meetingRoom.hostAudioOn? 1: 0);
    statement.g.bindLong(11, meetingRoom.enableWaiting? 1: 0);
    statement.g.bindLong(12, meetingRoom.memberAudioOn? 1: 0);
    statement.g.bindLong(13, meetingRoom.hostVideoOn? 1: 0);
    if (meetingRoom.shareLink == null) {
      statement.g.bindNull(14);
    } else {
      statement.g.bindString(14, meetingRoom.shareLink);
    }
    if (meetingRoom.token == null) {
      statement.g.bindNull(15);
    } else {
      statement.g.bindString(15, meetingRoom.token);
    }
    if (meetingRoom.password == null) {
      statement.g.bindNull(16);
    } else {
      statement.g.bindString(16, meetingRoom.password);
    }
    if (meetingRoom.ownerGender == null) {
      statement.g.bindNull(17);
    } else {
      statement.g.bindString(17, meetingRoom.ownerGender);
    }
    if (meetingRoom.ownerAvatarUrl == null) {
      statement.g.bindNull(18);
    } else {
      statement.g.bindString(18, meetingRoom.ownerAvatarUrl);
    }
    if (meetingRoom.ownerName == null) {
      statement.g.bindNull(19);
    } else {
      statement.g.bindString(19, meetingRoom.ownerName);
    }
    if (meetingRoom.ownerId == null) {
      statement.g.bindNull(20);
    } else {
      statement.g.bindString(20, meetingRoom.ownerId);
    }
    // The creator is stored as the converter's JSON string and read back with parseCreator.
    String parsedCreator = this.dao.converters.creatorToJson(meetingRoom.creator);
    statement.g.bindString(21, parsedCreator);
    statement.g.bindLong(22, meetingRoom.ended? 1: 0);
    statement.g.bindLong(23, meetingRoom.lastUpdatedTime);
    statement.g.bindLong(24, meetingRoom.locked? 1: 0);
    if (meetingRoom.lastScrollId == null) {
      statement.g.bindNull(25);
    } else {
      statement.g.bindString(25, meetingRoom.lastScrollId);
    }
    statement.g.bindLong(26, meetingRoom.allowParticipantChat);
    if (meetingRoom.lastMsgId == null) {
      statement.g.bindNull(27);
    } else {
      // The Integer is widened to long for binding. A null keeps the column NULL rather than 0.
      statement.g.bindLong(27, meetingRoom.lastMsgId.intValue());
    }
    if (meetingRoom.lastActionId == null) {
      statement.g.bindNull(28);
    } else {
      statement.g.bindLong(28, meetingRoom.lastActionId.intValue());
    }
  }

  @Override
  public String b() {
    // With OR REPLACE, a row clashing on a unique or primary key is deleted and this one written
    // in its place, so inserting an existing room overwrites it.
    return "INSERT OR REPLACE INTO `MeetingRoom` (`id`,`uid`,`name`,`startTime`,`endTime`,`repeat`,`requireLogin`,`joinNoHost`,`memberVideoOn`,`hostAudioOn`,`enableWaiting`,`memberAudioOn`,`hostVideoOn`,`shareLink`,`token`,`password`,`ownerGender`,`ownerAvatarUrl`,`ownerName`,`ownerId`,`creator`,`ended`,`lastUpdatedTime`,`locked`,`lastScrollId`,`allowParticipantChat`,`lastMsgId`,`lastActionId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
}
