/*
 * Gson wrapper whose result key holds a mutable list of Form objects.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class RootForm(

    @field:SerializedName("result")
    var result: ArrayList<Form>? = arrayListOf()
)
