/*
 * One class is both a Gson model for notification JSON and a Room entity, so an object parsed from
 * a server reply can be stored directly as a row.
 */
package com.torrafen.modules

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "notifications")
data class NotificationsTable(
    @SerializedName("date")
    val date: String? = null,
    @ColumnInfo(name = "is_notified")
    @SerializedName("is_notified")
    val isNotified: Boolean? = null,
    @ColumnInfo(name = "user_id")
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("__v")
    val V: Int? = null,
    @SerializedName("description")
    val description: String? = null,
    @PrimaryKey
    @ColumnInfo(name = "_id")
    @SerializedName("_id")
    val id: String,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("form_id")
    val form_id: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("quiz_id")
    val quiz_id: String? = null
)
