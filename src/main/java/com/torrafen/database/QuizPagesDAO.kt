/*
 * Room DAO for stored quiz pages, grouped by quiz id in form_id: one LiveData read, a replacing
 * insert and deletes for one quiz, several quizzes or all.
 */
package com.torrafen.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torrafen.modules.PagesItemQuiz

/**
 * The questions page of each quiz (`quiz_pages`), keyed by the quiz id in form_id.
 */
@Dao
interface QuizPagesDAO {

    /**
     * Emits an empty list when the quiz has no stored pages.
     */
    @Query("SELECT * FROM quiz_pages WHERE form_id = :formId")
    fun getQuizPages(formId: String): LiveData<List<PagesItemQuiz>>

    @Query("DELETE FROM quiz_pages WHERE form_id = :formId")
    suspend fun deleteQuizPagesOffline(formId: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllQuizPages(pages: List<PagesItemQuiz>)

    @Query("DELETE FROM quiz_pages")
    suspend fun deleteAllQuizPages()

    /**
     * Every page of each listed quiz is removed in one statement.
     */
    @Query("DELETE FROM quiz_pages WHERE form_id IN (:quizIds)")
    suspend fun deleteMultipleQuizPage(quizIds: Array<String>)
}
