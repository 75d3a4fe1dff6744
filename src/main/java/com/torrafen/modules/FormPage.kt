/*
 * Room entity and Gson model for a titled list of questions, stored in table FormPage.
 */
package com.torrafen.modules

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "FormPage")
data class FormPage(

	@field:SerializedName("questions")
	val questions: List<QuestionsItem>? = null,

	@PrimaryKey
	val form_id: String,

	@field:SerializedName("title")
	val title: String? = null
)
