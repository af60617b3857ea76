/*
 * Room's concrete database for two tables, Download and DownloadPart; each part row points to its
 * download through downloadId. createOpenHelper builds the open helper. Its callback creates the
 * tables in a new file, switches foreign keys on and starts change tracking on each open, and
 * after a migration checks that both tables match the expected schema. createInvalidationTracker
 * names both tables so observers hear about writes to them. clearAllTables empties both in one
 * transaction. Each DAO getter builds its DAO on first use and returns that same instance
 * afterwards.
 */
package com.calderen.domain.downloader.db;

import androidx.annotation.NonNull;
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

public final class DownloadDatabase_Impl extends DownloadDatabase {
  /**
   * Volatile so the unlocked null check in getDownloadDao sees a DAO that another thread has fully
   * built.
   */
  private volatile DownloadDao _downloadDao;

  private volatile DownloadWithPartsDao _downloadWithPartsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration _db) {
    // 3 is the schema version. The first string after the delegate is the identity hash that
    // createAllTables writes into room_master_table, and Room compares the stored hash with it on
    // open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(_db, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted downloads. Every column is
        // NOT NULL, so each field must have a value on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Download` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `totalLen` INTEGER NOT NULL, `downloadStatus` TEXT NOT NULL, `acceptRanges` INTEGER NOT NULL, `fileName` TEXT NOT NULL, `dir` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL)");
        // A unique index on the primary key; validateMigration expects it, so a migration must
        // create it too.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Download_id` ON `Download` (`id`)");
        // Deleting a Download row deletes its parts, once onOpen has switched foreign keys on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DownloadPart` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `downloadId` INTEGER NOT NULL, `url` TEXT NOT NULL, `finished` INTEGER NOT NULL, `startByte` INTEGER NOT NULL, `endByte` INTEGER NOT NULL, FOREIGN KEY(`downloadId`) REFERENCES `Download`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DownloadPart_id` ON `DownloadPart` (`id`)");
        // room_master_table holds the schema's identity hash, which Room reads on open to spot a
        // file made for another schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1d7e0f3a9b2e64d8f1c0a7b3e29d56')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase _db) {
        // Drops DownloadPart as well, so no part rows outlive their downloads.
        _db.execSQL("DROP TABLE IF EXISTS `Download`");
        _db.execSQL("DROP TABLE IF EXISTS `DownloadPart`");
      }

      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added to the database builder, or null if none were
        // added. They run only after the tables exist.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase _db) {
        // Set first so the invalidation tracker and the callbacks below can reach the open
        // database.
        mDatabase = _db;
        // SQLite keeps foreign keys off per connection until told otherwise.
        _db.execSQL("PRAGMA foreign_keys = ON");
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
        // The expected schema is rebuilt here and compared with what SQLite reports for the live
        // table. id has 1 as its primary-key position and every other column has 0, and a column
        // added as nullable by a migration, for example, fails the check.
        final HashMap<String, TableInfo.Column> _columnsDownload = new HashMap<String, TableInfo.Column>(8);
        _columnsDownload.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDownload.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsDownload.put("totalLen", new TableInfo.Column("totalLen", "INTEGER", true, 0));
        _columnsDownload.put("downloadStatus", new TableInfo.Column("downloadStatus", "TEXT", true, 0));
        _columnsDownload.put("acceptRanges", new TableInfo.Column("acceptRanges", "INTEGER", true, 0));
        _columnsDownload.put("fileName", new TableInfo.Column("fileName", "TEXT", true, 0));
        _columnsDownload.put("dir", new TableInfo.Column("dir", "TEXT", true, 0));
        _columnsDownload.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownload = new HashSet<TableInfo.Index>(1);
        _indicesDownload.add(new TableInfo.Index("index_Download_id", true, Arrays.asList("id")));
        final TableInfo _infoDownload = new TableInfo("Download", _columnsDownload, _foreignKeysDownload, _indicesDownload);
        final TableInfo _existingDownload = TableInfo.read(_db, "Download");
        // Any difference in columns, types, nullability, keys or indices stops the open with both
        // schemas in the message.
        if (! _infoDownload.equals(_existingDownload)) {
          throw new IllegalStateException("Migration didn't properly handle Download(com.calderen.domain.downloader.db.entity.Download).\n"
                  + " Expected:\n" + _infoDownload + "\n"
                  + " Found:\n" + _existingDownload);
        }
        final HashMap<String, TableInfo.Column> _columnsDownloadPart = new HashMap<String, TableInfo.Column>(6);
        _columnsDownloadPart.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDownloadPart.put("downloadId", new TableInfo.Column("downloadId", "INTEGER", true, 0));
        _columnsDownloadPart.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsDownloadPart.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0));
        _columnsDownloadPart.put("startByte", new TableInfo.Column("startByte", "INTEGER", true, 0));
        _columnsDownloadPart.put("endByte", new TableInfo.Column("endByte", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadPart = new HashSet<TableInfo.ForeignKey>(1);
        // Must match the CREATE statement: downloadId refers to Download.id, with CASCADE on
        // delete and NO ACTION on update.
        _foreignKeysDownloadPart.add(new TableInfo.ForeignKey("Download", "CASCADE", "NO ACTION",Arrays.asList("downloadId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDownloadPart = new HashSet<TableInfo.Index>(1);
        _indicesDownloadPart.add(new TableInfo.Index("index_DownloadPart_id", true, Arrays.asList("id")));
        final TableInfo _infoDownloadPart = new TableInfo("DownloadPart", _columnsDownloadPart, _foreignKeysDownloadPart, _indicesDownloadPart);
        final TableInfo _existingDownloadPart = TableInfo.read(_db, "DownloadPart");
        if (! _infoDownloadPart.equals(_existingDownloadPart)) {
          throw new IllegalStateException("Migration didn't properly handle DownloadPart(com.calderen.domain.downloader.db.entity.DownloadPart).\n"
                  + " Expected:\n" + _infoDownloadPart + "\n"
                  + " Found:\n" + _existingDownloadPart);
        }
      }
    }, "5c1d7e0f3a9b2e64d8f1c0a7b3e29d56", "a04e6b1f97c2d35e8b40f6c1d2a9e7b3");
    // The file name comes from the builder's configuration; a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_db.context)
        .name(_db.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = _db.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so only the two table names are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Download","DownloadPart");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since this holds a write transaction and then
    // vacuums.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // defer_foreign_keys needs the SQLite shipped from Lollipop on; older devices switch foreign
    // keys off around the transaction instead.
    boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // This has to run before the transaction starts, because SQLite ignores a foreign_keys
        // change made inside one.
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Foreign-key checks wait until the commit, so the order of the two deletes cannot break a
        // constraint partway through.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `Download`");
      _db.execSQL("DELETE FROM `DownloadPart`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full checkpoint moves the WAL's changes into the main file, so VACUUM can then shrink
      // it. VACUUM fails inside a transaction, which is why it is skipped when one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownloadDao getDownloadDao() {
    // The first check takes no lock. The second check, under the lock, keeps two threads from each
    // building a DAO.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(this);
        }
        return _downloadDao;
      }
    }
  }

  @Override
  public DownloadWithPartsDao getDownloadsWithPartsDao() {
    // Same once-only lazy creation as getDownloadDao, on its own volatile field.
    if (_downloadWithPartsDao != null) {
      return _downloadWithPartsDao;
    } else {
      synchronized(this) {
        if(_downloadWithPartsDao == null) {
          _downloadWithPartsDao = new DownloadWithPartsDao_Impl(this);
        }
        return _downloadWithPartsDao;
      }
    }
  }
}
