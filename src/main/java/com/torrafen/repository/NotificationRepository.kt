/*
 * Wraps the notification DAO for callers: reads come back either as LiveData that keeps emitting
 * on changes or as a one-shot suspend list, and each write is a suspend call forwarded unchanged.
 */
package com.torrafen.repository

import android.content.Context
import androidx.lifecycle.LiveData
import com.torrafen.database.NotificationDAO
import com.torrafen.modules.NotificationsTable

class NotificationRepository(
    private val notificationDAO: NotificationDAO,
    private val context: Context
    ){

    /**
     * Returns the DAO's LiveData as is, so observers get the current list and later updates
     * without any further call here.
     */
    fun getAllNotifications(): LiveData<List<NotificationsTable>> = notificationDAO.getAllNotifications()

    suspend fun getAllNotificationsNonLive(): List<NotificationsTable> = notificationDAO.getAllNotificationsNonLive()

    suspend fun insertForms(notifications: List<NotificationsTable>){
        notificationDAO.insertAllNotification(notifications)
    }

    suspend fun deleteNotification(notificationId: String) {
        notificationDAO.deleteNotification(notificationId)
    }

    suspend fun updateNotified() {
        notificationDAO.updateNotified()
    }

    suspend fun deleteFormNotification() {
        notificationDAO.deleteFormNotificationFromDB()
    }

    suspend fun deleteQuizNotification() {
        notificationDAO.deleteQuizNotificationFromDB()
    }

}
