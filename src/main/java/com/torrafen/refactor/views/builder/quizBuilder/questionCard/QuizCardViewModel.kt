/*
 * Backs a quiz question card. It deletes an uploaded image by sending theme-delete and
 * attachment-delete requests to both the form and quiz repositories. It also fetches link-preview
 * data for a URL and publishes Loading, Success or Error states through LiveData. Each new fetch
 * cancels the previous one, so the most recent URL drives the state.
 */
package com.torrafen.refactor.views.builder.quizBuilder.questionCard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.torrafen.refactor.common.Resource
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
class QuizCardViewModel
@Inject
constructor(
    private val formRepository: FormRepository,
    private val quizRepository: QuizRepository
) : ViewModel() {
    // Only getOGData writes this, always starting with Loading before a Success or Error.
    private val _ogDataResponse = MutableLiveData<Resource<ResponseBody>>()
    val ogDataResponse: LiveData<Resource<ResponseBody>>
        get() = _ogDataResponse
    // Holds the in-flight preview fetch so a later call can cancel it.
    private var currentJob: Job? = null

    // Runs on its own IO scope, so it is not tied to the ViewModel's lifetime, and every
    // repository result is discarded.
    fun deleteImageAttachmentAndTheme(selectedImage: String?) {
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, _ -> }) {
            val deleteThemeRequest = JSONObject()
            // With org.json, putting a null value removes the key, so a null selectedImage sends
            // "{}".
            deleteThemeRequest.put("theme_image_url", selectedImage)
            val deleteThemeRequestsBody = deleteThemeRequest.toString()
                .toRequestBody("application/json".toMediaTypeOrNull())
            // One theme body with the same key goes to both repositories.
            formRepository.deleteTheme(deleteThemeRequestsBody)
            quizRepository.deleteTheme(deleteThemeRequestsBody)
            val jsonObject = JSONObject()
            // Attachment deletes need a different key per repository: form_image_url here and
            // quiz_image_url below.
            jsonObject.put("form_image_url", selectedImage)
            val requestJson =
                jsonObject.toString().toRequestBody("application/json".toMediaTypeOrNull())
            formRepository.deleteAttachment(requestJson)
            val deleteQuizAttachmentRequested = JSONObject()
            deleteQuizAttachmentRequested.put("quiz_image_url", selectedImage)
            val quizAttachmentRequestBody = deleteQuizAttachmentRequested.toString()
                .toRequestBody("application/json".toMediaTypeOrNull())
            quizRepository.deleteAttachment(quizAttachmentRequestBody)
        }
    }

    fun getOGData(url: String) {
        currentJob?.cancel()
        // postValue lets this be called from any thread.
        _ogDataResponse.postValue(Resource.Loading())
        currentJob = viewModelScope.launch {
            try {
                val response = formRepository.getOgData(url)
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        _ogDataResponse.postValue(
                            Resource.Success(
                                response.body()!!
                            )
                        )
                    } else {
                        _ogDataResponse.postValue(
                            Resource.Error(
                                message = "RESPONSE BODY EMPTY"
                            )
                        )
                    }
                } else {
                    // If errorBody() is null, the safe call gives null, and toString() turns it
                    // into the text "null".
                    val responseString = response.errorBody()?.string().toString()
                    _ogDataResponse.postValue(
                        Resource.Error(
                            message = responseString
                        )
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any other thrown exception becomes Error, with "Error" used when it has no message.
                _ogDataResponse.postValue(
                    Resource.Error(
                        message = e.message ?: "Error"
                    )
                )
            }
        }
    }
}
