/*
 * Holds a support-ticket reply: a result string, an optional list of open tickets and optional
 * single-ticket details, all nullable.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ZohoResponse(
    @SerializedName("result")
    var result: String? = null,

    @SerializedName("open_tickets")
    var openTickets: ArrayList<ZohoTicket>? = null,

    @SerializedName("ticket_data")
    var ticketData: ZohoTicket? = null
)
