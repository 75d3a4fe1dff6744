/*
 * One page of the account's uploaded assets and their total count.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

data class UserAssetsResponse(
    @SerializedName("assets")
    val assets: List<UserAsset> = emptyList(),
    @SerializedName("assetsCount")
    val assetsCount: Int = 0
)
