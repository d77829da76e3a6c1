package app.data.meeting.dao;

import com.ralravel.zavi.data.entity.MeetingRoom;

import d2.t.z;

/**
 * Binds 30 values: the 28 SET values in the same order as the insert adapter, followed by id and
 * uid for the WHERE clause.
 */
public class MeetingRoomUpdateAdapter extends d2.t.h {

  public final MeetingRoomDao dao;

  public MeetingRoomUpdateAdapter(MeetingRoomDao meetingRoomDao, z db) {
    super(db);
    this.dao = meetingRoomDao;
  }

  @Override
  public void d(d2.v.a.f.i statement, Object object) {
    MeetingRoom meetingRoom = (MeetingRoom) object;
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
      statement.g.bindLong(27, meetingRoom.lastMsgId.intValue());
    }
    if (meetingRoom.lastActionId == null) {
      statement.g.bindNull(28);
    } else {
      statement.g.bindLong(28, meetingRoom.lastActionId.intValue());
    }
    // The WHERE values come from the same object, so this update cannot change id or uid; new
    // values would only match a row already holding them. A null id or uid compares as NULL in
    // SQL, so no row is updated.
    if (meetingRoom.id == null) {
      statement.g.bindNull(29);
    } else {
      statement.g.bindString(29, meetingRoom.id);
    }
    if (meetingRoom.uid == null) {
      statement.g.bindNull(30);
    } else {
      statement.g.bindString(30, meetingRoom.uid);
    }
  }

  @Override
  public String b() {
    // With OR ABORT, a constraint violation undoes this statement's changes and raises an error.
    return "UPDATE OR ABORT `MeetingRoom` SET `id` = ?,`uid` = ?,`name` = ?,`startTime` = ?,`endTime` = ?,`repeat` = ?,`requireLogin` = ?,`joinNoHost` = ?,`memberVideoOn` = ?,`hostAudioOn` = ?,`enableWaiting` = ?,`memberAudioOn` = ?,`hostVideoOn` = ?,`shareLink` = ?,`token` = ?,`password` = ?,`ownerGender` = ?,`ownerAvatarUrl` = ?,`ownerName` = ?,`ownerId` = ?,`creator` = ?,`ended` = ?,`lastUpdatedTime` = ?,`locked` = ?,`lastScrollId` = ?,`allowParticipantChat` = ?,`lastMsgId` = ?,`lastActionId` = ? WHERE `id` = ? AND `uid` = ?";
  }
}
