/*
 * Gives the notification screen one access point to form, quiz and notification data held both on
 * a server and in the local database. Server requests come back from the repositories as Retrofit
 * Calls, and most are returned without being run, so the caller decides when to enqueue or execute
 * them. The two "set notified" requests are the exception, as they are enqueued here. Local writes
 * are launched in viewModelScope, so they return at once and are cancelled if the ViewModel is
 * cleared. The shared-item replacements are suspend functions instead, so the caller controls when
 * they run and can wait for them.
 */
package com.torrafen.views.activities

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.DeleteNotificationBody
import com.torrafen.modules.Form
import com.torrafen.modules.Notifications
import com.torrafen.modules.NotificationsBody
import com.torrafen.modules.NotificationsTable
import com.torrafen.modules.Quiz
import com.torrafen.modules.RootForm
import com.torrafen.modules.RootQuiz
import com.torrafen.repository.FormRepositoryKotlin
import com.torrafen.repository.NotificationRepository
import com.torrafen.repository.QuizRepositoryKotlin
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NotificationActivityViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set once in init, each from a DAO obtained through TorraFenDatabase.getDatabase with the
     * application context, so they outlive no Activity instance.
     */
    private val formRepositoryKotlin: FormRepositoryKotlin
    private val quizRepositoryKotlin: QuizRepositoryKotlin
    private val notificationRepository : NotificationRepository

    init {
        val formDao = TorraFenDatabase.getDatabase(application).getFormDAO()
        val quizDao = TorraFenDatabase.getDatabase(application).getQuizDAO()
        val notificationDAO = TorraFenDatabase.getDatabase(application).getNotificationDAO()
        formRepositoryKotlin = FormRepositoryKotlin(formDao, application)
        quizRepositoryKotlin = QuizRepositoryKotlin(quizDao, application)
        notificationRepository = NotificationRepository(notificationDAO, application)
    }

    fun getFormData(id: String): LiveData<Form> {
        return formRepositoryKotlin.getFormData(id)
    }

    fun getQuizData(id: String): LiveData<Quiz> {
        return quizRepositoryKotlin.getQuizById(id)
    }

    /**
     * The Call is returned unexecuted; nothing reaches the server until the caller enqueues or
     * executes it.
     */
    fun getFormNotifications(notificationsBody: NotificationsBody): Call<Notifications> {
        @Suppress("UNCHECKED_CAST")
        return formRepositoryKotlin.getNotifications(notificationsBody) as Call<Notifications>
    }

    fun getQuizNotifications(notificationsBody: NotificationsBody): Call<Notifications> {
        return quizRepositoryKotlin.getNotifications(notificationsBody)
    }

    /**
     * Fire-and-forget: callers cannot await the insert, so a read issued right after may not yet
     * see these rows.
     */
    fun insertNotifications(notificationList : List<NotificationsTable>) {
        viewModelScope.launch {
            notificationRepository.insertForms(notificationList)
        }
    }

    /**
     * Affects only the server; the local rows are removed separately by
     * clearAllFormNotificationDB, so both are needed for the two stores to match.
     */
    fun clearAllFormNotification(notificationsBody: NotificationsBody): Call<BooleanResultResponse> {
        @Suppress("UNCHECKED_CAST")
        return formRepositoryKotlin.clearAllNotification(notificationsBody) as Call<BooleanResultResponse>
    }

    fun clearAllQuizNotification(notificationsBody: NotificationsBody): Call<BooleanResultResponse> {
        return quizRepositoryKotlin.clearAllNotification(notificationsBody)
    }

    /**
     * Clears only the form notifications in the local database; quiz rows are handled by
     * clearAllQuizNotificationDB.
     */
    fun clearAllFormNotificationDB() {
        viewModelScope.launch {
            notificationRepository.deleteFormNotification()
        }
    }

    fun clearAllQuizNotificationDB() {
        viewModelScope.launch {
            notificationRepository.deleteQuizNotification()
        }
    }

    fun deleteFormNotification(deleteNotificationBody: DeleteNotificationBody): Call<BooleanResultResponse> {
        @Suppress("UNCHECKED_CAST")
        return formRepositoryKotlin.deleteNotification(deleteNotificationBody) as Call<BooleanResultResponse>
    }

    /**
     * The request is enqueued on Retrofit's background thread, and both callbacks are empty, so
     * success or failure is not reported to the caller.
     */
    fun setFormNotified(notificationsBody: NotificationsBody){
        formRepositoryKotlin.setNotified(notificationsBody).enqueue(object : Callback<BooleanResultResponse?>{
            override fun onFailure(call: Call<BooleanResultResponse?>, t: Throwable) {}
            override fun onResponse(
                call: Call<BooleanResultResponse?>,
                response: Response<BooleanResultResponse?>
            ) {}

        })
    }

    fun getSharedForms(): Call<RootForm> {
        return formRepositoryKotlin.sharedForms
    }

    // Removes the stored forms not owned by the user before storing the fresh shared ones
    suspend fun insertSharedForms(sharedForms: List<Form>) {
        // Each call suspends until done, so the insert starts only after the delete has finished.
        formRepositoryKotlin.deleteNotByUserId()
        formRepositoryKotlin.insertSharedForms(sharedForms)
    }

    fun getSharedQuizzes(): Call<RootQuiz> {
        return quizRepositoryKotlin.getSharedQuizzes()
    }

    // Removes the stored quizzes not owned by the user before storing the fresh shared ones
    suspend fun insertSharedQuizzes(sharedQuizzes: List<Quiz>) {
        quizRepositoryKotlin.deleteNotByUserId()
        quizRepositoryKotlin.insertSharedQuizzes(sharedQuizzes)
    }

    /**
     * Same as setFormNotified but for quizzes: enqueued here with empty callbacks.
     */
    fun setQuizNotified(notificationsBody: NotificationsBody) {
        quizRepositoryKotlin.setNotified(notificationsBody).enqueue(object : Callback<BooleanResultResponse>{
            override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {}
            override fun onResponse(call: Call<BooleanResultResponse>, response: Response<BooleanResultResponse>) {}
        })
    }

    fun deleteQuizNotification(deleteNotificationBody: DeleteNotificationBody): Call<BooleanResultResponse> {
        return quizRepositoryKotlin.deleteNotification(deleteNotificationBody)
    }

    /**
     * Removes one notification locally by id; the server copy is removed by deleteFormNotification
     * or deleteQuizNotification.
     */
    fun deleteNotificationFromDB(notificationId: String) {
        viewModelScope.launch {
            notificationRepository.deleteNotification(notificationId)
        }
    }

    /**
     * Returns LiveData that re-emits whenever the stored notifications change, unlike
     * getAllNotificationsNonLive, which reads once.
     */
    fun getNotificationsFromDB() : LiveData<List<NotificationsTable>> {
        return notificationRepository.getAllNotifications()
    }

    /**
     * One-shot read for coroutine callers that need the current list without observing.
     */
    suspend fun getAllNotificationsNonLive(): List<NotificationsTable> {
        return notificationRepository.getAllNotificationsNonLive()
    }

    /**
     * Launched without waiting, like the other local writes here, so observers of
     * getNotificationsFromDB see the change only once it completes.
     */
    fun updateNotifiedInDB() {
        viewModelScope.launch {
            notificationRepository.updateNotified()
        }
    }
}
