package com.torrafen.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.torrafen.modules.Draft;
import com.torrafen.modules.Form;
import com.torrafen.modules.FormPage;
import com.torrafen.modules.NotificationsTable;
import com.torrafen.modules.PagesItemQuiz;
import com.torrafen.modules.Quiz;
import com.torrafen.modules.RespondentsItem;
import com.torrafen.modules.RespondentsItemQuiz;

/**
 * The device's copy of the older screens' forms, quizzes, responses, answers, drafts and
 * notifications. The newest screens read it only once, to move its drafts into Realm.
 */
@Database(
        entities = {Form.class, Draft.class, RespondentsItem.class, FormPage.class, Quiz.class,
                PagesItemQuiz.class, RespondentsItemQuiz.class, NotificationsTable.class},
        version = 2,
        exportSchema = false)
@TypeConverters({Converter.class})
public abstract class TorraFenDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "torrafen_database";

    private static volatile TorraFenDatabase INSTANCE;

    public abstract FormDAO getFormDAO();

    public abstract DraftDAO getDraftDAO();

    public abstract FormResponsesDao getFormResponsesDAO();

    public abstract QuizDAO getQuizDAO();

    public abstract QuizAnswersDAO getQuizAnswersDAO();

    public abstract QuizPagesDAO getQuizPagesDAO();

    public abstract NotificationDAO getNotificationDAO();

    /**
     * One database for the whole process, opened on first use. A database of an older version is
     * rebuilt empty, since everything in it is a copy of the server's data.
     */
    public static TorraFenDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            synchronized (TorraFenDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                                    TorraFenDatabase.class, DATABASE_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
