/*
 * The quiz twin of ManageStorageViewModel: backs the quiz storage screens (by quiz, by question,
 * by respondent), loading what holds uploaded files and sending the download (a zip) and delete
 * requests. Every request is published as Loading, then Success or Error.
 */
package com.torrafen.refactor.views.dashboard.others.storage.quiz

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.AnswerModelRequest
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.models.dbmodels.ResponseQuestionItem
import com.torrafen.refactor.repository.QuizRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import io.realm.kotlin.ext.realmListOf
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each operation has a private MutableLiveData and a read-only public view. Values are published
 * with postValue, so coroutines running on the IO dispatcher can update them.
 */
@HiltViewModel
class ManageStorageViewModelForQuiz @Inject constructor(
    private val quizRepository: QuizRepository
) : ViewModel() {

    private val _quizLiveData = MutableLiveData<Resource<List<Quiz>>>()
    val quizLiveData: LiveData<Resource<List<Quiz>>> = _quizLiveData

    private val _quizResponse = MutableLiveData<Resource<Quiz>>()
    val quizResponse: LiveData<Resource<Quiz>> = _quizResponse

    private val _downloadQuizResponses = MutableLiveData<Resource<ResponseBody>>()
    val downloadQuizResponses: LiveData<Resource<ResponseBody>> = _downloadQuizResponses

    private val _deleteQuizResponse = MutableLiveData<Resource<Any>>()
    val deleteQuizResponse: LiveData<Resource<Any>> = _deleteQuizResponse

    private val _downloadResponsesByQuestionId = MutableLiveData<Resource<ResponseBody>>()
    val downloadResponsesByQuestionId: LiveData<Resource<ResponseBody>> = _downloadResponsesByQuestionId

    private val _deleteResponsesByQuestionId = MutableLiveData<Resource<Any>>()
    val deleteResponsesByQuestionId: LiveData<Resource<Any>> = _deleteResponsesByQuestionId

    /**
     * The answers of one question that hold a file, shaped as response rows (the respondent list
     * of the form twin shows them), one page at a time.
     */
    private val _respondentList = MutableLiveData<Resource<List<Response>>>()
    val respondentList: LiveData<Resource<List<Response>>> = _respondentList

    private val _downloadResponseByRespondentIds = MutableLiveData<Resource<ResponseBody>>()
    val downloadResponseByRespondentIds: LiveData<Resource<ResponseBody>> = _downloadResponseByRespondentIds

    private val _deleteResponseByRespondentIds = MutableLiveData<Resource<Any>>()
    val deleteResponseByRespondentIds: LiveData<Resource<Any>> = _deleteResponseByRespondentIds

    /**
     * Set by the paging in getRespondentsByQuestionId. The respondent screen reads it after a full
     * delete to decide between finishing and reloading.
     */
    var isLastRespondentPage = false
        private set
    /**
     * Zero-based page index of quiz answers for the next request. It advances only after a
     * successful page.
     */
    private var respondentPage = 0
    /**
     * Rows collected across all pages read so far. Observers always receive copies, never this
     * list itself.
     */
    private val respondentsLoaded = ArrayList<Response>()
    /**
     * The page load in progress. Only one runs at a time, and a refresh cancels it.
     */
    private var respondentJob: Job? = null

    /** The user's quizzes that use storage, largest first. */
    fun getAllQuizLocally(userId: String) {
        _quizLiveData.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Keeps collecting, so each new emission publishes again. Example: storage [A 0, B
                // 500, C null, D 2000] is published as [D, B]; null counts as 0 and is dropped.
                quizRepository.getAllQuizLocally(userId).collect { quizzes ->
                    _quizLiveData.postValue(Resource.Success(
                        quizzes.filter { (it.storageUsed ?: 0L) > 0L }.sortedByDescending { it.storageUsed ?: 0L }
                    ))
                }
            } catch (e: Exception) {
                _quizLiveData.postValue(Resource.Error(e.message))
            }
        }
    }

    fun getQuizById(quizId: String) {
        _quizResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.getQuizById(quizId)
                // Success needs both a success status and a body. Otherwise the error body text,
                // which may be null, becomes the error message.
                if (response.isSuccessful && response.body() != null) {
                    _quizResponse.postValue(Resource.Success(response.body()))
                } else {
                    _quizResponse.postValue(Resource.Error(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                _quizResponse.postValue(Resource.Error(e.message))
            }
        }
    }

    fun downloadResponsesByQuizIds(quizIds: ArrayList<String>) {
        download(_downloadQuizResponses) {
            // Sends {"quiz_ids": [...]} with the given ids.
            quizRepository.downloadResponsesByQuizIds(body(JSONObject().put("quiz_ids", JSONArray(quizIds))))
        }
    }

    fun deleteResponseByQuizIds(quizIds: ArrayList<String>) {
        delete(_deleteQuizResponse) {
            quizRepository.deleteResponseByQuizIds(body(JSONObject().put("quiz_ids", JSONArray(quizIds))))
        }
    }

    fun downloadResponsesByQuestionIds(quizId: String, questionIds: MutableList<String>) {
        // Copies the ids before launching, so later changes to the caller's list do not reach the
        // request.
        val ids = questionIds.toList()
        download(_downloadResponsesByQuestionId) {
            quizRepository.downloadResponsesByQuestionIds(
                body(JSONObject().put("quiz_id", quizId).put("question_ids", JSONArray(ids)))
            )
        }
    }

    fun deleteResponsesByQuestionIds(quizId: String, questionIds: MutableList<String>) {
        val ids = questionIds.toList()
        delete(_deleteResponsesByQuestionId) {
            quizRepository.deleteResponsesByQuestionIds(
                body(JSONObject().put("quiz_id", quizId).put("question_ids", JSONArray(ids)))
            )
        }
    }

    /**
     * Reads the next page of the quiz's answers and keeps those with a file in the question, as
     * response rows holding only that answer. refresh starts again from page 0.
     */
    fun getRespondentsByQuestionId(quizId: String, questionId: String, refresh: Boolean = false) {
        if (refresh) {
            // Cancelling first keeps a page from the old run from being appended after the reset.
            // A cancelled job is no longer active, so the guard below lets the new load start.
            respondentJob?.cancel()
            respondentPage = 0
            isLastRespondentPage = false
            respondentsLoaded.clear()
        }
        // Any call after the last page, or while a page is loading, does nothing. That is what
        // lets the screen call this from every scroll callback.
        if (isLastRespondentPage || respondentJob?.isActive == true) return
        _respondentList.postValue(Resource.Loading(respondentsLoaded.toList()))
        // Launched on the main dispatcher, with only the network call moved to IO. The changes to
        // respondentsLoaded therefore happen on the main thread, where the activity also calls
        // removeRespondentsLocally.
        respondentJob = viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    quizRepository.getAnswersByPage(AnswerModelRequest(quizId, respondentPage, PAGE_LIMIT))
                }
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Each answer is kept only if one of its responses belongs to the question and
                    // has non-empty text; the first such response is used. return@forEach skips to
                    // the next answer.
                    body.answersData.forEach { answer ->
                        val subAnswer = answer.responses.firstOrNull {
                            it.questionId == questionId && !it.text.isNullOrEmpty()
                        } ?: return@forEach
                        // The row holds only that one response, so its storageUsed is the size of
                        // this question's file alone.
                        respondentsLoaded.add(Response().apply {
                            id = answer.id
                            formId = answer.formId
                            submitTime = answer.submitTime
                            responderEmailId = answer.responderEmail
                            storageUsed = subAnswer.fileSize
                            responses = realmListOf(ResponseQuestionItem().apply {
                                this.questionId = subAnswer.questionId
                                type = subAnswer.type
                                text = subAnswer.text
                                fileSize = subAnswer.fileSize
                            })
                        })
                    }
                    // Pages count answers, not kept rows. Example with answersCount 120: the pages
                    // return 50, 50 and 20, and the third is last because 20 < 50. With exactly
                    // 100, the second page makes 2 × 50 ≥ 100 true, so an empty third page is
                    // never requested.
                    respondentPage++
                    isLastRespondentPage = body.answersData.size < PAGE_LIMIT ||
                            respondentPage * PAGE_LIMIT >= body.answersCount
                    _respondentList.postValue(Resource.Success(respondentsLoaded.toList()))
                } else {
                    // The error body is read on IO because reading it consumes the response
                    // stream.
                    val error = withContext(Dispatchers.IO) { response.errorBody()?.string() }
                    _respondentList.postValue(Resource.Error(error, respondentsLoaded.toList()))
                }
            } catch (e: CancellationException) {
                // Rethrown so a load cancelled by a refresh ends quietly instead of posting an
                // Error over the new run.
                throw e
            } catch (e: Exception) {
                // Errors still carry the rows loaded so far.
                _respondentList.postValue(Resource.Error(e.message, respondentsLoaded.toList()))
            }
        }
    }

    fun downloadFilesByRespondentIds(quizId: String, questionId: String, respondentIds: List<String>) {
        val ids = respondentIds.toList()
        download(_downloadResponseByRespondentIds) {
            quizRepository.downloadFilesByRespondentIds(body(respondentBody(quizId, questionId, ids)))
        }
    }

    fun deleteFilesByRespondentIds(quizId: String, questionId: String, respondentIds: List<String>) {
        val ids = respondentIds.toList()
        delete(_deleteResponseByRespondentIds) {
            quizRepository.deleteFilesByRespondentIds(body(respondentBody(quizId, questionId, ids)))
        }
    }

    fun removeRespondentsLocally(respondentIds: List<String>) {
        // Changes only the cache and republishes it. The page index is untouched.
        respondentsLoaded.removeAll { respondentIds.contains(it.id) }
        _respondentList.postValue(Resource.Success(respondentsLoaded.toList()))
    }

    fun clearQuizStorageLocally(quizIds: ArrayList<String>) {
        // Runs without publishing any state, so callers get no completion signal.
        viewModelScope.launch(Dispatchers.IO) {
            quizRepository.clearQuizStorageLocally(quizIds)
        }
    }

    fun clearQuizStorageLocallyByQuizId(quizId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            quizRepository.clearQuizStorageLocallyByQuizId(quizId)
        }
    }

    /**
     * The single question id is still sent as an array. Example:
     * {"quiz_id":"q1","question_ids":["x"],"respondent_ids":["a","b"]}.
     */
    private fun respondentBody(quizId: String, questionId: String, respondentIds: List<String>) =
        JSONObject().put("quiz_id", quizId).put("question_ids", JSONArray(listOf(questionId)))
            .put("respondent_ids", JSONArray(respondentIds))

    private fun body(json: JSONObject): RequestBody =
        json.toString().toRequestBody("application/json".toMediaType())

    /**
     * Posts Loading, runs the call on IO, then posts Success only when there is a body, otherwise
     * Error with the error body text or the exception message.
     */
    private fun download(
        target: MutableLiveData<Resource<ResponseBody>>,
        call: suspend () -> retrofit2.Response<ResponseBody>
    ) {
        target.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = call()
                if (response.isSuccessful && response.body() != null) {
                    target.postValue(Resource.Success(response.body()))
                } else {
                    target.postValue(Resource.Error(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                target.postValue(Resource.Error(e.message))
            }
        }
    }

    /**
     * Unlike download, any success status counts as Success, even when the body is empty, so the
     * data may be null.
     */
    private fun delete(
        target: MutableLiveData<Resource<Any>>,
        call: suspend () -> retrofit2.Response<*>
    ) {
        target.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = call()
                if (response.isSuccessful) {
                    target.postValue(Resource.Success(response.body()))
                } else {
                    target.postValue(Resource.Error(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                target.postValue(Resource.Error(e.message))
            }
        }
    }

    companion object {
        /**
         * Used as the page size in each request and in the last-page test.
         */
        private const val PAGE_LIMIT = 50
    }
}
