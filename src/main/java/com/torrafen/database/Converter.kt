/*
 * Room type converters that store each object or list column as Gson JSON text and read it back.
 * Every writer calls gson.toJson, and every reader goes through the reified fromJson helper. Room
 * picks a converter by its parameter and return types, not by its name, so each pair serves every
 * column of its type. Null stays null in both directions.
 */
package com.torrafen.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torrafen.modules.AbuseScanResult
import com.torrafen.modules.Collaborators
import com.torrafen.modules.PagesItem
import com.torrafen.modules.PagesItemQuiz
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.QuizData
import com.torrafen.modules.ResponsesItem
import com.torrafen.modules.ResponsesItemQuiz
import com.torrafen.modules.Setting
import com.torrafen.modules.WelcomeScreen

/**
 * Stores every object-valued column as JSON text through Gson; a null value is a null column.
 */
@JvmSuppressWildcards
class Converter {

    /**
     * One Gson instance shared by every converter method of this object.
     */
    private val gson = Gson()

    /**
     * The anonymous TypeToken subclass, together with reified T, keeps the full generic type, such
     * as List<PagesItem?>. Gson can then build PagesItem objects rather than plain maps. Null text
     * returns null without calling Gson, and malformed JSON makes Gson throw.
     */
    private inline fun <reified T> fromJson(json: String?): T? =
        if (json == null) null else gson.fromJson(json, object : TypeToken<T>() {}.type)

    @TypeConverter
    fun quizDataToString(quizData: QuizData?): String? = quizData?.let { gson.toJson(it) }

    @TypeConverter
    fun stringToQuizData(json: String?): QuizData? = fromJson(json)

    /**
     * Serves every List<PagesItem?> column; toPagesItem is its reader.
     */
    @TypeConverter
    fun toJson(pages: List<PagesItem?>?): String? = pages?.let { gson.toJson(it) }

    @TypeConverter
    fun toPagesItem(json: String?): List<PagesItem?>? = fromJson(json)

    @TypeConverter
    fun toJsonPagesItemQuiz(pages: List<PagesItemQuiz?>?): String? = pages?.let { gson.toJson(it) }

    @TypeConverter
    fun toPagesItemQuiz(json: String?): List<PagesItemQuiz?>? = fromJson(json)

    @TypeConverter
    fun welcomeScreenToString(welcomeScreen: WelcomeScreen?): String? = welcomeScreen?.let { gson.toJson(it) }

    @TypeConverter
    fun stringToWelcomeScreen(json: String?): WelcomeScreen? = fromJson(json)

    @TypeConverter
    fun settingToString(setting: Setting?): String? = setting?.let { gson.toJson(it) }

    @TypeConverter
    fun stringToSetting(json: String?): Setting? = fromJson(json)

    /**
     * A list of strings is stored as one JSON array, for example ["a","b"], and is read back as a
     * list in the same order.
     */
    @TypeConverter
    fun listToJson(list: List<String?>?): String? = list?.let { gson.toJson(it) }

    @TypeConverter
    fun jsonToList(json: String?): List<String?>? = fromJson(json)

    @TypeConverter
    fun collaboratorToJson(collaborators: List<Collaborators?>?): String? = collaborators?.let { gson.toJson(it) }

    @TypeConverter
    fun toCollaboratorList(json: String?): List<Collaborators?>? = fromJson(json)

    @TypeConverter
    fun abuseScanResultToString(abuseScanResult: AbuseScanResult?): String? = abuseScanResult?.let { gson.toJson(it) }

    @TypeConverter
    fun stringToAbuseScanResult(json: String?): AbuseScanResult? = fromJson(json)

    /**
     * The column is written as a JSON array. On reading, Gson fills a new ArrayList, so the result
     * can be changed without touching the stored text.
     */
    @TypeConverter
    fun responsesToJson(responses: MutableList<ResponsesItem>?): String? = responses?.let { gson.toJson(it) }

    @TypeConverter
    fun toResponses(json: String?): MutableList<ResponsesItem>? = fromJson(json)

    /**
     * Each element is written through Gson's reflection over its fields, so a field Gson skips is
     * not stored.
     */
    @TypeConverter
    fun questionsToJson(questions: List<QuestionsItem?>?): String? = questions?.let { gson.toJson(it) }

    @TypeConverter
    fun toQuestions(json: String?): List<QuestionsItem?>? = fromJson(json)

    @TypeConverter
    fun quizQuestionsToJson(questions: List<QuestionsItemQuiz>?): String? = questions?.let { gson.toJson(it) }

    @TypeConverter
    fun toQuizQuestions(json: String?): List<QuestionsItemQuiz>? = fromJson(json)

    @TypeConverter
    fun quizResponsesToJson(responses: List<ResponsesItemQuiz>?): String? = responses?.let { gson.toJson(it) }

    @TypeConverter
    fun toQuizResponses(json: String?): List<ResponsesItemQuiz>? = fromJson(json)
}
