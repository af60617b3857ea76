/*
 * Stores and reads saved videos, saved photos and bookmarks in three Room tables, VideoFile,
 * PhotoFile and Bookmark. The constructor builds, for each table, an insert, a delete-by-key, an
 * update and a delete-all statement, kept in final fields and bound from the entity getters in
 * column order. Inserts and delete-alls run at once inside a transaction; single-row updates and
 * deletes are wrapped in Completables; whole-table lists and counts are Flowables tied to their
 * table; lookups by URL or path are Maybes. Every statement and query shares the one RoomDatabase
 * passed in, and each write either commits or rolls back as a unit.
 */
package com.calderen.android.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calderen.android.data.model.Bookmark;
import com.calderen.android.data.model.PhotoFile;
import com.calderen.android.data.model.VideoFile;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Blocking calls run on the caller's thread; Completable and Maybe calls run when subscribed, and
 * each Flowable runs its query again whenever its table changes.
 */
public final class FileDao_Impl implements FileDao {
  /**
   * The database every statement and query runs against; the adapters below are built with it, so
   * they all share its connection and transactions.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapters, one per entity type, each writing every column of one row with INSERT OR
   * REPLACE.
   */
  private final EntityInsertionAdapter __insertionAdapterOfVideoFile;

  private final EntityInsertionAdapter __insertionAdapterOfPhotoFile;

  private final EntityInsertionAdapter __insertionAdapterOfBookmark;

  /**
   * Delete adapters match a row only by _id, so the other fields of the entity passed in play no
   * part in which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfVideoFile;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPhotoFile;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfBookmark;

  /**
   * Update adapters rewrite every column of the row whose _id equals the entity's _id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBookmark;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPhotoFile;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfVideoFile;

  /**
   * Statements that empty a whole table; each is acquired for one call and released afterward so
   * it can be reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllVideos;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPhotos;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBookmarks;

  /**
   * Builds every adapter and shared statement up front; each pairs an SQL string from createQuery
   * with a bind method, and the statement is prepared from that string when first used.
   */
  public FileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVideoFile = new EntityInsertionAdapter<VideoFile>(__db) {
      @Override
      public String createQuery() {
        // nullif(?,0) turns an _id of 0 into NULL instead of storing 0, while a non-zero _id that
        // already exists makes OR REPLACE overwrite that row. For example, a VideoFile with id 0
        // is stored as a fresh row, while one with id 5 replaces row 5 if it exists.
        return "INSERT OR REPLACE INTO `VideoFile`(`_id`,`srcUrl`,`savedPath`,`thumbnailPath`,`fileName`,`domainName`,`size`,`useExternalPlayer`,`dateAdded`) VALUES (nullif(?,0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoFile value) {
        // Placeholder positions follow the column list in the query: _id is 1 and dateAdded is 9,
        // so adding or moving a column means changing the query and these binds together.
        stmt.bindLong(1, value.get_id());
        // Nullable strings need bindNull, so each text column is checked on its own.
        if (value.getSrcUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSrcUrl());
        }
        if (value.getSavedPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSavedPath());
        }
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnailPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileName());
        }
        if (value.getDomainName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDomainName());
        }
        stmt.bindLong(7, value.getSize());
        final int _tmp_8;
        // The boolean is stored as 1 or 0 because SQLite has no boolean type; the readers below
        // turn any nonzero value back into true.
        _tmp_8 = value.getUseExternalPlayer() ? 1 : 0;
        stmt.bindLong(8, _tmp_8);
        stmt.bindLong(9, value.getDateAdded());
      }
    };
    this.__insertionAdapterOfPhotoFile = new EntityInsertionAdapter<PhotoFile>(__db) {
      @Override
      public String createQuery() {
        // Same zero-to-NULL rule for the key as for videos; seven columns, with no thumbnail or
        // player flag.
        return "INSERT OR REPLACE INTO `PhotoFile`(`_id`,`srcUrl`,`savedPath`,`fileName`,`domainName`,`size`,`dateAdded`) VALUES (nullif(?,0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoFile value) {
        stmt.bindLong(1, value.get_id());
        if (value.getSrcUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSrcUrl());
        }
        if (value.getSavedPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSavedPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileName());
        }
        if (value.getDomainName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDomainName());
        }
        // size and dateAdded are primitive longs, so they are bound without a null check.
        stmt.bindLong(6, value.getSize());
        stmt.bindLong(7, value.getDateAdded());
      }
    };
    this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // Same zero-to-NULL key rule; url and photo are nullable text, dateAdded a long.
        return "INSERT OR REPLACE INTO `Bookmark`(`_id`,`url`,`dateAdded`,`photo`) VALUES (nullif(?,0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        stmt.bindLong(1, value.get_id());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getDateAdded());
        if (value.getPhoto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhoto());
        }
      }
    };
    this.__deletionAdapterOfVideoFile = new EntityDeletionOrUpdateAdapter<VideoFile>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound; an _id that matches no row deletes nothing and raises no error.
        return "DELETE FROM `VideoFile` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoFile value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__deletionAdapterOfPhotoFile = new EntityDeletionOrUpdateAdapter<PhotoFile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `PhotoFile` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoFile value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__deletionAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Bookmark` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        stmt.bindLong(1, value.get_id());
      }
    };
    this.__updateAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement and throw instead of replacing a
        // row. The key appears in SET and in WHERE, both bound from the same id, so the row keeps
        // its key.
        return "UPDATE OR ABORT `Bookmark` SET `_id` = ?,`url` = ?,`dateAdded` = ?,`photo` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        stmt.bindLong(1, value.get_id());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getDateAdded());
        if (value.getPhoto() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhoto());
        }
        // Parameter 5 is the WHERE key; it is bound last because it is the last placeholder in the
        // query.
        stmt.bindLong(5, value.get_id());
      }
    };
    this.__updateAdapterOfPhotoFile = new EntityDeletionOrUpdateAdapter<PhotoFile>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders: seven columns in SET, then the key for WHERE, bound at 8.
        return "UPDATE OR ABORT `PhotoFile` SET `_id` = ?,`srcUrl` = ?,`savedPath` = ?,`fileName` = ?,`domainName` = ?,`size` = ?,`dateAdded` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PhotoFile value) {
        stmt.bindLong(1, value.get_id());
        if (value.getSrcUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSrcUrl());
        }
        if (value.getSavedPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSavedPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileName());
        }
        if (value.getDomainName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDomainName());
        }
        stmt.bindLong(6, value.getSize());
        stmt.bindLong(7, value.getDateAdded());
        stmt.bindLong(8, value.get_id());
      }
    };
    this.__updateAdapterOfVideoFile = new EntityDeletionOrUpdateAdapter<VideoFile>(__db) {
      @Override
      public String createQuery() {
        // Ten placeholders: nine columns in SET, then the WHERE key, which is bound at 10.
        return "UPDATE OR ABORT `VideoFile` SET `_id` = ?,`srcUrl` = ?,`savedPath` = ?,`thumbnailPath` = ?,`fileName` = ?,`domainName` = ?,`size` = ?,`useExternalPlayer` = ?,`dateAdded` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoFile value) {
        stmt.bindLong(1, value.get_id());
        if (value.getSrcUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSrcUrl());
        }
        if (value.getSavedPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSavedPath());
        }
        if (value.getThumbnailPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumbnailPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileName());
        }
        if (value.getDomainName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDomainName());
        }
        stmt.bindLong(7, value.getSize());
        final int _tmp_8;
        _tmp_8 = value.getUseExternalPlayer() ? 1 : 0;
        // Same 1/0 mapping as the insert, so a row written by either path reads back the same.
        stmt.bindLong(8, _tmp_8);
        stmt.bindLong(9, value.getDateAdded());
        stmt.bindLong(10, value.get_id());
      }
    };
    this.__preparedStmtOfDeleteAllVideos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed; an empty table is simply left
        // empty.
        final String _query = "DELETE FROM VideoFile";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPhotos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PhotoFile";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllBookmarks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Bookmark";
        return _query;
      }
    };
  }

  @Override
  public long insertVideoFile(final VideoFile videoFile) {
    // Throws before any work if the caller is inside a suspending Room transaction, where a
    // blocking write must not run.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the write atomic: setTransactionSuccessful marks it to commit, and
    // reaching endTransaction without that mark, as when the insert throws, rolls it back while
    // the exception propagates to the caller.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the inserted or replacing row.
      long _result = __insertionAdapterOfVideoFile.insertAndReturnId(videoFile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertPhotoFile(final PhotoFile photoFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPhotoFile.insertAndReturnId(photoFile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertBookmark(final Bookmark bookmark) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfBookmark.insertAndReturnId(bookmark);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable deleteVideo(final VideoFile videoFile) {
    // fromCallable runs the delete on whatever thread the subscriber uses, since no scheduler is
    // set here, and runs it again on every subscription. The Callable returns null because
    // Completable takes no value.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity's id and runs the DELETE; the count of removed rows it returns
          // is dropped, so deleting a missing row still completes normally.
          __deletionAdapterOfVideoFile.handle(videoFile);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateBookmark(final Bookmark bookmark) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Completes normally when no row has the bookmark's id, as the changed-row count is not
          // checked; a constraint failure from OR ABORT arrives as onError instead.
          __updateAdapterOfBookmark.handle(bookmark);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updatePhotoFile(final PhotoFile photoFile) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Same rule as the bookmark update: no matching _id still completes, a conflict errors.
          __updateAdapterOfPhotoFile.handle(photoFile);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateVideoFile(final VideoFile videoFile) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // All nine columns including the player flag are rewritten, so a caller must pass a
          // fully filled VideoFile, not only the changed field.
          __updateAdapterOfVideoFile.handle(videoFile);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteBookmarkById(final Bookmark bookmark) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // Although a whole Bookmark is passed, only its id reaches the statement, so a bookmark
          // whose url was changed in memory still deletes the row with its id.
          __deletionAdapterOfBookmark.handle(bookmark);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deletePhotoFileById(final PhotoFile photoFile) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // As with bookmarks, only the photo's id decides which row goes.
          __deletionAdapterOfPhotoFile.handle(photoFile);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void deleteAllVideos() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // the shared statement goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllVideos.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of removed rows, which is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllVideos.release(_stmt);
    }
  }

  @Override
  public void deleteAllPhotos() {
    __db.assertNotSuspendingTransaction();
    // Same acquire, transaction and release order as deleteAllVideos, on the PhotoFile table.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPhotos.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPhotos.release(_stmt);
    }
  }

  @Override
  public void deleteAllBookmarks() {
    __db.assertNotSuspendingTransaction();
    // Same pattern for the Bookmark table; observers of getBookmarks receive an empty list after
    // it commits.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBookmarks.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBookmarks.release(_stmt);
    }
  }

  @Override
  public Flowable<List<VideoFile>> getVideos() {
    // No ORDER BY, so the list order is whatever SQLite returns; callers that need an order must
    // sort.
    final String _sql = "SELECT * FROM VideoFile";
    // The query object is acquired once per call of getVideos and reused by every re-run of the
    // Callable; it goes back to Room's pool only when the Callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query is not wrapped in a transaction; the table array names the only table
    // whose changes trigger a fresh emission.
    return RxRoom.createFlowable(__db, false, new String[] {"VideoFile"}, new Callable<List<VideoFile>>() {
      @Override
      public List<VideoFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are looked up by name, so the column order of SELECT * does not matter; a
          // missing column throws IllegalArgumentException, which ends the Flowable with an error.
          final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfSrcUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "srcUrl");
          final int _cursorIndexOfSavedPath = CursorUtil.getColumnIndexOrThrow(_cursor, "savedPath");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(_cursor, "domainName");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfUseExternalPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "useExternalPlayer");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          // Sized to the row count so the list does not regrow; an empty table yields an empty
          // list rather than null.
          final List<VideoFile> _result = new ArrayList<VideoFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VideoFile _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOf_id);
            final String _tmpSrcUrl;
            _tmpSrcUrl = _cursor.getString(_cursorIndexOfSrcUrl);
            final String _tmpSavedPath;
            _tmpSavedPath = _cursor.getString(_cursorIndexOfSavedPath);
            final String _tmpThumbnailPath;
            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDomainName;
            _tmpDomainName = _cursor.getString(_cursorIndexOfDomainName);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final boolean _tmpUseExternalPlayer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUseExternalPlayer);
            // Any nonzero stored value reads as true, matching the 1/0 written by the insert and
            // update binds.
            _tmpUseExternalPlayer = _tmp != 0;
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _item = new VideoFile(_tmpId,_tmpSrcUrl,_tmpSavedPath,_tmpThumbnailPath,_tmpFileName,_tmpDomainName,_tmpSize,_tmpUseExternalPlayer,_tmpDateAdded);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when building an entity throws, and that exception is
          // delivered as the Flowable's error.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared query object to Room's pool once the Callable is garbage collected;
        // until then every re-run reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<PhotoFile>> getPhotos() {
    // Same pattern as getVideos for the PhotoFile table, re-run on PhotoFile changes only.
    final String _sql = "SELECT * FROM PhotoFile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"PhotoFile"}, new Callable<List<PhotoFile>>() {
      @Override
      public List<PhotoFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfSrcUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "srcUrl");
          final int _cursorIndexOfSavedPath = CursorUtil.getColumnIndexOrThrow(_cursor, "savedPath");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(_cursor, "domainName");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final List<PhotoFile> _result = new ArrayList<PhotoFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PhotoFile _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOf_id);
            final String _tmpSrcUrl;
            _tmpSrcUrl = _cursor.getString(_cursorIndexOfSrcUrl);
            final String _tmpSavedPath;
            _tmpSavedPath = _cursor.getString(_cursorIndexOfSavedPath);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDomainName;
            _tmpDomainName = _cursor.getString(_cursorIndexOfDomainName);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _item = new PhotoFile(_tmpId,_tmpSrcUrl,_tmpSavedPath,_tmpFileName,_tmpDomainName,_tmpSize,_tmpDateAdded);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Bookmark>> getBookmarks() {
    // Same pattern for Bookmark; bookmarks come back in no set order.
    final String _sql = "SELECT * FROM Bookmark";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"Bookmark"}, new Callable<List<Bookmark>>() {
      @Override
      public List<Bookmark> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Bookmark _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOf_id);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final String _tmpPhoto;
            _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
            _item = new Bookmark(_tmpId,_tmpUrl,_tmpDateAdded,_tmpPhoto);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Long> getVideosCount() {
    // COUNT(*) yields one row holding the number of rows: 3 saved videos emit 3, an empty table
    // emits 0, and each change to VideoFile emits the new count.
    final String _sql = "SELECT COUNT(*) FROM VideoFile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"VideoFile"}, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              // Column 0 is the only column in the result, the count itself.
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Long> getPhotosCount() {
    // Same counting pattern as getVideosCount, watching the PhotoFile table.
    final String _sql = "SELECT COUNT(*) FROM PhotoFile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"PhotoFile"}, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Bookmark> getBookmarkByUrl(final String url) {
    // LIMIT 1: when several bookmarks share a URL only one is returned, and no ORDER BY decides
    // which.
    final String _sql = "SELECT * FROM Bookmark WHERE url=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound now, when getBookmarkByUrl is called, not at subscription, so every
    // subscription to this Maybe searches for the same url. A null url binds NULL, and url=NULL
    // matches no row in SQL, so the Maybe completes empty.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    return Maybe.fromCallable(new Callable<Bookmark>() {
      @Override
      public Bookmark call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "photo");
          final Bookmark _result;
          // No matching row makes the Callable return null, which Maybe.fromCallable turns into
          // completion without a value rather than an error.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOf_id);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final String _tmpPhoto;
            _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
            _result = new Bookmark(_tmpId,_tmpUrl,_tmpDateAdded,_tmpPhoto);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<VideoFile> getVideoByPath(final String path) {
    // Matches on savedPath, the stored file path, not on srcUrl; a null path binds NULL and
    // therefore finds nothing.
    final String _sql = "SELECT * FROM VideoFile WHERE savedPath=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (path == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, path);
    }
    return Maybe.fromCallable(new Callable<VideoFile>() {
      @Override
      public VideoFile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final int _cursorIndexOfSrcUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "srcUrl");
          final int _cursorIndexOfSavedPath = CursorUtil.getColumnIndexOrThrow(_cursor, "savedPath");
          final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailPath");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDomainName = CursorUtil.getColumnIndexOrThrow(_cursor, "domainName");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfUseExternalPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "useExternalPlayer");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final VideoFile _result;
          // Same empty-on-no-match rule as getBookmarkByUrl; the player flag is decoded as in
          // getVideos.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOf_id);
            final String _tmpSrcUrl;
            _tmpSrcUrl = _cursor.getString(_cursorIndexOfSrcUrl);
            final String _tmpSavedPath;
            _tmpSavedPath = _cursor.getString(_cursorIndexOfSavedPath);
            final String _tmpThumbnailPath;
            _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDomainName;
            _tmpDomainName = _cursor.getString(_cursorIndexOfDomainName);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final boolean _tmpUseExternalPlayer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfUseExternalPlayer);
            _tmpUseExternalPlayer = _tmp != 0;
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _result = new VideoFile(_tmpId,_tmpSrcUrl,_tmpSavedPath,_tmpThumbnailPath,_tmpFileName,_tmpDomainName,_tmpSize,_tmpUseExternalPlayer,_tmpDateAdded);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound query once the Callable is collected; until then every subscription to
      // the Maybe reuses the same bound argument.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
