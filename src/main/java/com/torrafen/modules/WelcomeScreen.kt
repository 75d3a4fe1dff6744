/*
 * Holds welcome-screen settings that Gson fills from the snake_case JSON keys; any key missing
 * from the payload leaves its property null.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class WelcomeScreen(
    @SerializedName("show_screen")
    var showScreen: Boolean?=null,
    @SerializedName("show_button")
    var showButton: Boolean?=null,
    @SerializedName("description")
    var description: String?=null,
    @SerializedName("button_text")
    var buttonText: String?=null,
    @SerializedName("title")
    var title: String?=null,
)
