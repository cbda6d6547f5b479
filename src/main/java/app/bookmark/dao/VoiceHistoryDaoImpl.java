/*
 * Persists VoiceHistoryModel rows in Room's SQLite database. The constructor builds one insertion
 * adapter, a deletion adapter and an update adapter keyed on id, and a shared delete-by-id
 * statement, all bound to the same RoomDatabase. Each write method runs its one statement inside a
 * transaction that commits only if the statement returns without throwing. The two readers run a
 * query and map each cursor row, column by column, into a new VoiceHistoryModel. The bind order in
 * the insert and update adapters must match the twelve-column lists in their SQL strings, and the
 * readers rely on the same column names.
 */
package app.bookmark.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.common.models.VoiceHistoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VoiceHistoryDaoImpl implements VoiceHistoryDao {
  // Every method asserts, opens transactions and runs queries against this one database, and the
  // adapters below are bound to it at construction.
  private final RoomDatabase __db;

  // Built once and reused for every insert; its bind fills the twelve placeholders in the order of
  // the column list.
  private final EntityInsertionAdapter<VoiceHistoryModel> __insertionAdapterOfVoiceHistoryModel;

  private final EntityDeletionOrUpdateAdapter<VoiceHistoryModel> __deletionAdapterOfVoiceHistoryModel;

  // Shares the insert's bind layout for placeholders 1 to 12, plus a thirteenth for the WHERE
  // clause.
  private final EntityDeletionOrUpdateAdapter<VoiceHistoryModel> __updateAdapterOfVoiceHistoryModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public VoiceHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoiceHistoryModel = new EntityInsertionAdapter<VoiceHistoryModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks the key for a model that has no
        // id yet, while id 7 is stored as 7. OR ABORT makes a conflicting row throw rather than
        // replace the existing one.
        return "INSERT OR ABORT INTO `VoiceHistoryModel` (`id`,`originText`,`originFlagImage`,`originFlagCode`,`originFlagName`,`originTtsCode`,`destinationText`,`destinationFlagImage`,`destinationFlagCode`,`destinationFlagName`,`destinationTtsCode`,`isSaved`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoiceHistoryModel value) {
        stmt.bindLong(1, value.getId());
        // Each nullable String column gets an explicit bindNull branch, so a null field is stored
        // as SQL NULL.
        if (value.getOriginText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginText());
        }
        // Image fields are ints and are bound straight with bindLong, with no null branch.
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
        // SQLite has no boolean type, so isSaved is stored as 1 or 0, and the readers below turn
        // it back into a boolean.
        _tmp = value.isSaved() ? 1 : 0;
        stmt.bindLong(12, _tmp);
      }
    };
    this.__deletionAdapterOfVoiceHistoryModel = new EntityDeletionOrUpdateAdapter<VoiceHistoryModel>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the other fields of the passed model play no part in which row
        // is removed.
        return "DELETE FROM `VoiceHistoryModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoiceHistoryModel value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVoiceHistoryModel = new EntityDeletionOrUpdateAdapter<VoiceHistoryModel>(__db) {
      @Override
      public String createQuery() {
        // id appears twice. Placeholder 1 rewrites it in SET and placeholder 13 selects the row in
        // WHERE, and both are bound from the same getId, so the key is left as it was.
        return "UPDATE OR ABORT `VoiceHistoryModel` SET `id` = ?,`originText` = ?,`originFlagImage` = ?,`originFlagCode` = ?,`originFlagName` = ?,`originTtsCode` = ?,`destinationText` = ?,`destinationFlagImage` = ?,`destinationFlagCode` = ?,`destinationFlagName` = ?,`destinationTtsCode` = ?,`isSaved` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoiceHistoryModel value) {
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
        // Binds the WHERE id. An unbound placeholder would be NULL and match no row.
        stmt.bindLong(13, value.getId());
      }
    };
    // Compiled once and handed out through acquire and release, so each caller must hand it back
    // after use.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM VoiceHistoryModel WHERE id=?";
        return _query;
      }
    };
  }

  // Every column here maps to a plain type, so this DAO needs no type converters and the list is
  // empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSingle(final VoiceHistoryModel obj) {
    // Checks that the call is not inside a suspending transaction before any work starts; each
    // method repeats this check.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example on a duplicate id under OR ABORT,
      // setTransactionSuccessful is skipped, and endTransaction rolls the insert back before the
      // exception propagates.
      __insertionAdapterOfVoiceHistoryModel.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingle(final VoiceHistoryModel obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is not used here, so deleting a model whose id is absent changes
      // nothing and raises no error.
      __deletionAdapterOfVoiceHistoryModel.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSingle(final VoiceHistoryModel obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, an id that matches no row changes nothing and raises no error.
      __updateAdapterOfVoiceHistoryModel.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // The release in the finally below hands the shared statement back even when the delete
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens; only the execute step runs inside it.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction, so the statement is returned whether the delete
      // committed or rolled back.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<VoiceHistoryModel> getAll() {
    // With no WHERE or ORDER BY clause, every row comes back in whatever order SQLite scans them.
    final String _sql = "SELECT *FROM VoiceHistoryModel";
    // A pooled query object with zero bound arguments; the finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor and null passes no cancellation signal, so the
    // cursor stays open until the finally closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. getColumnIndexOrThrow fails fast if
      // a column named here is missing from the result.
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
      // Sized from the row count, so the list need not grow while rows are added.
      final List<VoiceHistoryModel> _result = new ArrayList<VoiceHistoryModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _tmpOriginText;
        // NULL text columns are mapped to null explicitly before getString is called.
        if (_cursor.isNull(_cursorIndexOfOriginText)) {
          _tmpOriginText = null;
        } else {
          _tmpOriginText = _cursor.getString(_cursorIndexOfOriginText);
        }
        final int _tmpOriginFlagImage;
        // Int columns are read directly with getInt, without a NULL check.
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
        // Any non-zero value counts as saved: a stored 1 gives true and 0 gives false.
        _tmpIsSaved = _tmp != 0;
        final VoiceHistoryModel _item = new VoiceHistoryModel(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
        // The constructor takes no id, so the key is set afterwards from the row's id column.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are freed even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public VoiceHistoryModel getById(final long id) {
    // The id is the only argument, so the pooled query is acquired with one slot.
    final String _sql = "SELECT *FROM VoiceHistoryModel WHERE id=?";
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
      final VoiceHistoryModel _result;
      // Only the first matching row is mapped and any further rows are ignored; no match yields
      // null rather than an exception.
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
        _result = new VoiceHistoryModel(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
        // As in getAll, the id is applied after construction.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Same cleanup as getAll, covering both the found and the not-found paths.
      _statement.release();
    }
  }
}
