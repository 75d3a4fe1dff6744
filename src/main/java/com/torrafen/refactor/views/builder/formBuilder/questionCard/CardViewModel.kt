/*
 * Holds the work behind a question card. One job sends requests to delete an image URL, with its
 * theme, through both the form and quiz repositories. The other fetches OG data for a URL and
 * publishes the result through a LiveData that moves from Loading to either Success or Error. The
 * delete calls run on their own IO scope and report nothing back. The OG fetch keeps one job at a
 * time.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.app.Activity
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torrafen.databinding.LayoutInflateShGridOptionsBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormItemGridBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.ChoicesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.repository.FormRepository
import com.torrafen.refactor.repository.QuizRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

@HiltViewModel
class CardViewModel @Inject constructor(
    private val formRepository: FormRepository,
    private val quizRepository: QuizRepository,
):ViewModel(){

    /**
     * Only this class posts to the backing field, and observers read ogDataResponse.
     */
    private val _ogDataResponse = MutableLiveData<Resource<ResponseBody>>()
    val ogDataResponse : LiveData<Resource<ResponseBody>> = _ogDataResponse
    /**
     * Stores the running getOGData coroutine so that a later call can cancel it. It is null until
     * the first call.
     */
    private var currentJob:Job? = null

    fun deleteImageAttachmentAndTheme(selectedImage:String?){
        // The calls run one after another, so a throw in one request skips the requests after it.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> }) {
            //delete theme
            val data = JSONObject()
            // In org.json, putting a null value removes the key, so a null selectedImage sends an
            // empty object.
            data.put("theme_image_url", selectedImage)
            val body =
                data.toString().toRequestBody("application/json".toMediaTypeOrNull())
            formRepository.deleteTheme(body)
            quizRepository.deleteTheme(body)

            //delete form image
            val formAttachmentRequest = JSONObject()
            formAttachmentRequest.put("form_image_url", selectedImage)
            val formAttachmentBody =
                formAttachmentRequest.toString().toRequestBody("application/json".toMediaTypeOrNull())
            formRepository.deleteAttachment(formAttachmentBody)

            //delete quiz image
            val quizAttachmentRequest = JSONObject()
            quizAttachmentRequest.put("quiz_image_url", selectedImage)
            val quizAttachmentBody =
                quizAttachmentRequest.toString().toRequestBody("application/json".toMediaTypeOrNull())
            quizRepository.deleteAttachment(quizAttachmentBody)
        }
    }

    fun getOGData(url:String){
        // Cancelling first means that if A is requested and then B, only B's outcome is posted.
        currentJob?.cancel()
        _ogDataResponse.postValue(Resource.Loading())
        currentJob = viewModelScope.launch {
            try {
                val response = formRepository.getOgData(url)
                if(response.isSuccessful){
                    if(response.body() != null){
                        _ogDataResponse.postValue(Resource.Success(response.body()!!))
                    }
                    else{
                        _ogDataResponse.postValue(Resource.Error("RESPONSE BODY EMPTY"))
                    }
                }
                else{
                    // Without an error body, the message becomes the string "null".
                    _ogDataResponse.postValue(Resource.Error(response.errorBody()?.string().toString()))
                }
            }
            catch (e:Exception){
                if (e is CancellationException) throw e
                _ogDataResponse.postValue(Resource.Error(e.message ?: "Error"))
            }
        }

    }

    /**
     * Removes a grid column the user confirmed deleting (one that already has responses): the
     * ChoicesItem leaves question.columns and its row view leaves the column container.
     */
    fun collectColumnChoicesItem(
        activity: Activity,
        question: Questions,
        position: Int,
        root: View,
        responseCount: Int,
        option: ChoicesItem,
        gridBinding: LayoutInflateTorraFenFormItemGridBinding,
        optionBinding: LayoutInflateShGridOptionsBinding
    ) {
        question.columns.remove(option)
        gridBinding.containerColumnOption.removeView(optionBinding.root)
    }

    /** The row counterpart of collectColumnChoicesItem. */
    fun collectRowChoicesItem(
        activity: Activity,
        question: Questions,
        position: Int,
        root: View,
        responseCount: Int,
        option: ChoicesItem,
        gridBinding: LayoutInflateTorraFenFormItemGridBinding,
        optionBinding: LayoutInflateShGridOptionsBinding
    ) {
        question.rows.remove(option)
        gridBinding.containerRowOption.removeView(optionBinding.root)
    }
}
