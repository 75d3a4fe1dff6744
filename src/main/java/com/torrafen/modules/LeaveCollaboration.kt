/*
 * A Gson body that names a user and a form under the user_id and form_id keys; both values are
 * nullable.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class LeaveCollaboration(
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("form_id")
    var formId: String? = null
)
