/*
 * Room database implementation backing three tables, VideoFile, PhotoFile and Bookmark, at schema
 * version 4. createOpenHelper wraps a delegate that creates, drops and validates those tables in a
 * RoomOpenHelper and forwards lifecycle events to registered callbacks. The invalidation tracker
 * watches the same three tables so observers learn of writes. clearAllTables empties them in one
 * transaction, and getFileDao lazily builds a single shared FileDao.
 */
package com.calderen.android.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class FileDatabase_Impl extends FileDatabase {
  /**
   * Created on first use by getFileDao and shared by all later callers.
   */
  private volatile FileDao _fileDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration _db) {
    // Delegate(4) sets schema version 4; RoomOpenHelper runs createAllTables on a new file or
    // migrations on an older one, then validateMigration, and compares the identity hash passed
    // after the delegate with the one stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(_db, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Nullability here must mirror validateMigration: only domainName may be NULL, and
        // AUTOINCREMENT stops SQLite reusing _id values of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoFile` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `srcUrl` TEXT NOT NULL, `savedPath` TEXT NOT NULL, `thumbnailPath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `domainName` TEXT, `size` INTEGER NOT NULL, `useExternalPlayer` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PhotoFile` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `srcUrl` TEXT NOT NULL, `savedPath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `domainName` TEXT, `size` INTEGER NOT NULL, `dateAdded` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL, `photo` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the single row of room_master_table; INSERT OR REPLACE overwrites any
        // earlier hash so later opens compare against this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24a28707fc13b1ff8412f3c00e1d6b71')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table stays and is rewritten by
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `VideoFile`");
        _db.execSQL("DROP TABLE IF EXISTS `PhotoFile`");
        _db.execSQL("DROP TABLE IF EXISTS `Bookmark`");
      }

      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callback was registered, hence the guard; each callback
        // gets onCreate only for a newly created file.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before user callbacks run, so a callback
        // that queries or writes sees a usable, tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(@NonNull final SupportSQLiteDatabase _db) {
        // Expected VideoFile shape: each Column gives name, SQL type, not-null flag and
        // primary-key position, 1 for _id and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsVideoFile = new HashMap<String, TableInfo.Column>(9);
        _columnsVideoFile.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsVideoFile.put("srcUrl", new TableInfo.Column("srcUrl", "TEXT", true, 0));
        _columnsVideoFile.put("savedPath", new TableInfo.Column("savedPath", "TEXT", true, 0));
        _columnsVideoFile.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", true, 0));
        _columnsVideoFile.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0));
        _columnsVideoFile.put("domainName", new TableInfo.Column("domainName", "TEXT", false, 0));
        _columnsVideoFile.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsVideoFile.put("useExternalPlayer", new TableInfo.Column("useExternalPlayer", "INTEGER", true, 0));
        _columnsVideoFile.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoFile = new TableInfo("VideoFile", _columnsVideoFile, _foreignKeysVideoFile, _indicesVideoFile);
        // TableInfo.read loads the real columns, foreign keys and indices, and equals must match
        // all of them, so an added column, changed type or flipped nullability fails.
        final TableInfo _existingVideoFile = TableInfo.read(_db, "VideoFile");
        if (! _infoVideoFile.equals(_existingVideoFile)) {
          // Throwing aborts opening the database and prints both shapes for comparison.
          throw new IllegalStateException("Migration didn't properly handle VideoFile(com.calderen.android.data.model.VideoFile).\n"
                  + " Expected:\n" + _infoVideoFile + "\n"
                  + " Found:\n" + _existingVideoFile);
        }
        // Same check for PhotoFile, which lacks thumbnailPath and useExternalPlayer.
        final HashMap<String, TableInfo.Column> _columnsPhotoFile = new HashMap<String, TableInfo.Column>(7);
        _columnsPhotoFile.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsPhotoFile.put("srcUrl", new TableInfo.Column("srcUrl", "TEXT", true, 0));
        _columnsPhotoFile.put("savedPath", new TableInfo.Column("savedPath", "TEXT", true, 0));
        _columnsPhotoFile.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0));
        _columnsPhotoFile.put("domainName", new TableInfo.Column("domainName", "TEXT", false, 0));
        _columnsPhotoFile.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsPhotoFile.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhotoFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhotoFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhotoFile = new TableInfo("PhotoFile", _columnsPhotoFile, _foreignKeysPhotoFile, _indicesPhotoFile);
        final TableInfo _existingPhotoFile = TableInfo.read(_db, "PhotoFile");
        if (! _infoPhotoFile.equals(_existingPhotoFile)) {
          throw new IllegalStateException("Migration didn't properly handle PhotoFile(com.calderen.android.data.model.PhotoFile).\n"
                  + " Expected:\n" + _infoPhotoFile + "\n"
                  + " Found:\n" + _existingPhotoFile);
        }
        // Bookmark has four columns, all NOT NULL, photo included.
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(4);
        _columnsBookmark.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1));
        _columnsBookmark.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsBookmark.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", true, 0));
        _columnsBookmark.put("photo", new TableInfo.Column("photo", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmark = new TableInfo("Bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(_db, "Bookmark");
        if (! _infoBookmark.equals(_existingBookmark)) {
          throw new IllegalStateException("Migration didn't properly handle Bookmark(com.calderen.android.data.model.Bookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
      }
    }, "24a28707fc13b1ff8412f3c00e1d6b71", "c79d0c46b91e3996d5872e24ddbec150");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_db.context)
        .name(_db.name)
        .callback(_openCallback)
        .build();
    // The helper comes from the configured factory, using the configured name and the callback
    // above.
    final SupportSQLiteOpenHelper _helper = _db.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty and only the three base tables
    // are observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "VideoFile","PhotoFile","Bookmark");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the deletes, checkpoint and VACUUM block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction: either every table empties or, if one fails, none
      // do.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `VideoFile`");
      _db.execSQL("DELETE FROM `PhotoFile`");
      _db.execSQL("DELETE FROM `Bookmark`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is always ended before the checkpoint
      // and VACUUM.
      super.endTransaction();
      // A FULL checkpoint copies WAL content into the main file so VACUUM can shrink it; the
      // cursor is closed at once since only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public FileDao getFileDao() {
    // Lock-free fast path; because _fileDao is volatile, a reader sees either null or a fully
    // built FileDao_Impl.
    if (_fileDao != null) {
      return _fileDao;
    } else {
      synchronized(this) {
        // Rechecked under the lock so two threads racing past the first check still create only
        // one instance.
        if(_fileDao == null) {
          _fileDao = new FileDao_Impl(this);
        }
        return _fileDao;
      }
    }
  }
}
