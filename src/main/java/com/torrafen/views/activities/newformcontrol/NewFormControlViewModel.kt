/*
 * Backs a form-control screen: it reads a form and its draft from the local database as LiveData,
 * forwards some server calls unchanged, and runs two server operations (status update and delete)
 * whose progress it posts as loading, then success or error, into LiveData the screen observes. A
 * successful server delete also removes the local copy of the form. Local writes are launched in
 * viewModelScope and report no result. responsesCount exists only after the coroutine started by
 * getFormResponsesCount has assigned it.
 */
package com.torrafen.views.activities.newformcontrol

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.BodyUpdateFormStatus
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.Draft
import com.torrafen.modules.FavouriteBody
import com.torrafen.modules.FavouriteResult
import com.torrafen.modules.Form
import com.torrafen.modules.LeaveCollaboration
import com.torrafen.modules.Resource
import com.torrafen.modules.Setting
import com.torrafen.repository.DraftRepositoryKotlin
import com.torrafen.repository.FormRepositoryKotlin
import com.torrafen.repository.FormResponsesRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewFormControlViewModel(application: Application) : AndroidViewModel(application) {
    internal val formRepositoryKotlin: FormRepositoryKotlin =
        FormRepositoryKotlin(
            TorraFenDatabase.getDatabase(
                application
            ).formDAO, application
        )

    private val formResponsesRepository = FormResponsesRepository(
        TorraFenDatabase.getDatabase(
            application
        ).formResponsesDAO, application
    )
    private val draftRepositoryKotlin = DraftRepositoryKotlin(
        TorraFenDatabase.getDatabase(
            application
        ).draftDAO
    )

    fun getFormData(formId: String): LiveData<Form> {
        return formRepositoryKotlin.getFormData(formId)
    }

    fun checkDraftAvailable(formId: String): LiveData<Draft> {
        return draftRepositoryKotlin.getDraftById(formId)
    }

    /**
     * Written from background threads with postValue and exposed read-only through
     * updateFormStatus, so only this class and its module can push states.
     */
    internal val _updateFormStatus = MutableLiveData<Resource<BooleanResultResponse>>()
    val updateFormStatus: LiveData<Resource<BooleanResultResponse>>
        get() = _updateFormStatus

    private val _deleteForm = MutableLiveData<Resource<BooleanResultResponse>>()
    val deleteFormResponse: LiveData<Resource<BooleanResultResponse>>
        get() = _deleteForm

    /**
     * Reading this before getFormResponsesCount's coroutine has run throws
     * UninitializedPropertyAccessException. Each call also replaces the LiveData, so observers
     * attached to an earlier instance never see the new one.
     */
    lateinit var responsesCount: LiveData<Int>
    fun updateFormStatus(bodyUpdateFormStatus: BodyUpdateFormStatus, authHeader: String) {
        // enqueue returns at once, so the coroutine ends right after scheduling the request. The
        // try/catch only catches exceptions thrown while building or enqueuing the call; network
        // failures arrive in onFailure instead.
        viewModelScope.launch(Dispatchers.IO) {
            _updateFormStatus.postValue(Resource.loading(null))
            try {
                formRepositoryKotlin.updateFormStatus(bodyUpdateFormStatus, authHeader)
                    .enqueue(object : Callback<BooleanResultResponse> {
                        // Covers transport problems such as no connection, a timeout or an
                        // unreadable body. Every error path posts the same message, so observers
                        // cannot tell the causes apart.
                        override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {
                            _updateFormStatus.postValue(
                                Resource.error(
                                    "Something went wrong",
                                    null
                                )
                            )
                        }

                        override fun onResponse(
                            call: Call<BooleanResultResponse>,
                            response: Response<BooleanResultResponse>
                        ) {
                            // onResponse fires for any HTTP reply, so error statuses are
                            // reported as errors here.
                            if (response.isSuccessful) {
                                // A successful reply can still have a null body, which is passed
                                // into Resource.success unchanged.
                                _updateFormStatus.postValue(Resource.success(response.body()))
                            } else {
                                _updateFormStatus.postValue(Resource.error("Something went wrong", null))
                            }
                        }
                    })
            } catch (e: Exception) {
                _updateFormStatus.postValue(Resource.error("Something went wrong", null))
            }
        }
    }

    fun getFormResponsesCount(formId: String) {
        // No dispatcher is given, so this runs on viewModelScope's default, the main dispatcher.
        viewModelScope.launch {
            responsesCount = formResponsesRepository.getFormResponsesCount(formId)
        }
    }

    fun updateFormSettingsOffline(setting: Setting, formId: String) {
        viewModelScope.launch {
            // Fire-and-forget: neither success nor failure of the local write is reported back.
            formRepositoryKotlin.updateFormSettings(setting, formId)
        }
    }

    fun updateFormFavourite(fav: Long?, formId: String) {
        viewModelScope.launch {
            formRepositoryKotlin.updateFormFavourite(fav, formId)
        }
    }

    /**
     * Returns the Call without running it; the caller must enqueue or execute it to send the
     * request.
     */
    fun leaveCollaboration(leaveCollaboration: LeaveCollaboration): Call<FavouriteResult> {
        return formRepositoryKotlin.leaveCollaboration(leaveCollaboration)
    }

    fun setFormFavourite(favouriteBody: FavouriteBody, authHeader: String): Call<FavouriteResult> {
        return formRepositoryKotlin.setFormFavourite(favouriteBody, authHeader)
    }

    fun deleteFormOffline(formId: String) {
        viewModelScope.launch {
            formRepositoryKotlin.deleteFormOffline(formId)
        }
    }

    fun deleteForm(formId: String, authHeader: String) {
        // Unlike updateFormStatus this is launched on the main dispatcher; postValue works from
        // either thread.
        viewModelScope.launch {
            _deleteForm.postValue(Resource.loading(null))
            try {
                formRepositoryKotlin.deleteForm(formId, authHeader)
                    .enqueue(object : Callback<BooleanResultResponse?> {
                        override fun onFailure(call: Call<BooleanResultResponse?>, t: Throwable) {
                            _deleteForm.postValue(Resource.error("Something went wrong", null))
                        }

                        override fun onResponse(
                            call: Call<BooleanResultResponse?>,
                            response: Response<BooleanResultResponse?>
                        ) {
                            // On an HTTP error status the server copy is kept and so is the local
                            // row, keeping both sides in step.
                            if (!response.isSuccessful) {
                                _deleteForm.postValue(Resource.error("Something went wrong", null))
                                return
                            }
                            // Success is posted before the local row is removed, so an observer
                            // may react while the form is still in the database.
                            _deleteForm.postValue(Resource.success(response.body()))
                            // The local delete runs only after the server has confirmed. If the
                            // ViewModel has already been cleared, this coroutine never starts and
                            // the local row remains.
                            viewModelScope.launch {
                                formRepositoryKotlin.deleteFormOffline(formId)
                            }
                        }
                    })
            } catch (e: Exception) {
                _deleteForm.postValue(Resource.error("Something went wrong", null))
            }
        }
    }

    fun updateResponseCount(responseCount: Int, formId: String) {
        // Called straight on the caller's thread, unlike the other local writes, which go through
        // viewModelScope.
        formRepositoryKotlin.updateResponseCount(responseCount, formId)
    }
}
