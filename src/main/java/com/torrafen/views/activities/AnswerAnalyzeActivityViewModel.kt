/*
 * A ViewModel for the answer-analysis screen that builds three repositories over the Room database
 * and forwards quiz, answer and page operations to them. Network operations return Retrofit Calls
 * for the caller to run. Local writes run in coroutines, mostly in viewModelScope and two in
 * GlobalScope. insertAllQuizAnswers syncs stored answers with a received list.
 * downloadFileUploaded streams a file into a Downloads folder and reports its progress through
 * downloadFlow.
 */
package com.torrafen.views.activities

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.DeleteAnswerQuiz
import com.torrafen.modules.DeleteResponseBody
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.PagesItemQuiz
import com.torrafen.modules.PostFormID
import com.torrafen.modules.PublishQuiz
import com.torrafen.modules.Quiz
import com.torrafen.modules.QuizAnswer
import com.torrafen.modules.RespondentsItemQuiz
import com.torrafen.repository.QuizAnswersRepository
import com.torrafen.repository.QuizPagesRepository
import com.torrafen.repository.QuizRepositoryKotlin
import com.torrafen.utils.Download
import com.torrafen.utils.downloadToFileWithProgress
import com.torrafen.utils.toArrayList
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.ResponseBody
import retrofit2.Call

class AnswerAnalyzeActivityViewModel(application: Application): AndroidViewModel(application) {
    private val quizAnswersRepository: QuizAnswersRepository
    private val quizPagesRepository: QuizPagesRepository
    private val quizRepositoryKotlin: QuizRepositoryKotlin

    /**
     * Null until getQuizAnswers assigns it. Each call replaces the LiveData, so observers of an
     * earlier instance see nothing for the new form.
     */
    var quizResponseOffline: LiveData<List<RespondentsItemQuiz>>? = null
    /**
     * Starts as Progress(0). Only downloadFileUploaded writes it, and downloadFlow exposes it as a
     * read-only StateFlow.
     */
    private val _downloadFlow = MutableStateFlow<Download>(Download.Progress(0))
    var downloadFlow: StateFlow<Download> = _downloadFlow

    init {
        val quizAnswersDAO = TorraFenDatabase.getDatabase(application).getQuizAnswersDAO()
        val quizPagesDAO = TorraFenDatabase.getDatabase(application).getQuizPagesDAO()
        quizAnswersRepository = QuizAnswersRepository(quizAnswersDAO, application)
        quizPagesRepository = QuizPagesRepository(quizPagesDAO, application)
        val quizDAO = TorraFenDatabase.getDatabase(application).getQuizDAO()
        quizRepositoryKotlin = QuizRepositoryKotlin(quizDAO, application)
    }

    fun getQuizById(id: String):LiveData<Quiz>{
        return quizRepositoryKotlin.getQuizById(id)
    }

    /**
     * Launched in GlobalScope, so the update is not cancelled when the ViewModel is cleared.
     */
    fun updatePublishStatus(isPublish: Boolean, id: String) = GlobalScope.launch {
        quizRepositoryKotlin.updatePublishStatus(isPublish, id)
    }

    fun getQuizFormDataOffline(id: String): LiveData<Quiz> {
        return quizRepositoryKotlin.getQuizById(id)
    }

    /**
     * Also runs in GlobalScope, so the count change can finish after the screen closes.
     */
    fun updateResponseCountOnDelete(change_count: Int, id: String) = GlobalScope.launch {
        quizRepositoryKotlin.updateResponseCountOnDelete(change_count, id)
    }

    // Managing Answers Part
    fun getAllQuizAnswerOnline(postFormID: PostFormID, authHeader: String): Call<QuizAnswer> {
        return quizAnswersRepository.getQuizAnswersOnline(postFormID, authHeader)
    }

    fun getQuizAnswers(formId: String) {
        quizResponseOffline = quizAnswersRepository.getQuizAnswers(formId)
    }

    fun deleteQuizAnswersOffline(formId: String) = viewModelScope.launch {
        quizAnswersRepository.deleteQuizAnswersOffline(formId)
    }

    /**
     * Needs a non-empty list, because forms[0] on an empty list throws inside the coroutine. It
     * wipes every stored answer of that form and then inserts the new list.
     */
    fun insertAllQuizAnswersOld(forms: List<RespondentsItemQuiz>) = viewModelScope.launch {
        quizAnswersRepository.deleteQuizAnswersOffline(forms[0].formId)
        quizAnswersRepository.insertAllQuizAnswers(forms)
    }

    /**
     * Suspends and does nothing for an empty list. Example: stored ids a, b, c and received ids b,
     * c, d delete only a, then insert b, c and d.
     */
    suspend fun insertAllQuizAnswers(forms: List<RespondentsItemQuiz>) {
        if (forms.isEmpty()) {
            return
        }
        // Takes the form id from the first entry only, so every entry is treated as belonging to
        // that form.
        val dbFormAnswerIds = quizAnswersRepository.getAllAnswerId(forms[0].formId).toArrayList()
        val sentFormAnswersIds = ArrayList<String>()
        for (i in forms) {
            sentFormAnswersIds.add(i.id)
        }
        // Remove stored answers that are no longer present in the received list
        dbFormAnswerIds.removeAll(sentFormAnswersIds)

        // Runs before the insert, so answers missing from the received list are removed while the
        // ones that are still present get written again.
        quizAnswersRepository.deleteMultipleQuizAnswersOffline(dbFormAnswerIds.toTypedArray())
        quizAnswersRepository.insertAllQuizAnswers(forms)
    }

    fun downloadFile(authHeader: String, fileFormat: String,formIdParam: String, strPath: String, token: String): Call<ResponseBody> {
        return quizAnswersRepository.downloadFile(authHeader, fileFormat,formIdParam, strPath, token)
    }
    fun publishQuiz(publishQuiz: PublishQuiz, authHeader: String): Call<DeleteResponseFormResponse> {
        return quizAnswersRepository.publishQuiz(publishQuiz,authHeader)
    }

    // Managing Pages Part
    fun deleteAllQuizPagesOffline(formId: String) = viewModelScope.launch{
        quizPagesRepository.deleteQuizPagesOffline(formId)
    }

    fun getQuizPages(formId: String): LiveData<List<PagesItemQuiz>> {
        return quizPagesRepository.getQuizPages(formId)
    }

    /**
     * Same rule as insertAllQuizAnswersOld: forms[0] sets the form whose stored pages are cleared,
     * so the list must not be empty.
     */
    fun insertAllQuizPages(forms: List<PagesItemQuiz>) = viewModelScope.launch{
        quizPagesRepository.deleteQuizPagesOffline(forms[0].formId)
        quizPagesRepository.insertAllQuizPages(forms)
    }

    // Managing Delete Responses
    fun deleteQuizAnswersOnline(deleteAnswerQuiz: DeleteAnswerQuiz, authHeader: String): Call<DeleteResponseFormResponse> {
        return quizAnswersRepository.deleteQuizAnswersOnline(deleteAnswerQuiz, authHeader)
    }

    fun deleteSingleQuizAnswerOnline(deleteAnswerQuiz: DeleteResponseBody, authHeader: String): Call<DeleteResponseFormResponse> {
        return quizAnswersRepository.deleteSingleAnswersOnline(deleteAnswerQuiz, authHeader)
    }

    fun deleteMultipleQuizAnswersOffline(id: Array<String>) = viewModelScope.launch {
        quizAnswersRepository.deleteMultipleQuizAnswersOffline(id)
    }

    fun downloadFileUploaded(context: Context, fileUrl: String, fileName: String) {
        // Runs on the Main dispatcher in viewModelScope, so the download stops if the ViewModel is
        // cleared.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                val body = quizRepositoryKotlin.downloadFileUploaded(fileUrl)
                when {
                    body.isSuccessful -> {
                        // On Android Q and later the file goes to the app-specific external
                        // Downloads directory. Earlier versions write to the shared public
                        // Downloads directory.
                        val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),fileName)
                        } else {
                            File(
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                                fileName
                            )
                        }
                        // A successful response with a null body emits nothing, and downloadFlow
                        // keeps its previous value.
                        body.body()?.let {
                            // collect suspends until the progress flow completes, and each
                            // emission is copied into _downloadFlow so observers follow the
                            // percent, the finished file or the failure message.
                            it.downloadToFileWithProgress(file).collect{download ->
                                when(download){
                                    is Download.Progress -> {
                                        _downloadFlow.value = Download.Progress(download.percent)
                                        Log.d("File Downloading", download.percent.toString())
                                    }
                                    is Download.Finished -> {
                                        Log.d("File Downloading Downloaded", download.file.absolutePath)
                                        _downloadFlow.value = Download.Finished(download.file)
                                    }
                                    is Download.Failed -> {
                                        _downloadFlow.value = Download.Failed(download.msg)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        // Reached for any non-successful HTTP response. Observers get a fixed
                        // message, not the server's error.
                        _downloadFlow.value = Download.Failed("Download Failed")
                        Log.d("File Downloading", "Download Failed")
                    }
                }
            } catch (e: Exception) {
                // Any exception, from the request or from writing the file, becomes the same
                // generic failure and the cause is dropped.
                _downloadFlow.value = Download.Failed("Download Failed")
            }
        }
    }
}
