/*
 * Implements DownloadDao on top of Room, mapping Download and DownloadPart objects to SQLite rows
 * and back. Writes go through insertion and update adapters or shared prepared statements that the
 * constructor builds once. Each write method wraps its work in a transaction that commits only
 * after setTransactionSuccessful. getAllDownloads and getActiveDownloadsCount return Flowables
 * that rerun their query whenever the Download table is invalidated, while getDownloadByUrl
 * queries once on the calling thread. Status values are stored as strings through the
 * Download.DownloadStatus converters, and acceptRanges is stored as 0 or 1.
 */
package com.calderen.domain.downloader.db;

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

import com.calderen.domain.downloader.db.entity.Download;
import com.calderen.domain.downloader.db.entity.DownloadPart;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DownloadDao_Impl implements DownloadDao {
  /**
   * Every adapter and statement below is bound to this database, and every transaction here is
   * begun and ended on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDownload;

  private final EntityInsertionAdapter __insertionAdapterOfDownloadPart;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloadPart;

  /**
   * These shared statements are compiled once and reused. Each caller must acquire one before
   * binding arguments and release it afterwards, or later callers get a freshly compiled statement
   * instead.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDownloads;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDownloadByUrl;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatusById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadPartById;

  public DownloadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownload = new EntityInsertionAdapter<Download>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, which lets SQLite assign a new id. For example, id 0
        // inserts a new row, while id 5 replaces the existing row 5 because of OR REPLACE. The
        // column order here must match the bind indexes below.
        return "INSERT OR REPLACE INTO `Download`(`id`,`url`,`totalLen`,`downloadStatus`,`acceptRanges`,`fileName`,`dir`,`dateAdded`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Download value) {
        stmt.bindLong(1, value.getId());
        if (value.getUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUrl());
        }
        stmt.bindLong(3, value.getTotalLen());
        final String _tmp;
        // The status enum is stored as the string returned by fromDownloadStatus. A null result is
        // written as SQL NULL.
        _tmp = Download.DownloadStatus.fromDownloadStatus(value.getDownloadStatus());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final int _tmp_1;
        // acceptRanges is stored as 1 for true and 0 for false. The read paths turn any nonzero
        // value back into true.
        _tmp_1 = value.getAcceptRanges() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        if (value.getFileName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFileName());
        }
        if (value.getDir() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDir());
        }
        stmt.bindLong(8, value.getDateAdded());
      }
    };
    this.__insertionAdapterOfDownloadPart = new EntityInsertionAdapter<DownloadPart>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DownloadPart`(`id`,`downloadId`,`url`,`finished`,`startByte`,`endByte`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPart value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDownloadId());
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        stmt.bindLong(4, value.getFinished());
        stmt.bindLong(5, value.getStartByte());
        stmt.bindLong(6, value.getEndByte());
      }
    };
    this.__updateAdapterOfDownloadPart = new EntityDeletionOrUpdateAdapter<DownloadPart>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: once as the new value and once in the WHERE clause, at index 7. A
        // part whose id matches no row changes nothing. OR ABORT makes a constraint failure throw
        // and undo only this statement.
        return "UPDATE OR ABORT `DownloadPart` SET `id` = ?,`downloadId` = ?,`url` = ?,`finished` = ?,`startByte` = ?,`endByte` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadPart value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDownloadId());
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        stmt.bindLong(4, value.getFinished());
        stmt.bindLong(5, value.getStartByte());
        stmt.bindLong(6, value.getEndByte());
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllDownloads = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Download";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDownloadByUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Download WHERE url=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadStatusById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Download SET downloadStatus=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadPartById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DownloadPart SET finished=? WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * insertAndReturnId returns the row id SQLite ends up with, so a caller that passed id 0 learns
   * the id that was assigned.
   */
  @Override
  public long insert(final Download download) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDownload.insertAndReturnId(download);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertParts(final List<DownloadPart> downloadParts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All parts are inserted in one transaction, so an exception on any part leaves none of them
      // committed.
      __insertionAdapterOfDownloadPart.insert(downloadParts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDownloadPart(final DownloadPart downloadPart) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle matches rows by the part's id and rewrites every column of that row.
      __updateAdapterOfDownloadPart.handle(downloadPart);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Delegates to the DAO interface's default implementation and wraps it in one outer transaction.
   * The insert and insertParts calls made inside join that transaction, so the download and its
   * parts are committed together or not at all.
   */
  @Override
  public long insertWithParts(final Download download, final List<DownloadPart> downloadParts) {
    __db.beginTransaction();
    try {
      long _result = DownloadDao.DefaultImpls.insertWithParts(DownloadDao_Impl.this, download, downloadParts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllDownloads() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts. It is released in finally only
    // after endTransaction, so it returns to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDownloads.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDownloads.release(_stmt);
    }
  }

  @Override
  public void deleteDownloadByUrl(final String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDownloadByUrl.acquire();
    int _argIndex = 1;
    // A null url is bound as NULL. Because url=NULL is never true in SQL, a null url deletes
    // nothing.
    if (url == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, url);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDownloadByUrl.release(_stmt);
    }
  }

  @Override
  public void updateDownloadStatusById(final long id, final Download.DownloadStatus status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStatusById.acquire();
    int _argIndex = 1;
    final String _tmp;
    // This uses the same string conversion as the insert adapter, so stored statuses match what
    // the read paths decode.
    _tmp = Download.DownloadStatus.fromDownloadStatus(status);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadStatusById.release(_stmt);
    }
  }

  @Override
  public void updateDownloadPartById(final long id, final long bytesRead) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadPartById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, bytesRead);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadPartById.release(_stmt);
    }
  }

  /**
   * The Flowable emits the full table again after every change to Download. One RoomSQLiteQuery is
   * reused for every emission and released only when the callable is finalized.
   */
  @Override
  public Flowable<List<Download>> getAllDownloads() {
    final String _sql = "SELECT * FROM Download";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"Download"}, new Callable<List<Download>>() {
      @Override
      public List<Download> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTotalLen = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLen");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
          final int _cursorIndexOfAcceptRanges = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptRanges");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          // The list is sized to the cursor's row count, so an empty table yields an empty list
          // rather than null.
          final List<Download> _result = new ArrayList<Download>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Download _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final long _tmpTotalLen;
            _tmpTotalLen = _cursor.getLong(_cursorIndexOfTotalLen);
            final Download.DownloadStatus _tmpDownloadStatus;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfDownloadStatus);
            _tmpDownloadStatus = Download.DownloadStatus.toDownloadStatus(_tmp);
            final boolean _tmpAcceptRanges;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfAcceptRanges);
            _tmpAcceptRanges = _tmp_1 != 0;
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDir;
            _tmpDir = _cursor.getString(_cursorIndexOfDir);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _item = new Download(_tmpId,_tmpUrl,_tmpTotalLen,_tmpDownloadStatus,_tmpAcceptRanges,_tmpFileName,_tmpDir,_tmpDateAdded);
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
  public Flowable<Long> getActiveDownloadsCount() {
    // The count covers rows whose status is not 'Completed'. COUNT(downloadStatus) skips NULL
    // statuses, and NULL <> 'Completed' is not true anyway. For example, rows with 'Completed',
    // some other status and NULL give a count of 1.
    final String _sql = "SELECT COUNT(downloadStatus) FROM Download WHERE downloadStatus \u003c\u003e 'Completed'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[] {"Download"}, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          // COUNT always produces one row, giving 0 when nothing matches. The null branches only
          // handle a cursor that has no row or a null first column.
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

  /**
   * Runs synchronously on the calling thread and returns only the first matching row because of
   * LIMIT 1. It returns null when no row matches, including when url is null.
   */
  @Override
  public Download getDownloadByUrl(final String url) {
    final String _sql = "SELECT * FROM Download WHERE url=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTotalLen = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLen");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
      final int _cursorIndexOfAcceptRanges = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptRanges");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
      final Download _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final long _tmpTotalLen;
        _tmpTotalLen = _cursor.getLong(_cursorIndexOfTotalLen);
        final Download.DownloadStatus _tmpDownloadStatus;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfDownloadStatus);
        _tmpDownloadStatus = Download.DownloadStatus.toDownloadStatus(_tmp);
        final boolean _tmpAcceptRanges;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfAcceptRanges);
        _tmpAcceptRanges = _tmp_1 != 0;
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        final String _tmpDir;
        _tmpDir = _cursor.getString(_cursorIndexOfDir);
        final long _tmpDateAdded;
        _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
        _result = new Download(_tmpId,_tmpUrl,_tmpTotalLen,_tmpDownloadStatus,_tmpAcceptRanges,_tmpFileName,_tmpDir,_tmpDateAdded);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after the cursor closes because this query runs only once,
      // unlike the reused statements behind the Flowables.
      _statement.release();
    }
  }
}
