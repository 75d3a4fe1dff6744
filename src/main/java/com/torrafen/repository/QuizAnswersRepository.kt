/*
 * Brings together two sources of quiz answers: remote endpoints reached through
 * Network.quizApiService, and a local DAO store keyed by form or quiz id. Remote methods build and
 * return a Retrofit Call without running it, so the caller chooses execute or enqueue and handles
 * the response. Local methods are suspend functions or LiveData reads passed straight to the DAO,
 * except one that launches its own coroutine.
 */
package com.torrafen.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.torrafen.database.QuizAnswersDAO
import com.torrafen.modules.DeleteAnswerQuiz
import com.torrafen.modules.DeleteResponseBody
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.PostFormID
import com.torrafen.modules.PublishQuiz
import com.torrafen.modules.QuizAnswer
import com.torrafen.modules.RespondentsItemQuiz
import com.torrafen.modules.ResponsesItemQuiz
import com.torrafen.modules.UpdateMarks
import com.torrafen.network.Network
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call

class QuizAnswersRepository(
    private val quizAnswersDAO: QuizAnswersDAO,
    private val context: Context
) {

    //getAnswers Online
    fun getQuizAnswersOnline(postFormID: PostFormID, authHeader: String): Call<QuizAnswer> {
        // Every remote call here except downloadFile passes the literal "application/json" string
        // as the argument after the auth header.
        return Network.quizApiService.getAnswersOnline(
            postFormID,
            authHeader,
            "application/json"
        )
    }

    //getAnswers Offline
    fun getQuizAnswers(formId: String): LiveData<List<RespondentsItemQuiz>> =
        quizAnswersDAO.getQuizAnswers(formId)


    suspend fun deleteAllQuizAnswers() {
        quizAnswersDAO.deleteAllQuizAnswers()
    }


    suspend fun deleteQuizAnswersOffline(formId: String) {
        quizAnswersDAO.deleteQuizAnswersOffline(formId)
    }

    /**
     * Not a suspend function, so the id list is read synchronously on the calling thread.
     */
    fun getAllAnswerId(formId: String): List<String>{
        return quizAnswersDAO.getAllAnswersId(formId)
    }


    suspend fun deleteMultipleQuizAnswersOffline(id: Array<String>){
        quizAnswersDAO.deleteItemByIds(id)
    }


    suspend fun insertAllQuizAnswers(forms: List<RespondentsItemQuiz>) {
        quizAnswersDAO.insertAllQuizAnswers(forms)
    }

    /**
     * Runs the mark update in GlobalScope, so it is not tied to any caller's lifecycle and can
     * outlive a closed screen; the returned Job lets the caller join or cancel it.
     */
    fun updateResponseList(forms: List<ResponsesItemQuiz>, id: String): Job =
        GlobalScope.launch {
            quizAnswersDAO.updateMarks(forms, id)
        }

    suspend fun deleteMultipleFormAnswers(ids: Array<String>) {
        quizAnswersDAO.deleteMultipleFormAnswers(ids)
    }

    fun deleteQuizAnswersOnline(
        deleteAnswerQuiz: DeleteAnswerQuiz,
        authHeader: String
    ): Call<DeleteResponseFormResponse> {
        return Network.quizApiService.deleteMultipleQuizAnswers(
            deleteAnswerQuiz,
            authHeader,
            "application/json"
        )
    }

    fun deleteSingleAnswersOnline(
        deleteAnswerQuiz: DeleteResponseBody,
        authHeader: String
    ): Call<DeleteResponseFormResponse> {
        return Network.quizApiService.deleteQuizAnswer(
            deleteAnswerQuiz,
            authHeader,
            "application/json"
        )
    }


    fun setCustomMarks(updateMarks: UpdateMarks, authHeader: String): Call<DeleteResponseFormResponse> {
        return Network.quizApiService.setCustomMarks(updateMarks, authHeader, "application/json")
    }

    fun downloadFile(authHeader: String, fileFormat: String, formIdParam: String, strPath: String, token: String):Call<ResponseBody>{
        // Arguments are reordered for the service: strPath goes second and formIdParam last, so
        // keep this mapping when changing either signature.
        return Network.quizApiService.downloadFile(authHeader, strPath, fileFormat, token, formIdParam)
    }

    fun publishQuiz(publishQuiz: PublishQuiz, authHeader: String): Call<DeleteResponseFormResponse> {
        return Network.quizApiService.publishQuiz(publishQuiz, authHeader, "application/json")

    }

    /**
     * Returns the DAO's LiveData for the count of answers stored for quizId.
     */
    fun getQuizAnswersCount(quizId: String): LiveData<Int> = quizAnswersDAO.getAnswersCount(quizId)
}
