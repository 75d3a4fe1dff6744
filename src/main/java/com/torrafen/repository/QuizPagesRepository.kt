/*
 * Forwards quiz page storage to the page DAO: pages for a form are observed through LiveData,
 * while inserts and deletes by form id, by id array or all at once are suspend calls that must run
 * inside a coroutine.
 */
package com.torrafen.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.torrafen.database.QuizPagesDAO
import com.torrafen.modules.PagesItemQuiz

class QuizPagesRepository(
    private val quizPagesDAO: QuizPagesDAO,
    private val context: Context
) {


    fun getQuizPages(formId: String): LiveData<List<PagesItemQuiz>> =
        quizPagesDAO.getQuizPages(
            formId
        )


    suspend fun deleteQuizPagesOffline(formId: String) {
        quizPagesDAO.deleteQuizPagesOffline(formId)
    }

    suspend fun insertAllQuizPages(forms: List<PagesItemQuiz>) {
        quizPagesDAO.insertAllQuizPages(forms)
    }

    suspend fun deleteAllQuizPages() {
        quizPagesDAO.deleteAllQuizPages()
    }

    suspend fun deleteMultipleQuizPage(ids: Array<String>) {
        quizPagesDAO.deleteMultipleQuizPage(ids)
    }

}
