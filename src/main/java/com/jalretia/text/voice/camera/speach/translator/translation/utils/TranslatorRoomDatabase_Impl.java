/*
 * Sets up and maintains an eight-table SQLite store through Room. createOpenHelper gives Room an
 * open-helper callback that creates, drops, opens and checks the tables, then asks the configured
 * factory for the actual helper. When the database opens, onOpen records the handle and starts the
 * invalidation tracker, which watches all eight tables so observers learn about writes. Six tables
 * share one twelve-column layout of origin and destination text with flag and speech-code fields,
 * and two hold only an id and a list column. Callers reach the data through eight DAO getters,
 * each of which lazily builds one DAO bound to this instance, while clearAllTables empties every
 * table in one transaction and then compacts the file.
 */
package com.jalretia.text.voice.camera.speach.translator.translation.utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.bookmark.dao.CameraHistoryDao;
import app.bookmark.dao.CameraBookmarkDao;
import app.bookmark.dao.CameraBookmarkDaoImpl;
import app.bookmark.dao.CameraHistoryDaoImpl;
import app.bookmark.dao.ChatBookmarkDao;
import app.bookmark.dao.ChatBookmarkDaoImpl;
import app.bookmark.dao.ChatHistoryDaoImpl;
import app.bookmark.dao.ChatHistoryDao;
import app.bookmark.dao.TextHistoryDao;
import app.bookmark.dao.TextBookmarkDao;
import app.bookmark.dao.TextBookmarkDaoImpl;
import app.bookmark.dao.VoiceBookmarkDao;
import app.bookmark.dao.TextHistoryDaoImpl;
import app.bookmark.dao.VoiceBookmarkDaoImpl;
import app.bookmark.dao.VoiceHistoryDao;
import app.bookmark.dao.VoiceHistoryDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Concrete database whose tables are reached only through the DAO getters below. Three places
 * describe the same tables and must stay in step: the DDL in createAllTables, the expected columns
 * in onValidateSchema and the table names in createInvalidationTracker. A table changed in only
 * one of them either fails validation on open or no longer produces change notifications.
 */
public final class TranslatorRoomDatabase_Impl extends TranslatorRoomDatabase {
  /**
   * Cached DAO instances, each null until its getter first runs. They are volatile so that a
   * thread reading one outside the lock sees a fully published reference once another thread has
   * stored it.
   */
  private volatile TextHistoryDao _textHistoryDao;

  private volatile TextBookmarkDao _textBookmarkDao;

  private volatile VoiceHistoryDao _voiceHistoryDao;

  private volatile VoiceBookmarkDao _voiceBookmarkDao;

  private volatile CameraHistoryDao _cameraHistoryDao;

  private volatile CameraBookmarkDao _cameraBookmarkDao;

  /**
   * The chat DAOs serve the two tables that hold only an id and a single list column.
   */
  private volatile ChatHistoryDao _chatHistoryDao;

  private volatile ChatBookmarkDao _chatBookmarkDao;

  /**
   * Builds the open helper Room uses for this database and returns whatever the configuration's
   * factory creates, so the concrete SQLite implementation is chosen by the configuration rather
   * than here.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built with schema version 1. The first string passed after the delegate is
    // the same value that createAllTables writes into room_master_table, so changing one without
    // the other makes them disagree.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Creates all eight app tables plus room_master_table. IF NOT EXISTS makes a repeated run
      // harmless for any table that is already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT on id stops SQLite from reusing ids of deleted rows. The INTEGER NOT NULL
        // columns reject nulls while every TEXT column accepts them, and each of these column
        // rules is checked again in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TextBookmarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
        // Same twelve-column layout as TextBookmarkModel. Any change to one of these tables must
        // be repeated in its matching onValidateSchema block, or the next open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TextHistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VoiceBookmarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VoiceHistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
        // The camera tables use the identical layout as well, so a column added here without a
        // matching validation entry makes TableInfo.equals return false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CameraBookmarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CameraHistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originText` TEXT, `originFlagImage` INTEGER NOT NULL, `originFlagCode` TEXT, `originFlagName` TEXT, `originTtsCode` TEXT, `destinationText` TEXT, `destinationFlagImage` INTEGER NOT NULL, `destinationFlagCode` TEXT, `destinationFlagName` TEXT, `destinationTtsCode` TEXT, `isSaved` INTEGER NOT NULL)");
        // The chat tables keep everything except id in one nullable TEXT column named list.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatBookmarkModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ChatHistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `list` TEXT)");
        // room_master_table holds a single row under a fixed id. INSERT OR REPLACE overwrites that
        // row instead of adding a second one when creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0a7fc65a6c1375df881a4a5d1e442df')");
      }

      // Removes the eight app tables but leaves room_master_table in place. IF EXISTS keeps a
      // table that is already missing from raising an error.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TextBookmarkModel`");
        _db.execSQL("DROP TABLE IF EXISTS `TextHistoryModel`");
        _db.execSQL("DROP TABLE IF EXISTS `VoiceBookmarkModel`");
        _db.execSQL("DROP TABLE IF EXISTS `VoiceHistoryModel`");
        _db.execSQL("DROP TABLE IF EXISTS `CameraBookmarkModel`");
        _db.execSQL("DROP TABLE IF EXISTS `CameraHistoryModel`");
        _db.execSQL("DROP TABLE IF EXISTS `ChatBookmarkModel`");
        _db.execSQL("DROP TABLE IF EXISTS `ChatHistoryModel`");
        // Walks the registered callbacks and requires each entry to be non-null, so a null entry
        // throws NullPointerException. No callback method is invoked here.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      // Applies the same non-null check to the registered callbacks as dropAllTables, and likewise
      // calls nothing on them.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      // Runs each time a connection is opened. It sets up change tracking before any registered
      // callback sees the database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Records the handle in the inherited mDatabase field first, so it is already set when the
        // tracker setup and the callbacks below run.
        mDatabase = _db;
        // Starts invalidation tracking on this connection. Observers of the tables listed in
        // createInvalidationTracker receive nothing until this has run.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Here, unlike in onCreate and dropAllTables, each callback receives onOpen, in
            // registration order. A null entry throws NullPointerException.
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migration steps run, removes any full-text-search sync triggers. None of the tables
      // declared in this class is a full-text table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing extra is done after migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares the on-disk schema with the expected schema, one table at a time in a fixed
      // order. The first mismatch returns a failing result at once, so later tables are not
      // inspected. A passing result is returned only after all eight tables match.
      @Override
      public ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The capacity of 12 equals the column count, so the map never resizes. Each Column gives
        // the name, SQL type, not-null flag, primary-key position, default value (none) and the
        // entity origin.
        final HashMap<String, TableInfo.Column> _columnsTextBookmarkModel = new HashMap<String, TableInfo.Column>(12);
        // id is the only primary-key column, so its position is 1 and every other column uses 0.
        // Its not-null flag mirrors the NOT NULL in the CREATE statement.
        _columnsTextBookmarkModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBookmarkModel.put("originText", new TableInfo.Column("originText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true here matches INTEGER NOT NULL in createAllTables. The TEXT columns pass false
        // because their DDL allows null.
        _columnsTextBookmarkModel.put("originFlagImage", new TableInfo.Column("originFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBookmarkModel.put("originFlagCode", new TableInfo.Column("originFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBookmarkModel.put("originFlagName", new TableInfo.Column("originFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBookmarkModel.put("originTtsCode", new TableInfo.Column("originTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBookmarkModel.put("destinationText", new TableInfo.Column("destinationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBookmarkModel.put("destinationFlagImage", new TableInfo.Column("destinationFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBookmarkModel.put("destinationFlagCode", new TableInfo.Column("destinationFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBookmarkModel.put("destinationFlagName", new TableInfo.Column("destinationFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextBookmarkModel.put("destinationTtsCode", new TableInfo.Column("destinationTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // isSaved is a NOT NULL integer column, so a table built with it as nullable would fail
        // the comparison below.
        _columnsTextBookmarkModel.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so the table is expected to carry no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextBookmarkModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextBookmarkModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextBookmarkModel = new TableInfo("TextBookmarkModel", _columnsTextBookmarkModel, _foreignKeysTextBookmarkModel, _indicesTextBookmarkModel);
        // Reads the actual column, foreign-key and index description of the table from the open
        // database.
        final TableInfo _existingTextBookmarkModel = TableInfo.read(_db, "TextBookmarkModel");
        // Any difference makes equals false and fails validation. For example, if originFlagImage
        // was stored as nullable while true is expected here, the check fails.
        if (! _infoTextBookmarkModel.equals(_existingTextBookmarkModel)) {
          // The message names the table and its model class and prints the expected and found
          // descriptions next to each other, which shows exactly which column differs.
          return new ValidationResult(false, "TextBookmarkModel(com.jalretia.text.voice.camera.speach.translator.translation.room_models.TextBookmarkModel).\n"
                  + " Expected:\n" + _infoTextBookmarkModel + "\n"
                  + " Found:\n" + _existingTextBookmarkModel);
        }
        // Same twelve-column expectation, now checked against TextHistoryModel. This block runs
        // only if TextBookmarkModel has already matched.
        final HashMap<String, TableInfo.Column> _columnsTextHistoryModel = new HashMap<String, TableInfo.Column>(12);
        _columnsTextHistoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextHistoryModel.put("originText", new TableInfo.Column("originText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextHistoryModel.put("originFlagImage", new TableInfo.Column("originFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextHistoryModel.put("originFlagCode", new TableInfo.Column("originFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextHistoryModel.put("originFlagName", new TableInfo.Column("originFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextHistoryModel.put("originTtsCode", new TableInfo.Column("originTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextHistoryModel.put("destinationText", new TableInfo.Column("destinationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextHistoryModel.put("destinationFlagImage", new TableInfo.Column("destinationFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextHistoryModel.put("destinationFlagCode", new TableInfo.Column("destinationFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextHistoryModel.put("destinationFlagName", new TableInfo.Column("destinationFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextHistoryModel.put("destinationTtsCode", new TableInfo.Column("destinationTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextHistoryModel.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextHistoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextHistoryModel = new TableInfo("TextHistoryModel", _columnsTextHistoryModel, _foreignKeysTextHistoryModel, _indicesTextHistoryModel);
        // Reads the live description of TextHistoryModel to compare with the expected one above.
        final TableInfo _existingTextHistoryModel = TableInfo.read(_db, "TextHistoryModel");
        if (! _infoTextHistoryModel.equals(_existingTextHistoryModel)) {
          return new ValidationResult(false, "TextHistoryModel(com.jalretia.text.voice.camera.speach.translator.translation.room_models.TextHistoryModel).\n"
                  + " Expected:\n" + _infoTextHistoryModel + "\n"
                  + " Found:\n" + _existingTextHistoryModel);
        }
        // VoiceBookmarkModel is held to the identical column set. A mismatch here returns before
        // the voice history and camera tables are checked.
        final HashMap<String, TableInfo.Column> _columnsVoiceBookmarkModel = new HashMap<String, TableInfo.Column>(12);
        _columnsVoiceBookmarkModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceBookmarkModel.put("originText", new TableInfo.Column("originText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceBookmarkModel.put("originFlagImage", new TableInfo.Column("originFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceBookmarkModel.put("originFlagCode", new TableInfo.Column("originFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceBookmarkModel.put("originFlagName", new TableInfo.Column("originFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceBookmarkModel.put("originTtsCode", new TableInfo.Column("originTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceBookmarkModel.put("destinationText", new TableInfo.Column("destinationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceBookmarkModel.put("destinationFlagImage", new TableInfo.Column("destinationFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceBookmarkModel.put("destinationFlagCode", new TableInfo.Column("destinationFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceBookmarkModel.put("destinationFlagName", new TableInfo.Column("destinationFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceBookmarkModel.put("destinationTtsCode", new TableInfo.Column("destinationTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceBookmarkModel.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoiceBookmarkModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoiceBookmarkModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoiceBookmarkModel = new TableInfo("VoiceBookmarkModel", _columnsVoiceBookmarkModel, _foreignKeysVoiceBookmarkModel, _indicesVoiceBookmarkModel);
        final TableInfo _existingVoiceBookmarkModel = TableInfo.read(_db, "VoiceBookmarkModel");
        if (! _infoVoiceBookmarkModel.equals(_existingVoiceBookmarkModel)) {
          return new ValidationResult(false, "VoiceBookmarkModel(com.jalretia.text.voice.camera.speach.translator.translation.room_models.VoiceBookmarkModel).\n"
                  + " Expected:\n" + _infoVoiceBookmarkModel + "\n"
                  + " Found:\n" + _existingVoiceBookmarkModel);
        }
        // VoiceHistoryModel check, with the same columns, flags and empty key and index sets as
        // the text tables.
        final HashMap<String, TableInfo.Column> _columnsVoiceHistoryModel = new HashMap<String, TableInfo.Column>(12);
        _columnsVoiceHistoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceHistoryModel.put("originText", new TableInfo.Column("originText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceHistoryModel.put("originFlagImage", new TableInfo.Column("originFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceHistoryModel.put("originFlagCode", new TableInfo.Column("originFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceHistoryModel.put("originFlagName", new TableInfo.Column("originFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceHistoryModel.put("originTtsCode", new TableInfo.Column("originTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceHistoryModel.put("destinationText", new TableInfo.Column("destinationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceHistoryModel.put("destinationFlagImage", new TableInfo.Column("destinationFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceHistoryModel.put("destinationFlagCode", new TableInfo.Column("destinationFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceHistoryModel.put("destinationFlagName", new TableInfo.Column("destinationFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceHistoryModel.put("destinationTtsCode", new TableInfo.Column("destinationTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoiceHistoryModel.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoiceHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoiceHistoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoiceHistoryModel = new TableInfo("VoiceHistoryModel", _columnsVoiceHistoryModel, _foreignKeysVoiceHistoryModel, _indicesVoiceHistoryModel);
        final TableInfo _existingVoiceHistoryModel = TableInfo.read(_db, "VoiceHistoryModel");
        if (! _infoVoiceHistoryModel.equals(_existingVoiceHistoryModel)) {
          return new ValidationResult(false, "VoiceHistoryModel(com.jalretia.text.voice.camera.speach.translator.translation.room_models.VoiceHistoryModel).\n"
                  + " Expected:\n" + _infoVoiceHistoryModel + "\n"
                  + " Found:\n" + _existingVoiceHistoryModel);
        }
        // CameraBookmarkModel check. Its column rules must keep matching the CameraBookmarkModel
        // CREATE statement in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsCameraBookmarkModel = new HashMap<String, TableInfo.Column>(12);
        _columnsCameraBookmarkModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraBookmarkModel.put("originText", new TableInfo.Column("originText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraBookmarkModel.put("originFlagImage", new TableInfo.Column("originFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraBookmarkModel.put("originFlagCode", new TableInfo.Column("originFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraBookmarkModel.put("originFlagName", new TableInfo.Column("originFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraBookmarkModel.put("originTtsCode", new TableInfo.Column("originTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraBookmarkModel.put("destinationText", new TableInfo.Column("destinationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraBookmarkModel.put("destinationFlagImage", new TableInfo.Column("destinationFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraBookmarkModel.put("destinationFlagCode", new TableInfo.Column("destinationFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraBookmarkModel.put("destinationFlagName", new TableInfo.Column("destinationFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraBookmarkModel.put("destinationTtsCode", new TableInfo.Column("destinationTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraBookmarkModel.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCameraBookmarkModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCameraBookmarkModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCameraBookmarkModel = new TableInfo("CameraBookmarkModel", _columnsCameraBookmarkModel, _foreignKeysCameraBookmarkModel, _indicesCameraBookmarkModel);
        final TableInfo _existingCameraBookmarkModel = TableInfo.read(_db, "CameraBookmarkModel");
        if (! _infoCameraBookmarkModel.equals(_existingCameraBookmarkModel)) {
          return new ValidationResult(false, "CameraBookmarkModel(com.jalretia.text.voice.camera.speach.translator.translation.room_models.CameraBookmarkModel).\n"
                  + " Expected:\n" + _infoCameraBookmarkModel + "\n"
                  + " Found:\n" + _existingCameraBookmarkModel);
        }
        // CameraHistoryModel check, the last of the six twelve-column tables.
        final HashMap<String, TableInfo.Column> _columnsCameraHistoryModel = new HashMap<String, TableInfo.Column>(12);
        _columnsCameraHistoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraHistoryModel.put("originText", new TableInfo.Column("originText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraHistoryModel.put("originFlagImage", new TableInfo.Column("originFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraHistoryModel.put("originFlagCode", new TableInfo.Column("originFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraHistoryModel.put("originFlagName", new TableInfo.Column("originFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraHistoryModel.put("originTtsCode", new TableInfo.Column("originTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraHistoryModel.put("destinationText", new TableInfo.Column("destinationText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraHistoryModel.put("destinationFlagImage", new TableInfo.Column("destinationFlagImage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraHistoryModel.put("destinationFlagCode", new TableInfo.Column("destinationFlagCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraHistoryModel.put("destinationFlagName", new TableInfo.Column("destinationFlagName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraHistoryModel.put("destinationTtsCode", new TableInfo.Column("destinationTtsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCameraHistoryModel.put("isSaved", new TableInfo.Column("isSaved", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCameraHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCameraHistoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCameraHistoryModel = new TableInfo("CameraHistoryModel", _columnsCameraHistoryModel, _foreignKeysCameraHistoryModel, _indicesCameraHistoryModel);
        final TableInfo _existingCameraHistoryModel = TableInfo.read(_db, "CameraHistoryModel");
        if (! _infoCameraHistoryModel.equals(_existingCameraHistoryModel)) {
          return new ValidationResult(false, "CameraHistoryModel(com.jalretia.text.voice.camera.speach.translator.translation.room_models.CameraHistoryModel).\n"
                  + " Expected:\n" + _infoCameraHistoryModel + "\n"
                  + " Found:\n" + _existingCameraHistoryModel);
        }
        // The capacity of 2 covers the two columns, id and list.
        final HashMap<String, TableInfo.Column> _columnsChatBookmarkModel = new HashMap<String, TableInfo.Column>(2);
        _columnsChatBookmarkModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // list is nullable TEXT, which matches the chat table DDL in createAllTables.
        _columnsChatBookmarkModel.put("list", new TableInfo.Column("list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatBookmarkModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatBookmarkModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatBookmarkModel = new TableInfo("ChatBookmarkModel", _columnsChatBookmarkModel, _foreignKeysChatBookmarkModel, _indicesChatBookmarkModel);
        final TableInfo _existingChatBookmarkModel = TableInfo.read(_db, "ChatBookmarkModel");
        // A chat table with an extra or retyped column fails here, and ChatHistoryModel is then
        // not examined.
        if (! _infoChatBookmarkModel.equals(_existingChatBookmarkModel)) {
          return new ValidationResult(false, "ChatBookmarkModel(com.jalretia.text.voice.camera.speach.translator.translation.room_models.ChatBookmarkModel).\n"
                  + " Expected:\n" + _infoChatBookmarkModel + "\n"
                  + " Found:\n" + _existingChatBookmarkModel);
        }
        // ChatHistoryModel has the same two-column shape as ChatBookmarkModel.
        final HashMap<String, TableInfo.Column> _columnsChatHistoryModel = new HashMap<String, TableInfo.Column>(2);
        _columnsChatHistoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatHistoryModel.put("list", new TableInfo.Column("list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatHistoryModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatHistoryModel = new TableInfo("ChatHistoryModel", _columnsChatHistoryModel, _foreignKeysChatHistoryModel, _indicesChatHistoryModel);
        final TableInfo _existingChatHistoryModel = TableInfo.read(_db, "ChatHistoryModel");
        // Failing this last check still returns a failing result with both descriptions, exactly
        // as the earlier tables do.
        if (! _infoChatHistoryModel.equals(_existingChatHistoryModel)) {
          return new ValidationResult(false, "ChatHistoryModel(com.jalretia.text.voice.camera.speach.translator.translation.room_models.ChatHistoryModel).\n"
                  + " Expected:\n" + _infoChatHistoryModel + "\n"
                  + " Found:\n" + _existingChatHistoryModel);
        }
        // Reached only when all eight tables match. The message is null because there is nothing
        // to report.
        return new ValidationResult(true, null);
      }
    }, "c0a7fc65a6c1375df881a4a5d1e442df", "eacdea13a79ff5618e8961e2737fb43f");
    // Builds the helper configuration from the Room configuration's context and name, with the
    // RoomOpenHelper above as its callback. As a result, every open, create and migrate event
    // passes through the delegate methods.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied in the configuration decides which SQLite open-helper implementation
    // backs this database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Deletes every row from the eight app tables but keeps the tables themselves and
   * room_master_table. Afterwards it checkpoints the write-ahead log and compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, so callers must run this method from a background
    // thread.
    super.assertNotMainThread();
    // Uses the writable connection, because every step below modifies data or the file.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight deletes share one transaction. If any DELETE throws, setTransactionSuccessful is
      // skipped and endTransaction rolls the whole batch back, so a failure leaves no table partly
      // cleared by this call.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TextBookmarkModel`");
      _db.execSQL("DELETE FROM `TextHistoryModel`");
      _db.execSQL("DELETE FROM `VoiceBookmarkModel`");
      _db.execSQL("DELETE FROM `VoiceHistoryModel`");
      _db.execSQL("DELETE FROM `CameraBookmarkModel`");
      _db.execSQL("DELETE FROM `CameraHistoryModel`");
      _db.execSQL("DELETE FROM `ChatBookmarkModel`");
      _db.execSQL("DELETE FROM `ChatHistoryModel`");
      // Success is marked only after all eight deletes have completed without error.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so the transaction is closed whether the deletes succeeded or threw.
      super.endTransaction();
      // Forces a full checkpoint of the write-ahead log. The returned cursor is closed at once
      // because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so compaction is skipped while a caller
      // still holds an outer transaction on this connection.
      if (!_db.inTransaction()) {
        // Rebuilds the database file to release the pages freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Sets up change tracking for all eight tables. A table left out of the name list would change
   * without notifying observers.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The map is empty because none of the tables has a full-text shadow table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // The map is empty because no database views are declared.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TextBookmarkModel","TextHistoryModel","VoiceBookmarkModel","VoiceHistoryModel","CameraBookmarkModel","CameraHistoryModel","ChatBookmarkModel","ChatHistoryModel");
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports, so Room can tell
   * which type converters each DAO needs.
   */
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // The map is keyed by DAO interface, not by implementation, and holds one entry per DAO getter
    // in this class.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(TextHistoryDao.class, TextHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TextBookmarkDao.class, TextBookmarkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VoiceHistoryDao.class, VoiceHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(VoiceBookmarkDao.class, VoiceBookmarkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CameraHistoryDao.class, CameraHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CameraBookmarkDao.class, CameraBookmarkDaoImpl.getRequiredConverters());
    // The chat DAOs are listed here too, even though their tables store only an id and a list
    // column.
    _typeConvertersMap.put(ChatHistoryDao.class, ChatHistoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ChatBookmarkDao.class, ChatBookmarkDaoImpl.getRequiredConverters());
    // The map is built fresh on every call and is not cached.
    return _typeConvertersMap;
  }

  /**
   * Uses double-checked lazy creation. The unsynchronized read returns the cached DAO cheaply once
   * it exists; otherwise the lock on this instance ensures that threads racing to it build only
   * one TextHistoryDaoImpl.
   */
  @Override
  public TextHistoryDao getTextHistoryDao() {
    if (_textHistoryDao != null) {
      return _textHistoryDao;
    } else {
      synchronized(this) {
        // Checks again inside the lock, because another thread may have created the DAO between
        // the first check and this thread acquiring the lock.
        if(_textHistoryDao == null) {
          // The new DAO receives this database instance, so it stays bound to this object for its
          // whole lifetime.
          _textHistoryDao = new TextHistoryDaoImpl(this);
        }
        return _textHistoryDao;
      }
    }
  }

  /**
   * Same lazy pattern. Every getter locks on this same instance, so the first creation of
   * different DAOs is also serialized.
   */
  @Override
  public TextBookmarkDao getTextBookmarkDao() {
    if (_textBookmarkDao != null) {
      return _textBookmarkDao;
    } else {
      synchronized(this) {
        if(_textBookmarkDao == null) {
          _textBookmarkDao = new TextBookmarkDaoImpl(this);
        }
        return _textBookmarkDao;
      }
    }
  }

  /**
   * Same lazy, single-instance creation for the voice history DAO.
   */
  @Override
  public VoiceHistoryDao getVoiceHistoryDao() {
    if (_voiceHistoryDao != null) {
      return _voiceHistoryDao;
    } else {
      synchronized(this) {
        if(_voiceHistoryDao == null) {
          _voiceHistoryDao = new VoiceHistoryDaoImpl(this);
        }
        return _voiceHistoryDao;
      }
    }
  }

  /**
   * Same lazy, single-instance creation for the voice bookmark DAO.
   */
  @Override
  public VoiceBookmarkDao getVoiceBookmarkDao() {
    if (_voiceBookmarkDao != null) {
      return _voiceBookmarkDao;
    } else {
      synchronized(this) {
        if(_voiceBookmarkDao == null) {
          _voiceBookmarkDao = new VoiceBookmarkDaoImpl(this);
        }
        return _voiceBookmarkDao;
      }
    }
  }

  /**
   * Same lazy, single-instance creation for the camera history DAO.
   */
  @Override
  public CameraHistoryDao getCameraHistoryDao() {
    if (_cameraHistoryDao != null) {
      return _cameraHistoryDao;
    } else {
      synchronized(this) {
        if(_cameraHistoryDao == null) {
          _cameraHistoryDao = new CameraHistoryDaoImpl(this);
        }
        return _cameraHistoryDao;
      }
    }
  }

  /**
   * Same lazy, single-instance creation for the camera bookmark DAO.
   */
  @Override
  public CameraBookmarkDao getCameraBookmarkDao() {
    if (_cameraBookmarkDao != null) {
      return _cameraBookmarkDao;
    } else {
      synchronized(this) {
        if(_cameraBookmarkDao == null) {
          _cameraBookmarkDao = new CameraBookmarkDaoImpl(this);
        }
        return _cameraBookmarkDao;
      }
    }
  }

  /**
   * Same lazy, single-instance creation for the chat history DAO, which serves the two-column chat
   * table.
   */
  @Override
  public ChatHistoryDao getChatHistoryDao() {
    if (_chatHistoryDao != null) {
      return _chatHistoryDao;
    } else {
      synchronized(this) {
        if(_chatHistoryDao == null) {
          _chatHistoryDao = new ChatHistoryDaoImpl(this);
        }
        return _chatHistoryDao;
      }
    }
  }

  /**
   * Same lazy pattern for the last DAO. After the first call, every later call returns the same
   * ChatBookmarkDaoImpl without taking the lock.
   */
  @Override
  public ChatBookmarkDao getChatBookmarkDao() {
    if (_chatBookmarkDao != null) {
      return _chatBookmarkDao;
    } else {
      synchronized(this) {
        if(_chatBookmarkDao == null) {
          _chatBookmarkDao = new ChatBookmarkDaoImpl(this);
        }
        // Returned while still holding the lock, so the caller gets the instance stored by
        // whichever thread created it first.
        return _chatBookmarkDao;
      }
    }
  }
}
