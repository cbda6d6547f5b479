/*
 * Stores and reads TextHistoryModel rows in a Room database through prepared SQL. The constructor
 * builds one insertion adapter, a delete adapter, an update adapter and a shared delete-by-id
 * statement, all tied to the same database. Each write method runs its one statement inside a
 * transaction that is committed only if the statement returns without throwing. The read methods
 * run SELECT * queries, find each column by name and rebuild models field by field, turning SQL
 * NULL into Java null for text columns and stored integers into the saved flag. Every cursor and
 * pooled query is released in a finally block.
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

import app.common.models.TextHistoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TextHistoryDaoImpl implements TextHistoryDao {
    // Database shared by every adapter and statement below; all transactions in this class begin
    // and end on it.
    private final RoomDatabase __db;

    // Built once in the constructor and reused for every insert, so the INSERT text is prepared
    // from one place.
    private final EntityInsertionAdapter<TextHistoryModel> __insertionAdapterOfTextHistoryModel;

    // Delete adapter that matches rows on id alone; the other fields of the passed model play no
    // part in which row is removed.
    private final EntityDeletionOrUpdateAdapter<TextHistoryModel> __deletionAdapterOfTextHistoryModel;

    // Update adapter that rewrites every column of the row whose id equals the model's id.
    private final EntityDeletionOrUpdateAdapter<TextHistoryModel> __updateAdapterOfTextHistoryModel;

    // Statement shared across calls to deleteById; it must be acquired before binding and released
    // afterwards so a later call can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    // Only wires up the adapters and the shared statement; no SQL runs until one of the DAO
    // methods is called.
    public TextHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTextHistoryModel = new EntityInsertionAdapter<TextHistoryModel>(__db) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 12 follow the column list in order, and bind below must fill
                // them in the same order. nullif turns an id of 0 into NULL, so a model whose id
                // is still 0 is not written with 0 as its id. OR ABORT makes a constraint conflict
                // fail the statement with an exception instead of replacing the existing row.
                return "INSERT OR ABORT INTO `TextHistoryModel` (`id`,`originText`,`originFlagImage`,`originFlagCode`,`originFlagName`,`originTtsCode`,`destinationText`,`destinationFlagImage`,`destinationFlagCode`,`destinationFlagName`,`destinationTtsCode`,`isSaved`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TextHistoryModel value) {
                // The id is bound as a plain long here; the nullif in the SQL, not this code,
                // handles the 0 case.
                stmt.bindLong(1, value.getId());
                // Each nullable text field binds SQL NULL when the getter returns null, because
                // binding a null string directly is not allowed; the same pattern repeats for
                // placeholders 4, 5, 6, 7, 9, 10 and 11.
                if (value.getOriginText() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getOriginText());
                }
                // Flag image values are Java ints widened to long for binding; they are never
                // null, so they have no NULL branch.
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
                // SQLite has no boolean type, so the saved flag is stored as 1 for true and 0 for
                // false; the readers below map it back.
                final int _tmp;
                _tmp = (value.isSaved()) ? 1 : 0;
                stmt.bindLong(12, _tmp);
            }
        };
        this.__deletionAdapterOfTextHistoryModel = new EntityDeletionOrUpdateAdapter<TextHistoryModel>(__db) {
            @Override
            public String createQuery() {
                // Deletes at most the row with this id; if none exists the delete changes nothing
                // and no error is raised.
                return "DELETE FROM `TextHistoryModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TextHistoryModel value) {
                // Only the id is bound, which is why deleteSingle works with a model that carries
                // just the right id.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfTextHistoryModel = new EntityDeletionOrUpdateAdapter<TextHistoryModel>(__db) {
            @Override
            public String createQuery() {
                // Twelve SET placeholders followed by a thirteenth for the WHERE clause; id is set
                // to its own value, so the row keeps its key.
                return "UPDATE OR ABORT `TextHistoryModel` SET `id` = ?,`originText` = ?,`originFlagImage` = ?,`originFlagCode` = ?,`originFlagName` = ?,`originTtsCode` = ?,`destinationText` = ?,`destinationFlagImage` = ?,`destinationFlagCode` = ?,`destinationFlagName` = ?,`destinationTtsCode` = ?,`isSaved` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TextHistoryModel value) {
                // Placeholders 1 to 12 are bound exactly as in the insert adapter, so the two bind
                // methods must be changed together if a column is added or reordered.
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
                _tmp = (value.isSaved()) ? 1 : 0;
                stmt.bindLong(12, _tmp);
                // Placeholder 13 is the WHERE id; with a model id of 0 or an unknown id, no row
                // matches and the update changes nothing.
                stmt.bindLong(13, value.getId());
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes by raw id, letting callers remove a row without first loading the model.
                return "DELETE FROM TextHistoryModel WHERE id=?";
            }
        };
    }

    @Override
    public void insertSingle(final TextHistoryModel model) {
        // Guards against being called from within a suspending Room transaction, where this
        // blocking call would be misused.
        __db.assertNotSuspendingTransaction();
        // The transaction makes the insert all-or-nothing; if insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the work back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTextHistoryModel.insert(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateSingle(final TextHistoryModel model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle runs the UPDATE for this one model; the count of changed rows it returns is
            // discarded, so a missing row goes unnoticed.
            __updateAdapterOfTextHistoryModel.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteById(final long id) {
        __db.assertNotSuspendingTransaction();
        // The statement is taken from the shared holder before the transaction starts, and the id
        // is bound to its single placeholder.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
            // executeUpdateDelete runs the bound delete; an id that matches no row is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction and inside finally, so the statement returns to the
            // holder even when the delete throws.
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public void deleteSingle(final TextHistoryModel model) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the delete bound by id only; deleting a model whose row is already gone is a
            // silent no-op.
            __deletionAdapterOfTextHistoryModel.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public TextHistoryModel getById(final long id) {
        // A single ? placeholder, so the query is acquired below with an argument count of 1.
        final String _sql = "SELECT *FROM TextHistoryModel WHERE id=?";
        // RoomSQLiteQuery instances are pooled; this one must be released in the finally block or
        // the pool entry is not returned.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        // Runs the query directly on the database with no cancellation signal; the cursor must be
        // closed by this method.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so this does not depend on the column order that
            // SELECT * returns; getColumnIndexOrThrow reports a column that cannot be found.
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
            final TextHistoryModel _result;
            // Only the first row is read; if no row has this id, the result is null rather than an
            // exception.
            if (_cursor.moveToFirst()) {
                final String _tmpOriginText;
                // Text columns are checked with isNull before reading, so a stored NULL comes back
                // as a Java null instead of being read as a string.
                if (_cursor.isNull(_cursorIndexOfOriginText)) {
                    _tmpOriginText = null;
                } else {
                    _tmpOriginText = _cursor.getString(_cursorIndexOfOriginText);
                }
                final int _tmpOriginFlagImage;
                // Integer columns are read without a NULL check; getInt on a NULL cell yields 0
                // under Android's cursor rules.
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
                // Any nonzero stored value counts as saved: 1 gives true, 0 gives false, and a
                // stray 2 would also give true.
                _tmp = _cursor.getInt(_cursorIndexOfIsSaved);
                _tmpIsSaved = _tmp != 0;
                // The constructor takes every field but the id, so the id is set afterwards from
                // the same row; skipping setId would leave the model with its default id.
                _result = new TextHistoryModel(_tmpOriginText, _tmpOriginFlagImage, _tmpOriginFlagCode, _tmpOriginFlagName, _tmpOriginTtsCode, _tmpDestinationText, _tmpDestinationFlagImage, _tmpDestinationFlagCode, _tmpDestinationFlagName, _tmpDestinationTtsCode, _tmpIsSaved);
                _result.setId(_cursor.getLong(_cursorIndexOfId));
            } else {
                // Null here means no stored row has the requested id; callers must check for it.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the pooled query released whether the row was found,
            // missing, or a column lookup threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<TextHistoryModel> getAll() {
        // No WHERE and no ORDER BY, so every row is returned, in whatever order the database
        // yields them.
        final String _sql = "SELECT *FROM TextHistoryModel";
        // Acquired with an argument count of 0 because the query has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
            // The list is presized to the cursor's row count; an empty table gives an empty list,
            // never null.
            final List<TextHistoryModel> _result = new ArrayList<TextHistoryModel>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row once and stops
            // after the last.
            while (_cursor.moveToNext()) {
                final TextHistoryModel _item;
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
                // Same mapping as in getById: 0 becomes false and any other integer becomes true.
                _tmpIsSaved = _tmp != 0;
                _item = new TextHistoryModel(_tmpOriginText, _tmpOriginFlagImage, _tmpOriginFlagCode, _tmpOriginFlagName, _tmpOriginTtsCode, _tmpDestinationText, _tmpDestinationFlagImage, _tmpDestinationFlagCode, _tmpDestinationFlagName, _tmpDestinationTtsCode, _tmpIsSaved);
                // The id is set after construction, as in getById, because the constructor does
                // not take it.
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _result.add(_item);
            }
            // Returned as a fresh ArrayList, so callers may add to or remove from it without
            // touching the database.
            return _result;
        } finally {
            // Closing the cursor and releasing the query happen even if building a model throws
            // partway through the loop.
            _cursor.close();
            _statement.release();
        }
    }

    // The empty list states that this DAO needs no type converters; every column maps to a string,
    // an int, a long or a boolean stored as an int.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
