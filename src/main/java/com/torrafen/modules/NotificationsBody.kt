/*
 * A Gson body that carries one non-null user_id under the snake_case key user_id.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class NotificationsBody(
    @SerializedName("user_id")
    val user_id: String = ""
)
