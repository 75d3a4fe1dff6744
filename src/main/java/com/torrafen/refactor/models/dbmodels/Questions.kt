/*
 * Holds one question of a form as Gson reads it from JSON and as Realm stores it. Each field maps
 * a snake_case JSON key through @SerializedName. Scalar fields are nullable, so a key absent from
 * the JSON leaves the field null rather than taking a default.
 */
package com.torrafen.refactor.models.dbmodels

import com.google.gson.annotations.SerializedName
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.annotations.Ignore

/**
 * As an EmbeddedRealmObject it has no primary key of its own. It is stored only inside a parent
 * object and goes away with that parent.
 */
class Questions : EmbeddedRealmObject {
    @SerializedName("attachment")
    var attachment: Attachment? = null

    @SerializedName("is_logic_enabled")
    var isLogicEnabled: Boolean? = null

    @SerializedName("is_others_allowed")
    var isOthersAllowed: Boolean? = null

    @SerializedName("is_options_shuffled")
    var isOptionsShuffled: Boolean? = null

    @SerializedName("is_required")
    var isRequired: Boolean? = null

    @SerializedName("max_value")
    var maxValue: Int? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("center_label")
    var centerLabel: String? = null

    @SerializedName("end_label")
    var endLabel: String? = null

    @SerializedName("start_label")
    var startLabel: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("correct_answer")
    var correctAnswer: String? = null

    @SerializedName("type")
    var type: String? = null

    /**
     * The slider's minimum, maximum and step are three separate nullable Ints, and nothing here
     * checks them against each other.
     */
    @SerializedName("slider_minimum_value")
    var sliderMinimumValue: Int? = null

    @SerializedName("logic_question_id")
    var logicQuestionId: String? = null

    @SerializedName("slider_maximum_value")
    var sliderMaximumValue: Int? = null

    @SerializedName("terms_and_conditions")
    var termsAndConditions: String? = null

    @SerializedName("slider_steps_value")
    var sliderStepsValue: Int? = null

    @SerializedName("_id")
    var id: String? = null

    /**
     * The choices, rows and columns lists all hold ChoicesItem. Each starts as an empty RealmList,
     * so a freshly built instance can be iterated without a null check.
     */
    @SerializedName("choices")
    var choices: RealmList<ChoicesItem> = realmListOf()

    @SerializedName("target_question_id")
    var targetQuestionId: String? = null

    @SerializedName("rows")
    var rows: RealmList<ChoicesItem> = realmListOf()

    // Only carried in JSON; not part of the Realm schema.
    @Ignore
    @SerializedName("form_title")
    var formTitle: String? = null

    @SerializedName("columns")
    var columns: RealmList<ChoicesItem> = realmListOf()
}
