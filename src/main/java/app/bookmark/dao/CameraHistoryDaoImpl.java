/*
 * Maps CameraHistoryModel objects to rows of a twelve-column SQLite table through Room, and back
 * again. The constructor builds four reusable statement holders on one RoomDatabase: an insert
 * adapter, a delete adapter and an update adapter that bind a model's fields by position, plus a
 * shared raw delete keyed only by id. The write methods wrap those holders in a transaction. The
 * two reads run a pooled query and rebuild models column by column, then set the id afterwards
 * because the model's constructor does not take it.
 */
package app.bookmark.dao;

import android.database.Cursor;

import app.common.models.CameraHistoryModel;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the CameraHistoryModel table, stored as CameraHistoryModel rows. Every write runs
 * in its own transaction, and every read releases its cursor and pooled query in a finally block.
 */
@SuppressWarnings("unchecked")
public final class CameraHistoryDaoImpl implements CameraHistoryDao {
  /**
   * Database shared by every adapter and method here; each call opens and closes its own
   * transaction or cursor on it, so no per-call state lives between calls.
   */
  private final RoomDatabase __db;

  /**
   * Binds all twelve columns of a model for insertSingle. An id of 0 goes through nullif and
   * reaches SQLite as NULL, which leaves the choice of key to the table.
   */
  private final EntityInsertionAdapter<CameraHistoryModel> __insertionAdapterOfCameraHistoryModel;

  /**
   * Matches rows on id alone, so deleteSingle ignores every other field of the model it is given.
   */
  private final EntityDeletionOrUpdateAdapter<CameraHistoryModel> __deletionAdapterOfCameraHistoryModel;

  /**
   * Rewrites all twelve columns of the row whose id equals the model's id. A model whose id has no
   * row changes nothing and raises no error.
   */
  private final EntityDeletionOrUpdateAdapter<CameraHistoryModel> __updateAdapterOfCameraHistoryModel;

  /**
   * Compiled once and handed out by acquire; deleteById must release it after every use so later
   * calls can reuse the same statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public CameraHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCameraHistoryModel = new EntityInsertionAdapter<CameraHistoryModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash, such as inserting an id that already exists, throw
        // instead of replacing the row. nullif(?, 0) turns the placeholder id 0 into NULL so that
        // a fresh key is assigned.
        return "INSERT OR ABORT INTO `CameraHistoryModel` (`id`,`originText`,`originFlagImage`,`originFlagCode`,`originFlagName`,`originTtsCode`,`destinationText`,`destinationFlagImage`,`destinationFlagCode`,`destinationFlagName`,`destinationTtsCode`,`isSaved`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CameraHistoryModel value) {
        // Parameter indices must follow the column order of createQuery exactly: 1 is id, 2 to 6
        // are the origin fields, 7 to 11 the destination fields and 12 is isSaved. Shifting one
        // index writes values into the wrong columns without any error.
        stmt.bindLong(1, value.getId());
        // Nullable strings are stored as SQL NULL rather than as some placeholder text, and both
        // readers turn NULL back into null, so a null field survives a round trip.
        if (value.getOriginText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginText());
        }
        // Flag images are plain ints bound directly, so this adapter never writes NULL into the
        // two image columns.
        stmt.bindLong(3, value.getOriginFlagImage());
        if (value.getOriginFlagCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOriginFlagCode());
        }
        if (value.getOriginFlagName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOriginFlagName());
        }
        if (value.getOriginTtsCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginTtsCode());
        }
        if (value.getDestinationText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDestinationText());
        }
        stmt.bindLong(8, value.getDestinationFlagImage());
        if (value.getDestinationFlagCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDestinationFlagCode());
        }
        if (value.getDestinationFlagName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDestinationFlagName());
        }
        if (value.getDestinationTtsCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDestinationTtsCode());
        }
        // Booleans are stored as 1 or 0; the readers treat any non-zero value as true.
        final int _tmp;
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(12, _tmp);
      }
    };
    this.__deletionAdapterOfCameraHistoryModel = new EntityDeletionOrUpdateAdapter<CameraHistoryModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `CameraHistoryModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CameraHistoryModel value) {
        // Only the key is bound, matching the single placeholder in the WHERE clause above.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCameraHistoryModel = new EntityDeletionOrUpdateAdapter<CameraHistoryModel>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: once in SET, where it is rewritten to the same value, and once in
        // WHERE, as the thirteenth parameter that picks the row.
        return "UPDATE OR ABORT `CameraHistoryModel` SET `id` = ?,`originText` = ?,`originFlagImage` = ?,`originFlagCode` = ?,`originFlagName` = ?,`originTtsCode` = ?,`destinationText` = ?,`destinationFlagImage` = ?,`destinationFlagCode` = ?,`destinationFlagName` = ?,`destinationTtsCode` = ?,`isSaved` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CameraHistoryModel value) {
        // Indices 1 to 12 mirror the insert adapter's binding order; index 13 is added at the end
        // for the WHERE clause.
        stmt.bindLong(1, value.getId());
        if (value.getOriginText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginText());
        }
        stmt.bindLong(3, value.getOriginFlagImage());
        if (value.getOriginFlagCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getOriginFlagCode());
        }
        if (value.getOriginFlagName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getOriginFlagName());
        }
        if (value.getOriginTtsCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOriginTtsCode());
        }
        if (value.getDestinationText() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDestinationText());
        }
        stmt.bindLong(8, value.getDestinationFlagImage());
        if (value.getDestinationFlagCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDestinationFlagCode());
        }
        if (value.getDestinationFlagName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDestinationFlagName());
        }
        if (value.getDestinationTtsCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDestinationTtsCode());
        }
        final int _tmp;
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        // Parameter 13 feeds the WHERE clause. For a model with id 5, SET writes id 5 and WHERE
        // selects row 5, so the key never moves.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the delete adapter, but it takes a bare id, so callers need no model
        // instance.
        final String _query = "DELETE FROM CameraHistoryModel WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Empty because every column is a string, int, long or boolean that binds directly, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSingle(final CameraHistoryModel data) {
    // Rejects this blocking call if the thread is inside a suspending Room transaction, and does
    // so before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCameraHistoryModel.insert(data);
      // Marked successful only after the insert returns. If insert throws, endTransaction below
      // rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingle(final CameraHistoryModel data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows it removed, and that count is dropped here. A model with no
      // matching id leaves the table unchanged.
      __deletionAdapterOfCameraHistoryModel.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSingle(final CameraHistoryModel data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An abort during the update leaves the transaction unmarked, so endTransaction discards any
      // partial change.
      __updateAdapterOfCameraHistoryModel.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after endTransaction, so
    // the shared statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // An id with no row affects zero rows and is not treated as an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<CameraHistoryModel> getAll() {
    // Reads every row with no ORDER BY, so the list order is whatever SQLite returns.
    final String _sql = "SELECT *FROM CameraHistoryModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal; the finally block
    // closes the cursor and returns the pooled query.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of yielding misread values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOriginText = CursorUtil.getColumnIndexOrThrow(_cursor, "originText");
      final int _cursorIndexOfOriginFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagImage");
      final int _cursorIndexOfOriginFlagCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagCode");
      final int _cursorIndexOfOriginFlagName = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagName");
      final int _cursorIndexOfOriginTtsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originTtsCode");
      final int _cursorIndexOfDestinationText = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationText");
      final int _cursorIndexOfDestinationFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagImage");
      final int _cursorIndexOfDestinationFlagCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagCode");
      final int _cursorIndexOfDestinationFlagName = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagName");
      final int _cursorIndexOfDestinationTtsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationTtsCode");
      final int _cursorIndexOfIsSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaved");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<CameraHistoryModel> _result = new ArrayList<CameraHistoryModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpOriginText;
        // Each text column is checked with isNull first, so SQL NULL comes back as Java null.
        if (_cursor.isNull(_cursorIndexOfOriginText)) {
          _tmpOriginText = null;
        } else {
          _tmpOriginText = _cursor.getString(_cursorIndexOfOriginText);
        }
        final int _tmpOriginFlagImage;
        // getInt reads a NULL as 0, so the int columns have no null case here.
        _tmpOriginFlagImage = _cursor.getInt(_cursorIndexOfOriginFlagImage);
        final String _tmpOriginFlagCode;
        if (_cursor.isNull(_cursorIndexOfOriginFlagCode)) {
          _tmpOriginFlagCode = null;
        } else {
          _tmpOriginFlagCode = _cursor.getString(_cursorIndexOfOriginFlagCode);
        }
        final String _tmpOriginFlagName;
        if (_cursor.isNull(_cursorIndexOfOriginFlagName)) {
          _tmpOriginFlagName = null;
        } else {
          _tmpOriginFlagName = _cursor.getString(_cursorIndexOfOriginFlagName);
        }
        final String _tmpOriginTtsCode;
        if (_cursor.isNull(_cursorIndexOfOriginTtsCode)) {
          _tmpOriginTtsCode = null;
        } else {
          _tmpOriginTtsCode = _cursor.getString(_cursorIndexOfOriginTtsCode);
        }
        final String _tmpDestinationText;
        if (_cursor.isNull(_cursorIndexOfDestinationText)) {
          _tmpDestinationText = null;
        } else {
          _tmpDestinationText = _cursor.getString(_cursorIndexOfDestinationText);
        }
        final int _tmpDestinationFlagImage;
        _tmpDestinationFlagImage = _cursor.getInt(_cursorIndexOfDestinationFlagImage);
        final String _tmpDestinationFlagCode;
        if (_cursor.isNull(_cursorIndexOfDestinationFlagCode)) {
          _tmpDestinationFlagCode = null;
        } else {
          _tmpDestinationFlagCode = _cursor.getString(_cursorIndexOfDestinationFlagCode);
        }
        final String _tmpDestinationFlagName;
        if (_cursor.isNull(_cursorIndexOfDestinationFlagName)) {
          _tmpDestinationFlagName = null;
        } else {
          _tmpDestinationFlagName = _cursor.getString(_cursorIndexOfDestinationFlagName);
        }
        final String _tmpDestinationTtsCode;
        if (_cursor.isNull(_cursorIndexOfDestinationTtsCode)) {
          _tmpDestinationTtsCode = null;
        } else {
          _tmpDestinationTtsCode = _cursor.getString(_cursorIndexOfDestinationTtsCode);
        }
        final boolean _tmpIsSaved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSaved);
        // Any non-zero stored value counts as saved: 1 or 2 gives true, and 0 gives false.
        _tmpIsSaved = _tmp != 0;
        // The constructor takes no id, so the key is read after construction and applied with
        // setId; without that step the returned model would not carry its row's key.
        final CameraHistoryModel _item = new CameraHistoryModel(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CameraHistoryModel getById(final long id) {
    final String _sql = "SELECT *FROM CameraHistoryModel WHERE id=?";
    // Pooled query with one argument slot, which is bound to the id at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOriginText = CursorUtil.getColumnIndexOrThrow(_cursor, "originText");
      final int _cursorIndexOfOriginFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagImage");
      final int _cursorIndexOfOriginFlagCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagCode");
      final int _cursorIndexOfOriginFlagName = CursorUtil.getColumnIndexOrThrow(_cursor, "originFlagName");
      final int _cursorIndexOfOriginTtsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "originTtsCode");
      final int _cursorIndexOfDestinationText = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationText");
      final int _cursorIndexOfDestinationFlagImage = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagImage");
      final int _cursorIndexOfDestinationFlagCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagCode");
      final int _cursorIndexOfDestinationFlagName = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationFlagName");
      final int _cursorIndexOfDestinationTtsCode = CursorUtil.getColumnIndexOrThrow(_cursor, "destinationTtsCode");
      final int _cursorIndexOfIsSaved = CursorUtil.getColumnIndexOrThrow(_cursor, "isSaved");
      final CameraHistoryModel _result;
      // Only the first row is read. When no row has the id, the method returns null; for example,
      // getById(7) on a table without id 7 gives null.
      if(_cursor.moveToFirst()) {
        final String _tmpOriginText;
        if (_cursor.isNull(_cursorIndexOfOriginText)) {
          _tmpOriginText = null;
        } else {
          _tmpOriginText = _cursor.getString(_cursorIndexOfOriginText);
        }
        final int _tmpOriginFlagImage;
        _tmpOriginFlagImage = _cursor.getInt(_cursorIndexOfOriginFlagImage);
        final String _tmpOriginFlagCode;
        if (_cursor.isNull(_cursorIndexOfOriginFlagCode)) {
          _tmpOriginFlagCode = null;
        } else {
          _tmpOriginFlagCode = _cursor.getString(_cursorIndexOfOriginFlagCode);
        }
        final String _tmpOriginFlagName;
        if (_cursor.isNull(_cursorIndexOfOriginFlagName)) {
          _tmpOriginFlagName = null;
        } else {
          _tmpOriginFlagName = _cursor.getString(_cursorIndexOfOriginFlagName);
        }
        final String _tmpOriginTtsCode;
        if (_cursor.isNull(_cursorIndexOfOriginTtsCode)) {
          _tmpOriginTtsCode = null;
        } else {
          _tmpOriginTtsCode = _cursor.getString(_cursorIndexOfOriginTtsCode);
        }
        final String _tmpDestinationText;
        if (_cursor.isNull(_cursorIndexOfDestinationText)) {
          _tmpDestinationText = null;
        } else {
          _tmpDestinationText = _cursor.getString(_cursorIndexOfDestinationText);
        }
        final int _tmpDestinationFlagImage;
        _tmpDestinationFlagImage = _cursor.getInt(_cursorIndexOfDestinationFlagImage);
        final String _tmpDestinationFlagCode;
        if (_cursor.isNull(_cursorIndexOfDestinationFlagCode)) {
          _tmpDestinationFlagCode = null;
        } else {
          _tmpDestinationFlagCode = _cursor.getString(_cursorIndexOfDestinationFlagCode);
        }
        final String _tmpDestinationFlagName;
        if (_cursor.isNull(_cursorIndexOfDestinationFlagName)) {
          _tmpDestinationFlagName = null;
        } else {
          _tmpDestinationFlagName = _cursor.getString(_cursorIndexOfDestinationFlagName);
        }
        final String _tmpDestinationTtsCode;
        if (_cursor.isNull(_cursorIndexOfDestinationTtsCode)) {
          _tmpDestinationTtsCode = null;
        } else {
          _tmpDestinationTtsCode = _cursor.getString(_cursorIndexOfDestinationTtsCode);
        }
        final boolean _tmpIsSaved;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSaved);
        _tmpIsSaved = _tmp != 0;
        _result = new CameraHistoryModel(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
        final long _tmpId;
        // The key is set after construction, just as in getAll.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
