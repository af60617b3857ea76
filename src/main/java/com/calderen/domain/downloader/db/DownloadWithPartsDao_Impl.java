/*
 * Loads every Download row, or the first one matching a url, together with the DownloadPart rows
 * that point at it, from a Room database, either once on the calling thread or as RxJava Flowables
 * that re-run when the Download or DownloadPart table changes. Each query method walks its
 * Download cursor twice: the first pass collects each id as a key in a LongSparseArray of empty
 * lists, the private relationship fetcher then fills those lists in place from DownloadPart rows
 * whose downloadId matches, and the second pass pairs each Download with its list in a
 * DownloadWithParts. Both queries of one run share a single transaction, so the parts always
 * belong to the same database state as the downloads.
 */
package com.calderen.domain.downloader.db;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.calderen.domain.downloader.db.entity.Download;
import com.calderen.domain.downloader.db.entity.DownloadPart;
import com.calderen.domain.downloader.db.entity.DownloadWithParts;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements DownloadWithPartsDao on top of one RoomDatabase; its four query methods share the
 * same row-to-Download mapping and the same two-pass walk of the cursor.
 */
@SuppressWarnings("unchecked")
public final class DownloadWithPartsDao_Impl implements DownloadWithPartsDao {
  /**
   * Supplies the transactions and cursors for every query, and the table-change tracking that
   * makes the Flowables re-run.
   */
  private final RoomDatabase __db;

  /**
   * Only stores the database; no query runs until a method is called.
   */
  public DownloadWithPartsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * The statement is acquired once and reused by every re-run of the callable below, so it is
   * released in the callable's finalize rather than after each run.
   */
  @Override
  public Flowable<List<DownloadWithParts>> downloadsWithPartsFlowable() {
    // There is no ORDER BY, so the list order is whatever order SQLite returns the rows in.
    final String _sql = "SELECT * from Download";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The true flag pairs with the transaction opened in the callable, so the Download query and
    // the parts query of each run see one database state.
    return RxRoom.createFlowable(__db, true, new String[]{"DownloadPart","Download"}, new Callable<List<DownloadWithParts>>() {
      @Override
      public List<DownloadWithParts> call() throws Exception {
        __db.beginTransaction();
        try {
          // The cursor is walked twice and rewound in between, so it has to support moving back to
          // an earlier position.
          final Cursor _cursor = DBUtil.query(__db, _statement, true);
          try {
            // Column positions are looked up by name once per run; getColumnIndexOrThrow throws if
            // the table lacks one of these columns, which makes the whole run fail.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfTotalLen = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLen");
            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            final int _cursorIndexOfAcceptRanges = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptRanges");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            // One list per distinct Download id; if an id appeared twice, both rows would share
            // the single list stored under it.
            final LongSparseArray<ArrayList<DownloadPart>> _collectionDownloadParts = new LongSparseArray<ArrayList<DownloadPart>>();
            // First pass only registers keys; no Download objects are built yet.
            while(_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<DownloadPart> _tmpDownloadPartsCollection = _collectionDownloadParts.get(_tmpKey);
              if (_tmpDownloadPartsCollection == null) {
                _tmpDownloadPartsCollection = new ArrayList<DownloadPart>();
                _collectionDownloadParts.put(_tmpKey, _tmpDownloadPartsCollection);
              }
            }
            // Rewinds to before the first row so the second loop sees every row again; without it
            // the loop would start past the end and the result would be empty.
            _cursor.moveToPosition(-1);
            // Fills the lists stored in the map in place, so after this call each key's list holds
            // that download's parts.
            __fetchRelationshipDownloadPartAscomCalderenDomainDownloaderDbEntityDownloadPart(_collectionDownloadParts);
            final List<DownloadWithParts> _result = new ArrayList<DownloadWithParts>(_cursor.getCount());
            while(_cursor.moveToNext()) {
              final DownloadWithParts _item;
              final Download _tmpDownload;
              // A Download is built unless all eight columns are null; only a row that is null in
              // every column yields a DownloadWithParts whose download is null.
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfTotalLen) && _cursor.isNull(_cursorIndexOfDownloadStatus) && _cursor.isNull(_cursorIndexOfAcceptRanges) && _cursor.isNull(_cursorIndexOfFileName) && _cursor.isNull(_cursorIndexOfDir) && _cursor.isNull(_cursorIndexOfDateAdded))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final long _tmpTotalLen;
                _tmpTotalLen = _cursor.getLong(_cursorIndexOfTotalLen);
                final Download.DownloadStatus _tmpDownloadStatus;
                _tmpDownloadStatus = Download.DownloadStatus.toDownloadStatus(_cursor.getString(_cursorIndexOfDownloadStatus));
                final boolean _tmpAcceptRanges;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAcceptRanges);
                // SQLite has no boolean type; the column holds an integer, and any nonzero value
                // counts as true, e.g. 1 gives true and 0 gives false.
                _tmpAcceptRanges = _tmp != 0;
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDir;
                _tmpDir = _cursor.getString(_cursorIndexOfDir);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _tmpDownload = new Download(_tmpId,_tmpUrl,_tmpTotalLen,_tmpDownloadStatus,_tmpAcceptRanges,_tmpFileName,_tmpDir,_tmpDateAdded);
              }  else  {
                _tmpDownload = null;
              }
              // The list is found again by id; a download with no parts gets the empty list
              // registered in the first pass, and the fallback below only covers an id with no
              // entry in the map.
              ArrayList<DownloadPart> _tmpDownloadPartsCollection_1 = _collectionDownloadParts.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpDownloadPartsCollection_1 == null) {
                _tmpDownloadPartsCollection_1 = new ArrayList<DownloadPart>();
              }
              _item = new DownloadWithParts();
              _item.setDownload(_tmpDownload);
              _item.setDownloadParts(_tmpDownloadPartsCollection_1);
              _result.add(_item);
            }
            // Marks the transaction successful; if anything above throws, this is skipped and
            // endTransaction ends it without success.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor is closed before the transaction ends, because the inner finally runs
            // first.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Returns the shared statement to its pool when the callable is garbage collected; releasing
      // it inside call would leave later re-runs with a released statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same query and mapping as the Flowable version, but it runs once, blocks the calling thread
   * and returns the list directly.
   */
  @Override
  public List<DownloadWithParts> getDownloadsWithParts() {
    final String _sql = "SELECT * from Download";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checks that the caller is not inside a suspending transaction before doing blocking database
    // work on this thread.
    __db.assertNotSuspendingTransaction();
    // Opened here so the Download query and the parts query in the fetcher read one consistent
    // database state.
    __db.beginTransaction();
    try  {
      final Cursor _cursor = DBUtil.query(__db, _statement, true);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfTotalLen = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLen");
        final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
        final int _cursorIndexOfAcceptRanges = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptRanges");
        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
        final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
        final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
        final LongSparseArray<ArrayList<DownloadPart>> _collectionDownloadParts = new LongSparseArray<ArrayList<DownloadPart>>();
        while(_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<DownloadPart> _tmpDownloadPartsCollection = _collectionDownloadParts.get(_tmpKey);
          if (_tmpDownloadPartsCollection == null) {
            _tmpDownloadPartsCollection = new ArrayList<DownloadPart>();
            _collectionDownloadParts.put(_tmpKey, _tmpDownloadPartsCollection);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipDownloadPartAscomCalderenDomainDownloaderDbEntityDownloadPart(_collectionDownloadParts);
        final List<DownloadWithParts> _result = new ArrayList<DownloadWithParts>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DownloadWithParts _item;
          final Download _tmpDownload;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfTotalLen) && _cursor.isNull(_cursorIndexOfDownloadStatus) && _cursor.isNull(_cursorIndexOfAcceptRanges) && _cursor.isNull(_cursorIndexOfFileName) && _cursor.isNull(_cursorIndexOfDir) && _cursor.isNull(_cursorIndexOfDateAdded))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final long _tmpTotalLen;
            _tmpTotalLen = _cursor.getLong(_cursorIndexOfTotalLen);
            final Download.DownloadStatus _tmpDownloadStatus;
            _tmpDownloadStatus = Download.DownloadStatus.toDownloadStatus(_cursor.getString(_cursorIndexOfDownloadStatus));
            final boolean _tmpAcceptRanges;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAcceptRanges);
            _tmpAcceptRanges = _tmp != 0;
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDir;
            _tmpDir = _cursor.getString(_cursorIndexOfDir);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _tmpDownload = new Download(_tmpId,_tmpUrl,_tmpTotalLen,_tmpDownloadStatus,_tmpAcceptRanges,_tmpFileName,_tmpDir,_tmpDateAdded);
          }  else  {
            _tmpDownload = null;
          }
          ArrayList<DownloadPart> _tmpDownloadPartsCollection_1 = _collectionDownloadParts.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpDownloadPartsCollection_1 == null) {
            _tmpDownloadPartsCollection_1 = new ArrayList<DownloadPart>();
          }
          _item = new DownloadWithParts();
          _item.setDownload(_tmpDownload);
          _item.setDownloadParts(_tmpDownloadPartsCollection_1);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // Released right after the single run, unlike the Flowable methods, which keep their
        // statement for re-runs.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the DownloadWithParts for the first Download whose url equals the argument, or null if
   * none matches; with LIMIT 1, only one of several rows sharing a url is returned.
   */
  @Override
  public DownloadWithParts getDownloadsWithPartsByUrl(final String url) {
    final String _sql = "SELECT * FROM Download WHERE url=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url is bound as SQL NULL, and url = NULL is never true in SQL, so a null argument
    // matches no row and the method returns null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try  {
      final Cursor _cursor = DBUtil.query(__db, _statement, true);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
        final int _cursorIndexOfTotalLen = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLen");
        final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
        final int _cursorIndexOfAcceptRanges = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptRanges");
        final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
        final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
        final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
        // Because of LIMIT 1 this map holds at most one key, so the fetcher below issues at most
        // one small query.
        final LongSparseArray<ArrayList<DownloadPart>> _collectionDownloadParts = new LongSparseArray<ArrayList<DownloadPart>>();
        while(_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
          ArrayList<DownloadPart> _tmpDownloadPartsCollection = _collectionDownloadParts.get(_tmpKey);
          if (_tmpDownloadPartsCollection == null) {
            _tmpDownloadPartsCollection = new ArrayList<DownloadPart>();
            _collectionDownloadParts.put(_tmpKey, _tmpDownloadPartsCollection);
          }
        }
        _cursor.moveToPosition(-1);
        __fetchRelationshipDownloadPartAscomCalderenDomainDownloaderDbEntityDownloadPart(_collectionDownloadParts);
        final DownloadWithParts _result;
        // moveToFirst is false on an empty cursor, which is the case that yields a null result.
        if(_cursor.moveToFirst()) {
          final Download _tmpDownload;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfTotalLen) && _cursor.isNull(_cursorIndexOfDownloadStatus) && _cursor.isNull(_cursorIndexOfAcceptRanges) && _cursor.isNull(_cursorIndexOfFileName) && _cursor.isNull(_cursorIndexOfDir) && _cursor.isNull(_cursorIndexOfDateAdded))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final long _tmpTotalLen;
            _tmpTotalLen = _cursor.getLong(_cursorIndexOfTotalLen);
            final Download.DownloadStatus _tmpDownloadStatus;
            _tmpDownloadStatus = Download.DownloadStatus.toDownloadStatus(_cursor.getString(_cursorIndexOfDownloadStatus));
            final boolean _tmpAcceptRanges;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAcceptRanges);
            _tmpAcceptRanges = _tmp != 0;
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            final String _tmpDir;
            _tmpDir = _cursor.getString(_cursorIndexOfDir);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            _tmpDownload = new Download(_tmpId,_tmpUrl,_tmpTotalLen,_tmpDownloadStatus,_tmpAcceptRanges,_tmpFileName,_tmpDir,_tmpDateAdded);
          }  else  {
            _tmpDownload = null;
          }
          ArrayList<DownloadPart> _tmpDownloadPartsCollection_1 = _collectionDownloadParts.get(_cursor.getLong(_cursorIndexOfId));
          if (_tmpDownloadPartsCollection_1 == null) {
            _tmpDownloadPartsCollection_1 = new ArrayList<DownloadPart>();
          }
          _result = new DownloadWithParts();
          _result.setDownload(_tmpDownload);
          _result.setDownloadParts(_tmpDownloadPartsCollection_1);
        } else {
          _result = null;
        }
        // Reached for both the found and the not-found case, so the transaction is marked
        // successful either way.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        // The statement is released in the same finally as the cursor, so it is returned even if
        // mapping throws.
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The url is bound once here, when the Flowable is created, so every re-run after a table change
   * queries the same url.
   */
  @Override
  public Flowable<DownloadWithParts> getDownloadsWithPartsByUrlFlowable(final String url) {
    final String _sql = "SELECT * FROM Download WHERE url=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    // Re-runs on changes to either table, so a part inserted for this download also produces a
    // fresh result.
    return RxRoom.createFlowable(__db, true, new String[]{"DownloadPart","Download"}, new Callable<DownloadWithParts>() {
      @Override
      public DownloadWithParts call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfTotalLen = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLen");
            final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadStatus");
            final int _cursorIndexOfAcceptRanges = CursorUtil.getColumnIndexOrThrow(_cursor, "acceptRanges");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
            final int _cursorIndexOfDir = CursorUtil.getColumnIndexOrThrow(_cursor, "dir");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            final LongSparseArray<ArrayList<DownloadPart>> _collectionDownloadParts = new LongSparseArray<ArrayList<DownloadPart>>();
            while(_cursor.moveToNext()) {
              final long _tmpKey = _cursor.getLong(_cursorIndexOfId);
              ArrayList<DownloadPart> _tmpDownloadPartsCollection = _collectionDownloadParts.get(_tmpKey);
              if (_tmpDownloadPartsCollection == null) {
                _tmpDownloadPartsCollection = new ArrayList<DownloadPart>();
                _collectionDownloadParts.put(_tmpKey, _tmpDownloadPartsCollection);
              }
            }
            _cursor.moveToPosition(-1);
            // Runs inside the transaction opened above, so the parts match the Download row read
            // by this same run.
            __fetchRelationshipDownloadPartAscomCalderenDomainDownloaderDbEntityDownloadPart(_collectionDownloadParts);
            final DownloadWithParts _result;
            if(_cursor.moveToFirst()) {
              final Download _tmpDownload;
              if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfTotalLen) && _cursor.isNull(_cursorIndexOfDownloadStatus) && _cursor.isNull(_cursorIndexOfAcceptRanges) && _cursor.isNull(_cursorIndexOfFileName) && _cursor.isNull(_cursorIndexOfDir) && _cursor.isNull(_cursorIndexOfDateAdded))) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpUrl;
                _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                final long _tmpTotalLen;
                _tmpTotalLen = _cursor.getLong(_cursorIndexOfTotalLen);
                final Download.DownloadStatus _tmpDownloadStatus;
                _tmpDownloadStatus = Download.DownloadStatus.toDownloadStatus(_cursor.getString(_cursorIndexOfDownloadStatus));
                final boolean _tmpAcceptRanges;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfAcceptRanges);
                _tmpAcceptRanges = _tmp != 0;
                final String _tmpFileName;
                _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                final String _tmpDir;
                _tmpDir = _cursor.getString(_cursorIndexOfDir);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _tmpDownload = new Download(_tmpId,_tmpUrl,_tmpTotalLen,_tmpDownloadStatus,_tmpAcceptRanges,_tmpFileName,_tmpDir,_tmpDateAdded);
              }  else  {
                _tmpDownload = null;
              }
              ArrayList<DownloadPart> _tmpDownloadPartsCollection_1 = _collectionDownloadParts.get(_cursor.getLong(_cursorIndexOfId));
              if (_tmpDownloadPartsCollection_1 == null) {
                _tmpDownloadPartsCollection_1 = new ArrayList<DownloadPart>();
              }
              _result = new DownloadWithParts();
              _result.setDownload(_tmpDownload);
              _result.setDownloadParts(_tmpDownloadPartsCollection_1);
            } else {
              // With no matching row, call returns null instead of a DownloadWithParts.
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Releases the shared, already-bound statement only when the callable is collected, since
      // each re-run reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Appends to each list in the map the DownloadPart rows whose downloadId equals that list's key;
   * it returns nothing and works only by mutating the lists the callers put in the map.
   */
  private void __fetchRelationshipDownloadPartAscomCalderenDomainDownloaderDbEntityDownloadPart(
      final LongSparseArray<ArrayList<DownloadPart>> _map) {
    // An empty map means no Download rows were read, so no query is issued and no empty IN ()
    // clause is built.
    if (_map.isEmpty()) {
      return;
    }
    // Split large key sets into chunks so each query stays within SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Keys are copied in index order into chunks of exactly the limit; for a map of twice the
      // limit plus one keys, two full chunks are fetched inside the loop and the last single key
      // by the call after it.
      LongSparseArray<ArrayList<DownloadPart>> _tmpInnerMap = new LongSparseArray<ArrayList<DownloadPart>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        // The chunk map holds the same list objects as the caller's map, so filling a chunk fills
        // the caller's lists.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipDownloadPartAscomCalderenDomainDownloaderDbEntityDownloadPart(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<DownloadPart>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Fetches the final partial chunk; it is skipped when the key count is an exact multiple of
      // the limit, since every chunk has then already been fetched.
      if (_tmpIndex > 0) {
        __fetchRelationshipDownloadPartAscomCalderenDomainDownloaderDbEntityDownloadPart(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Columns are named explicitly, and their positions are looked up by name below.
    _stringBuilder.append("SELECT `id`,`downloadId`,`url`,`finished`,`startByte`,`endByte` FROM `DownloadPart` WHERE `downloadId` IN (");
    final int _inputSize = _map.size();
    // Adds one comma-separated placeholder per key, e.g. three keys give ?,?,? inside the
    // parentheses.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key; the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Bind indexes start at 1, so key i of the map goes to placeholder i + 1.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // No transaction is opened here; the query runs inside whatever transaction the caller holds,
    // and every caller in this class opens one first.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false);
    try {
      // getColumnIndex returns -1 instead of throwing; in that case the method returns and leaves
      // every list unfilled.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "downloadId");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDownloadId = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadId");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
      final int _cursorIndexOfStartByte = CursorUtil.getColumnIndexOrThrow(_cursor, "startByte");
      final int _cursorIndexOfEndByte = CursorUtil.getColumnIndexOrThrow(_cursor, "endByte");
      while(_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        // Rows whose downloadId has no list in this map are skipped rather than failing.
        final ArrayList<DownloadPart> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final DownloadPart _item_1;
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpDownloadId;
          _tmpDownloadId = _cursor.getLong(_cursorIndexOfDownloadId);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          final long _tmpFinished;
          _tmpFinished = _cursor.getLong(_cursorIndexOfFinished);
          final long _tmpStartByte;
          _tmpStartByte = _cursor.getLong(_cursorIndexOfStartByte);
          final long _tmpEndByte;
          _tmpEndByte = _cursor.getLong(_cursorIndexOfEndByte);
          _item_1 = new DownloadPart(_tmpId,_tmpDownloadId,_tmpUrl,_tmpFinished,_tmpStartByte,_tmpEndByte);
          // Parts are appended in cursor order, and with no ORDER BY that order is whatever SQLite
          // returns.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closed on every path, including the early return when the downloadId column is absent.
      _cursor.close();
    }
  }
}
