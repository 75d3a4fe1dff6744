/*
 * Gson-mapped reply in which result is a non-null Boolean, while user_can_save_data defaults to
 * null when it is not set.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class DeleteResponseFormResponse(@SerializedName("result")
                                      val result: Boolean,
                                      @SerializedName("user_can_save_data")
                                      val user_can_save_data: Boolean? = null)
