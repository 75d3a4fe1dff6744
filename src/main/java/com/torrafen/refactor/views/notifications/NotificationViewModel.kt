/*
 * Backs NotificationsActivity: the stored notifications (forms and quizzes share one Realm
 * table), marking them notified, refreshing from both servers, deleting one or all, and fetching
 * a form or quiz that a notification points at when it is not stored locally.
 */
package com.torrafen.refactor.views.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Notifications
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.repository.FormRepository
import com.torrafen.refactor.repository.QuizRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

@HiltViewModel
class NotificationViewModel @Inject constructor(
    private val formRepository: FormRepository,
    private val quizRepository: QuizRepository
) : ViewModel() {

    private val notificationListFromLocal = MutableLiveData<List<Notifications>?>()
    private val clearAllNotification = MutableLiveData<Resource<Boolean>>()
    private val formResponse = MutableLiveData<Resource<Form>>()
    private val quizResponse = MutableLiveData<Resource<Quiz>>()

    fun getNotificationListFromLocal(): LiveData<List<Notifications>?> = notificationListFromLocal

    fun getClearAllNotification(): LiveData<Resource<Boolean>> = clearAllNotification

    fun getFormResponse(): LiveData<Resource<Form>> = formResponse

    fun getQuizResponse(): LiveData<Resource<Quiz>> = quizResponse

    /**
     * Posts every stored notification, newest first, and again after each change.
     */
    fun getAllNotificationsLocally() {
        viewModelScope.launch(Dispatchers.IO) {
            formRepository.getAllNotificationsLocally().collect { list ->
                notificationListFromLocal.postValue(list.sortedByDescending { it.date?.toLongOrNull() ?: 0L })
            }
        }
    }

    /**
     * Tells both servers that the user has seen the notifications; the repositories then mark the
     * stored ones notified.
     */
    fun setNotified() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                formRepository.setNotified()
                quizRepository.setNotified()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fetches the notifications of both servers; the repositories replace the stored ones, and
     * the local flow then updates the list.
     */
    fun getAllNotificationsFromServer() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                formRepository.getNotifications()
                quizRepository.getNotifications()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears the notifications on both servers; Success only when both succeed. The local rows
     * are wiped afterwards by clearAllNotificationLocally.
     */
    fun clearAllNotification() {
        clearAllNotification.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val formResult = formRepository.clearAllNotification()
                val quizResult = quizRepository.clearAllNotification()
                if (formResult.isSuccessful && quizResult.isSuccessful) {
                    clearAllNotification.postValue(Resource.Success(true))
                } else {
                    val errorMessage = formResult.errorBody()?.string() ?: quizResult.errorBody()?.string()
                    clearAllNotification.postValue(Resource.Error(errorMessage))
                }
            } catch (e: Exception) {
                clearAllNotification.postValue(Resource.Error(e.message))
            }
        }
    }

    fun clearAllNotificationLocally() {
        viewModelScope.launch(Dispatchers.IO) {
            formRepository.clearAllNotificationLocally()
        }
    }

    fun checkIfFormExistLocally(formId: String?): Boolean {
        return formId != null && formRepository.didFormExist(formId)
    }

    fun checkIfQuizExistLocally(quizId: String?): Boolean {
        return quizId != null && quizRepository.didQuizExist(quizId)
    }

    /**
     * Fetches the form, stores it locally (the form screen reads it from there) and posts it.
     */
    fun getFormFromServer(formId: String?) {
        if (formId == null) return
        formResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.getSpecificForm(formId)
                val form = response.body()
                if (response.isSuccessful && form != null) {
                    formRepository.updateFormLocally(form)
                    formResponse.postValue(Resource.Success(form))
                } else {
                    formResponse.postValue(Resource.Error(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                formResponse.postValue(Resource.Error(e.message))
            }
        }
    }

    /**
     * Fetches the quiz, stores it locally (the quiz screen reads it from there) and posts it.
     */
    fun getQuizFromServer(quizId: String?) {
        if (quizId == null) return
        quizResponse.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = quizRepository.getQuizById(quizId)
                val quiz = response.body()
                if (response.isSuccessful && quiz != null) {
                    quizRepository.updateQuizLocally(quiz)
                    quizResponse.postValue(Resource.Success(quiz))
                } else {
                    quizResponse.postValue(Resource.Error(response.errorBody()?.string()))
                }
            } catch (e: Exception) {
                quizResponse.postValue(Resource.Error(e.message))
            }
        }
    }

    fun deleteFormNotification(notificationIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                formRepository.deleteNotificationLocally(notificationIds)
                formRepository.deleteNotification(deleteBody(notificationIds))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun deleteQuizNotification(notificationIds: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                formRepository.deleteNotificationLocally(notificationIds)
                quizRepository.deleteNotification(deleteBody(notificationIds))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** {"notification_ids": [...]} */
    private fun deleteBody(notificationIds: List<String>) =
        JSONObject().put("notification_ids", JSONArray(notificationIds)).toString()
            .toRequestBody("application/json".toMediaType())
}
