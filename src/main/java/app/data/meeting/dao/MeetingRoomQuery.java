/*
 * Runs an already bound MeetingRoom query against the owning DAO's database and maps every result
 * row to a MeetingRoom, implemented as a Callable. The statement is bound before construction and
 * executed again on each call. The cursor is closed after each call, but the statement is released
 * only in finalize, so it stays usable between calls. The row mapping matches
 * MeetingRoomDao.findByIdsAndUid, including decoding the creator column through the owner's
 * converters.
 */
package app.data.meeting.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ralravel.zavi.data.entity.MeetingRoom;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class MeetingRoomQuery implements Callable<List<MeetingRoom>> {
    /**
     * Supplies the database to query and the converters used for the creator column.
     */
    public final MeetingRoomDao owner;
    /**
     * Bound before this object is built; call() only executes it.
     */
    public final RoomSQLiteQuery statement;

    public MeetingRoomQuery(MeetingRoomDao meetingRoomDao, RoomSQLiteQuery statement) {
        this.owner = meetingRoomDao;
        this.statement = statement;
    }

    @Override
    public List<MeetingRoom> call() {
        boolean repeat;
        boolean requireLogin;
        Integer lastMsgId;
        // Runs on whichever thread invokes call(), with no cancellation signal.
        Cursor query = DBUtil.query(owner.database, this.statement, false, null);
        try {
            // getColumnIndexOrThrow fails before any row is read if the result set is missing an
            // expected column.
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            int uidIndex = CursorUtil.getColumnIndexOrThrow(query, "uid");
            int nameIndex = CursorUtil.getColumnIndexOrThrow(query, "name");
            int startTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "startTime");
            int endTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "endTime");
            int repeatIndex = CursorUtil.getColumnIndexOrThrow(query, "repeat");
            int requireLoginIndex = CursorUtil.getColumnIndexOrThrow(query, "requireLogin");
            int joinNoHostIndex = CursorUtil.getColumnIndexOrThrow(query, "joinNoHost");
            int memberVideoOnIndex = CursorUtil.getColumnIndexOrThrow(query, "memberVideoOn");
            int hostAudioOnIndex = CursorUtil.getColumnIndexOrThrow(query, "hostAudioOn");
            int enableWaitingIndex = CursorUtil.getColumnIndexOrThrow(query, "enableWaiting");
            int memberAudioOnIndex = CursorUtil.getColumnIndexOrThrow(query, "memberAudioOn");
            int hostVideoOnIndex = CursorUtil.getColumnIndexOrThrow(query, "hostVideoOn");
            int shareLinkIndex = CursorUtil.getColumnIndexOrThrow(query, "shareLink");
            int tokenIndex = CursorUtil.getColumnIndexOrThrow(query, "token");
            int passwordIndex = CursorUtil.getColumnIndexOrThrow(query, "password");
            int ownerGenderIndex = CursorUtil.getColumnIndexOrThrow(query, "ownerGender");
            int ownerAvatarUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "ownerAvatarUrl");
            int ownerNameIndex = CursorUtil.getColumnIndexOrThrow(query, "ownerName");
            int ownerIdIndex = CursorUtil.getColumnIndexOrThrow(query, "ownerId");
            int creatorIndex = CursorUtil.getColumnIndexOrThrow(query, "creator");
            int endedIndex = CursorUtil.getColumnIndexOrThrow(query, "ended");
            int lastUpdatedTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "lastUpdatedTime");
            int lockedIndex = CursorUtil.getColumnIndexOrThrow(query, "locked");
            int lastScrollIdIndex = CursorUtil.getColumnIndexOrThrow(query, "lastScrollId");
            int allowParticipantChatIndex = CursorUtil.getColumnIndexOrThrow(query, "allowParticipantChat");
            int lastMsgIdIndex = CursorUtil.getColumnIndexOrThrow(query, "lastMsgId");
            int lastActionIdIndex = CursorUtil.getColumnIndexOrThrow(query, "lastActionId");
            ArrayList<MeetingRoom> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String id = query.getString(idIndex);
                String uid = query.getString(uidIndex);
                String name = query.getString(nameIndex);
                long startTime = query.getLong(startTimeIndex);
                long endTime = query.getLong(endTimeIndex);
                // Starts as true and is cleared only when the hostVideoOn column holds 0.
                boolean hostVideoOn = true;
                // Any non-zero integer reads as true. For example, 0 gives false and 5 gives true.
                if (query.getInt(repeatIndex) != 0) {
                    repeat = true;
                } else {
                    repeat = false;
                }
                if (query.getInt(requireLoginIndex) != 0) {
                    requireLogin = true;
                } else {
                    requireLogin = false;
                }
                boolean joinNoHost = query.getInt(joinNoHostIndex) != 0;
                boolean memberVideoOn = query.getInt(memberVideoOnIndex) != 0;
                boolean hostAudioOn = query.getInt(hostAudioOnIndex) != 0;
                boolean enableWaiting = query.getInt(enableWaitingIndex) != 0;
                boolean memberAudioOn = query.getInt(memberAudioOnIndex) != 0;
                if (query.getInt(hostVideoOnIndex) == 0) {
                    hostVideoOn = false;
                }
                String shareLink = query.getString(shareLinkIndex);
                String token = query.getString(tokenIndex);
                String password = query.getString(passwordIndex);
                String ownerGender = query.getString(ownerGenderIndex);
                String ownerAvatarUrl = query.getString(ownerAvatarUrlIndex);
                String ownerName = query.getString(ownerNameIndex);
                String ownerId = query.getString(ownerIdIndex);
                // The creator column is text and is parsed through the owner's converters.
                MeetingRoom.Creator creator = this.owner.converters.parseCreator(query.getString(creatorIndex));
                boolean ended = query.getInt(endedIndex) != 0;
                long lastUpdatedTime = query.getLong(lastUpdatedTimeIndex);
                boolean locked = query.getInt(lockedIndex) != 0;
                String lastScrollId = query.getString(lastScrollIdIndex);
                int allowParticipantChat = query.getInt(allowParticipantChatIndex);
                // isNull is checked first so that a NULL column becomes null rather than a number.
                // lastActionId below follows the same rule.
                if (query.isNull(lastMsgIdIndex)) {
                    lastMsgId = null;
                } else {
                    lastMsgId = Integer.valueOf(query.getInt(lastMsgIdIndex));
                }
                Integer lastActionId;
                if (query.isNull(lastActionIdIndex)) {
                    lastActionId = null;
                } else {
                    lastActionId = Integer.valueOf(query.getInt(lastActionIdIndex));
                }
                // These are positional arguments that must follow the MeetingRoom constructor
                // order. Two values of the same type can be swapped without a compile error.
                arrayList.add(new MeetingRoom(id, uid, name, startTime, endTime, repeat, requireLogin, joinNoHost, memberVideoOn, hostAudioOn, enableWaiting, memberAudioOn, hostVideoOn, shareLink, token, password, ownerGender, ownerAvatarUrl, ownerName, ownerId, creator, ended, lastUpdatedTime, locked, lastScrollId, allowParticipantChat, lastMsgId, lastActionId));
            }
            return arrayList;
        } finally {
            // Only the cursor is closed here, which leaves the statement available for another
            // call.
            query.close();
        }
    }

    @Override
    public void finalize() {
        this.statement.release();
    }
}
