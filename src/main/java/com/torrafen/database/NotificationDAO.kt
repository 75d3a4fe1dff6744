/*
 * Room DAO for the notifications table: list reads, replacing inserts, a bulk flag to mark
 * notifications as seen, and deletes split by whether a row has a form id or a quiz id.
 */
package com.torrafen.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.torrafen.modules.NotificationsTable

/**
 * Form and quiz notifications in the `notifications` table; form_id or quiz_id tells which.
 */
@Dao
interface NotificationDAO {

    @Query("SELECT * FROM notifications")
    fun getAllNotifications(): LiveData<List<NotificationsTable>>

    @Query("SELECT * FROM notifications")
    suspend fun getAllNotificationsNonLive(): List<NotificationsTable>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllNotification(notifications: List<NotificationsTable>)

    @Query("DELETE FROM notifications WHERE _id = :id")
    suspend fun deleteNotification(id: String)

    /**
     * Marks every row, not one notification; 1 is SQLite's true.
     */
    @Query("UPDATE notifications SET is_notified = 1")
    suspend fun updateNotified()

    /**
     * A row with both ids set is removed by either delete, and a row with neither by none.
     */
    @Query("DELETE FROM notifications WHERE form_id IS NOT NULL")
    suspend fun deleteFormNotificationFromDB()

    @Query("DELETE FROM notifications WHERE quiz_id IS NOT NULL")
    suspend fun deleteQuizNotificationFromDB()
}
