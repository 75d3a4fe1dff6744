/*
 * The account's notifications.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName
import com.torrafen.refactor.models.dbmodels.Notifications

/**
 * Every parameter has a default, so a reply with no result key gives an empty list.
 */
data class NotificationResponse(
    @SerializedName("result")
    val result: List<Notifications> = emptyList()
)
