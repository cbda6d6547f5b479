/*
 * Stores, changes, removes and reads voice bookmark rows in the `VoiceBookmarkModel` SQLite table
 * through a Room database. The constructor builds one prepared-statement helper for each kind of
 * write: insert, update, delete by entity, and delete by id. Each write method runs its helper
 * inside its own transaction, and both read methods turn cursor rows back into
 * `VoiceBookmarkModel` objects column by column. The booleans are stored as 1 or 0, and text
 * columns keep SQL NULL as Java null in both directions.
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

import app.common.models.VoiceBookmarkModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class VoiceBookmarkDaoImpl implements VoiceBookmarkDao {
  /**
   * Database shared by every method here; it supplies the transactions and runs the read queries.
   */
  private final RoomDatabase __db;

  /**
   * Binds all twelve columns of a model into the insert statement that `insertSingle` runs.
   */
  private final EntityInsertionAdapter<VoiceBookmarkModel> __insertionAdapterOfVoiceBookmarkModel;

  /**
   * Deletes by matching only the entity's `id`, so the other fields of the model passed in do not
   * affect which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<VoiceBookmarkModel> __deletionAdapterOfVoiceBookmarkModel;

  /**
   * Rewrites every column of the row whose `id` matches the model, including `id` itself.
   */
  private final EntityDeletionOrUpdateAdapter<VoiceBookmarkModel> __updateAdapterOfVoiceBookmarkModel;

  /**
   * Reusable delete statement keyed on a bare id, so callers do not need a full model to remove a
   * row.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Only builds the statement helpers and runs no SQL, so it can be called before the database is
   * first queried.
   */
  public VoiceBookmarkDaoImpl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfVoiceBookmarkModel = new EntityInsertionAdapter<VoiceBookmarkModel>(db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so a model whose id is still 0 does not
        // insert a literal 0 key; with an auto-assigned integer key the database then chooses the
        // id. OR ABORT makes a constraint conflict fail the statement.
        return "INSERT OR ABORT INTO `VoiceBookmarkModel` (`id`,`originText`,`originFlagImage`,`originFlagCode`,`originFlagName`,`originTtsCode`,`destinationText`,`destinationFlagImage`,`destinationFlagCode`,`destinationFlagName`,`destinationTtsCode`,`isSaved`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VoiceBookmarkModel entity) {
        // The parameter order must match the column list in `createQuery`: 1 is id, 2 to 6 are the
        // origin fields, 7 to 11 are the destination fields, and 12 is isSaved.
        statement.bindLong(1, entity.getId());
        // Each text field is bound as SQL NULL when it is null, so it reads back as null rather
        // than an empty string.
        if (entity.getOriginText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOriginText());
        }
        // The flag image is a primitive int, so it is always bound as a number and never as NULL.
        statement.bindLong(3, entity.getOriginFlagImage());
        if (entity.getOriginFlagCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOriginFlagCode());
        }
        if (entity.getOriginFlagName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOriginFlagName());
        }
        if (entity.getOriginTtsCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOriginTtsCode());
        }
        if (entity.getDestinationText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDestinationText());
        }
        statement.bindLong(8, entity.getDestinationFlagImage());
        if (entity.getDestinationFlagCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDestinationFlagCode());
        }
        if (entity.getDestinationFlagName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDestinationFlagName());
        }
        if (entity.getDestinationTtsCode() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDestinationTtsCode());
        }
        final int _tmp;
        // The boolean is stored as an integer, true as 1 and false as 0. The readers below reverse
        // this mapping.
        _tmp = entity.isSaved() ? 1 : 0;
        statement.bindLong(12, _tmp);
      }
    };
    this.__deletionAdapterOfVoiceBookmarkModel = new EntityDeletionOrUpdateAdapter<VoiceBookmarkModel>(db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound. A model whose id matches no row deletes nothing and
        // raises no error.
        return "DELETE FROM `VoiceBookmarkModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VoiceBookmarkModel entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfVoiceBookmarkModel = new EntityDeletionOrUpdateAdapter<VoiceBookmarkModel>(db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 12 set the new values and parameter 13 in the WHERE clause selects the
        // row. Both take the same `getId()`, so the key never actually changes.
        return "UPDATE OR ABORT `VoiceBookmarkModel` SET `id` = ?,`originText` = ?,`originFlagImage` = ?,`originFlagCode` = ?,`originFlagName` = ?,`originTtsCode` = ?,`destinationText` = ?,`destinationFlagImage` = ?,`destinationFlagCode` = ?,`destinationFlagName` = ?,`destinationTtsCode` = ?,`isSaved` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, VoiceBookmarkModel entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getOriginText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOriginText());
        }
        statement.bindLong(3, entity.getOriginFlagImage());
        if (entity.getOriginFlagCode() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getOriginFlagCode());
        }
        if (entity.getOriginFlagName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getOriginFlagName());
        }
        if (entity.getOriginTtsCode() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getOriginTtsCode());
        }
        if (entity.getDestinationText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getDestinationText());
        }
        statement.bindLong(8, entity.getDestinationFlagImage());
        if (entity.getDestinationFlagCode() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getDestinationFlagCode());
        }
        if (entity.getDestinationFlagName() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getDestinationFlagName());
        }
        if (entity.getDestinationTtsCode() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDestinationTtsCode());
        }
        final int _tmp;
        _tmp = entity.isSaved() ? 1 : 0;
        statement.bindLong(12, _tmp);
        // Binds the WHERE key. If no row has this id, the update touches zero rows and no error is
        // raised.
        statement.bindLong(13, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Differs from the entity delete only in taking the id directly. Both remove at most the
        // one row with that id.
        final String _query = "DELETE FROM VoiceBookmarkModel WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column maps to a String, int, long or boolean handled by
   * hand in the binders and readers.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSingle(final VoiceBookmarkModel model) {
    // Refuses to run if the caller is inside a suspending transaction, where this blocking call
    // would not take part in that transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert all-or-nothing. If `insert` throws,
    // `setTransactionSuccessful` is skipped and `endTransaction` rolls back.
    __db.beginTransaction();
    try {
      // Throws if the OR ABORT clause fires on a constraint conflict, such as a duplicate non-zero
      // id. The exception goes to the caller after the rollback.
      __insertionAdapterOfVoiceBookmarkModel.insert(model);
      // Must come after the write and before `endTransaction`. Without it every change made here
      // would be rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs even on failure, so the transaction is always closed and the database lock released.
      __db.endTransaction();
    }
  }

  @Override
  public void updateSingle(final VoiceBookmarkModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows returned by `handle` is discarded, so a missing row looks the
      // same to callers as a successful update.
      __updateAdapterOfVoiceBookmarkModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingle(final VoiceBookmarkModel model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The deleted-row count is likewise ignored. Deleting an already removed model is a silent
      // no-op.
      __deletionAdapterOfVoiceBookmarkModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. It must go back through `release` in the finally
    // block so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // The id is bound before the transaction starts, and `executeUpdateDelete` then removes zero
    // or one row.
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releases the statement only after the transaction has ended, so the next caller never
      // receives it mid-use.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<VoiceBookmarkModel> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them and callers
    // should not rely on insertion order.
    final String _sql = "SELECT *FROM VoiceBookmarkModel";
    // Zero bind arguments. The acquired query object comes from a shared pool and is returned by
    // `release` in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs outside any explicit transaction and returns a cursor over every row.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop rather than per row. A missing column
      // throws at once instead of producing half-filled models.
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
      // The list is sized to the row count up front. An empty table yields an empty list, not
      // null.
      final List<VoiceBookmarkModel> _result = new ArrayList<VoiceBookmarkModel>(_cursor.getCount());
      // One model is built per row. After the last row, `moveToNext` returns false and the loop
      // ends.
      while (_cursor.moveToNext()) {
        final String _tmpOriginText;
        // A NULL text column becomes a Java null. Reading it with `getString` alone would not make
        // the distinction explicit.
        if (_cursor.isNull(_cursorIndexOfOriginText)) {
          _tmpOriginText = null;
        } else {
          _tmpOriginText = _cursor.getString(_cursorIndexOfOriginText);
        }
        final int _tmpOriginFlagImage;
        // Numeric columns are read without a null check, so a stored NULL would come back as 0.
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
        // Any non-zero value counts as true. For example, 1 gives true, 0 gives false, and 2 would
        // also give true.
        _tmpIsSaved = _tmp != 0;
        // The constructor takes no id, so the key is set afterwards. Until `setId` runs, the model
        // holds whatever id the constructor leaves.
        final VoiceBookmarkModel _item = new VoiceBookmarkModel(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // Gives the model its database key so it can later be passed to `updateSingle` or
        // `deleteSingle` and match this row.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      // Returned from inside the try, so the cursor and statement are still closed by the finally
      // block.
      return _result;
    } finally {
      // Closing the cursor frees its rows. This happens whether the mapping succeeded or threw.
      _cursor.close();
      // Returns the query object to the shared pool. Using `_statement` after this point is not
      // allowed.
      _statement.release();
    }
  }

  @Override
  public VoiceBookmarkModel getById(final long id) {
    final String _sql = "SELECT *FROM VoiceBookmarkModel WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind positions start at 1, so the single id argument goes to parameter 1.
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
      final VoiceBookmarkModel _result;
      // Only the first row is read. Because the WHERE clause matches on id, at most one row is
      // expected.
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
        _result = new VoiceBookmarkModel(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // No row with that id gives null rather than an exception, so callers must check the
        // result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
