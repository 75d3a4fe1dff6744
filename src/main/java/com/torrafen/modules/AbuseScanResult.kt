package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * The server's abuse scan of a quiz: whether it was flagged and the words that were found.
 */
data class AbuseScanResult(
    @field:SerializedName("is_abuse")
    val isAbuse: Boolean? = null,
    @field:SerializedName("abuse_words")
    val abuseWords: List<String>? = null
)
