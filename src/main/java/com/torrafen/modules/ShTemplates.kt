/*
 * Describes a template as Gson reads it from JSON, grouping its pages, theme, category, welcome
 * screen and a Setting block.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

/**
 * Every property is read-only and nullable with a null default; the id comes from the "_id" key.
 */
data class ShTemplates(
    @SerializedName("pages")
    val pages: List<PagesItem>? = null,

    @SerializedName("theme")
    val theme: String? = null,

    @SerializedName("_id")
    val id: String? = null,

    @SerializedName("category")
    val category: String? = null,

    @SerializedName("welcome_screen")
    val welcomeScreen: WelcomeScreen? = null,

    @SerializedName("setting")
    val setting: Setting? = null,

    @SerializedName("label")
    val label: String? = null
)
