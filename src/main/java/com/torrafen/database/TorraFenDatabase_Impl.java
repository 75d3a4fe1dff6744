/*
 * Defines the concrete Room database for eight SQLite tables: forms, drafts, form responses, form
 * pages, quizzes, quiz pages, quiz answers and notifications. On open, RoomOpenHelper uses the
 * delegate to create every table on a fresh file, drop and recreate them on a destructive
 * migration, or check the live schema against the expected column sets. An invalidation tracker
 * watches the same eight tables, so observers learn when rows change. Seven DAO implementations
 * are built lazily on first request and cached. Each takes this database as its only constructor
 * argument. clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.torrafen.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Unchecked and deprecation warnings are suppressed for the whole class, so type-safety warnings
 * from later edits here will not show up at build time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TorraFenDatabase_Impl extends TorraFenDatabase {
  // Each cached DAO is volatile so the double-checked locking in its getter publishes a fully
  // constructed instance to other threads. Each stays null until its getter first runs, and after
  // that it is never replaced.
  private volatile FormDAO _formDAO;

  private volatile DraftDAO _draftDAO;

  private volatile FormResponsesDao _formResponsesDao;

  private volatile QuizDAO _quizDAO;

  private volatile QuizAnswersDAO _quizAnswersDAO;

  private volatile QuizPagesDAO _quizPagesDAO;

  private volatile NotificationDAO _notificationDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 2 passed to the delegate is the schema version RoomOpenHelper compares with the file's
    // stored version to choose between create, migrate or plain open. The first identity string
    // passed after the delegate must equal the one written into room_master_table below, or
    // opening an existing file fails the identity check. The second string is an alternative
    // identity that the helper also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column except the `_id` primary key is nullable, so entity fields mapped here may
        // read back as null. The column list and types must stay identical to the forms TableInfo
        // built in onValidateSchema, or validation of a freshly created file fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `forms` (`is_quiz` INTEGER, `creation_source` TEXT, `updation_source` TEXT, `web_app_version` REAL, `response_count` INTEGER, `date_edited` TEXT, `date_created` TEXT, `setting` TEXT, `blocked_words_found` TEXT, `unique_form_id` TEXT, `pages` TEXT, `collaborators` TEXT, `user_id` TEXT, `is_valid` INTEGER, `__v` INTEGER, `date_favoured` INTEGER, `is_abuse` INTEGER, `theme` TEXT, `_id` TEXT NOT NULL, `welcome_screen` TEXT, `storage_used` INTEGER, `last_edited_by` TEXT, PRIMARY KEY(`_id`))");
        // Drafts are keyed by `key`, not `_id`. Here `date_created` is INTEGER, while forms and
        // quiz store it as TEXT, so the draft entity must map it to a numeric type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `draft` (`is_quizzory_v2` INTEGER, `quiz_data` TEXT, `is_quiz` INTEGER, `pages` TEXT, `quiz_pages` TEXT, `user_id` TEXT, `creation_source` TEXT, `date_created` INTEGER, `theme` TEXT, `welcome_screen` TEXT, `key` TEXT NOT NULL, `setting` TEXT, `updation_source` TEXT, `web_app_version` REAL, `response_count` INTEGER, `date_edited` TEXT, `blocked_words_found` TEXT, `unique_form_id` TEXT, `is_valid` INTEGER, `__v` INTEGER, `is_abuse` INTEGER, `storage_used` INTEGER, `collaborators` TEXT, PRIMARY KEY(`key`))");
        // Only `_id`, `is_selected_delete` and `form_id` are NOT NULL. Inserting a row with a null
        // `form_id` or `is_selected_delete` fails with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FormResponsesDB` (`submit_time` TEXT, `responses` TEXT, `_id` TEXT NOT NULL, `storage_used` INTEGER, `is_selected_delete` INTEGER NOT NULL, `form_id` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // The primary key is `form_id`, so this table holds at most one row per form id. A second
        // insert for the same form either replaces or fails, depending on the DAO's conflict
        // strategy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FormPage` (`questions` TEXT, `form_id` TEXT NOT NULL, `title` TEXT, PRIMARY KEY(`form_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quiz` (`response_count` INTEGER, `date_edited` TEXT, `date_created` TEXT, `abuse_scan_result` TEXT, `setting` TEXT, `blocked_words_found` TEXT, `is_quizzory_v2` INTEGER, `unique_form_id` TEXT, `is_quiz` INTEGER, `quiz_data` TEXT, `updation_source` TEXT, `user_id` TEXT, `creation_source` TEXT, `is_valid` INTEGER, `__v` INTEGER, `date_favoured` INTEGER, `theme` TEXT, `_id` TEXT NOT NULL, `web_app_version` REAL, `welcome_screen` TEXT, `is_publish` INTEGER, `storage_used` INTEGER, `pages` TEXT, `collaborators` TEXT, `last_edited_by` TEXT, PRIMARY KEY(`_id`))");
        // Like FormPage, quiz_pages is keyed on `form_id`. Its `_id` column is nullable and is not
        // part of the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quiz_pages` (`form_id` TEXT NOT NULL, `questions` TEXT, `_id` TEXT, `title` TEXT, PRIMARY KEY(`form_id`))");
        // Answers are keyed by their own `_id`, while `form_id` is required but not unique, so one
        // form id can own many answer rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quiz_answers` (`form_id` TEXT NOT NULL, `is_quizzory_v2` INTEGER, `quiz_data` TEXT, `submit_time` TEXT, `responses` TEXT, `is_evaluating` INTEGER, `_id` TEXT NOT NULL, PRIMARY KEY(`_id`))");
        // The column `V` is a separate column named with a capital letter. It is not the `__v`
        // column used by the form, draft and quiz tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`date` TEXT, `is_notified` INTEGER, `user_id` TEXT, `V` INTEGER, `description` TEXT, `_id` TEXT NOT NULL, `title` TEXT, `form_id` TEXT, `type` TEXT, `quiz_id` TEXT, PRIMARY KEY(`_id`))");
        // Room's bookkeeping table holds the schema identity that RoomOpenHelper reads back on
        // later opens. It is not listed in dropAllTables, clearAllTables or the invalidation
        // tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under the fixed id, so running createAllTables
        // again after a destructive drop overwrites the stored identity rather than adding a
        // duplicate.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f98c7e088061c8b8240790149eddcba0')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Every table made in createAllTables is dropped here. A table added there but not here
        // would survive a destructive migration, and then collide with its own IF NOT EXISTS
        // creation carrying the old column layout.
        _db.execSQL("DROP TABLE IF EXISTS `forms`");
        _db.execSQL("DROP TABLE IF EXISTS `draft`");
        _db.execSQL("DROP TABLE IF EXISTS `FormResponsesDB`");
        _db.execSQL("DROP TABLE IF EXISTS `FormPage`");
        _db.execSQL("DROP TABLE IF EXISTS `quiz`");
        _db.execSQL("DROP TABLE IF EXISTS `quiz_pages`");
        _db.execSQL("DROP TABLE IF EXISTS `quiz_answers`");
        _db.execSQL("DROP TABLE IF EXISTS `notifications`");
        // mCallbacks is null when the builder registered no callbacks, so every callback loop
        // guards against null. The destructive-migration callbacks run only after all tables are
        // gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // This runs only for a newly created file, after createAllTables, so callbacks can seed
        // rows into tables that already exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open connection is stored and the invalidation tracker is attached before user
        // onOpen callbacks run. Queries or observers started from those callbacks therefore work
        // against an already initialised database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // FTS content-sync triggers are removed before migrations run. This schema declares no FTS
        // entities, so it creates none of its own.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because there are no FTS tables or views to rebuild after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each table's expected layout is built and compared with what TableInfo.read finds in the
      // file, in the same order as createAllTables. The first mismatch returns false with an
      // Expected/Found message, which Room turns into an error when opening the database. A
      // success result is returned only after all eight tables match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map capacity matches the 22 columns of forms. Each Column gives name, type affinity,
        // NOT NULL flag, position in the primary key (0 means not a key column), default value
        // (none here) and origin.
        final HashMap<String, TableInfo.Column> _columnsForms = new HashMap<String, TableInfo.Column>(22);
        _columnsForms.put("is_quiz", new TableInfo.Column("is_quiz", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("creation_source", new TableInfo.Column("creation_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("updation_source", new TableInfo.Column("updation_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("web_app_version", new TableInfo.Column("web_app_version", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("response_count", new TableInfo.Column("response_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("date_edited", new TableInfo.Column("date_edited", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("date_created", new TableInfo.Column("date_created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("setting", new TableInfo.Column("setting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("blocked_words_found", new TableInfo.Column("blocked_words_found", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("unique_form_id", new TableInfo.Column("unique_form_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("pages", new TableInfo.Column("pages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("collaborators", new TableInfo.Column("collaborators", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("is_valid", new TableInfo.Column("is_valid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("__v", new TableInfo.Column("__v", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("date_favoured", new TableInfo.Column("date_favoured", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("is_abuse", new TableInfo.Column("is_abuse", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("theme", new TableInfo.Column("theme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // A NOT NULL flag of true and key position 1 mirror `_id TEXT NOT NULL` and `PRIMARY
        // KEY(_id)` in the CREATE statement. If either side changes alone, validation reports a
        // mismatch.
        _columnsForms.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("welcome_screen", new TableInfo.Column("welcome_screen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("storage_used", new TableInfo.Column("storage_used", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsForms.put("last_edited_by", new TableInfo.Column("last_edited_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysForms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesForms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoForms = new TableInfo("forms", _columnsForms, _foreignKeysForms, _indicesForms);
        // The actual column, key and index information is read from the live database for this
        // table name. That result is what the expected description is compared against.
        final TableInfo _existingForms = TableInfo.read(_db, "forms");
        // A mismatch stops validation at once. Tables checked after this one are not examined, so
        // a failure message names only the first differing table.
        if (!_infoForms.equals(_existingForms)) {
          return new RoomOpenHelper.ValidationResult(false, "forms(com.torrafen.modules.Form).\n"
                  + " Expected:\n" + _infoForms + "\n"
                  + " Found:\n" + _existingForms);
        }
        // The capacity 23 matches the number of draft columns listed below.
        final HashMap<String, TableInfo.Column> _columnsDraft = new HashMap<String, TableInfo.Column>(23);
        _columnsDraft.put("is_quizzory_v2", new TableInfo.Column("is_quizzory_v2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("quiz_data", new TableInfo.Column("quiz_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("is_quiz", new TableInfo.Column("is_quiz", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("pages", new TableInfo.Column("pages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("quiz_pages", new TableInfo.Column("quiz_pages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("creation_source", new TableInfo.Column("creation_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // INTEGER here must agree with the draft CREATE statement. Changing the Java type of this
        // field changes the expected affinity and needs a migration for existing files.
        _columnsDraft.put("date_created", new TableInfo.Column("date_created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("theme", new TableInfo.Column("theme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("welcome_screen", new TableInfo.Column("welcome_screen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `key` is the sole primary-key column for drafts, at position 1.
        _columnsDraft.put("key", new TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("setting", new TableInfo.Column("setting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("updation_source", new TableInfo.Column("updation_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("web_app_version", new TableInfo.Column("web_app_version", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("response_count", new TableInfo.Column("response_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("date_edited", new TableInfo.Column("date_edited", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("blocked_words_found", new TableInfo.Column("blocked_words_found", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("unique_form_id", new TableInfo.Column("unique_form_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("is_valid", new TableInfo.Column("is_valid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("__v", new TableInfo.Column("__v", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("is_abuse", new TableInfo.Column("is_abuse", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("storage_used", new TableInfo.Column("storage_used", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDraft.put("collaborators", new TableInfo.Column("collaborators", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDraft = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDraft = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDraft = new TableInfo("draft", _columnsDraft, _foreignKeysDraft, _indicesDraft);
        final TableInfo _existingDraft = TableInfo.read(_db, "draft");
        if (!_infoDraft.equals(_existingDraft)) {
          return new RoomOpenHelper.ValidationResult(false, "draft(com.torrafen.modules.Draft).\n"
                  + " Expected:\n" + _infoDraft + "\n"
                  + " Found:\n" + _existingDraft);
        }
        // The six response columns below must match the FormResponsesDB CREATE statement exactly.
        final HashMap<String, TableInfo.Column> _columnsFormResponsesDB = new HashMap<String, TableInfo.Column>(6);
        _columnsFormResponsesDB.put("submit_time", new TableInfo.Column("submit_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormResponsesDB.put("responses", new TableInfo.Column("responses", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormResponsesDB.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormResponsesDB.put("storage_used", new TableInfo.Column("storage_used", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `is_selected_delete` is NOT NULL but not a key column. A NOT NULL column without a
        // default must always be supplied on insert.
        _columnsFormResponsesDB.put("is_selected_delete", new TableInfo.Column("is_selected_delete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `form_id` is required here but is only an ordinary column, so many responses can share
        // one form id.
        _columnsFormResponsesDB.put("form_id", new TableInfo.Column("form_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormResponsesDB = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormResponsesDB = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormResponsesDB = new TableInfo("FormResponsesDB", _columnsFormResponsesDB, _foreignKeysFormResponsesDB, _indicesFormResponsesDB);
        final TableInfo _existingFormResponsesDB = TableInfo.read(_db, "FormResponsesDB");
        if (!_infoFormResponsesDB.equals(_existingFormResponsesDB)) {
          return new RoomOpenHelper.ValidationResult(false, "FormResponsesDB(com.torrafen.modules.RespondentsItem).\n"
                  + " Expected:\n" + _infoFormResponsesDB + "\n"
                  + " Found:\n" + _existingFormResponsesDB);
        }
        final HashMap<String, TableInfo.Column> _columnsFormPage = new HashMap<String, TableInfo.Column>(3);
        _columnsFormPage.put("questions", new TableInfo.Column("questions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // `form_id` is the key for FormPage, which is why the CREATE statement has `PRIMARY
        // KEY(form_id)`.
        _columnsFormPage.put("form_id", new TableInfo.Column("form_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFormPage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFormPage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFormPage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFormPage = new TableInfo("FormPage", _columnsFormPage, _foreignKeysFormPage, _indicesFormPage);
        final TableInfo _existingFormPage = TableInfo.read(_db, "FormPage");
        if (!_infoFormPage.equals(_existingFormPage)) {
          return new RoomOpenHelper.ValidationResult(false, "FormPage(com.torrafen.modules.FormPage).\n"
                  + " Expected:\n" + _infoFormPage + "\n"
                  + " Found:\n" + _existingFormPage);
        }
        // The capacity 25 matches the quiz column count. Quiz carries the forms columns plus
        // `abuse_scan_result`, `is_quizzory_v2`, `quiz_data` and `is_publish`, but has no
        // `is_abuse`.
        final HashMap<String, TableInfo.Column> _columnsQuiz = new HashMap<String, TableInfo.Column>(25);
        _columnsQuiz.put("response_count", new TableInfo.Column("response_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("date_edited", new TableInfo.Column("date_edited", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("date_created", new TableInfo.Column("date_created", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("abuse_scan_result", new TableInfo.Column("abuse_scan_result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("setting", new TableInfo.Column("setting", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("blocked_words_found", new TableInfo.Column("blocked_words_found", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("is_quizzory_v2", new TableInfo.Column("is_quizzory_v2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("unique_form_id", new TableInfo.Column("unique_form_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("is_quiz", new TableInfo.Column("is_quiz", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("quiz_data", new TableInfo.Column("quiz_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("updation_source", new TableInfo.Column("updation_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("creation_source", new TableInfo.Column("creation_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("is_valid", new TableInfo.Column("is_valid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("__v", new TableInfo.Column("__v", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("date_favoured", new TableInfo.Column("date_favoured", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("theme", new TableInfo.Column("theme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("web_app_version", new TableInfo.Column("web_app_version", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("welcome_screen", new TableInfo.Column("welcome_screen", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("is_publish", new TableInfo.Column("is_publish", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("storage_used", new TableInfo.Column("storage_used", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("pages", new TableInfo.Column("pages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("collaborators", new TableInfo.Column("collaborators", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuiz.put("last_edited_by", new TableInfo.Column("last_edited_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuiz = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuiz = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuiz = new TableInfo("quiz", _columnsQuiz, _foreignKeysQuiz, _indicesQuiz);
        final TableInfo _existingQuiz = TableInfo.read(_db, "quiz");
        if (!_infoQuiz.equals(_existingQuiz)) {
          return new RoomOpenHelper.ValidationResult(false, "quiz(com.torrafen.modules.Quiz).\n"
                  + " Expected:\n" + _infoQuiz + "\n"
                  + " Found:\n" + _existingQuiz);
        }
        // In quiz_pages, the primary key is `form_id` and `_id` is an ordinary nullable column.
        final HashMap<String, TableInfo.Column> _columnsQuizPages = new HashMap<String, TableInfo.Column>(4);
        _columnsQuizPages.put("form_id", new TableInfo.Column("form_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizPages.put("questions", new TableInfo.Column("questions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // A NOT NULL flag of false and key position 0 match the nullable, non-key `_id` in the
        // CREATE statement.
        _columnsQuizPages.put("_id", new TableInfo.Column("_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizPages.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuizPages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuizPages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuizPages = new TableInfo("quiz_pages", _columnsQuizPages, _foreignKeysQuizPages, _indicesQuizPages);
        final TableInfo _existingQuizPages = TableInfo.read(_db, "quiz_pages");
        if (!_infoQuizPages.equals(_existingQuizPages)) {
          return new RoomOpenHelper.ValidationResult(false, "quiz_pages(com.torrafen.modules.PagesItemQuiz).\n"
                  + " Expected:\n" + _infoQuizPages + "\n"
                  + " Found:\n" + _existingQuizPages);
        }
        final HashMap<String, TableInfo.Column> _columnsQuizAnswers = new HashMap<String, TableInfo.Column>(7);
        // `form_id` is NOT NULL with key position 0, so it is required but not unique across
        // answers.
        _columnsQuizAnswers.put("form_id", new TableInfo.Column("form_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizAnswers.put("is_quizzory_v2", new TableInfo.Column("is_quizzory_v2", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizAnswers.put("quiz_data", new TableInfo.Column("quiz_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizAnswers.put("submit_time", new TableInfo.Column("submit_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizAnswers.put("responses", new TableInfo.Column("responses", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsQuizAnswers.put("is_evaluating", new TableInfo.Column("is_evaluating", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The answer's own `_id` is the primary key.
        _columnsQuizAnswers.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuizAnswers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesQuizAnswers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoQuizAnswers = new TableInfo("quiz_answers", _columnsQuizAnswers, _foreignKeysQuizAnswers, _indicesQuizAnswers);
        final TableInfo _existingQuizAnswers = TableInfo.read(_db, "quiz_answers");
        if (!_infoQuizAnswers.equals(_existingQuizAnswers)) {
          return new RoomOpenHelper.ValidationResult(false, "quiz_answers(com.torrafen.modules.RespondentsItemQuiz).\n"
                  + " Expected:\n" + _infoQuizAnswers + "\n"
                  + " Found:\n" + _existingQuizAnswers);
        }
        // The capacity 10 matches the notifications columns below, which include both `form_id`
        // and `quiz_id` as nullable text.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(10);
        _columnsNotifications.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("is_notified", new TableInfo.Column("is_notified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The capital `V` must match the CREATE statement's spelling for the expected and found
        // descriptions to compare equal.
        _columnsNotifications.put("V", new TableInfo.Column("V", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("form_id", new TableInfo.Column("form_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("quiz_id", new TableInfo.Column("quiz_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        final TableInfo _existingNotifications = TableInfo.read(_db, "notifications");
        if (!_infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "notifications(com.torrafen.modules.NotificationsTable).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // Reached only when all eight tables matched, so opening proceeds with no error.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f98c7e088061c8b8240790149eddcba0", "9ca535ef2a6be1d7e4a4a27a436dd9c2");
    // The helper configuration takes its context and file name from the Room configuration. A null
    // name gives an in-memory database under SupportSQLiteOpenHelper's rules. The callback built
    // above is what drives creation, migration and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the Room configuration builds the helper. The database file is opened only
    // when a readable or writable database is first requested, and the callback runs at that
    // point.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views. The tracker watches
    // only the eight table names listed, which must match the created table names exactly, or
    // observers of an unlisted table are never notified.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "forms","draft","FormResponsesDB","FormPage","quiz","quiz_pages","quiz_answers","notifications");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All eight DELETEs share one transaction, so either every table is emptied or, if any
      // statement throws, the transaction is rolled back and none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `forms`");
      _db.execSQL("DELETE FROM `draft`");
      _db.execSQL("DELETE FROM `FormResponsesDB`");
      _db.execSQL("DELETE FROM `FormPage`");
      _db.execSQL("DELETE FROM `quiz`");
      _db.execSQL("DELETE FROM `quiz_pages`");
      _db.execSQL("DELETE FROM `quiz_answers`");
      _db.execSQL("DELETE FROM `notifications`");
      // Marking success before the finally block is what lets endTransaction commit. An exception
      // before this line leaves the transaction unmarked, so it rolls back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the file is compacted only when no outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface is mapped to the type converter classes its implementation needs. Room
    // checks these lists against the converters supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(FormDAO.class, FormDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(DraftDAO.class, DraftDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(FormResponsesDao.class, FormResponsesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuizDAO.class, QuizDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuizAnswersDAO.class, QuizAnswersDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(QuizPagesDAO.class, QuizPagesDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationDAO.class, NotificationDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are needed, so an empty set is returned.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No auto-migrations exist. Moving an existing file from an older schema version needs a
    // migration registered on the builder, or destructive fallback, which uses dropAllTables.
    return Arrays.asList();
  }

  @Override
  public FormDAO getFormDAO() {
    // The first null check avoids locking once the DAO exists. The second check inside the lock
    // stops two threads racing here from each constructing an instance. All seven getters lock on
    // the database object itself, so they briefly serialise against each other only during first
    // creation.
    if (_formDAO != null) {
      return _formDAO;
    } else {
      synchronized(this) {
        if(_formDAO == null) {
          // The implementation receives this database, so it shares the same open helper,
          // transactions and invalidation tracker.
          _formDAO = new FormDAO_Impl(this);
        }
        return _formDAO;
      }
    }
  }

  @Override
  public DraftDAO getDraftDAO() {
    // Same double-checked lazy creation as getFormDAO, so at most one DraftDAO_Impl exists per
    // database instance.
    if (_draftDAO != null) {
      return _draftDAO;
    } else {
      synchronized(this) {
        if(_draftDAO == null) {
          _draftDAO = new DraftDAO_Impl(this);
        }
        return _draftDAO;
      }
    }
  }

  @Override
  public FormResponsesDao getFormResponsesDAO() {
    // Same lazy, once-only creation pattern, applied to the form responses DAO.
    if (_formResponsesDao != null) {
      return _formResponsesDao;
    } else {
      synchronized(this) {
        if(_formResponsesDao == null) {
          _formResponsesDao = new FormResponsesDao_Impl(this);
        }
        return _formResponsesDao;
      }
    }
  }

  @Override
  public QuizDAO getQuizDAO() {
    // Same lazy, once-only creation pattern, applied to the quiz DAO.
    if (_quizDAO != null) {
      return _quizDAO;
    } else {
      synchronized(this) {
        if(_quizDAO == null) {
          _quizDAO = new QuizDAO_Impl(this);
        }
        return _quizDAO;
      }
    }
  }

  @Override
  public QuizAnswersDAO getQuizAnswersDAO() {
    // Same lazy, once-only creation pattern, applied to the quiz answers DAO.
    if (_quizAnswersDAO != null) {
      return _quizAnswersDAO;
    } else {
      synchronized(this) {
        if(_quizAnswersDAO == null) {
          _quizAnswersDAO = new QuizAnswersDAO_Impl(this);
        }
        return _quizAnswersDAO;
      }
    }
  }

  @Override
  public QuizPagesDAO getQuizPagesDAO() {
    // Same lazy, once-only creation pattern, applied to the quiz pages DAO.
    if (_quizPagesDAO != null) {
      return _quizPagesDAO;
    } else {
      synchronized(this) {
        if(_quizPagesDAO == null) {
          _quizPagesDAO = new QuizPagesDAO_Impl(this);
        }
        return _quizPagesDAO;
      }
    }
  }

  @Override
  public NotificationDAO getNotificationDAO() {
    // Same lazy, once-only creation pattern, applied to the notification DAO. Once set, the cached
    // instance is returned without locking on every later call.
    if (_notificationDAO != null) {
      return _notificationDAO;
    } else {
      synchronized(this) {
        if(_notificationDAO == null) {
          _notificationDAO = new NotificationDAO_Impl(this);
        }
        return _notificationDAO;
      }
    }
  }
}
