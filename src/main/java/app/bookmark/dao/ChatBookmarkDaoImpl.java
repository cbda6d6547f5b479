/*
 * Stores ConversationSession objects in the ChatBookmarkModel table through Room, one row per
 * session, with an id and a single list column. The message list is turned into one string by
 * ChatJsonConverter before binding and is parsed back from that string on every read, so messages
 * are never stored as separate rows. The constructor builds insert, delete and update adapters
 * plus a shared delete-by-id statement on one RoomDatabase. Each write method wraps its adapter in
 * a transaction, and the two reads rebuild sessions from a pooled query.
 */
package app.bookmark.dao;

import android.database.Cursor;

import app.billing.ChatJsonConverter;
import app.common.models.ConversationMessage;
import app.common.models.ConversationSession;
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

@SuppressWarnings("unchecked")
public final class ChatBookmarkDaoImpl implements ChatBookmarkDao {
  /**
   * Every adapter and method in this class runs on this database.
   */
  private final RoomDatabase __db;

  /**
   * Binds the id and the serialized message list. An id of 0 becomes NULL through nullif, so the
   * table assigns the key.
   */
  private final EntityInsertionAdapter<ConversationSession> __insertionAdapterOfChatBookmarkModel;

  /**
   * Deletes on id alone; the stored list is not compared with the model's list.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationSession> __deletionAdapterOfChatBookmarkModel;

  /**
   * Rewrites the list of the row whose id matches the session's id, so the whole stored list is
   * replaced rather than merged.
   */
  private final EntityDeletionOrUpdateAdapter<ConversationSession> __updateAdapterOfChatBookmarkModel;

  /**
   * Shared compiled delete; deleteById pairs each acquire with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ChatBookmarkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatBookmarkModel = new EntityInsertionAdapter<ConversationSession>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ChatBookmarkModel` (`id`,`list`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationSession value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        // The whole message list becomes one string. If the converter yields null, the column is
        // bound to SQL NULL instead.
        _tmp = ChatJsonConverter.chatModelListToString(value.getList());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfChatBookmarkModel = new EntityDeletionOrUpdateAdapter<ConversationSession>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ChatBookmarkModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationSession value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChatBookmarkModel = new EntityDeletionOrUpdateAdapter<ConversationSession>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ChatBookmarkModel` SET `id` = ?,`list` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConversationSession value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = ChatJsonConverter.chatModelListToString(value.getList());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Parameter 3 is the WHERE id. SET also writes the same id, so the key stays where it is.
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatBookmarkModel WHERE id=?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertSingle(final ConversationSession model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example on a duplicate id under OR ABORT, the transaction is
      // never marked successful and endTransaction rolls it back.
      __insertionAdapterOfChatBookmarkModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingle(final ConversationSession model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Only the session's id is used, so deleting a session with an unknown id removes nothing.
      __deletionAdapterOfChatBookmarkModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSingle(final ConversationSession model) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChatBookmarkModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after it ends, so the
    // shared statement is returned even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<ConversationSession> getAll() {
    // Reads all rows, unordered; an empty table gives an empty list.
    final String _sql = "SELECT *FROM ChatBookmarkModel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
      final List<ConversationSession> _result = new ArrayList<ConversationSession>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final List<ConversationMessage> _tmpList;
        final String _tmp;
        // A NULL list column is passed to the converter as null rather than skipped, so what the
        // session holds in that case depends on stringToChatModelList.
        if (_cursor.isNull(_cursorIndexOfList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfList);
        }
        _tmpList = ChatJsonConverter.stringToChatModelList(_tmp);
        // The id goes straight into the constructor here, so no setter call follows.
        final ConversationSession _item = new ConversationSession(_tmpId,_tmpList);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConversationSession getById(final long id) {
    final String _sql = "SELECT *FROM ChatBookmarkModel WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfList = CursorUtil.getColumnIndexOrThrow(_cursor, "list");
      final ConversationSession _result;
      // Only the first matching row is used; when no row has the id, the method returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final List<ConversationMessage> _tmpList;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfList)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfList);
        }
        _tmpList = ChatJsonConverter.stringToChatModelList(_tmp);
        _result = new ConversationSession(_tmpId,_tmpList);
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
