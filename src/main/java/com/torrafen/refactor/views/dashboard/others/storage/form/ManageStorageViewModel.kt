/*
 * Backs the form storage screens (by form, by question, by respondent): it loads what holds
 * uploaded files and sends the download (a zip) and delete requests for the chosen forms,
 * questions or responses. Every request is published as Loading, then Success or Error.
 */
package com.torrafen.refactor.views.dashboard.others.storage.form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.GetResponseBody
import com.torrafen.refactor.models.apiResponse.ResultBoolean
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Response
import com.torrafen.refactor.repository.FormRepository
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
 * A Hilt ViewModel, so it outlives activity recreation. The paging fields below therefore persist
 * across rotations of the respondent screen.
 */
@HiltViewModel
class ManageStorageViewModel @Inject constructor(
    private val formRepository: FormRepository
) : ViewModel() {

    /**
     * Each result is exposed as a private MutableLiveData with a read-only LiveData view. Only
     * this class posts values to it.
     */
    private val _formLiveData = MutableLiveData<Resource<List<Form>>>()
    val formLiveData: LiveData<Resource<List<Form>>> = _formLiveData

    private val _form = MutableLiveData<Resource<Form>>()
    val form: LiveData<Resource<Form>> = _form

    private val _downloadResponseForForms = MutableLiveData<Resource<ResponseBody>>()
    val downloadResponseForForms: LiveData<Resource<ResponseBody>> = _downloadResponseForForms

    private val _deleteResponseForForms = MutableLiveData<Resource<ResultBoolean>>()
    val deleteResponseForForms: LiveData<Resource<ResultBoolean>> = _deleteResponseForForms

    private val _downloadResponseByQuesIds = MutableLiveData<Resource<ResponseBody>>()
    val downloadResponseByQuesIds: LiveData<Resource<ResponseBody>> = _downloadResponseByQuesIds

    private val _deleteResponseByQuestionIds = MutableLiveData<Resource<ResultBoolean>>()
    val deleteResponseByQuestionIds: LiveData<Resource<ResultBoolean>> = _deleteResponseByQuestionIds

    /** The responses of one question that hold a file, one page at a time (ManageStorageByRespondentIds). */
    private val _respondentList = MutableLiveData<Resource<List<Response>>>()
    val respondentList: LiveData<Resource<List<Response>>> = _respondentList

    private val _downloadResponseByRespondentIds = MutableLiveData<Resource<ResponseBody>>()
    val downloadResponseByRespondentIds: LiveData<Resource<ResponseBody>> = _downloadResponseByRespondentIds

    private val _deleteResponseByRespondentIds = MutableLiveData<Resource<ResultBoolean>>()
    val deleteResponseByRespondentIds: LiveData<Resource<ResultBoolean>> = _deleteResponseByRespondentIds

    /** Whether the last page of respondents has been read. */
    var isLastRespondentPage = false
        private set
    /**
     * The index of the next page to request. It advances only after a successful page.
     */
    private var respondentPage = 0
    /**
     * Collects the rows kept from every page read so far. It is cleared on refresh and trimmed by
     * removeRespondentsLocally.
     */
    private val respondentsLoaded = ArrayList<Response>()
    /**
     * The running page request. While it is active, further page calls return at once.
     */
    private var respondentJob: Job? = null

    /** The user's forms that use storage, largest first. */
    fun getAllFormsLocally(userId: String) {
        // Loading is posted before the coroutine starts, so observers see it right away.
        _formLiveData.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // collect keeps running, and every emission of the flow posts a freshly filtered
                // list. A null storageUsed counts as 0 and is dropped. Example: sizes 0, 300, null
                // and 120 give [300, 120].
                formRepository.getAllFormsLocally(userId).collect { forms ->
                    _formLiveData.postValue(Resource.Success(
                        forms.filter { (it.storageUsed ?: 0L) > 0L }.sortedByDescending { it.storageUsed ?: 0L }
                    ))
                }
            } catch (e: Exception) {
                _formLiveData.postValue(Resource.Error(e.message))
            }
        }
    }

    fun getSpecificForm(formId: String) {
        _form.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.getSpecificForm(formId)
                // Success needs both a 2xx code and a non-null body. Otherwise the error body text
                // is posted.
                if (response.isSuccessful && response.body() != null) {
                    _form.postValue(Resource.Success(response.body()))
                } else {
                    _form.postValue(Resource.Error(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                _form.postValue(Resource.Error(e.message))
            }
        }
    }

    fun downloadFormResponsesByFormIds(formIds: ArrayList<String>) {
        download(_downloadResponseForForms) {
            // Sends {"form_ids":[...]} as JSON.
            formRepository.downloadFormResponsesByFormIds(body(JSONObject().put("form_ids", JSONArray(formIds))))
        }
    }

    fun deleteFormResponsesByFormIds(formIds: ArrayList<String>) {
        delete(_deleteResponseForForms) {
            formRepository.deleteFormResponsesByFormIds(body(JSONObject().put("form_ids", JSONArray(formIds))))
        }
    }

    fun downloadFormResponsesByQuestionIds(questionIds: MutableList<String>, formId: String) {
        // The ids are copied before the coroutine runs the call, so a caller that clears its list
        // afterwards does not empty the request.
        val ids = questionIds.toList()
        download(_downloadResponseByQuesIds) {
            formRepository.downloadFormResponsesByQuestionIds(
                body(JSONObject().put("form_id", formId).put("question_ids", JSONArray(ids)))
            )
        }
    }

    fun deleteFormResponseByQuestionIds(questionIds: MutableList<String>, formId: String) {
        val ids = questionIds.toList()
        delete(_deleteResponseByQuestionIds) {
            formRepository.deleteFormResponseByQuestionIds(
                body(JSONObject().put("form_id", formId).put("question_ids", JSONArray(ids)))
            )
        }
    }

    /**
     * Reads the next page of the form's responses and keeps those with a file in the question;
     * each row keeps only that question's answer, which the respondent list shows. The first call
     * (or one with refresh) starts again from page 0.
     */
    fun getRespondentsByQuestionId(formId: String, questionId: String, refresh: Boolean = false) {
        if (refresh) {
            // Cancelling the running job keeps a page for the old state from being appended to the
            // list that is cleared here.
            respondentJob?.cancel()
            respondentPage = 0
            isLastRespondentPage = false
            respondentsLoaded.clear()
        }
        if (isLastRespondentPage || respondentJob?.isActive == true) return
        // Loading carries the rows already loaded, so the screen can keep them while the page
        // loads.
        _respondentList.postValue(Resource.Loading(respondentsLoaded.toList()))
        // The page index is captured now, so the request uses the index as it was when the call
        // was made.
        val page = respondentPage
        // No dispatcher is given, so the coroutine runs on the main thread and only the network
        // call moves to IO. respondentsLoaded is therefore changed on the main thread, like in
        // removeRespondentsLocally.
        respondentJob = viewModelScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    formRepository.getResponsesByPage(GetResponseBody(formId, page, PAGE_LIMIT))
                }
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    body.responseData.forEach { response ->
                        val answer = response.responses.firstOrNull {
                            it.questionId == questionId && !it.text.isNullOrEmpty()
                        } ?: return@forEach
                        // A new Response is built instead of keeping the server object. Its
                        // responses hold only the matched answer, and its storage is that answer's
                        // file size.
                        respondentsLoaded.add(Response().apply {
                            id = response.id
                            this.formId = response.formId
                            submitTime = response.submitTime
                            responderEmailId = response.responderEmailId
                            formUserData = response.formUserData
                            storageUsed = answer.fileSize
                            responses = realmListOf(answer)
                        })
                    }
                    // Example with PAGE_LIMIT 50 and responseCount 120: pages 0 and 1 give 50 and
                    // 100 < 120, then page 2 returns 20 < 50, which is the last. With a count of
                    // 100, 2*50 >= 100 already marks the end, and no empty page is requested.
                    respondentPage++
                    isLastRespondentPage = body.responseData.size < PAGE_LIMIT ||
                            respondentPage * PAGE_LIMIT >= body.responseCount
                    _respondentList.postValue(Resource.Success(respondentsLoaded.toList()))
                } else {
                    // On failure the page index is not advanced, so the next call asks for the
                    // same page. The loaded rows travel with the Error.
                    _respondentList.postValue(Resource.Error(response.errorBody()?.string(), respondentsLoaded.toList()))
                }
            } catch (e: CancellationException) {
                // Rethrown so that a job cancelled by refresh is not reported as an Error.
                throw e
            } catch (e: Exception) {
                _respondentList.postValue(Resource.Error(e.message, respondentsLoaded.toList()))
            }
        }
    }

    fun downloadFilesByRespondentIds(formId: String, questionId: String, respondentIds: List<String>) {
        // Copied before launch, so clearing the selection afterwards does not change the ids that
        // are sent.
        val ids = respondentIds.toList()
        download(_downloadResponseByRespondentIds) {
            formRepository.downloadAwsFilesByRespondent(body(respondentBody(formId, questionId, ids)))
        }
    }

    fun deleteFilesByRespondentIds(formId: String, questionId: String, respondentIds: List<String>) {
        val ids = respondentIds.toList()
        delete(_deleteResponseByRespondentIds) {
            formRepository.deleteAwsFilesByRespondent(body(respondentBody(formId, questionId, ids)))
        }
    }

    /** Drops deleted respondents from the loaded list. */
    fun removeRespondentsLocally(respondentIds: List<String>) {
        // Removes every loaded row whose id is in the list, then posts the trimmed list as
        // Success.
        respondentsLoaded.removeAll { respondentIds.contains(it.id) }
        _respondentList.postValue(Resource.Success(respondentsLoaded.toList()))
    }

    fun clearFormStorageLocally(formIds: ArrayList<String>) {
        // Runs without posting any result, so no observer learns when it finishes or fails.
        viewModelScope.launch(Dispatchers.IO) {
            formRepository.clearFormStorageLocally(formIds)
        }
    }

    fun clearFormStorageLocallyByFormId(formId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            formRepository.clearFormStorageLocallyByFormId(formId)
        }
    }

    /**
     * Builds {"form_id":..., "question_ids":[questionId], "respondent_ids":[...]}: a single
     * question with many respondents.
     */
    private fun respondentBody(formId: String, questionId: String, respondentIds: List<String>) =
        JSONObject().put("form_id", formId).put("question_ids", JSONArray(listOf(questionId)))
            .put("respondent_ids", JSONArray(respondentIds))

    private fun body(json: JSONObject): RequestBody =
        json.toString().toRequestBody("application/json".toMediaType())

    /**
     * Success requires a non-null body, because observers save that body as a file.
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
     * Unlike download, any 2xx counts as Success even with a null body, so observers may receive
     * Success(null).
     */
    private fun delete(
        target: MutableLiveData<Resource<ResultBoolean>>,
        call: suspend () -> retrofit2.Response<ResultBoolean>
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
         * The page size is used both in the request and in the last-page test.
         */
        private const val PAGE_LIMIT = 50
    }
}
