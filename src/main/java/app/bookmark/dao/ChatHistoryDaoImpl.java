/*
 * Stores and reads conversation drafts in the ChatHistoryModel table, where each row holds an id
 * and a single list column that carries the whole message list as one string made by
 * ChatJsonConverter. The insert, update and delete adapters and the shared delete statement are
 * built once in the constructor and reused by every call. Each write runs in its own transaction,
 * and that transaction commits only if the statement returns without throwing. Reads run a pooled
 * query, turn each row back into a ConversationDraft through the same converter, and set the id
 * afterwards because the constructor takes only the list.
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

import app.billing.ChatJsonConverter;
import app.common.models.ConversationDraft;
import app.common.models.ConversationMessage;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChatHistoryDaoImpl implements ChatHistoryDao {
  /**
   * Room database that the adapters are bound to and that opens every transaction and query below.
   */
  private final RoomDatabase db;

  /**
   * Reused by insertSingle. The id passes through nullif, so an id of 0 reaches the table as NULL
   * rather than 0, while an id of 7 is inserted as 7.
   */
  private final EntityInsertionAdapter<ConversationDraft> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<ConversationDraft> deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<ConversationDraft> updateAdapter;

  /**
   * Shared by every deleteById call. Each acquire must be paired with a release so that Room can
   * hand the statement out again.
   */
  private final SharedSQLiteStatement deleteByIdStatement;

  public ChatHistoryDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ConversationDraft>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ChatHistoryModel` (`id`,`list`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ConversationDraft entity) {
        statement.bindLong(1, entity.getId());
        // The message list is stored as one string. A null from the converter goes through
        // bindNull because bindString rejects a null value.
        final String _tmp = ChatJsonConverter.chatModelListToString(entity.getList());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ConversationDraft>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ChatHistoryModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ConversationDraft entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ConversationDraft>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ChatHistoryModel` SET `id` = ?,`list` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ConversationDraft entity) {
        statement.bindLong(1, entity.getId());
        final String _tmp = ChatJsonConverter.chatModelListToString(entity.getList());
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        // The id is bound both to SET and to WHERE, so the row keeps its id and only the list
        // changes. An id that matches no row updates nothing and raises no error.
        statement.bindLong(3, entity.getId());
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatHistoryModel WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertSingle(final ConversationDraft obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // With OR ABORT a conflicting insert throws, which skips setTransactionSuccessful, so
      // endTransaction rolls back. The id of the new row is not written back onto obj.
      insertionAdapter.insert(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteSingle(final ConversationDraft obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The row is matched on id alone, and the list held by obj plays no part.
      deletionAdapter.handle(obj);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void updateSingle(final ConversationDraft obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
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
    // after endTransaction, so it returns to the pool even when the delete throws.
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
  public List<ConversationDraft> getAll() {
    final String _sql = "SELECT *FROM ChatHistoryModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // The false argument tells DBUtil not to copy the cursor, and the null argument passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
      // The list is presized from the row count. An empty table gives an empty list, never null.
      final List<ConversationDraft> _result = new ArrayList<ConversationDraft>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConversationDraft _item;
        final List<ConversationMessage> _tmpList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfList);
        }
        // A NULL list column reaches the converter as null, so what the draft holds then depends
        // on what the converter returns for null.
        _tmpList = ChatJsonConverter.stringToChatModelList(_tmp);
        _item = new ConversationDraft(_tmpList);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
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
  public ConversationDraft getById(final long id) {
    final String _sql = "SELECT *FROM ChatHistoryModel WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
      final ConversationDraft _result;
      // Only the first row is read. When nothing matches, the method returns null rather than
      // throwing.
      if (_cursor.moveToFirst()) {
        final List<ConversationMessage> _tmpList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfList);
        }
        _tmpList = ChatJsonConverter.stringToChatModelList(_tmp);
        _result = new ConversationDraft(_tmpList);
        final long _tmpId;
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

  /**
   * The list is empty because ChatJsonConverter is called directly as static methods and is not
   * registered with Room as a type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
