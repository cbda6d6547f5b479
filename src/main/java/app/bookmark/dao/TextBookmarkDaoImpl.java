/*
 * Persists text bookmarks in the TextBookmarkModel table, one row per bookmark. Each row holds an
 * id, origin and destination text, an int image value plus code, name and tts-code strings for
 * each side, and a saved flag. The constructor builds reusable insert, update and delete adapters
 * and a shared delete-by-id statement. The four write methods each wrap one of these in a
 * transaction that commits only if the statement does not throw. getAll and getById run pooled
 * queries, find every column by name, and rebuild each model field by field, turning NULL columns
 * into null strings and the stored integer back into the flag.
 */
package app.bookmark.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.common.models.TextBookmarkModel;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TextBookmarkDaoImpl implements TextBookmarkDao {
  /**
   * Room database that the adapters are bound to and that opens every transaction and query in
   * this class.
   */
  private final RoomDatabase db;

  /**
   * Reused by insertSingle. Its twelve placeholders follow the column list in order, and the first
   * passes through nullif, so an id of 0 is sent as NULL while an id of 12 is inserted as 12.
   */
  private final EntityInsertionAdapter<TextBookmarkModel> insertionAdapter;

  /**
   * Deletes by primary id only. Used by deleteSingle, which ignores every other field of the
   * model.
   */
  private final EntityDeletionOrUpdateAdapter<TextBookmarkModel> deletionAdapter;

  /**
   * Reused by updateSingle. It rewrites every column of the row whose id matches the model's id.
   */
  private final EntityDeletionOrUpdateAdapter<TextBookmarkModel> updateAdapter;

  /**
   * Shared by every deleteById call. Each acquire must be paired with a release so that Room can
   * hand the same compiled statement out again.
   */
  private final SharedSQLiteStatement deleteByIdStatement;

  public TextBookmarkDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<TextBookmarkModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `TextBookmarkModel` (`id`,`originText`,`originFlagImage`,`originFlagCode`,`originFlagName`,`originTtsCode`,`destinationText`,`destinationFlagImage`,`destinationFlagCode`,`destinationFlagName`,`destinationTtsCode`,`isSaved`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TextBookmarkModel entity) {
        statement.bindLong(1, entity.getId());
        // Each nullable string column repeats this test because bindString rejects null. A null
        // getter result therefore becomes SQL NULL, and the readers below map it back to null.
        if (entity.getOriginText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getOriginText());
        }
        // The int image value is bound through bindLong, which widens it without loss and never
        // takes NULL.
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
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        final int _tmp = entity.isSaved() ? 1 : 0;
        statement.bindLong(12, _tmp);
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<TextBookmarkModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TextBookmarkModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TextBookmarkModel entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<TextBookmarkModel>(__db) {
      @Override
      public String createQuery() {
        // There are thirteen placeholders: twelve in SET, in the same column order as the insert,
        // and then the id again for WHERE.
        return "UPDATE OR ABORT `TextBookmarkModel` SET `id` = ?,`originText` = ?,`originFlagImage` = ?,`originFlagCode` = ?,`originFlagName` = ?,`originTtsCode` = ?,`destinationText` = ?,`destinationFlagImage` = ?,`destinationFlagCode` = ?,`destinationFlagName` = ?,`destinationTtsCode` = ?,`isSaved` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TextBookmarkModel entity) {
        // The binding order matches the insert adapter. Adding, removing or reordering a column
        // means changing both adapters, both query strings and both readers together.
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
        final int _tmp = entity.isSaved() ? 1 : 0;
        statement.bindLong(12, _tmp);
        // Parameter 13 is the WHERE id. Because parameter 1 receives the same value, the key never
        // changes: for id 5, both positions get 5. An id that matches no row updates nothing and
        // raises no error.
        statement.bindLong(13, entity.getId());
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This has the same effect as deletionAdapter, but the caller needs only the id, not a
        // whole model.
        final String _query = "DELETE FROM TextBookmarkModel WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertSingle(final TextBookmarkModel obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // With OR ABORT a constraint conflict throws, setTransactionSuccessful is skipped, and
      // endTransaction rolls back. The assigned id is not copied back into obj, so its id stays
      // unchanged after the insert.
      insertionAdapter.insert(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteSingle(final TextBookmarkModel obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The row is matched on id only. If no row has that id, the delete removes nothing and the
      // transaction still commits.
      deletionAdapter.handle(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateSingle(final TextBookmarkModel obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The update is matched on the model's id, so a model that was never inserted, or was
      // already deleted, leaves the table unchanged.
      updateAdapter.handle(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens. It is released in finally
    // after endTransaction, so the shared statement goes back even if the delete throws.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    _stmt.bindLong(1, id);
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public List<TextBookmarkModel> getAll() {
    // "*FROM" parses the same as "* FROM", so this selects every column of every row in table
    // order.
    final String _sql = "SELECT *FROM TextBookmarkModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor, and the null argument passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query. A missing column makes
      // getColumnIndexOrThrow throw before any row is read, and the finally block still closes the
      // cursor.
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
      // The list is presized from the row count. An empty table yields an empty list, never null.
      final List<TextBookmarkModel> _result = new ArrayList<TextBookmarkModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TextBookmarkModel _item;
        final String _tmpOriginText;
        // The readers check each nullable string column with isNull first, so a NULL stored by the
        // insert returns as null instead of passing through getString.
        if (_cursor.isNull(_cursorIndexOfOriginText)) {
          _tmpOriginText = null;
        } else {
          _tmpOriginText = _cursor.getString(_cursorIndexOfOriginText);
        }
        final int _tmpOriginFlagImage;
        // The image values come back through getInt, mirroring the bindLong of an int on the way
        // in.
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
        // Any nonzero stored value reads as true, so 1 or 2 give true and only 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsSaved);
        _tmpIsSaved = _tmp != 0;
        // The constructor takes the eleven values in this order with no id, so a reordered
        // constructor would silently swap fields of the same type.
        _item = new TextBookmarkModel(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // The id is set after construction because the constructor has no id parameter.
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Releasing the query returns it to Room's pool. This runs after the cursor closes, on
      // success or on exception.
      _statement.release();
    }
  }

  @Override
  public TextBookmarkModel getById(final long id) {
    final String _sql = "SELECT *FROM TextBookmarkModel WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The lookup id is the only argument, bound at position 1 of the pooled query.
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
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
      final TextBookmarkModel _result;
      // Only the first row is read. When no row has the id, the method returns null rather than
      // throwing, so callers must check for null.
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
        // The same nonzero test as in getAll turns the stored integer into the flag.
        _tmpIsSaved = _tmp != 0;
        _result = new TextBookmarkModel(_tmpOriginText,_tmpOriginFlagImage,_tmpOriginFlagCode,_tmpOriginFlagName,_tmpOriginTtsCode,_tmpDestinationText,_tmpDestinationFlagImage,_tmpDestinationFlagCode,_tmpDestinationFlagName,_tmpDestinationTtsCode,_tmpIsSaved);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        // As in getAll, the id is applied after the constructor.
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

  /**
   * The list is empty because every column is a string, an int or the flag, and each is bound and
   * read directly without any type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
