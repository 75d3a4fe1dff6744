/*
 * Exposes read-only LiveData views over private mutable holders, one for a Resource-wrapped forms
 * response and one for a fixed label text.
 */
package com.torrafen.views.ui.questions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torrafen.modules.Resource
import com.torrafen.modules.ResponseForms
import com.torrafen.repository.AnalyzeFormsRepository

class QuestionsViewModel : ViewModel() {

    private val analyzeFormsRepository = AnalyzeFormsRepository()
    private val _formsResponse: MutableLiveData<Resource<ResponseForms>> = MutableLiveData()
    /**
     * The getter upcasts, so observers can watch but not set the value.
     */
    val formsResponse: LiveData<Resource<ResponseForms>>
        get() = _formsResponse

    /**
     * Setting value inside apply means the first observer receives the text immediately.
     */
    private val _text = MutableLiveData<String>().apply {
        value = "This is Questions Fragment"
    }
    val text: LiveData<String> = _text

}
