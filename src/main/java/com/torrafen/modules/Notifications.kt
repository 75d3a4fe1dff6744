/*
 * Gson maps the result array onto NotificationsTable rows, and a missing array leaves the property
 * null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class Notifications(
    @SerializedName("result")
    val result: List<NotificationsTable>? = null
)
