package com.torrafen.views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.SwitchCompat
import com.torrafen.R
import org.robolectric.shadows.ShadowDialog
import android.widget.TextView
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.modules.Form
import com.torrafen.modules.PagesItem
import com.torrafen.modules.PagesItemQuiz
import com.torrafen.modules.QuestionsItem
import com.torrafen.modules.QuestionsItemQuiz
import com.torrafen.modules.Quiz
import com.torrafen.modules.QuizAppData
import com.torrafen.modules.UpdateQuiz
import com.torrafen.modules.Setting
import com.torrafen.modules.TorraFen
import com.torrafen.modules.UpdateForm
import com.torrafen.modules.User
import com.torrafen.modules.UserInfoForm
import com.torrafen.modules.UserInfoQuiz
import com.torrafen.modules.WelcomeScreen
import com.torrafen.network.Network
import com.torrafen.repository.NewLaunchActivityRepository
import com.torrafen.repository.UserRepository
import com.torrafen.utils.PreferenceStorage
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The older generations (com.torrafen.views, .quiz) against the servers' stand-in: settings, account, texts shown. */
object OlderApp {
    /** Points both older generations' server settings at the stand-in. */
    fun pointAtServer() {
        val url = TestServer.pointAppAtIt().url()
        com.torrafen.utils.AppConstants.SURVEY_HEART_URL = url
        com.torrafen.utils.AppConstants.QUIZ_BASE_URL = url + "quiz/"
        com.torrafen.utils.AppConstants.USERS_JSON_URL = url + "surveyheartmedia/users-json/"
        com.torrafen.controllers.util.AppConstants.SURVEY_HEART_URL = url
        com.torrafen.controllers.util.AppConstants.QUIZ_BASE_URL = url + "quiz/"
        // A fresh start: Room's database singleton would keep the previous test's, which that test's screens still observe.
        com.torrafen.database.TorraFenDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Registers on both servers (POST /appuser) and saves the account as the launch screens do (both generations share the keys). */
    fun signIn(app: Context, email: String = TestAccounts.newEmail("older")): String {
        val user = User(null, email, app.packageName)
        val repository = NewLaunchActivityRepository()
        UserRepository.setUserAccountEmail(app, email)
        UserRepository.setFormUserAPIToken(app, repository.uploadUserDataForm(UserInfoForm(TorraFen(user))).execute().body()!!.token)
        UserRepository.setQuizUserAPIToken(app, repository.uploadUserDataQuiz(UserInfoQuiz(QuizAppData(user))).execute().body()!!.token)
        PreferenceStorage.setPreferenceBoolean(app, "ON_BOARD_KEY", true)
        return email
    }

    fun formToken(app: Context) = "Bearer " + UserRepository.getFormUserAPIToken(app)

    /** A form of the signed-in user on the form server (POST /v2/form), with the screens and settings a builder sends; its id. */
    fun createForm(app: Context, title: String, question: QuestionsItem = QuestionsItem(id = "q1", type = "SHORT_TEXT", title = "Your answer", isRequired = false)): String {
        val page = PagesItem(questions = listOf(question))
        val form = Form(id = "", pages = listOf(page), welcomeScreen = WelcomeScreen(title = title, description = "", buttonText = "Start"),
            setting = Setting(isActive = true, isEmail = false, allowMultipleSubmit = true, isShuffled = false, allowSummaryView = false))
        return Network.apiService.createForm(UpdateForm(form), formToken(app), "application/json").execute().body()!!.form_id!!
    }

    /** A quiz of the signed-in user on the quiz server (POST /quiz), with the screens and settings a builder sends; its id. */
    fun createQuiz(app: Context, title: String, question: QuestionsItemQuiz = QuestionsItemQuiz(id = "q1", type = "SHORT_TEXT", title = "Your answer", marks = 1),
                   questions: List<QuestionsItemQuiz>? = listOf(question)): String {
        val page = PagesItemQuiz(formId = "", questions = questions)
        val quiz = Quiz(id = "", isQuiz = true, isQuizzoryV2 = true, pages = listOf(page), welcomeScreen = WelcomeScreen(title = title, description = "", buttonText = "Start"),
            setting = Setting(isActive = true, isEmail = false, allowMultipleSubmit = true, isShuffled = false, allowSummaryView = false))
        return Network.quizApiService.createQuiz(UpdateQuiz(quiz), quizToken(app), "application/json").execute().body()!!.form_id!!
    }

    fun quizToken(app: Context) = "Bearer " + UserRepository.getQuizUserAPIToken(app)

    /** The quiz as its owner gets it from the quiz server (POST /quiz/{id}). */
    fun getQuiz(app: Context, quizId: String): Quiz =
        Network.quizApiService.getQuizById(quizId, quizToken(app), "application/json").execute().body()!!

    /** The form as its owner gets it from the form server (POST /v2/form/{id}). */
    fun getForm(app: Context, formId: String): Form =
        Network.apiService.getSpecificForm(formId, formToken(app), "application/json")!!.execute().body()!!

    /** A respondent's answer to q1, submitted on the survey's page ("form/{id}" or "quiz/id/{id}"): a text, or a choice's id; a quiz answer may carry the respondent's name. */
    fun respond(page: String, answer: String, type: String = "SHORT_TEXT", respondent: String? = null) {
        val item = JSONObject().put("question_id", "q1").put("type", type).put(if (type == "MULTIPLE_CHOICE") "choice" else "text", answer)
        val body = JSONObject().put("responses", JSONArray().put(item))
        if (respondent != null) body.put("quiz_data", JSONObject().put("user_info", JSONObject().put("user_info_1", respondent)))
        val request = Request.Builder().url(TestServer.server.url() + page + "/submit")
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()
        check(OkHttpClient().newCall(request).execute().use { it.isSuccessful })
    }

    /** The first form template of the app's assets, as the template screens hand it to a builder. */
    fun formTemplate(app: Context): JSONObject =
        JSONArray(app.assets.open("templates/sh_templates_en.json").reader().readText()).getJSONObject(0)

    /** A builder's intent as the template screens hand a template on (by default the first form template). */
    fun templateIntent(app: Context, builder: Class<out Activity>, type: String = "GENERAL", template: JSONObject = formTemplate(app)): Intent =
        Intent(app, builder).putExtra("INTENT_TEMPLATE_FORM", true).putExtra("FORM_TYPE", type).putExtra("INTENT_FORM_DATA", template.toString())

    /** Taps the intro's next button (the material-intro-screen stand-in's last button) until the intro finishes. */
    fun finishIntro(intro: Activity) {
        val next = views(intro.window.decorView).filterIsInstance<Button>().last()
        repeat(10) { if (!intro.isFinishing) { next.performClick(); shadowOf(Looper.getMainLooper()).idle() } }
    }

    /** The texts on screen after a frame (RecyclerView and ViewPager2 bind their items on layout, which needs the clock to move). */
    fun shownTexts(view: View): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return texts(view)
    }

    /** The view and every view under it. */
    fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun texts(view: View): List<String> = views(view).filterIsInstance<TextView>().map { it.text.toString() }

    /** In a question editor of either generation (same views): check boxes, an added option "Delighted", required
     *  switched, and a website attachment whose preview the server gives. */
    fun changeQuestionInEditor(editor: Activity) {
        editor.findViewById<View>(R.id.button_builder_question_change).performClick()
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView_inflate_form_items).performItemClick(null, 1, 1) // check boxes
        editor.findViewById<View>(R.id.btn_form_item_add_option).performClick()
        val options = editor.findViewById<ViewGroup>(R.id.container_multiple_choice_option)
        options.getChildAt(options.childCount - 1).findViewById<EditText>(R.id.edt_form_item_multiple_choice_option).setText("Delighted")
        editor.findViewById<SwitchCompat>(R.id.switch_form_item).performClick()
        editor.findViewById<View>(R.id.btn_attachment_form_item).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_attachment_form_item_website).performClick()
        editor.findViewById<EditText>(R.id.edt_form_item_attachment_link).setText("https://www.example.org/menu")
        TestAccounts.waitFor("the link preview") { editor.findViewById<TextView>(R.id.txt_attachment_web_title).text.toString() == "www.example.org" }
    }
}
