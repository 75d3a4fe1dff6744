/*
 * Body of POST /appuser on the form server: {"torraFen": {"user": {...}}}.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

class LoginFormBody {
    @SerializedName("torraFen")
    var torraFen: TorraFen? = null
}
