/*
 * Room DAO for stored quiz answers, grouped by quiz through form_id. It offers LiveData reads, a
 * blocking id list, replacing inserts and deletes by answer id, by one quiz or by several quizzes.
 */
package com.torrafen.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torrafen.modules.RespondentsItemQuiz
import com.torrafen.modules.ResponsesItemQuiz

/**
 * Quiz answers in the `quiz_answers` table; form_id holds the quiz id.
 */
@Dao
interface QuizAnswersDAO {

    @Query("SELECT * FROM quiz_answers WHERE form_id = :formId")
    fun getQuizAnswers(formId: String): LiveData<List<RespondentsItemQuiz>>

    /**
     * Blocking query, so it must run off the main thread. It returns an empty list when the quiz
     * has none.
     */
    @Query("SELECT _id FROM quiz_answers WHERE form_id = :formId")
    fun getAllAnswersId(formId: String): List<String>

    /**
     * Counts stored rows, unlike QuizDAO's response_count column, which is adjusted separately.
     */
    @Query("SELECT COUNT(_id) FROM quiz_answers WHERE form_id = :quizId")
    fun getAnswersCount(quizId: String): LiveData<Int>

    @Query("DELETE FROM quiz_answers")
    suspend fun deleteAllQuizAnswers()

    @Query("DELETE FROM quiz_answers WHERE form_id = :formId")
    suspend fun deleteQuizAnswersOffline(formId: String)

    @Query("DELETE FROM quiz_answers WHERE _id IN (:ids)")
    suspend fun deleteItemByIds(ids: Array<String>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllQuizAnswers(answers: List<RespondentsItemQuiz>)

    /**
     * The list passes through Converter.quizResponsesToJson and replaces the whole column, so
     * changing one mark means passing the full list.
     */
    @Query("UPDATE quiz_answers SET responses = :responses WHERE _id = :id")
    suspend fun updateMarks(responses: List<ResponsesItemQuiz>, id: String)

    /**
     * Deletes every answer of the given quizzes.
     */
    @Query("DELETE FROM quiz_answers WHERE form_id IN (:quizIds)")
    suspend fun deleteMultipleFormAnswers(quizIds: Array<String>)
}
