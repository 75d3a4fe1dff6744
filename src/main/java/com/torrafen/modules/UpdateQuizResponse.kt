/*
 * Same JSON keys as the form-update reply, but formData deserializes into a Quiz; absent keys stay
 * null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

class UpdateQuizResponse(
    @SerializedName("result")
    var result: Boolean? = null,
    @SerializedName("formData")
    var formData: Quiz? = null,
    @SerializedName("user_blocked")
    var userBlocked: Boolean? = null,
    @SerializedName("user_can_save_data")
    var user_can_save_data: Boolean? = null
) {
}
