/*
 * Stores Draft objects in the SQLite table `draft` through Room and reads them back. Writes go
 * through one INSERT OR REPLACE adapter that flattens each Draft into 23 bound columns, turning
 * nested objects and lists into strings with a shared Converter. Reads run SELECT * queries and
 * rebuild each Draft by column name, with the matching reverse Converter calls. Write methods pass
 * a Callable to CoroutinesRoom.execute, which resumes the given Continuation when the work ends,
 * and each write runs inside its own begin/commit/end transaction. The two reads return LiveData
 * that the invalidation tracker re-queries after the draft table changes.
 */
package com.torrafen.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.torrafen.modules.Collaborators;
import com.torrafen.modules.Draft;
import com.torrafen.modules.PagesItem;
import com.torrafen.modules.PagesItemQuiz;
import com.torrafen.modules.QuizData;
import com.torrafen.modules.Setting;
import com.torrafen.modules.WelcomeScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftDAO_Impl implements DraftDAO {
  // Database that every statement, transaction, query and LiveData in this class runs against. Its
  // invalidation tracker links the writes below to the LiveData reads.
  private final RoomDatabase __db;

  // Insert-or-replace writer used by both insert methods. It holds one compiled INSERT and binds a
  // Draft's fields into it per row.
  private final EntityInsertionAdapter<Draft> __insertionAdapterOfDraft;

  // One Converter for both directions. A JSON-like column reads back correctly only while each
  // read call (for example stringToSetting) reverses the write call for the same column
  // (settingToString).
  private final Converter __converter = new Converter();

  // Shared DELETE of every row. It is compiled once and handed out by acquire()/release(), so each
  // use must release it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDraft;

  // Shared DELETE of the rows whose `key` equals one bound argument. It follows the same
  // acquire/release rule as the statement above.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDraftByIds;

  public DraftDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDraft = new EntityInsertionAdapter<Draft>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder positions: the Nth column here must be bound at
        // index N in bind(). When an insert clashes with an existing row on a primary-key or
        // unique constraint, OR REPLACE deletes the old row first, so inserting a draft again
        // overwrites the stored one instead of failing.
        return "INSERT OR REPLACE INTO `draft` (`is_quizzory_v2`,`quiz_data`,`is_quiz`,`pages`,`quiz_pages`,`user_id`,`creation_source`,`date_created`,`theme`,`welcome_screen`,`key`,`setting`,`updation_source`,`web_app_version`,`response_count`,`date_edited`,`blocked_words_found`,`unique_form_id`,`is_valid`,`__v`,`is_abuse`,`storage_used`,`collaborators`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Draft value) {
        final Integer _tmp;
        if (value.isQuizzoryV2() == null) {
          _tmp = null;
        } else {
          _tmp = value.isQuizzoryV2() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, _tmp);
        }
        // The converter turns the nested object into a string column. If it returns null, the
        // column is stored as NULL rather than as an empty string.
        final String _tmp_1 = __converter.quizDataToString(value.getQuizData());
        if (_tmp_1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_1);
        }
        final Integer _tmp_2;
        if (value.isQuiz() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.isQuiz() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp_2);
        }
        final String _tmp_3 = __converter.toJson(value.getPages());
        if (_tmp_3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_3);
        }
        final String _tmp_4 = __converter.toJsonPagesItemQuiz(value.getQuiz_pages());
        if (_tmp_4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_4);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getCreationSource() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreationSource());
        }
        if (value.getDateCreated() == null) {
          stmt.bindNull(8);
        } else {
          // date_created is stored as an integer. date_edited at index 16 is stored as text, so
          // the readers must use getLong for one and getString for the other.
          stmt.bindLong(8, value.getDateCreated());
        }
        if (value.getTheme() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTheme());
        }
        final String _tmp_5 = __converter.welcomeScreenToString(value.getWelcomeScreen());
        if (_tmp_5 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_5);
        }
        if (value.getKey() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getKey());
        }
        final String _tmp_6 = __converter.settingToString(value.getSetting());
        if (_tmp_6 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_6);
        }
        if (value.getUpdationSource() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUpdationSource());
        }
        if (value.getWebAppVersion() == null) {
          stmt.bindNull(14);
        } else {
          // web_app_version is the only floating-point column, so it is bound as a double and read
          // back with getDouble.
          stmt.bindDouble(14, value.getWebAppVersion());
        }
        if (value.getResponseCount() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getResponseCount());
        }
        if (value.getDateEdited() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getDateEdited());
        }
        // The list of blocked words is stored as one string produced by listToJson. jsonToList
        // reverses it when the row is read.
        final String _tmp_7 = __converter.listToJson(value.getBlockedWordsFound());
        if (_tmp_7 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_7);
        }
        if (value.getUniqueFormId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUniqueFormId());
        }
        final Integer _tmp_8;
        if (value.isValid() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.isValid() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, _tmp_8);
        }
        // Index 20 is the `__v` column, stored as an integer.
        if (value.getV() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getV());
        }
        final Integer _tmp_9;
        if (value.isAbuse() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.isAbuse() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_9);
        }
        if (value.getStorageUsed() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getStorageUsed());
        }
        // Collaborators go in the last placeholder, index 23. Adding a column means extending the
        // SQL above, this binding and both readers together.
        final String _tmp_10 = __converter.collaboratorToJson(value.getCollaborators());
        if (_tmp_10 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_10);
        }
      }
    };
    // The statement is compiled once and reused. acquire() gives the cached statement when it is
    // free and a new one when it is in use, so concurrent deletes don't share bindings.
    this.__preparedStmtOfDeleteAllDraft = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM draft";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDraftByIds = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // `key` is quoted with backticks because KEY is an SQL keyword.
        final String _query = "DELETE FROM draft WHERE `key` = ?";
        return _query;
      }
    };
  }

  // Inserts every draft in one transaction. If any row throws, setTransactionSuccessful is skipped
  // and endTransaction rolls back, so none of the list is stored. An empty list commits with no
  // rows changed. The Object result follows the suspend calling convention.
  @Override
  public Object insertAllDraft(final List<Draft> forms,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // An explicit transaction makes the per-row inserts commit together and notify observers
        // once, instead of once for each row.
        __db.beginTransaction();
        try {
          // Each element goes through the same INSERT OR REPLACE, so a draft that is already
          // stored is overwritten.
          __insertionAdapterOfDraft.insert(forms);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on failure. Without setTransactionSuccessful the end call rolls
          // the transaction back.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertDraft(final Draft draft, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDraft.insert(draft);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Removes every row from draft. Observers of getAllDrafts then receive an empty list, and
  // observers of getDraftById receive null.
  @Override
  public Object deleteAllDraft(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is taken before the transaction and released only after it ends. Releasing
        // it while still executing could hand the same statement to another caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDraft.acquire();
        __db.beginTransaction();
        try {
          // The count of deleted rows is not used, so a delete that matches nothing still
          // completes normally.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Returns the statement to the shared slot for reuse. Skipping this makes each later
          // call compile a new one.
          __preparedStmtOfDeleteAllDraft.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteDraftByIds(final String id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDraftByIds.acquire();
        int _argIndex = 1;
        // A null id binds NULL. In SQL, `key` = NULL is never true, so a null id deletes nothing.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteDraftByIds.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<Draft>> getAllDrafts() {
    // No ORDER BY clause, so the list comes back in whatever order SQLite scans the rows.
    final String _sql = "Select * from draft";
    // The query takes no arguments (count 0). It stays acquired for as long as the LiveData may
    // re-run it, and finalize() releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData re-runs the Callable whenever the draft table is invalidated while it has
    // active observers. Each of the write methods above therefore triggers a fresh list. The false
    // flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"draft"}, false, new Callable<List<Draft>>() {
      @Override
      public List<Draft> call() throws Exception {
        // The cursor is opened on each re-run, so every emission reflects the table at that
        // moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query, so the physical column order does
          // not matter. getColumnIndexOrThrow throws if a column is missing from the result.
          final int _cursorIndexOfIsQuizzoryV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_quizzory_v2");
          final int _cursorIndexOfQuizData = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_data");
          final int _cursorIndexOfIsQuiz = CursorUtil.getColumnIndexOrThrow(_cursor, "is_quiz");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfQuizPages = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_pages");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_source");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
          final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfWelcomeScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "welcome_screen");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
          final int _cursorIndexOfUpdationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "updation_source");
          final int _cursorIndexOfWebAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "web_app_version");
          final int _cursorIndexOfResponseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "response_count");
          final int _cursorIndexOfDateEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "date_edited");
          final int _cursorIndexOfBlockedWordsFound = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_words_found");
          final int _cursorIndexOfUniqueFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_form_id");
          final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
          final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "__v");
          final int _cursorIndexOfIsAbuse = CursorUtil.getColumnIndexOrThrow(_cursor, "is_abuse");
          final int _cursorIndexOfStorageUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_used");
          final int _cursorIndexOfCollaborators = CursorUtil.getColumnIndexOrThrow(_cursor, "collaborators");
          // The list is sized to the row count. An empty table yields an empty list, not null.
          final List<Draft> _result = new ArrayList<Draft>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Draft _item;
            final Boolean _tmpIsQuizzoryV2;
            final Integer _tmp;
            // Decodes a stored Boolean. NULL stays null, 0 becomes false, and any other integer,
            // such as 1, becomes true.
            if (_cursor.isNull(_cursorIndexOfIsQuizzoryV2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsQuizzoryV2);
            }
            if (_tmp == null) {
              _tmpIsQuizzoryV2 = null;
            } else {
              _tmpIsQuizzoryV2 = _tmp != 0;
            }
            final QuizData _tmpQuizData;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfQuizData)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfQuizData);
            }
            // The converter receives null when the column is NULL. What it returns in that case is
            // decided inside Converter.
            _tmpQuizData = __converter.stringToQuizData(_tmp_1);
            final Boolean _tmpIsQuiz;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsQuiz)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsQuiz);
            }
            if (_tmp_2 == null) {
              _tmpIsQuiz = null;
            } else {
              _tmpIsQuiz = _tmp_2 != 0;
            }
            final List<PagesItem> _tmpPages;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPages)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPages);
            }
            // Reverses the toJson call used for the pages column in bind().
            _tmpPages = __converter.toPagesItem(_tmp_3);
            final List<PagesItemQuiz> _tmpQuiz_pages;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfQuizPages)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfQuizPages);
            }
            _tmpQuiz_pages = __converter.toPagesItemQuiz(_tmp_4);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpCreationSource;
            if (_cursor.isNull(_cursorIndexOfCreationSource)) {
              _tmpCreationSource = null;
            } else {
              _tmpCreationSource = _cursor.getString(_cursorIndexOfCreationSource);
            }
            final Long _tmpDateCreated;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmpDateCreated = null;
            } else {
              // date_created was bound with bindLong, so it is read back as a long.
              _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final String _tmpTheme;
            if (_cursor.isNull(_cursorIndexOfTheme)) {
              _tmpTheme = null;
            } else {
              _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            }
            final WelcomeScreen _tmpWelcomeScreen;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfWelcomeScreen)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfWelcomeScreen);
            }
            _tmpWelcomeScreen = __converter.stringToWelcomeScreen(_tmp_5);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final Setting _tmpSetting;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSetting)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfSetting);
            }
            _tmpSetting = __converter.stringToSetting(_tmp_6);
            final String _tmpUpdationSource;
            if (_cursor.isNull(_cursorIndexOfUpdationSource)) {
              _tmpUpdationSource = null;
            } else {
              _tmpUpdationSource = _cursor.getString(_cursorIndexOfUpdationSource);
            }
            final Double _tmpWebAppVersion;
            if (_cursor.isNull(_cursorIndexOfWebAppVersion)) {
              _tmpWebAppVersion = null;
            } else {
              _tmpWebAppVersion = _cursor.getDouble(_cursorIndexOfWebAppVersion);
            }
            final Integer _tmpResponseCount;
            if (_cursor.isNull(_cursorIndexOfResponseCount)) {
              _tmpResponseCount = null;
            } else {
              _tmpResponseCount = _cursor.getInt(_cursorIndexOfResponseCount);
            }
            final String _tmpDateEdited;
            if (_cursor.isNull(_cursorIndexOfDateEdited)) {
              _tmpDateEdited = null;
            } else {
              // date_edited was bound as text, so it is read back as a String.
              _tmpDateEdited = _cursor.getString(_cursorIndexOfDateEdited);
            }
            final List<String> _tmpBlockedWordsFound;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfBlockedWordsFound)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfBlockedWordsFound);
            }
            // Reverses listToJson from bind(), turning the stored string back into the list of
            // blocked words.
            _tmpBlockedWordsFound = __converter.jsonToList(_tmp_7);
            final String _tmpUniqueFormId;
            if (_cursor.isNull(_cursorIndexOfUniqueFormId)) {
              _tmpUniqueFormId = null;
            } else {
              _tmpUniqueFormId = _cursor.getString(_cursorIndexOfUniqueFormId);
            }
            final Boolean _tmpIsValid;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfIsValid)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsValid);
            }
            if (_tmp_8 == null) {
              _tmpIsValid = null;
            } else {
              _tmpIsValid = _tmp_8 != 0;
            }
            final Integer _tmpV;
            if (_cursor.isNull(_cursorIndexOfV)) {
              _tmpV = null;
            } else {
              _tmpV = _cursor.getInt(_cursorIndexOfV);
            }
            final Boolean _tmpIsAbuse;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsAbuse)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsAbuse);
            }
            if (_tmp_9 == null) {
              _tmpIsAbuse = null;
            } else {
              _tmpIsAbuse = _tmp_9 != 0;
            }
            final Integer _tmpStorageUsed;
            if (_cursor.isNull(_cursorIndexOfStorageUsed)) {
              _tmpStorageUsed = null;
            } else {
              _tmpStorageUsed = _cursor.getInt(_cursorIndexOfStorageUsed);
            }
            final List<Collaborators> _tmpCollaborators;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfCollaborators)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfCollaborators);
            }
            _tmpCollaborators = __converter.toCollaboratorList(_tmp_10);
            // The arguments follow the Draft constructor's parameter order, which matches the
            // column order used by the insert. Reordering either side silently swaps fields of the
            // same type.
            _item = new Draft(_tmpIsQuizzoryV2,_tmpQuizData,_tmpIsQuiz,_tmpPages,_tmpQuiz_pages,_tmpUserId,_tmpCreationSource,_tmpDateCreated,_tmpTheme,_tmpWelcomeScreen,_tmpKey,_tmpSetting,_tmpUpdationSource,_tmpWebAppVersion,_tmpResponseCount,_tmpDateEdited,_tmpBlockedWordsFound,_tmpUniqueFormId,_tmpIsValid,_tmpV,_tmpIsAbuse,_tmpStorageUsed,_tmpCollaborators);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a converter exception does not leak the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Draft> getDraftById(final String id) {
    // Looks up one draft by its `key` value and observes the whole draft table. A change to any
    // row re-runs this query, not only a change to the matching row.
    final String _sql = "Select * from draft WHERE `key` = ?";
    // Acquired with room for one argument. The id is bound once here and reused on every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in deleteDraftByIds, a null id matches no row, so the LiveData emits null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"draft"}, false, new Callable<Draft>() {
      @Override
      public Draft call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIsQuizzoryV2 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_quizzory_v2");
          final int _cursorIndexOfQuizData = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_data");
          final int _cursorIndexOfIsQuiz = CursorUtil.getColumnIndexOrThrow(_cursor, "is_quiz");
          final int _cursorIndexOfPages = CursorUtil.getColumnIndexOrThrow(_cursor, "pages");
          final int _cursorIndexOfQuizPages = CursorUtil.getColumnIndexOrThrow(_cursor, "quiz_pages");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfCreationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_source");
          final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
          final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
          final int _cursorIndexOfWelcomeScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "welcome_screen");
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfSetting = CursorUtil.getColumnIndexOrThrow(_cursor, "setting");
          final int _cursorIndexOfUpdationSource = CursorUtil.getColumnIndexOrThrow(_cursor, "updation_source");
          final int _cursorIndexOfWebAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "web_app_version");
          final int _cursorIndexOfResponseCount = CursorUtil.getColumnIndexOrThrow(_cursor, "response_count");
          final int _cursorIndexOfDateEdited = CursorUtil.getColumnIndexOrThrow(_cursor, "date_edited");
          final int _cursorIndexOfBlockedWordsFound = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_words_found");
          final int _cursorIndexOfUniqueFormId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_form_id");
          final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "is_valid");
          final int _cursorIndexOfV = CursorUtil.getColumnIndexOrThrow(_cursor, "__v");
          final int _cursorIndexOfIsAbuse = CursorUtil.getColumnIndexOrThrow(_cursor, "is_abuse");
          final int _cursorIndexOfStorageUsed = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_used");
          final int _cursorIndexOfCollaborators = CursorUtil.getColumnIndexOrThrow(_cursor, "collaborators");
          final Draft _result;
          // Only the first row is read. If several rows carried the same key, the rest would be
          // ignored.
          if(_cursor.moveToFirst()) {
            final Boolean _tmpIsQuizzoryV2;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsQuizzoryV2)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsQuizzoryV2);
            }
            if (_tmp == null) {
              _tmpIsQuizzoryV2 = null;
            } else {
              _tmpIsQuizzoryV2 = _tmp != 0;
            }
            final QuizData _tmpQuizData;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfQuizData)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfQuizData);
            }
            // Same decoding steps as getAllDrafts, so both readers must change together when a
            // column changes.
            _tmpQuizData = __converter.stringToQuizData(_tmp_1);
            final Boolean _tmpIsQuiz;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfIsQuiz)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfIsQuiz);
            }
            if (_tmp_2 == null) {
              _tmpIsQuiz = null;
            } else {
              _tmpIsQuiz = _tmp_2 != 0;
            }
            final List<PagesItem> _tmpPages;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfPages)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfPages);
            }
            _tmpPages = __converter.toPagesItem(_tmp_3);
            final List<PagesItemQuiz> _tmpQuiz_pages;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfQuizPages)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfQuizPages);
            }
            _tmpQuiz_pages = __converter.toPagesItemQuiz(_tmp_4);
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            final String _tmpCreationSource;
            if (_cursor.isNull(_cursorIndexOfCreationSource)) {
              _tmpCreationSource = null;
            } else {
              _tmpCreationSource = _cursor.getString(_cursorIndexOfCreationSource);
            }
            final Long _tmpDateCreated;
            if (_cursor.isNull(_cursorIndexOfDateCreated)) {
              _tmpDateCreated = null;
            } else {
              _tmpDateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            }
            final String _tmpTheme;
            if (_cursor.isNull(_cursorIndexOfTheme)) {
              _tmpTheme = null;
            } else {
              _tmpTheme = _cursor.getString(_cursorIndexOfTheme);
            }
            final WelcomeScreen _tmpWelcomeScreen;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfWelcomeScreen)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfWelcomeScreen);
            }
            _tmpWelcomeScreen = __converter.stringToWelcomeScreen(_tmp_5);
            final String _tmpKey;
            if (_cursor.isNull(_cursorIndexOfKey)) {
              _tmpKey = null;
            } else {
              _tmpKey = _cursor.getString(_cursorIndexOfKey);
            }
            final Setting _tmpSetting;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSetting)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfSetting);
            }
            _tmpSetting = __converter.stringToSetting(_tmp_6);
            final String _tmpUpdationSource;
            if (_cursor.isNull(_cursorIndexOfUpdationSource)) {
              _tmpUpdationSource = null;
            } else {
              _tmpUpdationSource = _cursor.getString(_cursorIndexOfUpdationSource);
            }
            final Double _tmpWebAppVersion;
            if (_cursor.isNull(_cursorIndexOfWebAppVersion)) {
              _tmpWebAppVersion = null;
            } else {
              _tmpWebAppVersion = _cursor.getDouble(_cursorIndexOfWebAppVersion);
            }
            final Integer _tmpResponseCount;
            if (_cursor.isNull(_cursorIndexOfResponseCount)) {
              _tmpResponseCount = null;
            } else {
              _tmpResponseCount = _cursor.getInt(_cursorIndexOfResponseCount);
            }
            final String _tmpDateEdited;
            if (_cursor.isNull(_cursorIndexOfDateEdited)) {
              _tmpDateEdited = null;
            } else {
              _tmpDateEdited = _cursor.getString(_cursorIndexOfDateEdited);
            }
            final List<String> _tmpBlockedWordsFound;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfBlockedWordsFound)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfBlockedWordsFound);
            }
            _tmpBlockedWordsFound = __converter.jsonToList(_tmp_7);
            final String _tmpUniqueFormId;
            if (_cursor.isNull(_cursorIndexOfUniqueFormId)) {
              _tmpUniqueFormId = null;
            } else {
              _tmpUniqueFormId = _cursor.getString(_cursorIndexOfUniqueFormId);
            }
            final Boolean _tmpIsValid;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfIsValid)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsValid);
            }
            if (_tmp_8 == null) {
              _tmpIsValid = null;
            } else {
              _tmpIsValid = _tmp_8 != 0;
            }
            final Integer _tmpV;
            if (_cursor.isNull(_cursorIndexOfV)) {
              _tmpV = null;
            } else {
              _tmpV = _cursor.getInt(_cursorIndexOfV);
            }
            final Boolean _tmpIsAbuse;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsAbuse)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsAbuse);
            }
            if (_tmp_9 == null) {
              _tmpIsAbuse = null;
            } else {
              _tmpIsAbuse = _tmp_9 != 0;
            }
            final Integer _tmpStorageUsed;
            if (_cursor.isNull(_cursorIndexOfStorageUsed)) {
              _tmpStorageUsed = null;
            } else {
              _tmpStorageUsed = _cursor.getInt(_cursorIndexOfStorageUsed);
            }
            final List<Collaborators> _tmpCollaborators;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfCollaborators)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfCollaborators);
            }
            _tmpCollaborators = __converter.toCollaboratorList(_tmp_10);
            // Built with the same constructor order as in getAllDrafts.
            _result = new Draft(_tmpIsQuizzoryV2,_tmpQuizData,_tmpIsQuiz,_tmpPages,_tmpQuiz_pages,_tmpUserId,_tmpCreationSource,_tmpDateCreated,_tmpTheme,_tmpWelcomeScreen,_tmpKey,_tmpSetting,_tmpUpdationSource,_tmpWebAppVersion,_tmpResponseCount,_tmpDateEdited,_tmpBlockedWordsFound,_tmpUniqueFormId,_tmpIsValid,_tmpV,_tmpIsAbuse,_tmpStorageUsed,_tmpCollaborators);
          } else {
            // No row for this key gives null, so observers receive null both before the draft
            // exists and after it is deleted.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object deleteMultipleDraft(final String[] ids,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM draft WHERE `key` IN (");
        // Adds one placeholder per id. For 3 ids the SQL becomes "DELETE FROM draft WHERE `key` IN
        // (?,?,?)". A null array fails here with NullPointerException.
        StringUtil.appendPlaceholders(_stringBuilder, ids.length);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call rather than shared, since the SQL text varies with
        // ids.length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Binds the ids at indexes 1 to n in array order. A null element binds NULL, which matches
        // no row under IN.
        for (String _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex ++;
        }
        __db.beginTransaction();
        try {
          // All matching rows are removed in one statement. Rows listed in ids that do not exist
          // are skipped without error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns an empty list because Converter is created directly in this class's field rather than
  // supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
