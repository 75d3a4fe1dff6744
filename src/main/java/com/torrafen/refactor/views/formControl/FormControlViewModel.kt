/*
 * Backs FormControl for one form id: the local form (followed live from Realm), whether a draft
 * of it exists, and the control actions (status, favourite, leave, delete). Each server action
 * reports Loading, then Success or Error, through its own LiveData and then updates the local
 * copy. deleteFormLocally hands the deleted form and draft to DashboardActivity, which offers undo
 * and deletes on the server when the undo snackbar closes.
 */
package com.torrafen.refactor.views.formControl

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.MultiFavourite
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.repository.DraftRepository
import com.torrafen.refactor.repository.FormRepository
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.views.dashboard.DashboardActivity
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.realm.kotlin.ext.copyFromRealm
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

@HiltViewModel
class FormControlViewModel @Inject constructor(
    private val formRepository: FormRepository,
    private val draftRepository: DraftRepository
) : ViewModel() {

    @ApplicationContext @Inject lateinit var context: Context

    private var formId: String = ""

    /** True when a draft with this form's id is stored locally. */
    var isDraftPresent: Boolean = false
        private set

    private val _formFromLocal = MutableLiveData<Form?>()
    val formFromLocal: LiveData<Form?> = _formFromLocal

    private val _statusResponse = MutableLiveData<Resource<*>>()
    val statusResponse: LiveData<Resource<*>> = _statusResponse

    private val _favResultForm = MutableLiveData<Resource<*>>()
    val favResultForm: LiveData<Resource<*>> = _favResultForm

    private val _leaveCollaborationResponse = MutableLiveData<Resource<*>>()
    val leaveCollaborationResponse: LiveData<Resource<*>> = _leaveCollaborationResponse

    fun setId(id: String) {
        formId = id
    }

    /** Follows the stored form; every local change is posted again. */
    fun getLocalFormById() {
        viewModelScope.launch {
            try {
                formRepository.getFormByIdLocally(formId).collect {
                    _formFromLocal.postValue(it.copyFromRealm())
                }
            } catch (e: Exception) {
                _formFromLocal.postValue(null)
            }
        }
    }

    fun getFormFromDraft() {
        isDraftPresent = draftRepository.getFormDraftById(formId).first().find() != null
    }

    /** PUT /v2/form {"formsAppData": {"form_id", "status"}}, then the local status. */
    fun updateStatus(status: Boolean) {
        val body = JSONObject().put(
            "formsAppData", JSONObject().put("form_id", formId).put("status", status)
        ).toString().toRequestBody("application/json".toMediaType())
        _statusResponse.postValue(Resource.Loading<Any>())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.updateFormStatus(body)
                if (response.isSuccessful && response.body()?.result == true) {
                    _statusResponse.postValue(Resource.Success(response.body()))
                    formRepository.updateFormStatusLocally(formId, status)
                } else {
                    _statusResponse.postValue(Resource.Error<Any>(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                _statusResponse.postValue(Resource.Error<Any>(e.message))
            }
        }
    }

    /** Favours the form, or unfavours it when it already has a favourite date. */
    fun setFormAsFavourite() {
        val ids = arrayListOf(formId)
        val multiFavourite = MultiFavourite(ids, _formFromLocal.value?.dateFavoured)
        _favResultForm.postValue(Resource.Loading<Any>())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.setMultiFavourite(multiFavourite)
                if (response.isSuccessful && response.body() != null) {
                    _favResultForm.postValue(Resource.Success(response.body()))
                    formRepository.updateFormFavouriteLocally(ids, response.body()?.result)
                } else {
                    _favResultForm.postValue(Resource.Error<Any>(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                _favResultForm.postValue(Resource.Error<Any>(e.message))
            }
        }
    }

    /** The signed-in collaborator leaves the form, which is then dropped locally. */
    fun leaveCollaboration() {
        val body = JSONObject()
            .put("form_id", formId)
            .put("user_id", UserRepository.getUserAccountEmail(context))
            .toString().toRequestBody("application/json".toMediaType())
        _leaveCollaborationResponse.postValue(Resource.Loading<Any>())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.leaveCollaboration(body)
                if (response.isSuccessful) {
                    formRepository.deleteFormsLocally(arrayListOf(formId))
                    _leaveCollaborationResponse.postValue(Resource.Success(true))
                } else {
                    _leaveCollaborationResponse.postValue(Resource.Error<Any>(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                _leaveCollaborationResponse.postValue(Resource.Error<Any>(e.message))
            }
        }
    }

    /**
     * Removes the form and its draft from the device and hands copies to the dashboard, which
     * shows the undo snackbar and deletes them on the server when it closes.
     */
    fun deleteFormLocally() {
        val form = _formFromLocal.value
        val draft = draftRepository.getFormDraftById(formId).first().find()?.copyFromRealm()
        if (form != null) DashboardActivity.deletedForms.add(form)
        if (draft != null) DashboardActivity.deletedFormDraft.add(draft)
        DashboardActivity.isFormDeleted = true
        val ids = arrayListOf(formId)
        viewModelScope.launch(Dispatchers.IO) {
            formRepository.deleteFormsLocally(ids)
            draftRepository.deleteFormsLocally(ids)
        }
    }
}
