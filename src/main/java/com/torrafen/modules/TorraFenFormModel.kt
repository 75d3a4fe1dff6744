/*
 * Turns a form JSONObject into public mutable fields that Java code can read directly. The init
 * block runs buildFormModel once during construction; it copies top-level keys into scalar fields
 * and fills the WelcomeScreen and Setting instances created with the model. Optional keys are read
 * only when present, so absent ones keep field defaults, while welcome_screen, setting and several
 * of their keys are read unguarded. A JSONException is caught and printed rather than thrown, so
 * parsing stops at the failing key and every later field keeps its default.
 */
package com.torrafen.modules

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Class to parse TorraFen Form JSONObject
 */
class TorraFenFormModel internal constructor(formData: JSONObject) {
    // Variables
    @JvmField var id = ""
    @JvmField var theme = ""
    @JvmField var responseCount : Int = 0
    /**
     * Stays 0 unless date_created is present; getLong throws for a non-numeric value, which ends
     * the rest of parsing.
     */
    @JvmField var createdTime : Long = 0
    @JvmField var editedTime : Long = 0
    /**
     * Defaults to true, so a form with no is_valid key counts as valid.
     */
    @JvmField var isValidForm : Boolean = true
    @JvmField var isQuiz : Boolean = false
    /**
     * Null when blocked_words_found is absent and an empty list when it is an empty array, so the
     * two cases stay distinct.
     */
    @JvmField var blockedWordFound : List<String>? = null
    @JvmField var web_app_version : Double = 0.0
    @JvmField var creation_source = ""
    @JvmField var updation_source = ""
    /**
     * Created with the model because inner classes need an enclosing instance; buildFormModel
     * writes into these objects instead of replacing them.
     */
    @JvmField var welcomeScreen = WelcomeScreen()
    @JvmField var thankScreen = ThankScreen()
    @JvmField var setting = Setting()

    /**
     * Starts Parsing TorraFen Form JSONObject
     *
     * @param formData complete form details
     */
    private fun buildFormModel(formData: JSONObject) { try {
        // Reading TorraFen Form data
        if (formData.has("_id")) id = formData.getString("_id")
        if (formData.has("theme")) theme = formData.getString("theme")
        if (formData.has("response_count")) responseCount = formData.getInt("response_count")
        if (formData.has("date_created")) createdTime = formData.getLong("date_created")
        if (formData.has("date_edited")) editedTime = formData.getLong("date_edited")
        if (formData.has("is_valid")) isValidForm = formData.getBoolean("is_valid")
        if (formData.has("is_quiz")) isQuiz = formData.getBoolean("is_quiz")
        if (formData.has("blocked_words_found")) blockedWordFound = getBlockedWords(formData.getJSONArray("blocked_words_found"))
        if (formData.has("web_app_version")) web_app_version = formData.getDouble("web_app_version")
        // Both sources become the literal "android" whenever their key exists; the JSON values are
        // not read.
        if (formData.has("creation_source")) creation_source = "android"
        if (formData.has("updation_source")) updation_source = "android"

        // Reading Welcome screen data
        val welcomeScreenObject = formData.getJSONObject("welcome_screen")
        // The title, description and button_text keys are required; a missing one, or a missing
        // welcome_screen, throws, so the catch skips every later welcome field and all Setting
        // fields.
        welcomeScreen.title = welcomeScreenObject.getString("title")
        welcomeScreen.description = welcomeScreenObject.getString("description")
        welcomeScreen.buttonText = welcomeScreenObject.getString("button_text")
        // Forced to true whatever the JSON holds.
        welcomeScreen.showButton = true
        if (welcomeScreenObject.has("show_screen")) welcomeScreen.isShowWelcomeScreen = welcomeScreenObject.getBoolean("show_screen")

        // Reading Settings data
        val settingsObject = formData.getJSONObject("setting")
        // These five setting keys are required; the four guarded keys below keep Setting defaults
        // when absent, e.g. no show_question_number leaves question numbers enabled.
        setting.isActive = settingsObject.getBoolean("is_active")
        setting.isEmailCollectionEnabled = settingsObject.getBoolean("is_email")
        setting.isResponseLimited = settingsObject.getBoolean("allow_multiple_submit")
        setting.isShuffled = settingsObject.getBoolean("is_shuffled")
        setting.isSummaryViewEnabled = settingsObject.getBoolean("allow_summary_view")
        if (settingsObject.has("show_question_number")) setting.isQuestionNumberEnabled = settingsObject.getBoolean("show_question_number")
        if (settingsObject.has("is_show_logo")) setting.isShowLogo = settingsObject.getBoolean("is_show_logo")
        if (settingsObject.has("is_response_limit_reached")) setting.isResponseLimitReached = settingsObject.getBoolean("is_response_limit_reached")
        if (settingsObject.has("is_show_correct_answer")) setting.isShowCorrectAnswerEnabled = settingsObject.getBoolean("is_show_correct_answer")
    } catch (e: JSONException) {
        // Only logs, so construction succeeds with a partly filled model and nothing tells the
        // caller that parsing stopped early.
        e.printStackTrace()
    } }


    /**
     * Get Array List of Blocked words
     *
     * @param blockedWords String blocked words key-valued JSONArray
     * @return Array List of Blocked Words
     */
    private fun getBlockedWords(blockedWords: JSONArray): List<String> {
        // Copies each element as a string in index order; on a JSONException the words read so far
        // are returned, and an empty array gives an empty list.
        val listblockedWord: MutableList<String> = ArrayList()
        try {
            val length = blockedWords.length()
            for (i in 0 until length) {
                val blockedWord = blockedWords.getString(i)
                listblockedWord.add(blockedWord)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return listblockedWord
    }


    /**
     * Each page must be an object with title and questions, and is added only after both reads, so
     * a failure at index 2 returns pages 0 and 1.
     */
    private fun convertPagesToListArray(pageArray: JSONArray): List<Page> {
        val pageArrayList: MutableList<Page> = ArrayList()
        try {
            val length = pageArray.length()
            for (i in 0 until length) {
                val page = Page()
                val pageObject = pageArray.getJSONObject(i)
                page.title = pageObject.getString("title")
                page.questions = convertQuestionsToListArray(pageObject.getJSONArray("questions"))
                pageArrayList.add(page)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return pageArrayList
    }

    /**
     * The title, description, type and is_required keys are required per question; missing choices
     * leave the list null, and a missing is_others_allowed keeps the default true.
     */
    private fun convertQuestionsToListArray(questionArray: JSONArray): List<Question> {
        val questionArrayList: MutableList<Question> = ArrayList()
        try {
            val length = questionArray.length()
            for (i in 0 until length) {
                val questionObject = questionArray.getJSONObject(i)
                val question = Question()
                question.title = questionObject.getString("title")
                question.description = questionObject.getString("description")
                question.type = questionObject.getString("type")
                question.isRequired = questionObject.getBoolean("is_required")
                if (questionObject.has("choices")) {
                    val choices = questionObject.getJSONArray("choices")
                    question.choices = convertChoicesToListArray(choices)
                }
                if (questionObject.has("is_others_allowed")) {
                    question.isOthersAllowed = questionObject.getBoolean("is_others_allowed")
                }
                questionArrayList.add(question)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return questionArrayList
    }

    /**
     * Keeps only each choice object's label, e.g. [{"label":"Yes"},{"label":"No"}] gives
     * ["Yes","No"]; a non-object element ends the loop with the earlier labels kept.
     */
    private fun convertChoicesToListArray(choices: JSONArray): List<String> {
        val choicesArrayList: MutableList<String> = ArrayList()
        try {
            val length = choices.length()
            for (i in 0 until length) {
                val choicesObject = choices.getJSONObject(i)
                choicesArrayList.add(choicesObject.getString("label"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return choicesArrayList
    }



    /**
     * Inner classes, so each instance is tied to an enclosing TorraFenFormModel.
     */
    inner class Question {
        var title: String? = null
        var description: String? = null
        var type: String? = null
        var isRequired = false
        var choices: List<String>? = null
        var isOthersAllowed = true
        var isRandom = false

    }

    inner class Page {
        var title: String = ""
        var questions: List<Question> = ArrayList()


    }

    inner class WelcomeScreen {
        @JvmField var title: String? = null
        @JvmField var description: String? = null
        @JvmField var buttonText: String? = null
        /**
         * buildFormModel sets this to true only after the three welcome strings are read, so false
         * means parsing failed before that point.
         */
        @JvmField var showButton: Boolean = false
        @JvmField var isShowWelcomeScreen: Boolean = true // by default value of isShowWelcomeScreen is true
    }

    inner class ThankScreen {
        var title: String? = null
        var description: String? = null
    }

    inner class Setting {
        @JvmField var isActive = false
        @JvmField var isEmailCollectionEnabled = false
        @JvmField var isResponseLimited = false
        @JvmField var isShuffled = false
        @JvmField var isSummaryViewEnabled = false
        @JvmField var isQuestionNumberEnabled = true // by default value of Question number is true
        @JvmField var isShowLogo = false
        @JvmField var isResponseLimitReached = false
        @JvmField var isShowCorrectAnswerEnabled = false
    }

    /**
     * Must follow the property declarations because initializers run in textual order; placed
     * above them, the defaults would overwrite parsed values, and welcomeScreen and setting would
     * still be null.
     */
    init {
        buildFormModel(formData)
    }
}
