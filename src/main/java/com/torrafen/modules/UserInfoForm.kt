package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Wraps TorraFen under the key torraFen; a missing key leaves the field null.
 */
data class UserInfoForm(
    @SerializedName("torraFen")
    var torraFen: TorraFen? = null
)
