/*
 * Builds one repository per table over the DAOs of the shared TorraFenDatabase, and one network
 * repository for uploading user details. The delete methods each launch a coroutine in
 * viewModelScope and return its Job, so callers can wait for or cancel a delete, and the work
 * stops when the ViewModel is cleared. The two upload methods start no coroutine. They hand back
 * the Retrofit Call from the repository, and the caller runs it and handles the token response.
 */
package com.torrafen.views.activities

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.GetTokenUser
import com.torrafen.modules.UserInfoForm
import com.torrafen.modules.UserInfoQuiz
import com.torrafen.repository.FormRepositoryKotlin
import com.torrafen.repository.FormResponsesRepository
import com.torrafen.repository.NewLaunchActivityRepository
import com.torrafen.repository.QuizAnswersRepository
import com.torrafen.repository.QuizPagesRepository
import com.torrafen.repository.QuizRepositoryKotlin

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Call

class NewLaunchActivityViewModel(application: Application) :
    AndroidViewModel(application) {
    /**
     * Built with no DAO or Application, unlike the other repositories. It is read only by the two
     * upload methods.
     */
    private val newLaunchActivityRepository: NewLaunchActivityRepository =
        NewLaunchActivityRepository()
    private val formRepositoryKotlin: FormRepositoryKotlin
    private val quizRepositoryKotlin: QuizRepositoryKotlin
    private val quizAnswersRepository: QuizAnswersRepository
    private val quizPagesRepository: QuizPagesRepository
    private val formResponsesRepository: FormResponsesRepository


    /**
     * The database is requested once per DAO. Each repository gets its own DAO plus the
     * Application. Every val field without an initializer has to be assigned in this block, or the
     * class does not compile.
     */
    init {
        val formDAO =
            TorraFenDatabase.getDatabase(application).getFormDAO()
        val quizDAO =
            TorraFenDatabase.getDatabase(application).getQuizDAO()
        val quizAnswersDAO =
            TorraFenDatabase.getDatabase(application).getQuizAnswersDAO()
        val quizPagesDAO =
            TorraFenDatabase.getDatabase(application).getQuizPagesDAO()
        val formResponsesDAO =
            TorraFenDatabase.getDatabase(application).getFormResponsesDAO()
        formRepositoryKotlin = FormRepositoryKotlin(formDAO, application)
        quizRepositoryKotlin = QuizRepositoryKotlin(quizDAO, application)
        quizAnswersRepository = QuizAnswersRepository(quizAnswersDAO, application)
        quizPagesRepository = QuizPagesRepository(quizPagesDAO, application)
        formResponsesRepository = FormResponsesRepository(formResponsesDAO, application)
    }


    /**
     * Clears the stored forms through formRepositoryKotlin. The Job lets a caller join before it
     * starts work that needs the table to be empty.
     */
    fun deleteAll(): Job {
        return viewModelScope.launch {
            Dispatchers.IO
            formRepositoryKotlin.deleteAll()
        }
    }

    fun deleteAllQuiz(): Job {
        return viewModelScope.launch {
            Dispatchers.IO
            quizRepositoryKotlin.deleteAll()
        }
    }

    /**
     * This and deleteAllFormResponses go through the same formResponsesRepository, which clears
     * two different sets of rows.
     */
    fun deleteAllFormPages(): Job {
        return viewModelScope.launch {
            formResponsesRepository.deleteAllFormPages()
        }
    }

    fun deleteAllFormResponses(): Job {
        return viewModelScope.launch {
            formResponsesRepository.deleteAllFormResponses()
        }
    }

    fun deleteAllQuizAnswers(): Job {
        return viewModelScope.launch {
            Dispatchers.IO
            quizAnswersRepository.deleteAllQuizAnswers()
        }
    }

    fun deleteAllQuizPages(): Job {
        return viewModelScope.launch {
            Dispatchers.IO
            quizPagesRepository.deleteAllQuizPages()
        }
    }


    /**
     * Passes the quiz user info straight through. Nothing here queues or runs the request; that is
     * left to whoever gets the Call.
     */
    fun uploadUserDataQuiz(userInfo: UserInfoQuiz): Call<GetTokenUser> {
        return newLaunchActivityRepository.uploadUserDataQuiz(userInfo)
    }

    fun uploadUserDataForm(userInfo: UserInfoForm): Call<GetTokenUser> {
        return newLaunchActivityRepository.uploadUserDataForm(userInfo)
    }

}
