/*
 * Runs a prepared query against the DAO's database and turns each row of the cursor into a
 * MeetingRoom, returning them as an ArrayList in cursor order. Column positions are resolved by
 * name once, before the row loop. Each row is then read field by field and passed to the
 * 28-argument MeetingRoom constructor, and the creator text is parsed back into an object by the
 * DAO's converters. call never releases the query; that happens only in finalize.
 */
package app.data.meeting.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ralravel.zavi.data.entity.MeetingRoom;


import java.util.ArrayList;
import java.util.concurrent.Callable;

public class MeetingRoomListLoader implements Callable {

  public final MeetingRoomDao dao;
  public final RoomSQLiteQuery _statement;

  public MeetingRoomListLoader(MeetingRoomDao meetingRoomDao, RoomSQLiteQuery statement) {
    this.dao = meetingRoomDao;
    this._statement = statement;
  }

  @Override
  public Object call() {
    RoomSQLiteQuery statement = this._statement;
    ArrayList list;
    // false tells DBUtil not to copy the cursor, and null means there is no cancellation signal.
    Cursor query = DBUtil.query(this.dao.database, statement, false, null);
    try {
      // getColumnIndexOrThrow throws when the result lacks a column, so a query that doesn't
      // select all 28 columns fails before any row is read.
      int rental_head = CursorUtil.getColumnIndexOrThrow(query, "id");
      int max = CursorUtil.getColumnIndexOrThrow(query, "uid");
      int max_duration = CursorUtil.getColumnIndexOrThrow(query, "name");
      int fade_in = CursorUtil.getColumnIndexOrThrow(query, "startTime");
      int fade_out = CursorUtil.getColumnIndexOrThrow(query, "endTime");
      int repeatCol = CursorUtil.getColumnIndexOrThrow(query, "repeat");
      int requireLoginCol = CursorUtil.getColumnIndexOrThrow(query, "requireLogin");
      int joinNoHostCol = CursorUtil.getColumnIndexOrThrow(query, "joinNoHost");
      int memberVideoOnCol = CursorUtil.getColumnIndexOrThrow(query, "memberVideoOn");
      int hostAudioOnCol = CursorUtil.getColumnIndexOrThrow(query, "hostAudioOn");
      int enableWaitingCol = CursorUtil.getColumnIndexOrThrow(query, "enableWaiting");
      int memberAudioOnCol = CursorUtil.getColumnIndexOrThrow(query, "memberAudioOn");
      int hostVideoOnCol = CursorUtil.getColumnIndexOrThrow(query, "hostVideoOn");
      int shareLinkCol = CursorUtil.getColumnIndexOrThrow(query, "shareLink");
      int param1 = CursorUtil.getColumnIndexOrThrow(query, "token");
      int param2 = CursorUtil.getColumnIndexOrThrow(query, "password");
      int param6 = CursorUtil.getColumnIndexOrThrow(query, "ownerGender");
      int param7 = CursorUtil.getColumnIndexOrThrow(query, "ownerAvatarUrl");
      int param3 = CursorUtil.getColumnIndexOrThrow(query, "ownerName");
      int param4 = CursorUtil.getColumnIndexOrThrow(query, "ownerId");
      int creatorCol = CursorUtil.getColumnIndexOrThrow(query, "creator");
      int endedCol = CursorUtil.getColumnIndexOrThrow(query, "ended");
      int lastUpdatedTimeCol = CursorUtil.getColumnIndexOrThrow(query, "lastUpdatedTime");
      int lockedCol = CursorUtil.getColumnIndexOrThrow(query, "locked");
      int lastScrollIdCol = CursorUtil.getColumnIndexOrThrow(query, "lastScrollId");
      int param5 = CursorUtil.getColumnIndexOrThrow(query, "allowParticipantChat");
      int lastMsgIdCol = CursorUtil.getColumnIndexOrThrow(query, "lastMsgId");
      int period = CursorUtil.getColumnIndexOrThrow(query, "lastActionId");
      // The list is sized to the row count up front. With no rows the loop never runs and an empty
      // list comes back, never null.
      list = new ArrayList(query.getCount());
      while (query.moveToNext()) {
        String shortBrandName = query.getString(rental_head);
        String string5 = query.getString(max);
        String canonical_name = query.getString(max_duration);
        long currentVar = query.getLong(fade_in);
        long proposed_price = query.getLong(fade_out);
        // durationVar starts true and has two roles. The hostVideoOn and ended ternaries yield it
        // while it is still true, and afterwards it is cleared to become the locked flag. Both
        // reads must stay above the locked check, or they would pick up the locked value; for
        // example, hostVideoOn 1 with locked 0 would come out false.
        boolean durationVar = true;
        boolean repeatVar = query.getInt(repeatCol) != 0;
        boolean z3 = query.getInt(requireLoginCol) != 0;
        boolean z4 = query.getInt(joinNoHostCol) != 0;
        boolean z5 = query.getInt(memberVideoOnCol) != 0;
        boolean z6 = query.getInt(hostAudioOnCol) != 0;
        boolean z7 = query.getInt(enableWaitingCol) != 0;
        boolean z8 = query.getInt(memberAudioOnCol) != 0;
        boolean z9 = query.getInt(hostVideoOnCol) != 0 ? durationVar: false;
        String str6 = query.getString(shareLinkCol);
        String tokenId = query.getString(param1);
        String password = query.getString(param2);
        String string10 = query.getString(param6);
        String avatarUrl = query.getString(param7);
        String dateTime = query.getString(param3);
        String brick = query.getString(param4);
        String formattedTime = query.getString(creatorCol);
        // Turns the stored creator text back into a Creator through the DAO's converters.
        MeetingRoom.Creator creator = this.dao.converters.parseCreator(formattedTime);
        boolean z10 = query.getInt(endedCol) != 0 ? durationVar: false;
        // Despite its name, this local holds the lastUpdatedTime column and fills that constructor
        // slot.
        long lastScrollId = query.getLong(lastUpdatedTimeCol);
        if (query.getInt(lockedCol) == 0) {
          durationVar = false;
        }
        String string16 = query.getString(lastScrollIdCol);
        int currentVar2 = query.getInt(param5);
        // isNull is checked first because getInt on a NULL column returns 0, which would look like
        // a stored 0.
        Integer valueOf = query.isNull(lastMsgIdCol) ? null: query.getInt(lastMsgIdCol);
        Integer valueOf2 = query.isNull(period) ? null: query.getInt(period);
        // The argument order must match the MeetingRoom constructor and mirrors the column order
        // the adapters bind.
        MeetingRoom element = new MeetingRoom(shortBrandName, string5, canonical_name, currentVar, proposed_price, repeatVar, z3, z4, z5, z6, z7, z8, z9, str6, tokenId, password,
        string10, avatarUrl, dateTime, brick, creator, z10, lastScrollId, durationVar, string16, currentVar2, valueOf, valueOf2);
        list.add(element);
      }
      return list;
    }
    finally {
      // The cursor is closed even when a column lookup or the creator parse throws.
      query.close();
    }
  }
  
  @Override
  public void finalize() {
    // Releases the query only when the runtime finalizes the loader, so call can reuse it until
    // then.
    this._statement.release();
  }
}
