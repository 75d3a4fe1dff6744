/*
 * Runs the newer quiz builder against the server, starting from the first entry of the app's
 * English quiz template asset. openTemplate builds the builder from that template. submit selects
 * the bottom navigation's submit item once or twice, waits for the control screen to be started
 * and fetches the saved quiz by the id in that intent. Two tests reopen a saved quiz in edit mode
 * with the extras the control screen's edit passes. Two tests drive the separate question editor,
 * pausing and restarting the builder around it and delivering the editor's result by hand.
 */
package com.torrafen.views.activities.quizBuilder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.torrafen.R
import com.torrafen.modules.Quiz
import com.torrafen.views.OlderApp
import com.torrafen.views.activities.formBuilder.FormBuilderPartsTest.Companion.shown
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The Kotlin generation's quiz builder: a template saved as a new quiz and edited; its question editor; its control settings. */
@RunWith(RobolectricTestRunner::class)
class QuizBuilderActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun aTemplateIsSavedAsANewQuizThenEdited() {
        // A new quiz needs a first submit to show its settings, hence settingsFirst is true.
        val quizId = submit(openTemplate().get(), settingsFirst = true).id!!
        assertEquals("World capitals", OlderApp.getQuiz(app, quizId).welcomeScreen?.title)

        // As NewQuizControlActivity's edit hands the quiz on.
        val intent = Intent(app, QuizBuilderActivity::class.java).putExtra("INTENT_FORM_ID", quizId)
            .putExtra("INTENT_EDIT_FORM", true).putExtra("INTENT_IS_OWNER", true)
        // Edit mode and owner rights are passed with the saved id, so the builder loads that quiz
        // by id.
        val builder = Robolectric.buildActivity(QuizBuilderActivity::class.java, intent).setup().get()
        TestAccounts.waitFor("the quiz in the builder") { "World capitals" in OlderApp.shownTexts(builder.window.decorView) }
        (shown(builder, R.id.edt_form_compose_title) as EditText).setText("Capitals of the world")
        // No settings step is needed when editing; getting the same id back shows the edit updated
        // the quiz rather than creating another.
        assertEquals(quizId, submit(builder, settingsFirst = false).id)
        assertEquals("Capitals of the world", OlderApp.getQuiz(app, quizId).welcomeScreen?.title)
    }


    @Test
    fun aDurationChosenInControlSettingsReachesTheSavedQuiz() {
        val builder = openTemplate().get()
        // The quiz settings item, then tab index 1, brings up the control settings that hold the
        // duration checkbox.
        builder.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.quizSettingsFragment
        OlderApp.shownTexts(builder.window.decorView)
        builder.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        shown(builder, R.id.checkbox_torrafen_quiz_duration).performClick()
        val picker = ShadowDialog.getLatestDialog()
        // 1 hour 15 minutes is set on the picker and passed on by the dialog's OK button; the
        // saved duration must read enabled, 1, 15.
        picker.findViewById<TimePicker>(R.id.timepicker_quiz_duration).apply { hour = 1; minute = 15 }
        picker.findViewById<View>(R.id.button_quiz_time_picker_ok).performClick()

        // No settings-first step here, because the settings were already opened above.
        val duration = submit(builder, settingsFirst = false).quizData?.duration
        assertEquals(listOf(true, 1, 15), listOf(duration?.isEnabled, duration?.hours, duration?.minutes))
    }

    @Test
    fun marksAndTheCorrectAnswerSetInTheQuestionEditorReachTheSavedQuiz() {
        val controller = openTemplate()
        val builder = controller.get()
        val cards = builder.findViewById<RecyclerView>(R.id.recycler_view_form_questions)
        OlderApp.shownTexts(cards)
        // Position 0 is the first template question; its option at index 1 is Lyon.
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.edt_form_item_question_title).performClick()
        val editorIntent = shadowOf(builder).nextStartedActivity
        controller.pause().stop() // the editor covers the builder
        val editor = Robolectric.buildActivity(QuestionCardQuizEditor::class.java, editorIntent).setup().get()
        // Marks are typed as text and expected back as the integer 3.
        editor.findViewById<EditText>(R.id.edt_custom_marks).setText("3")
        val options = editor.findViewById<ViewGroup>(R.id.container_multiple_choice_option)
        options.getChildAt(1).findViewById<View>(R.id.img_form_item_multiple_choice_option_icon).performClick() // Lyon
        editor.onBackPressed()
        // The result code is passed on with no data intent, because the two activities were built
        // separately.
        shadowOf(builder).receiveResult(editorIntent, shadowOf(editor).resultCode, null)
        controller.restart().resume() // back on top: the result arrives as it starts
        // This test never opened the settings, so the first submit only shows them.
        val question = submit(builder, settingsFirst = true).pages!![0].questions!![0]
        assertEquals(3, question.marks)
        // single requires exactly one choice flagged as the answer, so an answer left set
        // elsewhere also fails.
        assertEquals("Lyon", question.choices!!.single { it!!.isAnswer == true }!!.label)
    }

    @Test
    fun anOptionDeletedInAnEditedQuizLeavesTheOtherOptionsTheirIds() {
        val quizId = submit(openTemplate().get(), settingsFirst = true).id!!
        // Maps each saved label to its server id, so ids can be compared after the edit.
        val saved = OlderApp.getQuiz(app, quizId).pages!![0].questions!![0].choices!!.associate { it!!.label to it.id }
        val intent = Intent(app, QuizBuilderActivity::class.java).putExtra("INTENT_FORM_ID", quizId)
            .putExtra("INTENT_EDIT_FORM", true).putExtra("INTENT_IS_OWNER", true)
        val controller = Robolectric.buildActivity(QuizBuilderActivity::class.java, intent).setup()
        val builder = controller.get()
        TestAccounts.waitFor("the quiz in the builder") { "World capitals" in OlderApp.shownTexts(builder.window.decorView) }
        val cards = builder.findViewById<RecyclerView>(R.id.recycler_view_form_questions)
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.edt_form_item_question_title).performClick()
        val editorIntent = shadowOf(builder).nextStartedActivity
        // Paused and stopped so the builder is in the background while the editor runs.
        controller.pause().stop()
        val editor = Robolectric.buildActivity(QuestionCardQuizEditor::class.java, editorIntent).setup().get()
        val options = editor.findViewById<ViewGroup>(R.id.container_multiple_choice_option)
        options.getChildAt(1).findViewById<View>(R.id.img_form_item_multiple_choice_option_delete).performClick() // Lyon
        editor.onBackPressed()
        shadowOf(builder).receiveResult(editorIntent, shadowOf(editor).resultCode, null)
        controller.restart().resume()
        val choices = submit(builder, settingsFirst = false).pages!![0].questions!![0].choices!!
        // Subtracting a key drops Lyon; the remaining labels must keep exactly their saved ids,
        // with nothing added.
        assertEquals(saved - "Lyon", choices.associate { it!!.label to it.id })
    }

    /** The first quiz template, opened in the builder as QuizTemplateFragmentKotlin hands it on. */
    private fun openTemplate(): ActivityController<QuizBuilderActivity> {
        OlderApp.signIn(app)
        // Reads the whole asset as text and takes the first object of its JSON array.
        val template = JSONArray(app.assets.open("quiz-templates/quiz_templates_en.json").reader().readText()).getJSONObject(0)
        // The QUIZ type and the chosen template are passed explicitly, whereas the form builder
        // tests call templateIntent without them.
        val intent = OlderApp.templateIntent(app, QuizBuilderActivity::class.java, "QUIZ", template)
        return Robolectric.buildActivity(QuizBuilderActivity::class.java, intent).setup()
    }

    /** Submits the quiz (on a new quiz a first submit only shows the settings) and gets it back from the server. */
    private fun submit(builder: QuizBuilderActivity, settingsFirst: Boolean): Quiz {
        val bottom = builder.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        if (settingsFirst) {
            bottom.selectedItemId = R.id.quizSubmit
            OlderApp.shownTexts(builder.window.decorView)
        }
        bottom.selectedItemId = R.id.quizSubmit
        // Polling with peek keeps the started intent queued for the next line.
        TestAccounts.waitFor("the quiz control screen") { shadowOf(builder).peekNextStartedActivity() != null }
        return OlderApp.getQuiz(app, shadowOf(builder).nextStartedActivity.getStringExtra("INTENT_SELECTED_FORM_DATA")!!)
    }
}
