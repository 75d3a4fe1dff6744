/*
 * Describes one support ticket by its channel and ticket number, both nullable strings.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class ZohoTicket(
    @SerializedName("channel")
    var channel: String? = null,
    @SerializedName("ticketNumber")
    var ticketNumber: String? = null
)
