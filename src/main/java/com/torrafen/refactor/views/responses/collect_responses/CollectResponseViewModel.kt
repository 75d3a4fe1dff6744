/*
 * Backs CollectResponses: follows the stored form so the sheet shows its response count, and
 * writes the raised count after each submission made on this device.
 */
package com.torrafen.refactor.views.responses.collect_responses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.repository.FormRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import io.realm.kotlin.ext.copyFromRealm
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class CollectResponseViewModel @Inject constructor(
    private val formRepository: FormRepository
) : ViewModel() {

    private val _formFromLocal = MutableLiveData<Form>()
    val formFromLocal: LiveData<Form> = _formFromLocal

    /** Posts the stored form, and again after every local change to it. */
    fun getLocalFormById(formId: String) {
        viewModelScope.launch {
            try {
                formRepository.getFormByIdLocally(formId).collect {
                    _formFromLocal.postValue(it.copyFromRealm())
                }
            } catch (_: Exception) {
                // no stored form with this id (for example a quiz): the count stays as shown
            }
        }
    }

    fun updateResponseCount(formId: String, responseCount: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            formRepository.updateResponseCount(responseCount, formId)
        }
    }
}
