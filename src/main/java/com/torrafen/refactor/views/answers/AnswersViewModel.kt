/*
 * Loads a quiz's answers from the server page by page through QuizRepository and saves them
 * locally. The answers list follows that local copy, not the network responses. Each server action
 * (page fetch, export download, publish, search, marks, status) runs on Dispatchers.IO inside
 * viewModelScope. Each action reports to its own LiveData, first Resource.Loading and then Success
 * or Error. Each successful page refreshes quizFromServer, roleId and isAnswersLimitReached, which
 * the fragments read. quizId must be set before any call. Marks and status changes go to the
 * server first and are copied into local storage only after the server accepts them.
 */
package com.torrafen.refactor.views.answers

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.AnswerModelRequest
import com.torrafen.refactor.models.apiResponse.QuestionFilter
import com.torrafen.refactor.models.apiResponse.MarksRequest
import com.torrafen.refactor.models.apiResponse.DateFilter
import com.torrafen.refactor.models.apiResponse.AnswerModelResponse
import com.torrafen.refactor.models.dbmodels.Answer
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.repository.QuizRepository
import com.torrafen.refactor.utils.QuizUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * The answers of one quiz (quizId): pages of answers from the server, stored locally and followed
 * from there, the exports, and the publishing of the results.
 */
@HiltViewModel
class AnswersViewModel @Inject constructor(private val quizRepository: QuizRepository) : ViewModel() {

    /**
     * Injected by field. It is read only when roleId is computed from a freshly fetched quiz.
     */
    @ApplicationContext
    @Inject
    lateinit var context: Context

    /**
     * Set by the caller before any request. Every request body and local query in this class uses
     * it.
     */
    var quizId: String = ""
    /**
     * Holds this default until the first page arrives. After that it is recomputed by
     * QuizUtils.getRoleId for each fetched quiz.
     */
    var roleId: Int = 3
    /** True when the plan shows fewer answers than the quiz has. */
    var isAnswersLimitReached = false
    /**
     * Replaced by every successful page. publishQuiz and updateStatus also change it in place, so
     * readers see the latest known server state.
     */
    var quizFromServer = Quiz()
    /**
     * Index of the next page to fetch. Read and written only under synchronized(this), together
     * with the pageJob checks.
     */
    private var currentPage = 0
    /**
     * The running page fetch, if any. A non-refresh call is dropped while it is active, and a
     * refresh cancels it.
     */
    private var pageJob: Job? = null

    /**
     * Each operation has a private mutable LiveData with a read-only public view. Background
     * coroutines update them with postValue.
     */
    private val _responseFromServer = MutableLiveData<Resource<AnswerModelResponse>>()
    val responseFromServer: LiveData<Resource<AnswerModelResponse>> = _responseFromServer

    private val _answersList = MutableLiveData<List<Answer>>()
    val answersList: LiveData<List<Answer>> = _answersList

    /**
     * Success pairs the response body with the extension that was requested.
     */
    private val _downloadResponse = MutableLiveData<Resource<Pair<ResponseBody, String>>>()
    val downloadResponse: LiveData<Resource<Pair<ResponseBody, String>>> = _downloadResponse

    private val _allAnswersEvaluated = MutableLiveData<Resource<Boolean>>()
    val allAnswersEvaluated: LiveData<Resource<Boolean>> = _allAnswersEvaluated

    private val _publishQuizResponse = MutableLiveData<Resource<Boolean>>()
    val publishQuizResponse: LiveData<Resource<Boolean>> = _publishQuizResponse

    /**
     * Fetches the next page of 50 answers (the first again when refresh is true), stores them and
     * the quiz, and advances the page on success.
     */
    fun getAnswersByPage(refresh: Boolean = false) {
        // The page number is read, and reset on refresh, under one lock, so two callers cannot
        // take the same page. A non-refresh call returns from the whole method while a fetch is
        // active. For example, a refresh while page 3 loads cancels that job and fetches page 0.
        val page = synchronized(this) {
            if (!refresh && pageJob?.isActive == true) return
            if (refresh) {
                pageJob?.cancel()
                currentPage = 0
            }
            currentPage
        }
        // Posted before the launch. The list fragment clears its loading state on any value other
        // than Loading.
        _responseFromServer.postValue(Resource.Loading())
        pageJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                // Pages hold 50 answers each.
                val response = quizRepository.getAnswersByPage(AnswerModelRequest(quizId, page, 50))
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The stored answers of this quiz are deleted only when page 0 arrives. A
                    // refresh therefore replaces the local list instead of merging into it.
                    if (page == 0) quizRepository.deleteAnswersLocally(quizId)
                    quizFromServer = body.quizData
                    roleId = QuizUtils.getRoleId(context, quizFromServer)
                    // For example, a responseCount of 120 with an answersCount of 100 sets the
                    // flag to true.
                    isAnswersLimitReached = quizFromServer.responseCount > body.answersCount
                    quizRepository.saveAnswers(body.answersData)
                    // The page advances only if this job was not cancelled, so a stale fetch
                    // cannot overwrite a refresh's reset to 0. For example, success on page 2 sets
                    // currentPage to 3.
                    synchronized(this@AnswersViewModel) { if (isActive) currentPage = page + 1 }
                    _responseFromServer.postValue(Resource.Success(body))
                } else {
                    _responseFromServer.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine ends as cancelled instead of posting
                // an Error for a fetch a refresh replaced.
                if (e is CancellationException) throw e
                _responseFromServer.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    /** Follows the stored answers of the quiz, in submission order. */
    fun getAnswersFromLocal() {
        // The collection lasts as long as viewModelScope. Every change in stored answers posts a
        // new list, and each call starts another collector.
        viewModelScope.launch {
            quizRepository.getAnswersByQuizIdLocally(quizId, "submitTime").collect { answers ->
                _answersList.postValue(answers)
            }
        }
    }

    /** Success(true) when every stored answer is evaluated. */
    fun checkAllAnswersEvaluated() {
        // Reads the current list and sets the value directly, so it must be called on the main
        // thread. An empty list gives true, and a null evaluated counts as not evaluated.
        _allAnswersEvaluated.value = Resource.Success(_answersList.value.orEmpty().all { it.evaluated == true })
    }

    /**
     * Loading is set with value, not postValue, so this must be called on the main thread. path
     * and ext are passed unchanged to the repository with quizId.
     */
    fun downloadAnswers(path: String, ext: String) {
        _downloadResponse.value = Resource.Loading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.downloadAnswers(path, ext, quizId)
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // The extension travels with the body in the Success result.
                    _downloadResponse.postValue(Resource.Success(Pair(body, ext)))
                } else {
                    _downloadResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
            } catch (e: Exception) {
                _downloadResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    /** Publishes the results of the quiz to its respondents. */
    fun publishQuiz() {
        _publishQuizResponse.postValue(Resource.Loading())
        // The JSON body carries only quiz_id.
        val body = JSONObject().put("quiz_id", quizId).toString().toRequestBody("application/json".toMediaType())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.publishQuiz(body)
                if (response.isSuccessful) {
                    // Only a true result marks the in-memory quiz as published. A successful
                    // response with a false or missing result posts Success(false).
                    if (response.body()?.result == true) quizFromServer.isPublish = true
                    _publishQuizResponse.postValue(Resource.Success(response.body()?.result == true))
                } else {
                    _publishQuizResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
            } catch (e: Exception) {
                _publishQuizResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    // Search and filter (SearchAndFilterAnswers) and evaluation (IndividualAnswer)

    private val _searchedAnswers = MutableLiveData<Resource<List<Answer>>>()
    val searchedAnswers: LiveData<Resource<List<Answer>>> = _searchedAnswers

    private val _marksResponse = MutableLiveData<Resource<MarksRequest>>()
    val marksResponse: LiveData<Resource<MarksRequest>> = _marksResponse

    private val _statusResponse = MutableLiveData<Resource<Boolean>>()
    val statusResponse: LiveData<Resource<Boolean>> = _statusResponse

    /** Answers found by the last search or filter, for IndividualAnswer opened from the search. */
    var searchedAnswerList: List<Answer> = emptyList()

    /** Searches the quiz's answers on the server by text, date range and per-question filters. */
    fun searchAnswers(searchText: String?, dateFilter: DateFilter?, questionFilters: List<QuestionFilter>?) {
        // Results are kept in searchedAnswerList as well as posted to the LiveData.
        _searchedAnswers.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Uses one request from page 0 for up to 1000 answers, with no further paging.
                // searchedAnswerList changes only on success, so an error leaves the previous
                // results in place.
                val response = quizRepository.searchAnswers(
                    AnswerModelRequest(quizId, 0, 1000, dateFilter, questionFilters, null, searchText)
                )
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    searchedAnswerList = body.answersData
                    _searchedAnswers.postValue(Resource.Success(body.answersData))
                } else {
                    _searchedAnswers.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
            } catch (e: Exception) {
                _searchedAnswers.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    /** Sets the marks of one question of one answer; the stored answer is marked evaluated. */
    fun setCustomMarks(answerId: String, questionId: String, marks: Int) {
        // The same request object is sent, stored locally and returned in Success, so the observer
        // knows which answer and question changed.
        val request = MarksRequest(answerId, questionId, marks)
        _marksResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.setCustomMarks(request)
                if (response.isSuccessful) {
                    // Runs only after the server accepts the marks. On failure the stored answer
                    // stays as it was.
                    quizRepository.updateMarksLocally(request, true)
                    _marksResponse.postValue(Resource.Success(request))
                } else {
                    _marksResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
            } catch (e: Exception) {
                _marksResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    /** Accepting answers on or off, from the status card of the answers list. */
    fun updateStatus(status: Boolean) {
        // quiz_id and status are nested inside a quizAppData object.
        val body = JSONObject().put("quizAppData", JSONObject().put("quiz_id", quizId).put("status", status))
            .toString().toRequestBody("application/json".toMediaType())
        _statusResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.updateQuizStatus(body)
                if (response.isSuccessful) {
                    // If the quiz has no setting, the in-memory copy is left unchanged, but local
                    // storage and the LiveData are still updated.
                    quizFromServer.setting?.isActive = status
                    quizRepository.updateQuizStatusLocally(quizId, status)
                    // Success carries the new status, from which the list picks the activated or
                    // deactivated message.
                    _statusResponse.postValue(Resource.Success(status))
                } else {
                    _statusResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
            } catch (e: Exception) {
                _statusResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }
}
