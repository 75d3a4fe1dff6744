/*
 * Gives the forms dashboard one place to reach three Room-backed repositories (forms, drafts, form
 * responses) and the form network calls. Its suspend methods rewrite the local form table and must
 * run inside a caller's coroutine. The Job-returning methods launch their own work in
 * viewModelScope, so the work is cancelled when the ViewModel is cleared. The Call-returning
 * methods pass back an unstarted Retrofit Call that the caller must enqueue or execute. The
 * offline lists are read live from the repository on each access.
 */
package com.torrafen.views.fragments

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.DeleteForm
import com.torrafen.modules.DeleteResponseFormResponse
import com.torrafen.modules.Form
import com.torrafen.modules.GetFormsBody
import com.torrafen.modules.Resource
import com.torrafen.modules.RootForm
import com.torrafen.repository.DraftRepositoryKotlin
import com.torrafen.repository.FormRepositoryKotlin
import com.torrafen.repository.FormResponsesRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import retrofit2.Call

class FormDashboardFragmentKotlinViewModel(application: Application) : AndroidViewModel(application) {
    private val formRepositoryKotlin: FormRepositoryKotlin
    private val draftRepositoryKotlin:DraftRepositoryKotlin
    private val formResponsesRepository:FormResponsesRepository
    private val _formList = MutableLiveData<Resource<RootForm>>()
    val formList: LiveData<Resource<RootForm>>
        get() = _formList

    /**
     * All three DAOs come from the database returned by getDatabase(application), and the
     * repositories are built once per ViewModel instance.
     */
    init {
        val dao = TorraFenDatabase.getDatabase(application).getFormDAO()
        formRepositoryKotlin = FormRepositoryKotlin(dao, application)
        val draftDao = TorraFenDatabase.getDatabase(application).getDraftDAO()
        draftRepositoryKotlin = DraftRepositoryKotlin(draftDao)
        val formResponseDao = TorraFenDatabase.getDatabase(application).getFormResponsesDAO()
        formResponsesRepository = FormResponsesRepository(formResponseDao, application)
    }

    /**
     * Deletion runs before insertion, so local rows that are absent from the incoming list are
     * removed and the table ends up matching `forms`; for an empty list the repository receives an
     * empty list in both steps.
     */
    suspend fun insertForms(forms: List<Form>) {
        formRepositoryKotlin.deleteNotInForm(forms)
        formRepositoryKotlin.insertForms(forms)
    }

    /**
     * The deleteNotByUserId step runs first and the shared forms are inserted afterwards, so the
     * shared rows reflect the latest fetch.
     */
    suspend fun insertSharedForms(forms: List<Form>) {
        formRepositoryKotlin.deleteNotByUserId()
        formRepositoryKotlin.insertSharedForms(forms)
    }

    /**
     * The returned Job lets the caller join or cancel the insert; it is tied to viewModelScope.
     */
    fun insertForm(form: Form): Job {
        return viewModelScope.launch {
            Dispatchers.IO
            formRepositoryKotlin.insertForm(form)
        }
    }

    /**
     * Each read returns the repository's LiveData, so observers see database changes without
     * another query.
     */
    val formOffline: LiveData<List<Form>>
        get() = formRepositoryKotlin.allForms

    val sharedFormOffline: LiveData<List<Form>>
        get() = formRepositoryKotlin.sharedFormOffline

    fun deleteAll(): Job {
        return viewModelScope.launch {
            Dispatchers.IO
            formRepositoryKotlin.deleteAll()
        }
    }

    /**
     * Kotlin arrays are invariant, so the spread copy into Array<String?> is needed to match the
     * repository's nullable-element parameter; the same conversion appears in the two
     * form-response deletes.
     */
    fun deleteItemByIds(arrayString: Array<String>): Job {
        return viewModelScope.launch {
            Dispatchers.IO
            formRepositoryKotlin.deleteItemByIds(arrayOf<String?>(*arrayString))
        }
    }

    fun deleteDraft(arrayString: Array<String>): Job {
        return viewModelScope.launch {
            draftRepositoryKotlin.deleteMultipleDraft(arrayString)
        }
    }

    fun deleteMultipleFormPages(arrayString: Array<String>): Job {
        return viewModelScope.launch {
            formResponsesRepository.deleteMultipleFormPage(arrayOf<String?>(*arrayString))
        }
    }

    fun deleteMultipleFormResponses(ids: Array<String>): Job {
        return viewModelScope.launch {
            formResponsesRepository.deleteMultipleFormResponses(arrayOf<String?>(*ids))
        }
    }

    /**
     * The Call is returned unexecuted and no request is sent until the caller enqueues or executes
     * it.
     */
    fun getFormsListCall(requestBody: GetFormsBody, authHeader:String): Call<RootForm> {
        return formRepositoryKotlin.getFormsList(requestBody, authHeader)
    }

    fun getSharedForms(): Call<RootForm> {
        return formRepositoryKotlin.sharedForms
    }
    fun deleteMultipleForm(deleteForm: DeleteForm, authHeader:String): Call<DeleteResponseFormResponse> {
        return formRepositoryKotlin.deleteMultipleForm(deleteForm, authHeader)
    }
}
