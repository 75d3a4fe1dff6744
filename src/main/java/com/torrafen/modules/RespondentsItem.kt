/*
 * Holds one form respondent's submission as both a Gson-mapped record and a Room row keyed by _id.
 */
package com.torrafen.modules

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * isSelectedDelete and formId have no JSON key annotation, so Gson matches them by field name;
 * isSelectedDelete defaults to false.
 */
@Entity(tableName = "FormResponsesDB")
data class RespondentsItem(
    @ColumnInfo(name = "submit_time")
    @SerializedName("submit_time")
    val submitTime: String? = null,
    @SerializedName("responses")
    var responses: MutableList<ResponsesItem>? = null,
    @PrimaryKey
    @ColumnInfo(name = "_id")
    @SerializedName("_id")
    val id: String,
    @ColumnInfo(name = "storage_used")
    @SerializedName("storage_used")
    val storageUsed: Int? = null,
    @ColumnInfo(name = "is_selected_delete")
    var isSelectedDelete: Boolean = false,
    @ColumnInfo(name = "form_id")
    var formId: String

)
