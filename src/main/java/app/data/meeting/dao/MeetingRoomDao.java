package app.data.meeting.dao;

import android.database.Cursor;

import com.ralravel.zavi.data.entity.MeetingRoom;

import d2.t.e0;
import d2.t.h0;
import d2.t.z;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Gives access to MeetingRoom rows. The insert and delete adapters are built once and shared by
 * every call.
 */
public final class MeetingRoomDao {
    public final JsonConverter converters = new JsonConverter();
    public final z database;
    public final d2.t.h<MeetingRoom> deletionAdapter;
    public final d2.t.i<MeetingRoom> insertionAdapter;

    public MeetingRoomDao(z database) {
        this.database = database;
        this.insertionAdapter = new MeetingRoomInsertionAdapter(this, database);
        new AtomicBoolean(false);
        this.deletionAdapter = new MeetingRoomUpdateAdapter(this, database);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * Each room is bound and run with the same statement. adapter.c() gets the statement back in
     * the finally block, even if a room fails partway.
     */
    public void insert(MeetingRoom... rooms) {
        this.database.b();
        this.database.c();
        try {
            d2.t.i<MeetingRoom> adapter = this.insertionAdapter;
            d2.v.a.f.i statement = adapter.a();
            try {
                for (MeetingRoom room : rooms) {
                    adapter.d(statement, room);
                    statement.a();
                }
            } finally {
                adapter.c(statement);
            }
            // Reached only when every room went through. database.g() below runs either way.
            this.database.l();
        } finally {
            this.database.g();
        }
    }

    /**
     * Same pattern as insert, but each row runs statement.c() where insert runs statement.a().
     * Keep the two apart.
     */
    public void delete(MeetingRoom... rooms) {
        this.database.b();
        this.database.c();
        try {
            d2.t.h<MeetingRoom> adapter = this.deletionAdapter;
            d2.v.a.f.i statement = adapter.a();
            try {
                for (MeetingRoom room : rooms) {
                    adapter.d(statement, room);
                    statement.c();
                }
            } finally {
                adapter.c(statement);
            }
            // Reached only when every room went through. database.g() below runs either way.
            this.database.l();
        } finally {
            this.database.g();
        }
    }

    /**
     * Builds one placeholder per id followed by a final one for uid. With 3 ids that gives 4
     * arguments: ids at 1 to 3 and uid at 4.
     */
    public List<MeetingRoom> findByIdsAndUid(List<String> ids, String uid) {
        boolean repeat;
        boolean requireLogin;
        Integer lastMsgId;
        StringBuilder builder = new StringBuilder();
        builder.append("select ");
        builder.append("*");
        builder.append(" from MeetingRoom where id in (");
        // Captured once so the placeholder count, the argument count and the uid position all use
        // the same value.
        int size = ids.size();
        d2.t.l0.b.a(builder, size);
        builder.append(") and uid = ");
        builder.append("?");
        e0 statement = e0.f(builder.toString(), size + 1);
        // Bind positions start at 1 and follow the order of the list. A null id is bound through
        // h() instead of i().
        int index = 1;
        for (String id : ids) {
            if (id == null) {
                statement.h(index);
            } else {
                statement.i(index, id);
            }
            index++;
        }
        // uid always goes last, at size + 1, after every id.
        if (uid == null) {
            statement.h(size + 1);
        } else {
            statement.i(size + 1, uid);
        }
        this.database.b();
        Cursor query = d2.t.l0.a.b(this.database, statement, false, null);
        try {
            int idIndex = c2.a.a.a.a.h0(query, "id");
            int uidIndex = c2.a.a.a.a.h0(query, "uid");
            int nameIndex = c2.a.a.a.a.h0(query, "name");
            int startTimeIndex = c2.a.a.a.a.h0(query, "startTime");
            int endTimeIndex = c2.a.a.a.a.h0(query, "endTime");
            int repeatIndex = c2.a.a.a.a.h0(query, "repeat");
            int requireLoginIndex = c2.a.a.a.a.h0(query, "requireLogin");
            int joinNoHostIndex = c2.a.a.a.a.h0(query, "joinNoHost");
            int memberVideoOnIndex = c2.a.a.a.a.h0(query, "memberVideoOn");
            int hostAudioOnIndex = c2.a.a.a.a.h0(query, "hostAudioOn");
            int enableWaitingIndex = c2.a.a.a.a.h0(query, "enableWaiting");
            int memberAudioOnIndex = c2.a.a.a.a.h0(query, "memberAudioOn");
            int hostVideoOnIndex = c2.a.a.a.a.h0(query, "hostVideoOn");
            int shareLinkIndex = c2.a.a.a.a.h0(query, "shareLink");
            int tokenIndex = c2.a.a.a.a.h0(query, "token");
            int passwordIndex = c2.a.a.a.a.h0(query, "password");
            int ownerGenderIndex = c2.a.a.a.a.h0(query, "ownerGender");
            int ownerAvatarUrlIndex = c2.a.a.a.a.h0(query, "ownerAvatarUrl");
            int ownerNameIndex = c2.a.a.a.a.h0(query, "ownerName");
            int ownerIdIndex = c2.a.a.a.a.h0(query, "ownerId");
            int creatorIndex = c2.a.a.a.a.h0(query, "creator");
            int endedIndex = c2.a.a.a.a.h0(query, "ended");
            int lastUpdatedTimeIndex = c2.a.a.a.a.h0(query, "lastUpdatedTime");
            int lockedIndex = c2.a.a.a.a.h0(query, "locked");
            int lastScrollIdIndex = c2.a.a.a.a.h0(query, "lastScrollId");
            int allowParticipantChatIndex = c2.a.a.a.a.h0(query, "allowParticipantChat");
            int lastMsgIdIndex = c2.a.a.a.a.h0(query, "lastMsgId");
            int lastActionIdIndex = c2.a.a.a.a.h0(query, "lastActionId");
            ArrayList<MeetingRoom> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                String id = query.getString(idIndex);
                // Named roomUid so it does not shadow the uid parameter.
                String roomUid = query.getString(uidIndex);
                String name = query.getString(nameIndex);
                long startTime = query.getLong(startTimeIndex);
                long endTime = query.getLong(endTimeIndex);
                boolean hostVideoOn = true;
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
                MeetingRoom.Creator creator = this.converters.parseCreator(query.getString(creatorIndex));
                boolean ended = query.getInt(endedIndex) != 0;
                long lastUpdatedTime = query.getLong(lastUpdatedTimeIndex);
                boolean locked = query.getInt(lockedIndex) != 0;
                String lastScrollId = query.getString(lastScrollIdIndex);
                int allowParticipantChat = query.getInt(allowParticipantChatIndex);
                if (query.isNull(lastMsgIdIndex)) {
                    lastMsgId = null;
                } else {
                    lastMsgId = Integer.valueOf(query.getInt(lastMsgIdIndex));
                }
                Integer lastActionId = query.isNull(lastActionIdIndex) ? null : Integer.valueOf(query.getInt(lastActionIdIndex));
                arrayList.add(new MeetingRoom(id, roomUid, name, startTime, endTime, repeat, requireLogin, joinNoHost, memberVideoOn, hostAudioOn, enableWaiting, memberAudioOn, hostVideoOn, shareLink, token, password, ownerGender, ownerAvatarUrl, ownerName, ownerId, creator, ended, lastUpdatedTime, locked, lastScrollId, allowParticipantChat, lastMsgId, lastActionId));
            }
            // Rows come back in cursor order, not in the order of the ids list.
            return arrayList;
        } finally {
            // The cursor is closed first, then the statement goes to j(). Both happen even if
            // reading fails.
            query.close();
            statement.j();
        }
    }

    /**
     * Returns Object because the result is either the loaded room or whatever the dispatch call
     * returns for the continuation.
     */
    public Object findByIdAndUid(String id, String uid, i2.v.e<? super MeetingRoom> continuation) {
        e0 statement = e0.f("select * from MeetingRoom where id = ? and uid = ?", 2);
        if (id == null) {
            statement.h(1);
        } else {
            statement.i(1, id);
        }
        if (uid == null) {
            statement.h(2);
        } else {
            statement.i(2, uid);
        }
        z database = this.database;
        // The statement is passed to the loader and not given to j() here.
        MeetingRoomLoader loader = new MeetingRoomLoader(this, statement);
        Object result;
        // Runs the loader directly when the database allows it, otherwise hands it to the coroutine dispatcher.
        if (database.j() && database.h()) {
            result = loader.call();
        } else {
            if ((h0) continuation.e().get(h0.g) != null) {
                throw null;
            }
            result = i2.b0.y.b.f2.l.u1.a.f1(c2.a.a.a.a.y0(database), new d2.t.e(loader, null), continuation);
        }
        return result;
    }
}
