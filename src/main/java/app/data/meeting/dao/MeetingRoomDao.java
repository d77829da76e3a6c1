/*
 * Reads and writes MeetingRoom rows in a Room database. insert and delete each take one reusable
 * statement from an adapter, rebind it for every given room, and run all of them inside a single
 * transaction. deleteAll and findByIdsAndUid build an IN clause with one placeholder per id, while
 * findByIdAndUid gives a two-parameter query to a loader that runs either inline or through the
 * coroutine runner. Every method uses the one RoomDatabase passed to the constructor, and row
 * reads decode the creator column through the converters field. Each blocking method first calls
 * Room's check against use from a suspending transaction.
 */
package app.data.meeting.dao;

import kotlin.coroutines.Continuation;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;
import android.database.Cursor;

import com.ralravel.zavi.data.entity.MeetingRoom;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MeetingRoomDao {
    /**
     * Used by this class and by MeetingRoomQuery (through its owner) to turn the stored creator
     * text back into a MeetingRoom.Creator.
     */
    public final JsonConverter converters = new JsonConverter();
    public final RoomDatabase database;
    /**
     * Statement provider for delete(): each room is bound into its statement and run with
     * executeUpdateDelete.
     */
    public final MeetingRoomUpdateAdapter deletionAdapter;
    /**
     * Statement provider for insert(): each room is bound into its statement and run with
     * executeInsert.
     */
    public final MeetingRoomInsertionAdapter insertionAdapter;

    /**
     * Both adapters are created once per DAO, receive this DAO and the same database, and are
     * reused by every insert or delete call.
     */
    public MeetingRoomDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new MeetingRoomInsertionAdapter(this, database);
        new AtomicBoolean(false);
        this.deletionAdapter = new MeetingRoomUpdateAdapter(this, database);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * Inserts every given room in one transaction. If any bind or insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls back the rows already written.
     * With no arguments the loop does nothing and an empty transaction is committed.
     */
    public void insert(MeetingRoom... rooms) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            MeetingRoomInsertionAdapter adapter = this.insertionAdapter;
            // The statement is acquired once and rebound for each room, so passing three rooms
            // runs three executeInsert calls on the same compiled SQL.
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                for (MeetingRoom room : rooms) {
                    adapter.bind(statement, room);
                    statement.executeInsert();
                }
            } finally {
                // Released in finally so the adapter gets its statement back even when a bind or
                // insert throws.
                adapter.release(statement);
            }
            // Reached only after every row went in. Without this call, endTransaction would roll
            // everything back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Works like insert but runs executeUpdateDelete for each room. Because all rooms share one
     * transaction, a failure on a later room also undoes the earlier deletions.
     */
    public void delete(MeetingRoom... rooms) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            MeetingRoomUpdateAdapter adapter = this.deletionAdapter;
            SupportSQLiteStatement statement = adapter.acquire();
            try {
                for (MeetingRoom room : rooms) {
                    adapter.bind(statement, room);
                    statement.executeUpdateDelete();
                }
            } finally {
                adapter.release(statement);
            }
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the rows whose id is in ids and whose uid matches. Example: ids ["a","b"] and uid
     * "u" build select * from MeetingRoom where id in (?,?) and uid = ?, binding "a" at 1, "b" at
     * 2 and "u" at 3. An empty list appends no placeholders and binds uid at index 1. Duplicate
     * ids do not produce duplicate rows, because IN only tests membership.
     */
    public List<MeetingRoom> findByIdsAndUid(List<String> ids, String uid) {
        boolean repeat;
        boolean requireLogin;
        Integer lastMsgId;
        StringBuilder builder = new StringBuilder();
        builder.append("select ");
        builder.append("*");
        builder.append(" from MeetingRoom where id in (");
        int size = ids.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(") and uid = ");
        builder.append("?");
        // The argument count is size + 1: one per id plus the trailing uid.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), size + 1);
        int index = 1;
        for (String id : ids) {
            // A null id is bound as SQL NULL, which an IN test never matches.
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, id);
            }
            index++;
        }
        if (uid == null) {
            statement.bindNull(size + 1);
        } else {
            statement.bindString(size + 1, uid);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, statement, false, null);
        try {
            // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
            // throws if the result lacks any of these names, so a mismatched schema fails here
            // before any row is read.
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
            // Pre-sized to the cursor's row count.
            ArrayList<MeetingRoom> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String id = query.getString(idIndex);
                String roomUid = query.getString(uidIndex);
                String name = query.getString(nameIndex);
                long startTime = query.getLong(startTimeIndex);
                long endTime = query.getLong(endTimeIndex);
                // hostVideoOn starts as true and is cleared below only when its column holds 0,
                // the same non-zero rule that the other flags use.
                boolean hostVideoOn = true;
                // Flags are stored as integers and any non-zero value reads as true, so 0 gives
                // false while 1 or 2 both give true.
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
                // The creator column holds text that the shared converters parse back into an
                // object.
                MeetingRoom.Creator creator = this.converters.parseCreator(query.getString(creatorIndex));
                boolean ended = query.getInt(endedIndex) != 0;
                long lastUpdatedTime = query.getLong(lastUpdatedTimeIndex);
                boolean locked = query.getInt(lockedIndex) != 0;
                String lastScrollId = query.getString(lastScrollIdIndex);
                // allowParticipantChat is kept as the raw int rather than turned into a flag.
                int allowParticipantChat = query.getInt(allowParticipantChatIndex);
                // isNull is checked first so that a NULL lastMsgId becomes null instead of a
                // number read from an empty column. lastActionId on the next line follows the same
                // rule.
                if (query.isNull(lastMsgIdIndex)) {
                    lastMsgId = null;
                } else {
                    lastMsgId = Integer.valueOf(query.getInt(lastMsgIdIndex));
                }
                Integer lastActionId = query.isNull(lastActionIdIndex) ? null : Integer.valueOf(query.getInt(lastActionIdIndex));
                // These are positional arguments, so a swap of two neighbours of the same type,
                // such as two boolean flags, would still compile but put values in the wrong
                // fields.
                arrayList.add(new MeetingRoom(id, roomUid, name, startTime, endTime, repeat, requireLogin, joinNoHost, memberVideoOn, hostAudioOn, enableWaiting, memberAudioOn, hostVideoOn, shareLink, token, password, ownerGender, ownerAvatarUrl, ownerName, ownerId, creator, ended, lastUpdatedTime, locked, lastScrollId, allowParticipantChat, lastMsgId, lastActionId));
            }
            return arrayList;
        } finally {
            // The cursor is closed before the statement is released. Release returns the query
            // object to Room's shared pool, so nothing may use it after this method.
            query.close();
            statement.release();
        }
    }

    /**
     * Removes the given user's rows with the given ids; ids are bound one placeholder each, uid
     * last.
     */
    public void deleteAll(List<String> ids, String uid) {
        // Checked before any SQL is built.
        this.database.assertNotSuspendingTransaction();
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("delete from MeetingRoom where id in (");
        int size = ids.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(") and uid = ");
        builder.append("?");
        // Compiled on every call because the number of placeholders depends on ids.size().
        SupportSQLiteStatement statement = this.database.compileStatement(builder.toString());
        int index = 1;
        for (String id : ids) {
            if (id == null) {
                statement.bindNull(index);
            } else {
                statement.bindString(index, id);
            }
            index++;
        }
        if (uid == null) {
            // uid takes the slot after the last id, for example index 4 when there are three ids.
            statement.bindNull(size + 1);
        } else {
            statement.bindString(size + 1, uid);
        }
        // The single delete runs in its own transaction and commits or rolls back as one unit,
        // however many rows match.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Looks up one room by id and uid for a suspending caller. The Object result is either what
     * the loader returns or the value that CoroutinesRoom.execute returns for the continuation.
     */
    public Object findByIdAndUid(String id, String uid, Continuation<? super MeetingRoom> continuation) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from MeetingRoom where id = ? and uid = ?", 2);
        if (id == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, id);
        }
        if (uid == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, uid);
        }
        RoomDatabase database = this.database;
        MeetingRoomLoader loader = new MeetingRoomLoader(this, statement);
        Object result;
        // Runs the loader directly when the database allows it, otherwise hands it to the coroutine dispatcher.
        if (database.isOpen() && database.inTransaction()) {
            result = loader.call();
        } else {
            // The false argument tells the coroutine path not to wrap the load in a transaction.
            result = CoroutinesRoom.execute(database, false, loader, continuation);
        }
        return result;
    }
}
