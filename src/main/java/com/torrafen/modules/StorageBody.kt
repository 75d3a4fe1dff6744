/*
 * Wraps one optional user_id string for Gson to write as JSON.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

class StorageBody(
    @field:SerializedName("user_id")
    val user_id: String? = null
)
