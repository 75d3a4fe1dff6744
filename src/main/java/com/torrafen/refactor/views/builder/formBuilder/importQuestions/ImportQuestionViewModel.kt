/*
 * Feeds the form import screens: the account's local forms, one form from the server, and the
 * paged question search. Search pages add up in the posted list; page 0 starts it afresh, and an
 * empty page ends paging (loadMore false).
 */
package com.torrafen.refactor.views.builder.formBuilder.importQuestions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.repository.FormRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

@HiltViewModel
class ImportQuestionViewModel @Inject constructor(
    private val formRepository: FormRepository
) : ViewModel() {

    /**
     * Read by searchQuestionData for the page to request; the caller moves it on. loadMore is only
     * ever set to false here, on an empty page.
     */
    var pageIndex: Int = 0
    var loadMore: Boolean = true

    /**
     * Pages collected so far. It is only changed on the main thread, so appends from overlapping
     * requests are applied one at a time.
     */
    private val searchedQuestions = ArrayList<Questions>()
    private var searchJob: Job? = null

    private val _formListFromLocal = MutableLiveData<List<Form>?>()
    val formListFromLocal: LiveData<List<Form>?> = _formListFromLocal

    private val _formFromServer = MutableLiveData<Resource<Form>>()
    val formFromServer: LiveData<Resource<Form>> = _formFromServer

    private val _questionFromServer = MutableLiveData<Resource<List<Questions>>>()
    val questionFromServer: LiveData<Resource<List<Questions>>> = _questionFromServer

    fun getAllFormsFromLocal(email: String) {
        viewModelScope.launch {
            // first() takes only the current emission of the flow, so later changes to the local
            // forms are not posted.
            _formListFromLocal.postValue(formRepository.getAllFormsLocally(email).first())
        }
    }

    fun getFormById(id: String) {
        _formFromServer.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.getSpecificForm(id)
                // A successful response with a null body counts as an error; a missing error body
                // gives Error(null).
                if (response.isSuccessful && response.body() != null) {
                    _formFromServer.postValue(Resource.Success(response.body()))
                } else {
                    _formFromServer.postValue(Resource.Error(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                _formFromServer.postValue(Resource.Error(e.message))
            }
        }
    }

    fun searchQuestionData(text: String) {
        // The page is captured now, so changing pageIndex while the request runs does not change
        // how its result is merged.
        val page = pageIndex
        val body = JSONObject().apply {
            put("search_text", text)
            put("page_index", page)
            put("limit", 20)
        }.toString().toRequestBody("application/json".toMediaType())
        _questionFromServer.postValue(Resource.Loading())
        // A new search cancels the one in flight, so late results of an older text cannot mix into
        // the new list. Requests for later pages do not cancel anything.
        if (page == 0) searchJob?.cancel()
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.searchQuestionData(body)
                if (response.isSuccessful) {
                    val questions = response.body()?.questions ?: emptyList()
                    withContext(Dispatchers.Main) {
                        if (page == 0) searchedQuestions.clear()
                        // Example: if page 2 comes back empty, loadMore turns false and the same
                        // list is posted again.
                        if (questions.isEmpty()) loadMore = false
                        searchedQuestions.addAll(questions)
                        // A copy is posted so observers never see the list change under them when
                        // a later page is appended.
                        _questionFromServer.postValue(Resource.Success(ArrayList(searchedQuestions)))
                    }
                } else {
                    _questionFromServer.postValue(Resource.Error(response.errorBody()?.string()))
                }
            } catch (e: CancellationException) {
                // Rethrown so that a search cancelled by a newer one ends quietly instead of
                // posting an Error.
                throw e
            } catch (e: Exception) {
                _questionFromServer.postValue(Resource.Error(e.message))
            }
        }
    }
}
