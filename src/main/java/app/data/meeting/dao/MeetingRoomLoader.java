package app.data.meeting.dao;

import android.database.Cursor;

import com.ralravel.zavi.data.entity.MeetingRoom;

import d2.t.e0;

import java.util.concurrent.Callable;

/**
 * Loads one MeetingRoom from the statement's query. Only the first row is read, and an empty
 * result returns null.
 */
public class MeetingRoomLoader implements Callable {

  public final MeetingRoomDao dao;
  public final e0 _statement;

  public MeetingRoomLoader(MeetingRoomDao meetingRoomDao, e0 statement) {
    this.dao = meetingRoomDao;
    this._statement = statement;
  }

  @Override
  public Object call() {
    e0 statement = this._statement;
    Cursor query = d2.t.l0.a.b(this.dao.database, statement, false, null);
    try {
      int rental_head = c2.a.a.a.a.h0(query, "id");
      int max = c2.a.a.a.a.h0(query, "uid");
      int max_duration = c2.a.a.a.a.h0(query, "name");
      int fade_in = c2.a.a.a.a.h0(query, "startTime");
      int fade_out = c2.a.a.a.a.h0(query, "endTime");
      int repeatCol = c2.a.a.a.a.h0(query, "repeat");
      int requireLoginCol = c2.a.a.a.a.h0(query, "requireLogin");
      int joinNoHostCol = c2.a.a.a.a.h0(query, "joinNoHost");
      int memberVideoOnCol = c2.a.a.a.a.h0(query, "memberVideoOn");
      int hostAudioOnCol = c2.a.a.a.a.h0(query, "hostAudioOn");
      int enableWaitingCol = c2.a.a.a.a.h0(query, "enableWaiting");
      int memberAudioOnCol = c2.a.a.a.a.h0(query, "memberAudioOn");
      int hostVideoOnCol = c2.a.a.a.a.h0(query, "hostVideoOn");
      int shareLinkCol = c2.a.a.a.a.h0(query, "shareLink");
      int param1 = c2.a.a.a.a.h0(query, "token");
      int param2 = c2.a.a.a.a.h0(query, "password");
      int param6 = c2.a.a.a.a.h0(query, "ownerGender");
      int param7 = c2.a.a.a.a.h0(query, "ownerAvatarUrl");
      int param3 = c2.a.a.a.a.h0(query, "ownerName");
      int param4 = c2.a.a.a.a.h0(query, "ownerId");
      int creatorCol = c2.a.a.a.a.h0(query, "creator");
      int endedCol = c2.a.a.a.a.h0(query, "ended");
      int lastUpdatedTimeCol = c2.a.a.a.a.h0(query, "lastUpdatedTime");
      int lockedCol = c2.a.a.a.a.h0(query, "locked");
      int lastScrollIdCol = c2.a.a.a.a.h0(query, "lastScrollId");
      int param5 = c2.a.a.a.a.h0(query, "allowParticipantChat");
      int lastMsgIdCol = c2.a.a.a.a.h0(query, "lastMsgId");
      MeetingRoom meetingRoom = null;
      int period = c2.a.a.a.a.h0(query, "lastActionId");
      if (query.moveToFirst()) {
        String shortBrandName = query.getString(rental_head);
        String string5 = query.getString(max);
        String canonical_name = query.getString(max_duration);
        long currentVar = query.getLong(fade_in);
        long proposed_price = query.getLong(fade_out);
        // durationVar first serves as the "true" value for the flag decoding below, then becomes
        // the ended flag. Every flag must be read before the ended check reassigns it, or they
        // would all follow ended.
        boolean durationVar = true;
        // Any nonzero stored value counts as true.
        boolean repeatVar = query.getInt(repeatCol) != 0 ? durationVar: false;
        boolean z3 = query.getInt(requireLoginCol) != 0 ? durationVar: false;
        boolean z4 = query.getInt(joinNoHostCol) != 0 ? durationVar: false;
        boolean z5 = query.getInt(memberVideoOnCol) != 0 ? durationVar: false;
        boolean z6 = query.getInt(hostAudioOnCol) != 0 ? durationVar: false;
        boolean z7 = query.getInt(enableWaitingCol) != 0 ? durationVar: false;
        boolean z8 = query.getInt(memberAudioOnCol) != 0 ? durationVar: false;
        boolean z9 = query.getInt(hostVideoOnCol) == 0 ? false: durationVar;
        String str6 = query.getString(shareLinkCol);
        String tokenId = query.getString(param1);
        String password = query.getString(param2);
        String string10 = query.getString(param6);
        String avatarUrl = query.getString(param7);
        String dateTime = query.getString(param3);
        String brick = query.getString(param4);
        String formattedTime = query.getString(creatorCol);
        MeetingRoom.Creator creator = this.dao.converters.parseCreator(formattedTime);
        // From here durationVar holds ended. It stays true unless the column is 0.
        if (query.getInt(endedCol) == 0) {
          durationVar = false;
        }
        // Despite its name, this holds the lastUpdatedTime column.
        long lastScrollId = query.getLong(lastUpdatedTimeCol);
        boolean modData = query.getInt(lockedCol) != 0;
        String string16 = query.getString(lastScrollIdCol);
        int currentVar2 = query.getInt(param5);
        // getInt cannot express NULL, so the column is tested first to keep a missing id distinct
        // from 0.
        Integer valueOf = query.isNull(lastMsgIdCol) ? null: query.getInt(lastMsgIdCol);
        Integer valueOf2 = query.isNull(period) ? null: query.getInt(period);
        // The argument order follows the MeetingRoom constructor, with ended, lastUpdatedTime and
        // locked coming after creator.
        meetingRoom = new MeetingRoom(shortBrandName, string5, canonical_name, currentVar, proposed_price, repeatVar, z3, z4, z5, z6, z7, z8, z9, str6, tokenId, password,
        string10, avatarUrl, dateTime, brick, creator, durationVar, lastScrollId, modData, string16, currentVar2, valueOf, valueOf2);
      }
      return meetingRoom;
    }
    finally {
      // The finally block runs even when reading throws, so the cursor is closed and j() is called
      // on the statement on every path.
      query.close();
      statement.j();
    }
  }
}
