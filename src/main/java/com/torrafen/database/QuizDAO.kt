/*
 * Room DAO for the quiz table. It mirrors FormDAO: own and shared rows are split by user_id, reads
 * are LiveData or blocking, and writes are suspend functions. REPLACE inserts overwrite whole
 * rows, while the UPDATE queries change a single column. The stored response_count is set directly
 * or lowered by a deleted count.
 */
package com.torrafen.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torrafen.modules.Collaborators
import com.torrafen.modules.Quiz
import com.torrafen.modules.Setting

/**
 * Quizzes in the `quiz` table: the account's own (user_id is the account e-mail) and the shared
 * ones (any other user_id).
 */
@Dao
interface QuizDAO {

    /**
     * Rows with a NULL user_id appear in neither this list nor the shared one.
     */
    @Query("SELECT * FROM quiz WHERE user_id = :userId")
    fun getAllQuiz(userId: String): LiveData<List<Quiz>>

    @Query("SELECT * FROM quiz WHERE user_id != :userId")
    fun getAllSharedQuiz(userId: String): LiveData<List<Quiz>>

    @Query("SELECT * FROM quiz WHERE _id = :id")
    fun getQuizById(id: String): LiveData<Quiz>

    /**
     * Blocking query that must run off the main thread.
     */
    @Query("SELECT * FROM quiz WHERE _id = :id")
    fun getQuizByIdNonLive(id: String): Quiz

    @Query("SELECT _id FROM quiz")
    fun getAllQuizId(): List<String>

    /**
     * Blocking update; a null count stores NULL.
     */
    @Query("UPDATE quiz SET response_count = :responseCount WHERE _id = :id")
    fun updateResponseCount(responseCount: Int?, id: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(quizzes: List<Quiz>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertQuiz(quiz: Quiz)

    @Query("DELETE FROM quiz WHERE _id = :id")
    suspend fun deleteQuizOffline(id: String)

    /**
     * A null list is stored as a NULL column, because the converter maps null to null.
     */
    @Query("UPDATE quiz SET collaborators = :collaborators WHERE _id = :id")
    suspend fun updateCollab(collaborators: List<Collaborators?>?, id: String)

    /**
     * Removes every shared quiz and keeps the caller's own.
     */
    @Query("DELETE FROM quiz WHERE user_id != :userId")
    suspend fun deleteNotByUserId(userId: String)

    @Query("UPDATE quiz SET date_favoured = :dateFavoured WHERE _id = :id")
    suspend fun updateQuizFavourite(dateFavoured: Long?, id: String)

    /**
     * Room binds the Boolean as 1 or 0.
     */
    @Query("UPDATE quiz SET is_publish = :isPublish WHERE _id = :id")
    suspend fun updatePublishStatus(isPublish: Boolean, id: String)

    /**
     * Ids of quizzes owned by others survive, even when they are listed.
     */
    @Query("DELETE FROM quiz WHERE _id IN (:ids) AND user_id = :userId")
    suspend fun deleteItemByIds(ids: Array<out String?>, userId: String)

    @Query("DELETE FROM quiz")
    suspend fun deleteAll()

    /**
     * Lowers the stored answer count by the number of deleted answers.
     */
    @Query("UPDATE quiz SET response_count = response_count - :deletedCount WHERE _id = :id")
    suspend fun updateResponseCountOnDelete(deletedCount: Int, id: String)

    @Query("UPDATE quiz SET setting = :setting WHERE _id = :id")
    suspend fun updateQuizSettings(setting: Setting, id: String)
}
