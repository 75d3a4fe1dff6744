/*
 * Exercises the form builder under Robolectric against a test server. Each test opens the builder
 * with a template intent and may change it through the question editor, the theme picker or an
 * expired token. It then submits through submit, which clicks the submit button twice with the
 * main looper drained in between. submit waits for the activity started for result, checks that it
 * is the expected control screen and returns its intent. savedId reads the new item's id from that
 * intent's JSON, and the tests fetch the item from the server to check what was saved.
 */
package com.torrafen.views.activities

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.torrafen.R
import com.torrafen.quiz.views.activities.QuizControlActivity
import com.torrafen.repository.UserRepository
import com.torrafen.views.OlderApp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Java generation's builder: a template submitted through the settings sheet becomes a form or quiz on its server. */
@RunWith(RobolectricTestRunner::class)
class FormBuilderActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    /** The builder as the template fragments open it. */
    private fun builder(type: String, template: JSONObject): FormBuilderActivity {
        // The type picks what is built: "GENERAL" for forms and "QUIZ" for quizzes in these tests.
        val intent = OlderApp.templateIntent(app, FormBuilderActivity::class.java, type, template)
        return Robolectric.buildActivity(FormBuilderActivity::class.java, intent).setup().get()
    }

    /** Submits (the first submit shows the settings sheet, the second saves); the control screen's intent. */
    private fun submit(builder: FormBuilderActivity, control: Class<*>): Intent {
        val submit = builder.findViewById<View>(R.id.button_survey_heart_builder_submit)
        submit.performClick()
        // Drains the main looper so the settings sheet from the first click is showing before the
        // second click saves.
        shadowOf(Looper.getMainLooper()).idle()
        submit.performClick()
        // Saving is a network call, so this polls for a started activity. peek leaves it queued
        // for the next line.
        TestAccounts.waitFor("the control screen") { shadowOf(builder).peekNextStartedActivityForResult() != null }
        // Taking nextStartedActivityForResult removes it from the queue, so a second call would
        // return whatever was started after it.
        val started = shadowOf(builder).nextStartedActivityForResult.intent
        // Fails if the builder opened another screen than the caller expects, such as the form
        // control for a quiz.
        assertEquals(control.name, started.component!!.className)
        return started
    }

    /**
     * The control screen receives the saved item as JSON, and "_id" is its server id. This throws
     * if the extra is missing.
     */
    private fun savedId(started: Intent) = JSONObject(started.getStringExtra("INTENT_SELECTED_FORM_DATA")!!).getString("_id")

    @Test
    fun aTemplateIsSubmittedAsANewFormAndItsControlOpens() {
        // Signing in first gives the builder an account token to create the form with.
        OlderApp.signIn(app)
        val formId = savedId(submit(builder("GENERAL", OlderApp.formTemplate(app)), FormControlActivity::class.java))
        // The template's welcome title must come back unchanged from the server.
        assertEquals("Customer feedback", OlderApp.getForm(app, formId).welcomeScreen?.title)
    }

    @Test
    fun aQuestionChangedInItsEditorIsSavedWithTheForm() {
        OlderApp.signIn(app)
        val builder = builder("GENERAL", OlderApp.formTemplate(app))
        val cards = builder.findViewById<RecyclerView>(R.id.recycler_view_form_questions)
        // Scrolls so the card at position 2 is bound, because findViewHolderForAdapterPosition
        // returns null for an unbound position.
        cards.scrollToPosition(2)
        OlderApp.shownTexts(cards)
        cards.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.edt_form_item_question_title).performClick() // the multiple-choice question
        // Clicking the title started the editor for result. Its recorded intent is used to build
        // the editor here, because Robolectric records the start rather than launching it.
        val editorIntent = shadowOf(builder).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(QuestionCardEditorActivity::class.java, editorIntent).setup().get()

        OlderApp.changeQuestionInEditor(editor)
        editor.onBackPressed()
        // Delivers RESULT_OK to the builder the way the system would on return. The data intent is
        // null.
        shadowOf(builder).receiveResult(editorIntent, Activity.RESULT_OK, null)

        // Submits, then reads the third question of the first page from the form saved on the
        // server.
        val question = OlderApp.getForm(app, savedId(submit(builder, FormControlActivity::class.java))).pages!![0]!!.questions!![2]!!
        // The saved question must be checkbox type, not required, with these five choices in this
        // order and the attachment.
        assertEquals("CHECKBOX_CHOICE", question.type)
        assertEquals(false, question.isRequired)
        assertEquals(listOf("Very satisfied", "Satisfied", "Neutral", "Unsatisfied", "Delighted"), question.choices!!.map { it!!.label })
        assertEquals("https://www.example.org/menu", question.attachment?.url)
    }

    @Test
    fun aChosenThemeIsSavedWithTheForm() {
        OlderApp.signIn(app)
        val builder = builder("GENERAL", OlderApp.formTemplate(app))
        builder.findViewById<View>(R.id.button_survey_heart_builder_theme).performClick()
        val themes = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.gridview_survey_heart_image_selection)
        // The grid's adapter is set asynchronously, so the test waits for it before clicking.
        TestAccounts.waitFor("the themes") { themes.adapter != null }
        themes.performItemClick(null, 3, 3) // after my images, classic and dark: the asset's first theme

        val formId = savedId(submit(builder, FormControlActivity::class.java))
        // Reads the expected file name from the first entry of the bundled theme list, so the
        // check follows the asset instead of a fixed name.
        val firstTheme = JSONArray(app.assets.open("images/sh_images_en.json").reader().readText()).getJSONObject(0).getString("file")
        assertEquals(firstTheme, OlderApp.getForm(app, formId).theme)
    }

    @Test
    fun aCreateTheServerTurnsDownClosesTheLoadingDialog() {
        OlderApp.signIn(app)
        val builder = builder("GENERAL", OlderApp.formTemplate(app))
        UserRepository.setFormUserAPIToken(app, "expired") // the server answers 401
        val submit = builder.findViewById<View>(R.id.button_survey_heart_builder_submit)
        submit.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        submit.performClick()
        // The dialog shown after the second click is the loading dialog.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        // The refused request must close the dialog. If it stayed open, the wait would time out.
        TestAccounts.waitFor("the loading dialog to close") { !loading.isShowing }
    }

    @Test
    fun aQuizTemplateIsSubmittedAsANewQuizAndItsControlOpens() {
        OlderApp.signIn(app)
        // Takes the first quiz template from the bundled English list.
        val template = JSONArray(app.assets.open("quiz-templates/quiz_templates_en.json").reader().readText()).getJSONObject(0)
        val quiz = OlderApp.getQuiz(app, savedId(submit(builder("QUIZ", template), QuizControlActivity::class.java)))
        assertEquals("World capitals", quiz.welcomeScreen?.title)
        // The first choice flagged as the answer in the first question must be "Paris". first
        // throws if no choice is flagged.
        assertEquals("Paris", quiz.pages!![0].questions!![0].choices!!.first { it!!.isAnswer == true }!!.label)
    }
}
