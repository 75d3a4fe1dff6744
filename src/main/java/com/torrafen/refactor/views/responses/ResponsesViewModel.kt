/*
 * Loads a form's responses from the server through FormRepository in pages of 50, caches them in
 * the local database, and publishes them as LiveData. The LiveData feeds the list, an individual
 * view, analytics, search results, the status toggle and downloads. getResponsesByPage drives the
 * main paging through currentPage, and its first page also wipes old local responses and saves the
 * form locally. The individual view uses a list with one slot per server response, null until that
 * response's page arrives. Filter and search share searchJob and searchedCurrentPage and append
 * page after page to one result list. Deletions are mirrored in the individual list, the local
 * database and the server, and removed entries keep their positions so they can be put back.
 */
package com.torrafen.refactor.views.responses

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.DateFilter
import com.torrafen.refactor.models.apiResponse.GetResponseBody
import com.torrafen.refactor.models.apiResponse.QuestionFilter
import com.torrafen.refactor.models.apiResponse.ResponseAnalytics
import com.torrafen.refactor.models.apiResponse.ResponseModel
import com.torrafen.refactor.models.apiResponse.ResultBoolean
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.repository.FormRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils.getNonNull
import com.torrafen.refactor.utils.FormUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every loader keys its requests and queries on formId, so formId must be assigned before any of
 * them runs. context is field-injected after construction.
 */
@HiltViewModel
class ResponsesViewModel @Inject constructor(private val formRepository: FormRepository) :
    ViewModel() {
    /**
     * Used by getResponsesByPage to derive roleId and to store the viewed response count.
     */
    @ApplicationContext
    @Inject
    lateinit var context: Context
    /**
     * Lets refreshResponseAnalytics keep at most one delayed reload pending at a time.
     */
    private var isRefreshing = false
    /**
     * Set by getResponsesByPage when the form's own responseCount exceeds the paged responseCount.
     * For example, 120 against 100 gives true.
     */
    var isResponseLimitReached = false

    //Deleted Responder record
    val deletedRespondentList = mutableListOf<Response>()
    val multipleSelectedResponsesIdList = mutableListOf<String>()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var formId: String
    /**
     * The next page getResponsesByPage asks for. Page 0 means a first load, which clears local
     * responses first. The value only advances after a successful reply.
     */
    private var currentPage = 0

    private val _formFromLocal: MutableLiveData<Form> = MutableLiveData()
    val formFromLocal: LiveData<Form>
        get() = _formFromLocal

    /**
     * Replaced by the form carried in every successful getResponsesByPage reply, and roleId is
     * recomputed from it.
     */
    var formFromServer = Form()

    private val _responsesList: MutableLiveData<List<Response>> = MutableLiveData()
    val responsesList: LiveData<List<Response>>
        get() = _responsesList

    private val _responseFromServer: MutableLiveData<Resource<ResponseModel>> = MutableLiveData()
    val responseFromServer: LiveData<Resource<ResponseModel>> = _responseFromServer

    private val _isLoading = MutableLiveData(false)
    /**
     * Sized to the server's responseCount on first use. A slot stays null until the page holding
     * it has been loaded.
     */
    private val _responsesListForIndividual: MutableLiveData<List<Response?>> = MutableLiveData()
    val responsesListForIndividual: LiveData<List<Response?>>
        get() = _responsesListForIndividual

    val listOfPagesCalled = mutableListOf<Int>()

    private val _responseAnalytics = MutableLiveData<List<ResponseAnalytics>>()
    val responseAnalytics: LiveData<List<ResponseAnalytics>> get() = _responseAnalytics

    private val _statusResponse = MutableLiveData<Resource<ResultBoolean>>()
    val statusResponse: LiveData<Resource<ResultBoolean>> get() = _statusResponse

    private val _fileResponse = MutableLiveData<Resource<Pair<ResponseBody, File>>>()
    val fileResponse: LiveData<Resource<Pair<ResponseBody, File>>> get() = _fileResponse

    private val _downloadResponse = MutableLiveData<Resource<Pair<ResponseBody, String>>>()
    val downloadResponse: LiveData<Resource<Pair<ResponseBody, String>>> get() = _downloadResponse

    /**
     * Waits 10 seconds, then asks for page 0 with a single record only to pull fresh analytics.
     * Calls made during the wait return at once.
     */
    fun refreshResponseAnalytics() {
        if (isRefreshing) return
        isRefreshing = true
        viewModelScope.launch {
            delay(10000L)
            loadResponseAnalytics(0, 1)
            isRefreshing = false
        }
    }

    /**
     * Posts the server's isAnalyticsCalculation flag and replaces the analytics only when the new
     * list is non-empty, so an empty reply keeps the current charts. Failures are dropped
     * silently.
     */
    private fun loadResponseAnalytics(pageNo: Int, recordPerPage: Int) {
        val requestData = GetResponseBody(formId, pageNo, recordPerPage)
        viewModelScope.launch {
            try {
                val response = formRepository.getResponsesByPage(requestData)
                if (response.isSuccessful && response.body() != null) {
                    _responseOverviewLoading.postValue(response.body()?.isAnalyticsCalculation == true)
                    if (response.body()?.responseAnalytics != null && response.body()!!.responseAnalytics!!.isNotEmpty()) {
                        _responseAnalytics.postValue(response.body()!!.responseAnalytics!!)
                    }
                }
            } catch (e: Exception) {
                //ignore
            }
        }
    }

    /**
     * Default used until getResponsesByPage derives it from formFromServer.
     */
    var roleId: Int = 3

    /**
     * Sends {"formsAppData":{"form_id":..., "status":...}} after posting Loading. The local copy
     * of the form changes only after the server returns a body, so a failed call leaves local data
     * untouched.
     */
    fun updateStatus(status: Boolean) {
        _statusResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            val jsonObject = JSONObject()
            val childObject = JSONObject()
            childObject.put("form_id", formId)
            childObject.put("status", status)
            jsonObject.put("formsAppData", childObject)
            val body =
                jsonObject.toString().toRequestBody("application/json".toMediaType())
            try {
                val response = formRepository.updateFormStatus(body)
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        _statusResponse.postValue(Resource.Success(response.body()!!))
                        formRepository.updateFormStatusLocally(formId, status)
                    } else {
                        _statusResponse.postValue(Resource.Error("Server Error"))
                    }
                } else {
                    _statusResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "Server Error"))
                }
            } catch (e: Exception) {
                _statusResponse.postValue(Resource.Error(e.message ?: "Server Error"))
            }
        }
    }

    /**
     * True while the server reports that analytics are still being calculated.
     */
    private val _responseOverviewLoading = MutableLiveData(false)
    val responseOverviewLoading: LiveData<Boolean> = _responseOverviewLoading

    /**
     * Collects the form Flow for as long as viewModelScope lives and posts every emission. Each
     * call starts another collector.
     */
    fun getFormByIdFromDB() {
        viewModelScope.launch {
            val formFlow: Flow<Form> = formRepository.getFormByIdLocally(formId)
            formFlow.collect { form ->
                viewModelScope.launch {
                    _formFromLocal.postValue(form)
                }
            }
        }
    }

    /**
     * Same pattern as getFormByIdFromDB. Every change to this form's stored responses is posted to
     * responsesList.
     */
    fun getResponsesFromLocal() {
        viewModelScope.launch {
            val responsesFlow: Flow<List<Response>> =
                formRepository.getResponsesByFormIdLocally(formId)
            responsesFlow.collect { responses ->
                viewModelScope.launch {
                    _responsesList.postValue(responses)
                }
            }
        }
    }


    /**
     * Fetches page currentPage with 50 records, stores it locally, updates analytics, the
     * individual list and the limit flag, and advances the page only on success.
     */
    fun getResponsesByPage() {
        _isLoading.value = true
        _responseFromServer.postValue(Resource.Loading())
        val requestData = GetResponseBody(formId, currentPage, 50)
        viewModelScope.launch {
            try {
                // The delete is awaited before the fetch, so responses from an earlier load are
                // gone before the fresh first page is saved.
                if (currentPage == 0) {
                    val deleteJob =
                        async { formRepository.deleteResponseByFormId(formId) }
                    deleteJob.await()
                }
                val response = formRepository.getResponsesByPage(requestData)
                if (response.isSuccessful && response.body() != null) {
                    val responseData = response.body()?.responseData
                    // Total response count reported by the server for this form.
                    listResponseCount = response.body()?.responseCount ?: 0
                    formFromServer = response.body()!!.form!!
                    roleId = FormUtils.getRoleId(context, formFromServer)
                    formRepository.saveResponses(responseData!!)
                    if (currentPage == 0) {
                        // Only the first page refreshes the locally stored form.
                        formRepository.saveAllFormsLocally(arrayListOf(response.body()!!.form!!), false)
                    }
                    if (response.body()?.responseAnalytics != null && response.body()!!.responseAnalytics!!.isNotEmpty()) {
                        _responseAnalytics.postValue(response.body()!!.responseAnalytics!!)
                    }

                    //For View Individual Pagination
                    val individualList: MutableList<Response?> =
                        _responsesListForIndividual.value?.toMutableList() ?: MutableList(
                            response.body()!!.responseCount
                        ) { null }
                    // For example, page 1 with 50 responses and an empty deletedRespondentList
                    // clears slots 50–99 and inserts the 50 responses at 50, so the size is
                    // unchanged. With d entries in deletedRespondentList, only 50 − d slots are
                    // cleared before the 50 are inserted.
                    if (response.body()?.responseData?.isNotEmpty() == true) {
                        // Replace this page's placeholders with the loaded responses
                        individualList.subList(
                            currentPage * 50,
                            response.body()!!.responseData.size + currentPage * 50 - deletedRespondentList.size
                        ).clear()
                        individualList.addAll(
                            currentPage * 50,
                            response.body()!!.responseData
                        )
                    }
                    //for response limit
                    val formResponseCount = response.body()?.form?.responseCount.getNonNull()
                    val pagingResponseCount = response.body()?.responseCount.getNonNull()
                    // Compares the form's total count with the count the paging reply says is
                    // viewable.
                    isResponseLimitReached = formResponseCount > pagingResponseCount
                    // The viewed count is stored only once per load, on the first page, and only
                    // when no limit applies.
                    if (currentPage == 0 && !isResponseLimitReached) {
                        CommonUtils.setViewedFormResponseCount(
                            formId, context, formFromServer.responseCount
                        )
                    }
                    _responsesListForIndividual.postValue(individualList)
                    //For View Individual Pagination
                    _responseFromServer.postValue(Resource.Success(response.body()!!))
                    _responseOverviewLoading.postValue(response.body()?.isAnalyticsCalculation == true)
                    // Because the increment comes last, a failed page is requested again on the
                    // next call.
                    currentPage++
                } else {
                    _responseFromServer.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
                // viewModelScope runs on the main thread, so setValue is allowed here.
                _isLoading.value = false
            } catch (e: Exception) {
                _isLoading.value = false
                _responseFromServer.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    /**
     * Loads any page for the individual view without touching currentPage, the local database or
     * the form. If the slot range is out of bounds, the error is ignored and the list is posted
     * unchanged.
     */
    fun getResponsesForIndividualPage(page: Int) {
        _isLoading.value = true
        _responseFromServer.postValue(Resource.Loading())
        val requestData = GetResponseBody(formId, page, 50)
        viewModelScope.launch {
            try {

                val response = formRepository.getResponsesByPage(requestData)
                if (response.isSuccessful && response.body() != null) {

                    //For View Individual Pagination
                    val individualList: MutableList<Response?> =
                        _responsesListForIndividual.value?.toMutableList() ?: MutableList(
                            response.body()!!.responseCount
                        ) { null }
                    if (response.body()?.responseData?.isNotEmpty() == true) {
                        try {
                            individualList.subList(
                                page * 50,
                                response.body()!!.responseData.size + page * 50 - deletedRespondentList.size
                            ).clear()
                            individualList.addAll(
                                page * 50,
                                response.body()!!.responseData
                            )
                        } catch (_: Exception) {
                            //ignore
                        }
                    }
                    _responsesListForIndividual.postValue(individualList)
                    _responseFromServer.postValue(Resource.Success(response.body()!!))
                    _responseOverviewLoading.postValue(response.body()?.isAnalyticsCalculation == true)
                } else {
                    _responseFromServer.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
                _isLoading.value = false
            } catch (e: Exception) {
                _isLoading.value = false
                _responseFromServer.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    /**
     * Stores the given responses in the local database without changing any LiveData directly. The
     * local Flow observers pick them up.
     */
    fun insertResponses(responsesList: List<Response>) {
        viewModelScope.launch {
            formRepository.saveResponses(responsesList)
        }
    }

    /**
     * Puts a restored response back at deletedIndex. It is saved locally again only if the local
     * list holds at least deletedIndex items. For example, 50 stored and index 60 takes the
     * count-only path.
     */
    fun insertResponsesInIndividualList(deletedIndex: Int, deletedResponse: Response) {
        val individualList = _responsesListForIndividual.value?.toMutableList()
        individualList?.add(deletedIndex, deletedResponse)
        _responsesListForIndividual.value = individualList?.toList()
        val list = _responsesList.value
        if (list?.size.getNonNull() >= deletedIndex) insertResponses(mutableListOf(deletedResponse)) else {
            // Restored response is not stored locally, so only the count goes back up
            viewModelScope.launch {
                formRepository.updateResponseCountByDeletedResponses(
                    -1, formId
                )
            }
        }
    }

    /**
     * Stops whichever filter or search request is running and clears the loading flag, because a
     * cancelled job never reaches its own reset.
     */
    fun cancelSearch() {
        searchJob?.cancel()
        _isLoading.value = false
    }

    /**
     * Deletes the rows and lowers the stored response count by the number of ids passed, even if
     * some ids were not stored locally.
     */
    fun deleteResponsesByIdsLocally(responseIds: Array<String>) {
        viewModelScope.launch {
            formRepository.deleteResponsesByIdsLocally(responseIds.toList())
            formRepository.updateResponseCountByDeletedResponses(responseIds.size, formId)
        }
    }

    /**
     * Maps each removed response to the index it had before removal. Every
     * deleteFromIndividualList call clears it first, so only the latest batch can be restored.
     */
    private val individualInsertList = hashMapOf<Int, Response?>()

    /**
     * Indices are recorded during the scan, before anything is removed. Responses are then removed
     * by equality, not by position.
     */
    fun deleteFromIndividualList(responseIds: List<String>) {
        individualInsertList.clear()
        val individualList = _responsesListForIndividual.value?.toMutableList()
        val iterator = individualList?.listIterator()
        val removedList = mutableListOf<Response?>()
        // Remember each removed response with its position so it can be re-inserted
        while (iterator != null && iterator.hasNext()) {
            val index = iterator.nextIndex()
            val response = iterator.next()
            if (responseIds.contains(response?.id)) {
                individualInsertList[index] = response
                removedList.add(response)
            }
        }
        individualList?.removeAll(removedList)
        _responsesListForIndividual.postValue(individualList?.toList())
    }

    /**
     * Re-adds each response saved by the last deleteFromIndividualList at its recorded index. For
     * example, removals at 2 and 5 go back at 2 and 5. The map is not cleared, so a second call
     * inserts the same responses again.
     */
    fun insertMultipleDeletedInIndividualList() {
        val individualList = _responsesListForIndividual.value?.toMutableList()
        individualInsertList.toSortedMap().forEach {
            individualList?.add(it.key, it.value)
        }
        _responsesListForIndividual.postValue(individualList?.toList())
    }

    /**
     * Sends {"form_id":..., "response_ids":[...]}, where Gson serialises the ids into a JSON
     * array. The request runs in its own IO scope, not tied to viewModelScope, and then reloads
     * analytics. Errors are dropped.
     */
    fun deleteResponsesFromServer(deletedIdList: List<String>) {
        val jsonObject = JSONObject()
        jsonObject.put("form_id", formId)
        jsonObject.put("response_ids", JSONArray(Gson().toJson(deletedIdList)))
        val requestBody =
            jsonObject.toString().toRequestBody("application/json".toMediaType())
        CoroutineScope(Dispatchers.IO).launch {
            try {
                formRepository.deleteMultipleFormResponses(requestBody)
                loadResponseAnalytics(0, 1)
            } catch (e: Exception) {
                //ignore
            }
        }
    }


    /**
     * Removes slot index from the individual list. If the local list holds more than index items,
     * the response is deleted locally by id, which also lowers the count. Otherwise only the
     * stored count drops by 1. A null slot has no id, so nothing local is deleted.
     */
    fun deleteResponseFromIndividualList(index: Int) {
        val individualList = _responsesListForIndividual.value?.toMutableList()
        val response = _responsesListForIndividual.value?.get(index)
        val id = response?.id
        individualList?.removeAt(index)
        _responsesListForIndividual.postValue(individualList?.toList())
        val value = _responsesList.value
        if (value?.size.getNonNull() >= index + 1) {
            if (id != null) {
                deleteResponsesByIdsLocally(arrayOf(id))
            }
        } else {
            viewModelScope.launch {
                formRepository.updateResponseCountByDeletedResponses(1, formId)
            }

        }
    }

    /**
     * Ids are matched case-insensitively, and each id removes at most its first match.
     */
    fun deleteResponseFromSearchedList(deletedIdList: List<String>) {
        val searchedList = _responsesListSearched.value?.toMutableList()
        deletedIdList.forEach { id ->
            val response = searchedList?.firstOrNull { it.id.equals(id, true) }
            if (response != null) {
                searchedList?.remove(response)
            }
        }
        _responsesListSearched.postValue(searchedList?.toList())
    }

    /**
     * Counts only full pages of 50 in the local list. For example, 120 stored responses give 2,
     * which returns [0, 1], and the partial third page is left out.
     */
    fun calculateListOfPagesCalled(): List<Int> {
        val countPerPage = 50
        val listTotalSize: Int = _responsesList.value?.size.getNonNull()
        val pageCount = listTotalSize / countPerPage
        return (0 until pageCount).toList()
    }


    /**
     * Total count from the last successful getResponsesByPage.
     */
    var listResponseCount = 0

    fun isLoading(): LiveData<Boolean> {
        return _isLoading
    }

    fun setLoading(loading: Boolean) {
        _isLoading.value = loading
    }


    /////////////////////******************Searching****************//////////////////////////

    private val _responsesListSearched: MutableLiveData<List<Response>> = MutableLiveData()
    val responsesListSearched: LiveData<List<Response>>
        get() = _responsesListSearched

    /**
     * Posts an empty list, so later appends start from empty instead of being skipped on null.
     */
    fun clearSearchedList() {
        _responsesListSearched.postValue(listOf())
    }

    /**
     * Appends the responses and sorts by submitTime, newest first. If the searched list has never
     * been set, nothing is posted except null.
     */
    fun insertResponsesSearched(responsesList: List<Response>) {
        val searchedList = _responsesListSearched.value?.toMutableList()
        searchedList?.addAll(responsesList)
        if (searchedList != null && searchedList.size > 1) {
            searchedList.sortWith(compareByDescending { it.submitTime })
        }
        _responsesListSearched.postValue(searchedList?.toList())
    }

    var listResponseCountSearched: Int = 0

    /**
     * Shared by filter and search. Starting either cancels the running one, so only the latest
     * query posts results.
     */
    private var searchJob: Job? = null
    var searchedText = ""
    /**
     * Callers reset this to 0 for a new query. Page 0 clears previous results before the request
     * goes out.
     */
    var searchedCurrentPage = 0

    /**
     * Requests page searchedCurrentPage of 50 records filtered by date and question rules, and
     * appends the page to the current results.
     */
    fun filterResponses(dateFilter: DateFilter, questionFilters: List<QuestionFilter>) {
        searchJob?.cancel()
        _isLoading.value = true
        if (searchedCurrentPage == 0) {
            _responsesListSearched.value = listOf()
        }
        val requestData = GetResponseBody(
            formId,
            searchedCurrentPage,
            50,
            null,
            dateFilter,
            questionFilters
        )
        searchJob = viewModelScope.launch {
            try {
                val response = formRepository.getResponsesByPage(requestData)
                if (response.isSuccessful && response.body() != null) {
                    val responseData = response.body()!!.responseData.toMutableList()
                    listResponseCountSearched = response.body()!!.responseCount
                    // Existing results go in front of the new page, so 50 loaded plus 50 new gives
                    // 100 in server order.
                    _responsesListSearched.value?.let { responseData.addAll(0, it) }
                    _responsesListSearched.postValue(responseData.toList())
                    // Advanced only after a successful reply, so a failed page is asked for again.
                    searchedCurrentPage += 1
                }
                _isLoading.value = false
            } catch (ignored: Exception) {
                _isLoading.value = false
                //IGNORE
            }
        }
    }


    /**
     * Same paging and append pattern as filterResponses, but with free text sent to the search
     * endpoint.
     */
    fun searchResponses(searchString: String) {
        searchJob?.cancel()
        _isLoading.value = true
        if (searchedCurrentPage == 0) {
            _responsesListSearched.value = listOf()
        }
        val requestData = GetResponseBody(formId, searchedCurrentPage, 50, searchString)
        searchJob = viewModelScope.launch {
            try {
                val response = formRepository.searchResponses(requestData)
                if (response.isSuccessful && response.body() != null) {
                    val responseData = response.body()!!.responseData.toMutableList()
                    listResponseCountSearched = response.body()!!.responseCount
                    _responsesListSearched.value?.let { responseData.addAll(0, it) }
                    _responsesListSearched.postValue(responseData.toList())
                    searchedCurrentPage += 1
                }
                _isLoading.value = false
            } catch (ignored: Exception) {
                _isLoading.value = false
                //IGNORE
            }
        }
    }


    /**
     * Does not write the file itself. It posts the raw response body paired with the target File
     * for the observer to handle.
     */
    fun downloadFile(file: File, url: String) {
        _fileResponse.postValue(Resource.Loading())
        viewModelScope.launch {
            try {
                val response = formRepository.downloadFile(url)
                if (response.isSuccessful) {
                    _fileResponse.postValue(Resource.Success(Pair(response.body()!!, file)))
                } else {
                    _fileResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
            } catch (e: Exception) {
                _fileResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    /**
     * Posts the raw body paired with the requested fileFormat, so the observer knows how to name
     * or handle the export.
     */
    fun downloadResponse(urlPath: String, fileFormat: String) {
        _downloadResponse.postValue(Resource.Loading())
        viewModelScope.launch {
            try {
                val response = formRepository.downloadResponses(urlPath, fileFormat, formId)
                if (response.isSuccessful) {
                    _downloadResponse.postValue(Resource.Success(Pair(response.body()!!, fileFormat)))
                } else {
                    _downloadResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
            } catch (e: Exception) {
                _downloadResponse.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }
}
