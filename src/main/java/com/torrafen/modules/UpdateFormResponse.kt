/*
 * Gson-mapped reply to a form update: a result flag, the returned Form and two user flags, each
 * null when its JSON key is absent.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

class UpdateFormResponse(
    @SerializedName("result")
    var result: Boolean? = null,
    @SerializedName("formData")
    var formData: Form? = null,
    @SerializedName("user_blocked")
    var userBlocked: Boolean? = null,
    @SerializedName("user_can_save_data")
    var user_can_save_data: Boolean? = null
) {
}
