package com.ralravel.zavi.data.source.db;

import android.content.Context;

import app.data.meeting.dao.MeetingRoomDao;
import app.data.meeting.dao.UserAccountDao;

import d2.t.c0;
import d2.t.d0;
import d2.t.g;
import d2.t.l0.d;
import d2.t.l0.f;
import d2.t.r;
import d2.v.a.c;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Table names, columns, indexes and the hash written below must all agree with the checks in g and
 * the list in e.
 */
public final class ZaviDB_Impl extends ZaviDB {
  public volatile MeetingRoomDao meetingRoomDao;
  public volatile UserAccountDao userAccountDao;

  @Override
  public c f(g configuration) {
    // The first of the two literals closing this call equals the hash inserted into
    // room_master_table; keep them in step.
    final c0 _openCallback = new c0(configuration, new c0.a(3) {
      @Override
      public void a(d2.v.a.b _db) {
        d2.v.a.f.c sqliteDb = (d2.v.a.f.c) _db;
        sqliteDb.g.execSQL("CREATE TABLE IF NOT EXISTS `MeetingRoom` (`id` TEXT NOT NULL, `uid` TEXT NOT NULL, `name` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `requireLogin` INTEGER NOT NULL, `joinNoHost` INTEGER NOT NULL, `memberVideoOn` INTEGER NOT NULL, `hostAudioOn` INTEGER NOT NULL, `enableWaiting` INTEGER NOT NULL, `memberAudioOn` INTEGER NOT NULL, `hostVideoOn` INTEGER NOT NULL, `shareLink` TEXT NOT NULL, `token` TEXT NOT NULL, `password` TEXT NOT NULL, `ownerGender` TEXT NOT NULL, `ownerAvatarUrl` TEXT NOT NULL, `ownerName` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `creator` TEXT, `ended` INTEGER NOT NULL, `lastUpdatedTime` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `lastScrollId` TEXT, `allowParticipantChat` INTEGER NOT NULL, `lastMsgId` INTEGER, `lastActionId` INTEGER, PRIMARY KEY(`id`, `uid`))");
        // The index is on id alone, so an id may appear in only one row even though the key is
        // (id, uid).
        sqliteDb.g.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_meetingRoom_id` ON `MeetingRoom` (`id`)");
        sqliteDb.g.execSQL("CREATE TABLE IF NOT EXISTS `UserAccount` (`id` TEXT NOT NULL, `gender` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `email` TEXT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `session` TEXT NOT NULL, `metaData` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `enterprise` TEXT, PRIMARY KEY(`id`))");
        // id is already the key, so this unique pair never rejects more than the key does.
        sqliteDb.g.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_id_session` ON `UserAccount` (`id`, `session`)");
        sqliteDb.g.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        sqliteDb.g.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0b79b7a19af404928dde15d7615fdcf')");
      }

      @Override
      public void b(d2.v.a.b _db) {
        d2.v.a.f.c sqliteDb = (d2.v.a.f.c) _db;
        sqliteDb.g.execSQL("DROP TABLE IF EXISTS `MeetingRoom`");
        sqliteDb.g.execSQL("DROP TABLE IF EXISTS `UserAccount`");
        if (ZaviDB_Impl.this.h != null) {
          for (int _i = 0, _size = ZaviDB_Impl.this.h.size(); _i < _size; _i++) {
            // Callbacks have nothing to do here; only a missing callback fails
            if (ZaviDB_Impl.this.h.get(_i) == null) {
              // Throwing null raises a NullPointerException.
              throw null;
            }
          }
        }
      }

      @Override
      public void c(d2.v.a.b _db) {
        if (ZaviDB_Impl.this.h != null) {
          for (int _i = 0, _size = ZaviDB_Impl.this.h.size(); _i < _size; _i++) {
            // Callbacks have nothing to do here; only a missing callback fails
            if (ZaviDB_Impl.this.h.get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void d(d2.v.a.b _db) {
        // The field is set and i runs before any entry of h is called.
        ZaviDB_Impl.this.a_4 = _db;
        ZaviDB_Impl.this.i(_db);
        if (ZaviDB_Impl.this.h != null) {
          for (int _i = 0, _size = ZaviDB_Impl.this.h.size(); _i < _size; _i++) {
            // Unlike b and c, a null entry here is not checked and fails on the call.
            ZaviDB_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void f(d2.v.a.b _db) {
        d2.t.l0.a.a(_db);
      }

      @Override
      public void e(d2.v.a.b _db) {
      }

      @Override
      public d0 g(d2.v.a.b _db) {
        final HashMap<String, d2.t.l0.c> _columnsMeetingRoom = new HashMap<String, d2.t.l0.c>(28);
        // The key positions 1 and 2 follow the order in PRIMARY KEY(`id`, `uid`); the other
        // columns take 0.
        _columnsMeetingRoom.put("id", new d2.t.l0.c("id", "TEXT", true, 1, null, 1));
        _columnsMeetingRoom.put("uid", new d2.t.l0.c("uid", "TEXT", true, 2, null, 1));
        _columnsMeetingRoom.put("name", new d2.t.l0.c("name", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("startTime", new d2.t.l0.c("startTime", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("endTime", new d2.t.l0.c("endTime", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("repeat", new d2.t.l0.c("repeat", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("requireLogin", new d2.t.l0.c("requireLogin", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("joinNoHost", new d2.t.l0.c("joinNoHost", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("memberVideoOn", new d2.t.l0.c("memberVideoOn", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("hostAudioOn", new d2.t.l0.c("hostAudioOn", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("enableWaiting", new d2.t.l0.c("enableWaiting", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("memberAudioOn", new d2.t.l0.c("memberAudioOn", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("hostVideoOn", new d2.t.l0.c("hostVideoOn", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("shareLink", new d2.t.l0.c("shareLink", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("token", new d2.t.l0.c("token", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("password", new d2.t.l0.c("password", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("ownerGender", new d2.t.l0.c("ownerGender", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("ownerAvatarUrl", new d2.t.l0.c("ownerAvatarUrl", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("ownerName", new d2.t.l0.c("ownerName", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("ownerId", new d2.t.l0.c("ownerId", "TEXT", true, 0, null, 1));
        // The third argument is false exactly for the columns declared without NOT NULL: creator,
        // lastScrollId, lastMsgId, lastActionId.
        _columnsMeetingRoom.put("creator", new d2.t.l0.c("creator", "TEXT", false, 0, null, 1));
        _columnsMeetingRoom.put("ended", new d2.t.l0.c("ended", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("lastUpdatedTime", new d2.t.l0.c("lastUpdatedTime", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("locked", new d2.t.l0.c("locked", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("lastScrollId", new d2.t.l0.c("lastScrollId", "TEXT", false, 0, null, 1));
        _columnsMeetingRoom.put("allowParticipantChat", new d2.t.l0.c("allowParticipantChat", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("lastMsgId", new d2.t.l0.c("lastMsgId", "INTEGER", false, 0, null, 1));
        _columnsMeetingRoom.put("lastActionId", new d2.t.l0.c("lastActionId", "INTEGER", false, 0, null, 1));
        final HashSet<d> _foreignKeysMeetingRoom = new HashSet<d>(0);
        final HashSet<f> _indicesMeetingRoom = new HashSet<f>(1);
        _indicesMeetingRoom.add(new f("index_meetingRoom_id", true, Arrays.asList("id")));
        final d2.t.l0.g _infoMeetingRoom = new d2.t.l0.g("MeetingRoom", _columnsMeetingRoom, _foreignKeysMeetingRoom, _indicesMeetingRoom);
        final d2.t.l0.g _existingMeetingRoom = d2.t.l0.g.a(_db, "MeetingRoom");
        // The failure message gives both layouts, so a mismatch shows the expected and the found
        // columns side by side.
        if (!_infoMeetingRoom.equals(_existingMeetingRoom)) {
          return new d0(false, "MeetingRoom(com.ralravel.zavi.data.entity.MeetingRoom).\n"
                  + " Expected:\n" + _infoMeetingRoom + "\n"
                  + " Found:\n" + _existingMeetingRoom);
        }
        final HashMap<String, d2.t.l0.c> _columnsUserAccount = new HashMap<String, d2.t.l0.c>(10);
        _columnsUserAccount.put("id", new d2.t.l0.c("id", "TEXT", true, 1, null, 1));
        _columnsUserAccount.put("gender", new d2.t.l0.c("gender", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("avatarUrl", new d2.t.l0.c("avatarUrl", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("email", new d2.t.l0.c("email", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("name", new d2.t.l0.c("name", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("type", new d2.t.l0.c("type", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("session", new d2.t.l0.c("session", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("metaData", new d2.t.l0.c("metaData", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("timeStamp", new d2.t.l0.c("timeStamp", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("enterprise", new d2.t.l0.c("enterprise", "TEXT", false, 0, null, 1));
        final HashSet<d> _foreignKeysUserAccount = new HashSet<d>(0);
        final HashSet<f> _indicesUserAccount = new HashSet<f>(1);
        // The column order in the list matches the CREATE INDEX statement, id then session.
        _indicesUserAccount.add(new f("index_id_session", true, Arrays.asList("id", "session")));
        final d2.t.l0.g _infoUserAccount = new d2.t.l0.g("UserAccount", _columnsUserAccount, _foreignKeysUserAccount, _indicesUserAccount);
        final d2.t.l0.g _existingUserAccount = d2.t.l0.g.a(_db, "UserAccount");
        if (!_infoUserAccount.equals(_existingUserAccount)) {
          return new d0(false, "UserAccount(com.ralravel.zavi.data.entity.UserAccount).\n"
                  + " Expected:\n" + _infoUserAccount + "\n"
                  + " Found:\n" + _existingUserAccount);
        }
        return new d0(true, null);
      }
    }, "b0b79b7a19af404928dde15d7615fdcf", "73a507cd3558a9660d73bc25c16442e3");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // The check comes after the callback is built, so a null context fails only here, before the
    // helper is created.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final c.b _sqliteConfig = new c.b(_context, _name, _openCallback, false);
    final c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public r e() {
    // Neither shadow tables nor views exist; the names listed must match the tables created above.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new r(this, _shadowTablesMap, _viewTables, "MeetingRoom","UserAccount");
  }

  @Override
  public MeetingRoomDao getRoomInfoDao() {
    if (meetingRoomDao != null) {
      return meetingRoomDao;
    } else {
      synchronized(this) {
        if(meetingRoomDao == null) {
          meetingRoomDao = new MeetingRoomDao(this);
        }
        return meetingRoomDao;
      }
    }
  }

  @Override
  public UserAccountDao getCallLogDao() {
    if (userAccountDao != null) {
      return userAccountDao;
    } else {
      synchronized(this) {
        if(userAccountDao == null) {
          userAccountDao = new UserAccountDao(this);
        }
        return userAccountDao;
      }
    }
  }
}
