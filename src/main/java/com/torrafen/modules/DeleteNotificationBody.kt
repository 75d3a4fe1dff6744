package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Serialized under notification_ids, whatever the property name says.
 */
data class DeleteNotificationBody(@SerializedName("notification_ids")
                                  val user_id: List<String> = listOf())
