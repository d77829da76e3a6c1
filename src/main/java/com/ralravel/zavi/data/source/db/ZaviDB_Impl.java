/*
 * Room database implementation for two tables, MeetingRoom and UserAccount, at schema version 3.
 * createOpenHelper plugs a RoomOpenHelper delegate into the SQLite helper made by the configured
 * factory. On a fresh file the delegate creates both tables and their indexes. On every open it
 * records the database and sets up the invalidation tracker, and before migrations it drops FTS
 * sync triggers. It also supplies onValidateSchema, which RoomOpenHelper uses to compare the live
 * schema with the expected one. createInvalidationTracker names the same two tables, and the DAO
 * getters hand out one lazily built DAO per database instance, each given this object.
 */
package com.ralravel.zavi.data.source.db;

import android.content.Context;

import app.data.meeting.dao.MeetingRoomDao;
import app.data.meeting.dao.UserAccountDao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ZaviDB_Impl extends ZaviDB {
  /**
   * Volatile so that a DAO assigned inside the synchronized block in getRoomInfoDao is seen fully
   * built by threads that read it without the lock; stays null until first requested.
   */
  public volatile MeetingRoomDao meetingRoomDao;
  /**
   * Same lazy, volatile holder for the UserAccountDao that getCallLogDao returns.
   */
  public volatile UserAccountDao userAccountDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 3 is the schema version. The two trailing strings are the identity hash, also
    // written into room_master_table below, and the legacy hash; RoomOpenHelper checks them
    // against the hash stored in the file to decide whether the file matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // MeetingRoom is keyed by the pair (id, uid); creator, lastScrollId, lastMsgId and
        // lastActionId are its only nullable columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MeetingRoom` (`id` TEXT NOT NULL, `uid` TEXT NOT NULL, `name` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `repeat` INTEGER NOT NULL, `requireLogin` INTEGER NOT NULL, `joinNoHost` INTEGER NOT NULL, `memberVideoOn` INTEGER NOT NULL, `hostAudioOn` INTEGER NOT NULL, `enableWaiting` INTEGER NOT NULL, `memberAudioOn` INTEGER NOT NULL, `hostVideoOn` INTEGER NOT NULL, `shareLink` TEXT NOT NULL, `token` TEXT NOT NULL, `password` TEXT NOT NULL, `ownerGender` TEXT NOT NULL, `ownerAvatarUrl` TEXT NOT NULL, `ownerName` TEXT NOT NULL, `ownerId` TEXT NOT NULL, `creator` TEXT, `ended` INTEGER NOT NULL, `lastUpdatedTime` INTEGER NOT NULL, `locked` INTEGER NOT NULL, `lastScrollId` TEXT, `allowParticipantChat` INTEGER NOT NULL, `lastMsgId` INTEGER, `lastActionId` INTEGER, PRIMARY KEY(`id`, `uid`))");
        // Although the key is (id, uid), this unique index on id alone lets no two rows share an
        // id, so the same id under a different uid violates the index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_meetingRoom_id` ON `MeetingRoom` (`id`)");
        // UserAccount is keyed by id alone; enterprise is its only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserAccount` (`id` TEXT NOT NULL, `gender` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `email` TEXT NOT NULL, `name` TEXT NOT NULL, `type` INTEGER NOT NULL, `session` TEXT NOT NULL, `metaData` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `enterprise` TEXT, PRIMARY KEY(`id`))");
        // The index name and column order must stay equal to the Index built in onValidateSchema,
        // or validation fails.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_id_session` ON `UserAccount` (`id`, `session`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps room_master_table at a single row holding the identity hash that
        // RoomOpenHelper reads on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b0b79b7a19af404928dde15d7615fdcf')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the two entity tables are dropped; room_master_table stays, and the INSERT OR
        // REPLACE in createAllTables overwrites its row when the tables are rebuilt.
        _db.execSQL("DROP TABLE IF EXISTS `MeetingRoom`");
        _db.execSQL("DROP TABLE IF EXISTS `UserAccount`");
        if (ZaviDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ZaviDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // Callbacks have nothing to do here; only a missing callback fails
            if (ZaviDB_Impl.this.mCallbacks.get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (ZaviDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ZaviDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // Callbacks have nothing to do here; only a missing callback fails
            if (ZaviDB_Impl.this.mCallbacks.get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is saved and the invalidation tracker set up on it before any callback's
        // onOpen runs, so the database is wired up before callbacks see it.
        ZaviDB_Impl.this.mDatabase = _db;
        ZaviDB_Impl.this.internalInitInvalidationTracker(_db);
        if (ZaviDB_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ZaviDB_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // Unlike dropAllTables and onCreate, a null entry here is not checked and fails on the call.
            ZaviDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before migrations and drops any FTS sync triggers in the file so migration
        // statements don't run into them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, SQL type, NOT NULL flag and primary-key position: id at 1 and
        // uid at 2 mirror PRIMARY KEY(id, uid), and 0 means the column is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsMeetingRoom = new HashMap<String, TableInfo.Column>(28);
        _columnsMeetingRoom.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMeetingRoom.put("uid", new TableInfo.Column("uid", "TEXT", true, 2, null, 1));
        _columnsMeetingRoom.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("repeat", new TableInfo.Column("repeat", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("requireLogin", new TableInfo.Column("requireLogin", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("joinNoHost", new TableInfo.Column("joinNoHost", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("memberVideoOn", new TableInfo.Column("memberVideoOn", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("hostAudioOn", new TableInfo.Column("hostAudioOn", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("enableWaiting", new TableInfo.Column("enableWaiting", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("memberAudioOn", new TableInfo.Column("memberAudioOn", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("hostVideoOn", new TableInfo.Column("hostVideoOn", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("shareLink", new TableInfo.Column("shareLink", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("token", new TableInfo.Column("token", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("password", new TableInfo.Column("password", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("ownerGender", new TableInfo.Column("ownerGender", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("ownerAvatarUrl", new TableInfo.Column("ownerAvatarUrl", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("ownerName", new TableInfo.Column("ownerName", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("ownerId", new TableInfo.Column("ownerId", "TEXT", true, 0, null, 1));
        _columnsMeetingRoom.put("creator", new TableInfo.Column("creator", "TEXT", false, 0, null, 1));
        _columnsMeetingRoom.put("ended", new TableInfo.Column("ended", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("lastUpdatedTime", new TableInfo.Column("lastUpdatedTime", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("locked", new TableInfo.Column("locked", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("lastScrollId", new TableInfo.Column("lastScrollId", "TEXT", false, 0, null, 1));
        _columnsMeetingRoom.put("allowParticipantChat", new TableInfo.Column("allowParticipantChat", "INTEGER", true, 0, null, 1));
        _columnsMeetingRoom.put("lastMsgId", new TableInfo.Column("lastMsgId", "INTEGER", false, 0, null, 1));
        _columnsMeetingRoom.put("lastActionId", new TableInfo.Column("lastActionId", "INTEGER", false, 0, null, 1));
        // No foreign keys are expected, so any foreign key found on the table makes the comparison
        // fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMeetingRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMeetingRoom = new HashSet<TableInfo.Index>(1);
        // The index must match by name, uniqueness and column list, so renaming
        // index_meetingRoom_id in createAllTables without changing it here fails validation.
        _indicesMeetingRoom.add(new TableInfo.Index("index_meetingRoom_id", true, Arrays.asList("id")));
        final TableInfo _infoMeetingRoom = new TableInfo("MeetingRoom", _columnsMeetingRoom, _foreignKeysMeetingRoom, _indicesMeetingRoom);
        // TableInfo.read inspects the live table through SQLite, so this compares what is actually
        // in the file, not what createAllTables meant to create.
        final TableInfo _existingMeetingRoom = TableInfo.read(_db, "MeetingRoom");
        // The method returns at the first failing table, so on a MeetingRoom mismatch UserAccount
        // is never checked; the message shows the expected and found layouts.
        if (!_infoMeetingRoom.equals(_existingMeetingRoom)) {
          return new RoomOpenHelper.ValidationResult(false, "MeetingRoom(com.ralravel.zavi.data.entity.MeetingRoom).\n"
                  + " Expected:\n" + _infoMeetingRoom + "\n"
                  + " Found:\n" + _existingMeetingRoom);
        }
        // UserAccount gets the same check; id at key position 1 is its whole primary key.
        final HashMap<String, TableInfo.Column> _columnsUserAccount = new HashMap<String, TableInfo.Column>(10);
        _columnsUserAccount.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsUserAccount.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("session", new TableInfo.Column("session", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("metaData", new TableInfo.Column("metaData", "TEXT", true, 0, null, 1));
        _columnsUserAccount.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, 1));
        _columnsUserAccount.put("enterprise", new TableInfo.Column("enterprise", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserAccount = new HashSet<TableInfo.Index>(1);
        _indicesUserAccount.add(new TableInfo.Index("index_id_session", true, Arrays.asList("id", "session")));
        final TableInfo _infoUserAccount = new TableInfo("UserAccount", _columnsUserAccount, _foreignKeysUserAccount, _indicesUserAccount);
        final TableInfo _existingUserAccount = TableInfo.read(_db, "UserAccount");
        if (!_infoUserAccount.equals(_existingUserAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "UserAccount(com.ralravel.zavi.data.entity.UserAccount).\n"
                  + " Expected:\n" + _infoUserAccount + "\n"
                  + " Found:\n" + _existingUserAccount);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b0b79b7a19af404928dde15d7615fdcf", "73a507cd3558a9660d73bc25c16442e3");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The context is required to build the SQLite configuration below; a null name is passed
    // through unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The callback is the RoomOpenHelper above, so create, open and upgrade events from SQLite
    // reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and only the two named
    // tables are tracked for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MeetingRoom","UserAccount");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // Both deletes share one transaction: either both tables are emptied or, if a statement
    // throws, endTransaction rolls back and neither is.
    beginTransaction();
    try {
      _db.execSQL("DELETE FROM `MeetingRoom`");
      _db.execSQL("DELETE FROM `UserAccount`");
      // Without this call endTransaction treats the transaction as failed and rolls it back.
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public MeetingRoomDao getRoomInfoDao() {
    // Lock-free fast path once the DAO exists; the synchronized block re-checks the field so two
    // racing callers still build only one MeetingRoomDao.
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
    // Same double-checked pattern as getRoomInfoDao, for the single UserAccountDao.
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
