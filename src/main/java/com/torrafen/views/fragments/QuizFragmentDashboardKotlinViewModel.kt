/*
 * Serves a quiz dashboard screen. It reads stored quizzes as LiveData, returns Retrofit Calls for
 * quiz-list, shared-quiz and delete requests without running them, and starts local deletes as
 * coroutines in viewModelScope, so those deletes are cancelled when the view model is cleared. The
 * two suspend insert methods must run inside a caller's coroutine. Each one awaits a delete on the
 * quiz repository before it inserts the new list.
 */
package com.torrafen.views.fragments

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.DeleteQuiz
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.GetQuizBody
import com.torrafen.modules.Quiz
import com.torrafen.modules.RootQuiz
import com.torrafen.repository.DraftRepositoryKotlin
import com.torrafen.repository.QuizAnswersRepository
import com.torrafen.repository.QuizPagesRepository
import com.torrafen.repository.QuizRepositoryKotlin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call

/**
 * Exposes the four repositories to the dashboard. Each repository's DAO comes from
 * TorraFenDatabase.getDatabase with the application context, which outlives the fragment.
 */
class QuizFragmentDashboardKotlinViewModel(application: Application) :
    AndroidViewModel(application) {

    private val quizRepositoryKotlin: QuizRepositoryKotlin =
        QuizRepositoryKotlin(
            TorraFenDatabase.getDatabase(application).quizDAO,
            application
        )

    private val draftRepositoryKotlin: DraftRepositoryKotlin =
        DraftRepositoryKotlin(
            TorraFenDatabase.getDatabase(application).draftDAO
        )

    private val quizPagesRepository: QuizPagesRepository =
        QuizPagesRepository(
            TorraFenDatabase.getDatabase(application).quizPagesDAO,
            application
        )

    private val quizAnswersRepository: QuizAnswersRepository =
        QuizAnswersRepository(
            TorraFenDatabase.getDatabase(application).quizAnswersDAO,
            application
        )


    /**
     * The repository's LiveData is passed through unchanged; it yields values only while it has an
     * active observer.
     */
    fun getQuizOffline(): LiveData<List<Quiz>> = quizRepositoryKotlin.getAllForms()

    // Runs in viewModelScope's default context; the dispatcher expression is not applied.
    fun deleteAllQuiz() =
        viewModelScope.launch {
            Dispatchers.IO
            quizRepositoryKotlin.deleteAll()
        }

    /**
     * Both calls run one after the other in the caller's coroutine. The delete finishes before the
     * insert starts, and both finish before this returns.
     */
    suspend fun insertForms(forms: List<Quiz>) {
        quizRepositoryKotlin.deleteNotInQuiz(forms)
        quizRepositoryKotlin.insertQuiz(forms)
    }

    /**
     * The Call has not been sent yet; the caller must execute or enqueue it and handle a failed
     * response.
     */
    fun getQuizListCall(
        requestBody: GetQuizBody,
        authHeader: String,
    ): Call<RootQuiz> = quizRepositoryKotlin.getQuizList(requestBody, authHeader)


    /**
     * Kotlin arrays are invariant, so an Array<String> can't be passed where Array<String?> is
     * expected; the spread copies the ids into a new nullable-typed array.
     */
    fun deleteItemByIds(arrayString: Array<String>) =
        viewModelScope.launch { quizRepositoryKotlin.deleteItemByIds(arrayOf<String?>(*arrayString)) }

    /**
     * Like the other delete helpers, this returns the launched Job, so the caller can join or
     * cancel it.
     */
    fun deleteDraft(arrayString: Array<String>) =
        viewModelScope.launch { draftRepositoryKotlin.deleteMultipleDraft(arrayString) }

    fun deleteMultipleQuizPage(ids: Array<String>) =
        viewModelScope.launch { quizPagesRepository.deleteMultipleQuizPage(ids) }

    fun deleteMultipleFormAnswers(ids: Array<String>) =
        viewModelScope.launch { quizAnswersRepository.deleteMultipleFormAnswers(ids) }


    fun deleteMultipleQuiz(
        deleteQuiz: DeleteQuiz, authHeader: String
    ): Call<DeleteResponseFormResponse> =
        quizRepositoryKotlin.deleteMultipleQuiz(deleteQuiz, authHeader)


    fun getSharedQuizzes(): Call<RootQuiz> = quizRepositoryKotlin.getSharedQuizzes()

    fun getAllSharedQuiz(): LiveData<List<Quiz>> = quizRepositoryKotlin.getAllSharedQuiz()

    /**
     * The delete completes before the shared list is inserted; reversing the two calls would
     * change which rows the delete sees.
     */
    suspend fun insertSharedQuizzes(quizzes: List<Quiz>) {
        quizRepositoryKotlin.deleteNotByUserId()
        quizRepositoryKotlin.insertSharedQuizzes(quizzes)
    }

}
