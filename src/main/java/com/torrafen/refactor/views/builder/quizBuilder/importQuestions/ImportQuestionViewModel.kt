/*
 * Feeds the quiz import screens: the account's local quizzes, one quiz from the quiz server, and
 * the paged question search. Search pages add up in the posted list; page 0 starts it afresh, and
 * an empty page ends paging (loadMore false).
 */
package com.torrafen.refactor.views.builder.quizBuilder.importQuestions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizQuestions
import com.torrafen.refactor.repository.QuizRepository
import com.torrafen.refactor.utils.CommonUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Every request result goes to its own LiveData: local quizzes, a single server quiz, and the
 * accumulated search list. The search list grows across pages. A reply is dropped when a newer
 * page-0 search has started since that reply's request was sent.
 */
@HiltViewModel
class ImportQuestionViewModel @Inject constructor(
    private val quizRepository: QuizRepository
) : ViewModel() {

    /**
     * The caller sets this before each searchQuestionData call. The method reads it once, and this
     * class never advances it. Value 0 starts a new search.
     */
    var pageIndex: Int = 0
    /**
     * Only set to false here, when the current search returns an empty page. Nothing in this class
     * sets it back to true, so the caller has to reset it for a new search.
     */
    var loadMore: Boolean = true

    /**
     * Re-reads the search reply's questions as QuizQuestions.
     */
    private val gson: Gson = CommonUtils.getGsonForConversion()
    /**
     * Holds every page of the current search. Access goes through a lock on this list because
     * replies are handled on IO threads.
     */
    private val searchedQuestions = ArrayList<QuizQuestions>()
    /**
     * Goes up by one with each page-0 search. Each request keeps the value it started with.
     * Example: searching "a" sets it to 1, then searching "ab" sets it to 2. The late reply for
     * "a" still carries 1, so it is dropped.
     */
    @Volatile
    private var searchGeneration: Int = 0

    private val _quizListFromLocal = MutableLiveData<List<Quiz?>?>()
    val quizListFromLocal: LiveData<List<Quiz?>?> = _quizListFromLocal

    private val _quizFromServer = MutableLiveData<Resource<Quiz>>()
    val quizFromServer: LiveData<Resource<Quiz>> = _quizFromServer

    private val _questionFromServer = MutableLiveData<Resource<List<QuizQuestions>>>()
    val questionFromServer: LiveData<Resource<List<QuizQuestions>>> = _questionFromServer

    fun getAllQuizzesFromLocal(email: String) {
        viewModelScope.launch {
            // Only the first emission of the local flow is posted, so later local changes show up
            // only when this is called again.
            _quizListFromLocal.postValue(quizRepository.getAllQuizLocally(email).first())
        }
    }

    fun getQuizById(id: String) {
        _quizFromServer.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.getQuizById(id)
                // A 2xx reply without a body falls to the Error branch. Its message is null there,
                // because errorBody is absent on a successful response.
                if (response.isSuccessful && response.body() != null) {
                    _quizFromServer.postValue(Resource.Success(response.body()))
                } else {
                    _quizFromServer.postValue(Resource.Error(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                // Any thrown failure, whether network or parsing, is reported as Error with the
                // exception's message.
                _quizFromServer.postValue(Resource.Error(e.message))
            }
        }
    }

    fun searchQuestionData(text: String) {
        // The page is copied once so that changes to pageIndex while the request runs don't affect
        // how this reply is merged.
        val page = pageIndex
        if (page == 0) searchGeneration++
        val generation = searchGeneration
        // The body carries the text, the page number and a fixed page size of 20.
        val body = JSONObject().apply {
            put("search_text", text)
            put("page_index", page)
            put("limit", 20)
        }.toString().toRequestBody("application/json".toMediaType())
        // Loading is posted for every page, including follow-up pages.
        _questionFromServer.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.searchQuestionData(body)
                if (response.isSuccessful) {
                    // The search reply lists questions in the shared question JSON; read as quiz
                    // questions here.
                    val questions = gson.fromJson(
                        gson.toJson(response.body()?.questions ?: emptyList<Any>()),
                        Array<QuizQuestions>::class.java
                    )?.toList() ?: emptyList()
                    // The staleness check, the clear and the append run together under the lock,
                    // so two replies can't interleave their changes.
                    synchronized(searchedQuestions) {
                        // This leaves the whole coroutine, and the lock is released on the way
                        // out. A stale reply changes neither the list nor loadMore.
                        if (generation != searchGeneration) return@launch
                        if (page == 0) searchedQuestions.clear()
                        // Success is still posted, with the list unchanged. Example: pages of 20
                        // and 20 give 40 items, then an empty page still posts those 40 with
                        // loadMore false.
                        if (questions.isEmpty()) loadMore = false
                        searchedQuestions.addAll(questions)
                        // A copy is posted so observers never hold the list that later pages keep
                        // changing.
                        _questionFromServer.postValue(Resource.Success(ArrayList(searchedQuestions)))
                    }
                } else {
                    // A failed status posts the error body text and leaves the gathered list as it
                    // was.
                    _questionFromServer.postValue(Resource.Error(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                _questionFromServer.postValue(Resource.Error(e.message))
            }
        }
    }
}
