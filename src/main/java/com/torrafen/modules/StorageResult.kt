/*
 * Reads one nullable Long from the JSON key result; a missing key leaves null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

class StorageResult (
    @field:SerializedName("result")
    val result : Long? = null
)
