package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * The ids of the notifications to delete, serialized under notification_ids.
 */
data class DeleteNotificationBody(@SerializedName("notification_ids")
                                  val notificationIds: List<String> = listOf())
