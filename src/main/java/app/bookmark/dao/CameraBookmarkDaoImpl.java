/*
 * Stores and reads CameraBookmarkModel rows in a Room-managed SQLite table by pairing fixed SQL
 * strings with binders that map each model field to a numbered statement parameter. The
 * constructor builds an insert adapter, a delete adapter, an update adapter and one reusable
 * delete-by-id statement, all tied to the single RoomDatabase it receives. Each write method wraps
 * its statement in a begin/success/end transaction, so a thrown error rolls the change back. The
 * two read methods run a query and rebuild models column by column from the cursor. Every DAO
 * method first checks that it is not called inside a suspending transaction.
 */
package app.bookmark.dao;

import android.database.Cursor;

import app.common.models.CameraBookmarkModel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static androidx.room.util.CursorUtil.getColumnIndexOrThrow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CameraBookmarkDaoImpl implements CameraBookmarkDao {
  // Database shared by every adapter and statement below. All transactions and queries in this
  // class go through it.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insertSingle call.
  private final EntityInsertionAdapter<CameraBookmarkModel> __insertionAdapterOfCameraBookmarkModel;

  // Reused by deleteSingle. It matches rows on the id alone.
  private final EntityDeletionOrUpdateAdapter<CameraBookmarkModel> __deletionAdapterOfCameraBookmarkModel;

  // Reused by updateSingle. Its SQL sets every column and matches on the id.
  private final EntityDeletionOrUpdateAdapter<CameraBookmarkModel> __updateAdapterOfCameraBookmarkModel;

  // Compiled once and lent out through acquire/release in deleteById, so repeated deletes reuse
  // one statement instead of compiling the SQL again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Only stores the database and defines the statements. No SQL runs until one of the DAO methods
  // is called.
  public CameraBookmarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCameraBookmarkModel = new EntityInsertionAdapter<CameraBookmarkModel>(__db) {
      @Override
      public String createQuery() {
        // The twelve listed columns line up with bind indexes 1–12 below, so reordering one means
        // reordering the other. nullif(?, 0) stores an id of 0 as NULL: a model with id 0 inserts
        // NULL, while id 7 inserts 7. OR ABORT makes a constraint conflict abort the statement and
        // throw, which rolls back insertSingle's transaction.
        return "INSERT OR ABORT INTO `CameraBookmarkModel` (`id`,`originText`,`originFlagImage`,`originFlagCode`,`originFlagName`,`originTtsCode`,`destinationText`,`destinationFlagImage`,`destinationFlagCode`,`destinationFlagName`,`destinationTtsCode`,`isSaved`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CameraBookmarkModel value) {
        // Index 1 gets the raw id, and the nullif in the SQL decides whether it is stored as NULL.
        statement.bindLong(1, value.getId());
        // A null String binds an explicit SQL NULL, so the column holds NULL rather than text. The
        // readers below turn that NULL back into null, and the same pattern repeats for every
        // String column.
        if (value.getOriginText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getOriginText());
        }
        // Flag images are primitive ints, so they are bound as longs without a null check.
        statement.bindLong(3, value.getOriginFlagImage());
        if (value.getOriginFlagCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getOriginFlagCode());
        }
        if (value.getOriginFlagName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getOriginFlagName());
        }
        if (value.getOriginTtsCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getOriginTtsCode());
        }
        if (value.getDestinationText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getDestinationText());
        }
        statement.bindLong(8, value.getDestinationFlagImage());
        if (value.getDestinationFlagCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getDestinationFlagCode());
        }
        if (value.getDestinationFlagName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getDestinationFlagName());
        }
        if (value.getDestinationTtsCode() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getDestinationTtsCode());
        }
        // The boolean is stored as an integer, with true binding 1 and false binding 0. The
        // readers treat any non-zero value as true.
        final int _tmp = value.isSaved() ? 1 : 0;
        statement.bindLong(12, _tmp);
      }
    };
    this.__deletionAdapterOfCameraBookmarkModel = new EntityDeletionOrUpdateAdapter<CameraBookmarkModel>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row, so the passed model's other fields play no part. A model
        // whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `CameraBookmarkModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CameraBookmarkModel value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCameraBookmarkModel = new EntityDeletionOrUpdateAdapter<CameraBookmarkModel>(__db) {
      @Override
      public String createQuery() {
        // The statement has thirteen parameters. Parameters 1–12 set every column in the same
        // order as the insert, and 13 is the WHERE id. An id that matches no row changes nothing.
        return "UPDATE OR ABORT `CameraBookmarkModel` SET `id` = ?,`originText` = ?,`originFlagImage` = ?,`originFlagCode` = ?,`originFlagName` = ?,`originTtsCode` = ?,`destinationText` = ?,`destinationFlagImage` = ?,`destinationFlagCode` = ?,`destinationFlagName` = ?,`destinationTtsCode` = ?,`isSaved` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CameraBookmarkModel value) {
        // Indexes 1–12 are bound exactly as in the insert binder. Adding a column means changing
        // both SQL strings and both binders in step.
        statement.bindLong(1, value.getId());
        if (value.getOriginText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getOriginText());
        }
        statement.bindLong(3, value.getOriginFlagImage());
        if (value.getOriginFlagCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getOriginFlagCode());
        }
        if (value.getOriginFlagName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getOriginFlagName());
        }
        if (value.getOriginTtsCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getOriginTtsCode());
        }
        if (value.getDestinationText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getDestinationText());
        }
        statement.bindLong(8, value.getDestinationFlagImage());
        if (value.getDestinationFlagCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getDestinationFlagCode());
        }
        if (value.getDestinationFlagName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getDestinationFlagName());
        }
        if (value.getDestinationTtsCode() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getDestinationTtsCode());
        }
        final int _tmp = value.isSaved() ? 1 : 0;
        statement.bindLong(12, _tmp);
        // The same getId value is bound again for the WHERE clause. Setting and matching the same
        // value means the row keeps its key while its other columns are overwritten.
        statement.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same effect as the delete adapter, but it takes a bare id, so callers do not need a
        // model instance.
        final String _query = "DELETE FROM CameraBookmarkModel WHERE id=?";
        return _query;
      }
    };
  }

  // Returns an empty list because every column maps directly to String, int, long or boolean, so
  // no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSingle(final CameraBookmarkModel record) {
    __db.assertNotSuspendingTransaction();
    // Runs the insert in its own transaction. If insert throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCameraBookmarkModel.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingle(final CameraBookmarkModel record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE. The affected-row count it returns is ignored, so
      // callers cannot tell whether a row existed.
      __deletionAdapterOfCameraBookmarkModel.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSingle(final CameraBookmarkModel record) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is ignored, so an update that matched no row looks
      // the same to the caller as one that did.
      __updateAdapterOfCameraBookmarkModel.handle(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement. The matching release in the finally block returns it
    // for later calls even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction opens. Any long is accepted, and an id with no
    // matching row deletes nothing.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release runs after endTransaction, so the statement is handed back only once its work
      // is committed or rolled back.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<CameraBookmarkModel> getAll() {
    final String _sql = "SELECT *FROM CameraBookmarkModel";
    // The query takes no arguments, so the pooled query is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread with no cancellation signal. The finally block below must close
    // the cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by column name rather than by position in SELECT *, so the table's
      // column order does not matter. A missing column throws before any row is read.
      final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOriginText = getColumnIndexOrThrow(_cursor, "originText");
      final int _cursorIndexOfOriginFlagImage = getColumnIndexOrThrow(_cursor, "originFlagImage");
      final int _cursorIndexOfOriginFlagCode = getColumnIndexOrThrow(_cursor, "originFlagCode");
      final int _cursorIndexOfOriginFlagName = getColumnIndexOrThrow(_cursor, "originFlagName");
      final int _cursorIndexOfOriginTtsCode = getColumnIndexOrThrow(_cursor, "originTtsCode");
      final int _cursorIndexOfDestinationText = getColumnIndexOrThrow(_cursor, "destinationText");
      final int _cursorIndexOfDestinationFlagImage = getColumnIndexOrThrow(_cursor, "destinationFlagImage");
      final int _cursorIndexOfDestinationFlagCode = getColumnIndexOrThrow(_cursor, "destinationFlagCode");
      final int _cursorIndexOfDestinationFlagName = getColumnIndexOrThrow(_cursor, "destinationFlagName");
      final int _cursorIndexOfDestinationTtsCode = getColumnIndexOrThrow(_cursor, "destinationTtsCode");
      final int _cursorIndexOfIsSaved = getColumnIndexOrThrow(_cursor, "isSaved");
      // The list's capacity is the row count, so 3 rows give a list of 3 with no resizing. An
      // empty table yields an empty list, never null.
      final List<CameraBookmarkModel> _result = new ArrayList<CameraBookmarkModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final CameraBookmarkModel _item;
        final String _tmpOriginText;
        // Each String column maps NULL back to null, mirroring how the binders store null fields.
        if (_cursor.isNull(_cursorIndexOfOriginText)) {
          _tmpOriginText = null;
        } else {
          _tmpOriginText = _cursor.getString(_cursorIndexOfOriginText);
        }
        final int _tmpOriginFlagImage;
        // Int columns are read without a null check, matching the primitive ints the binders
        // always write.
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
        // Any non-zero value counts as true: a stored 1 gives true and a stored 0 gives false.
        _tmpIsSaved = _tmp != 0;
        // The constructor takes the eleven data columns but not the id, so the id is applied
        // afterwards with setId.
        _item = new CameraBookmarkModel(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CameraBookmarkModel getById(final long id) {
    final String _sql = "SELECT *FROM CameraBookmarkModel WHERE id=?";
    // The single placeholder receives the id, so acquire reserves exactly one bind slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOriginText = getColumnIndexOrThrow(_cursor, "originText");
      final int _cursorIndexOfOriginFlagImage = getColumnIndexOrThrow(_cursor, "originFlagImage");
      final int _cursorIndexOfOriginFlagCode = getColumnIndexOrThrow(_cursor, "originFlagCode");
      final int _cursorIndexOfOriginFlagName = getColumnIndexOrThrow(_cursor, "originFlagName");
      final int _cursorIndexOfOriginTtsCode = getColumnIndexOrThrow(_cursor, "originTtsCode");
      final int _cursorIndexOfDestinationText = getColumnIndexOrThrow(_cursor, "destinationText");
      final int _cursorIndexOfDestinationFlagImage = getColumnIndexOrThrow(_cursor, "destinationFlagImage");
      final int _cursorIndexOfDestinationFlagCode = getColumnIndexOrThrow(_cursor, "destinationFlagCode");
      final int _cursorIndexOfDestinationFlagName = getColumnIndexOrThrow(_cursor, "destinationFlagName");
      final int _cursorIndexOfDestinationTtsCode = getColumnIndexOrThrow(_cursor, "destinationTtsCode");
      final int _cursorIndexOfIsSaved = getColumnIndexOrThrow(_cursor, "isSaved");
      final CameraBookmarkModel _result;
      // Only the first row is read. A missing id leaves the cursor empty, and the method returns
      // null instead of throwing.
      if (_cursor.moveToFirst()) {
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
        // The model is built the same way as in getAll: the eleven data columns go through the
        // constructor, then the id is set afterwards.
        _result = new CameraBookmarkModel(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup matches getAll: the cursor is closed and the statement released on both the found
      // and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }
}
