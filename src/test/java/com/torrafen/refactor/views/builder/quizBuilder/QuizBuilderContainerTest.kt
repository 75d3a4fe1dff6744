/*
 * Tests QuizBuilderContainer and the question-import screens under Robolectric against the quiz
 * test server. A builder is opened either blank or through fromControl, which taps a button in
 * QuizControl and builds the activity that control started. Saving goes through the bottom
 * navigation: a blank quiz needs two submits, the first opening its settings pages, while the
 * tests that come from quiz control submit once. Results are read back through the quiz API, by
 * title for new quizzes and by id for existing ones.
 */
package com.torrafen.refactor.views.builder.quizBuilder

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestQuizzes
import com.elrorix.forms.TestServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrafen.R
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizDraft
import com.torrafen.refactor.models.utilsModels.QuizDataHolder
import com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionCard
import com.torrafen.refactor.views.builder.quizBuilder.importQuestions.ImportQuestionQuizList
import com.torrafen.refactor.views.builder.quizBuilder.importQuestions.QuestionsListImportActivity
import com.torrafen.refactor.views.builder.quizBuilder.importQuestions.SearchQuestionQuiz
import com.torrafen.refactor.views.builder.quizBuilder.questionCard.QuizQuestionCard
import com.torrafen.refactor.views.quizControl.QuizControl
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The quiz builder, opened blank or from quiz control, saving to the quiz server. */
@RunWith(RobolectricTestRunner::class)
class QuizBuilderContainerTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
        RuntimeEnvironment.setQualifiers("h1600dp") // a tall screen: the lists show all their rows
    }

    /**
     * Advances the main looper's clock by one second, running the tasks due in that time. This is
     * looper time, not wall-clock time.
     */
    private fun idle(activity: Activity) = shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(1))
    private fun title(builder: Activity) = builder.findViewById<EditText>(R.id.edt_form_compose_title)
    private fun submit(builder: Activity) {
        // Selecting the submit item runs the builder's submit handling, and the idle lets it
        // finish posting its work.
        builder.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.quizSubmit
        idle(builder)
    }
    /**
     * runBlocking is there because the API call suspends. body()!! throws if the response carries
     * no body.
     */
    private fun quizzesOnServer() = runBlocking { TestQuizzes.quizApi(app).getQuizOnline().body()!!.result }
    /**
     * Gives null when no quiz has the title yet, so the waitFor conditions can test for != null.
     */
    private fun onServerTitled(title: String) = quizzesOnServer().firstOrNull { it.welcomeScreen?.title == title }

    /**
     * Returns the controller rather than the activity, so tests can drive the lifecycle and call
     * newIntent later.
     */
    private fun blankBuilder(): ActivityController<QuizBuilderContainer> {
        TestQuizzes.signIn(app)
        val intent = Intent(app, QuizBuilderContainer::class.java).putExtra("INTENT_BLANK_FORM", true)
        // setup() takes the activity through create, start and resume. The idle then runs what
        // those steps posted.
        return Robolectric.buildActivity(QuizBuilderContainer::class.java, intent).setup().also { idle(it.get()) }
    }

    /** Adds a question of the type at `position` of the add-question sheet. */
    private fun addQuestion(builder: Activity, position: Int) {
        builder.findViewById<View>(R.id.add_question_btn).performClick()
        idle(builder)
        // The list position chooses the question type; the callers' comments name which type.
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.listView_inflate_form_items).performItemClick(null, position, 0)
        idle(builder)
    }

    /** Opens the quiz in quiz control, taps `button` and opens the builder that it starts. */
    private fun fromControl(quiz: Quiz, button: (QuizControl) -> View, answer: Int? = null): QuizBuilderContainer {
        val intent = Intent(app, QuizControl::class.java).putExtra("INTENT_SELECTED_FORM_DATA", quiz.id)
        val control = Robolectric.buildActivity(QuizControl::class.java, intent).setup().get()
        // The condition is that the status switch has a click listener. The test takes this as the
        // sign that control has loaded the quiz.
        TestAccounts.waitFor("the quiz in quiz control") { control.binding.switchFormControlStatus.hasOnClickListeners() }
        button(control).performClick()
        if (answer != null) ShadowDialog.getLatestDialog().findViewById<View>(answer).performClick()
        // nextStartedActivity takes the intent control started, and the builder is built from it
        // as the system would do.
        val builder = Robolectric.buildActivity(QuizBuilderContainer::class.java, shadowOf(control).nextStartedActivity).setup().get()
        // A non-empty title is taken as the sign that the quiz has reached the builder.
        TestAccounts.waitFor("the quiz in the builder") { title(builder).text.isNotEmpty() }
        idle(builder)
        return builder
    }

    @Test
    fun aBlankQuizWithATitleAndAQuestionIsSavedToTheQuizServer() {
        val builder = blankBuilder().get()
        title(builder).setText("Capitals quiz")
        addQuestion(builder, 0) // short answer
        // The question's text is typed in its card editor; here it is set on the shared question list.
        ViewModelProvider(builder)[QuizBuilderViewModel::class.java].quizQuestionsList.last().title = "Capital of France?"
        submit(builder) // first submit of a new quiz opens its settings: view, control, collaborate
        // Three pages, which the comment above names as view, control and collaborate.
        assertEquals(3, builder.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount)
        submit(builder) // then saves
        TestAccounts.waitFor("the quiz on the server") { onServerTitled("Capitals quiz") != null }
    }

    @Test
    fun aControlSettingChosenAtTheFirstSubmitIsSavedWithTheQuiz() {
        val controller = blankBuilder()
        val builder = controller.get()
        title(builder).setText("Shuffled quiz")
        addQuestion(builder, 0)
        // Takes the builder through a stop and restart, as when it returns from the question's
        // card.
        controller.pause().stop().restart().start().resume() // the new question's card came and went
        idle(builder)
        ViewModelProvider(builder)[QuizBuilderViewModel::class.java].quizQuestionsList.last().title = "Capital of Peru?"
        submit(builder) // opens the settings
        val pager = builder.findViewById<ViewPager2>(R.id.view_pager)
        // Page 1 is the second settings page, control in the order view, control, collaborate.
        pager.currentItem = 1
        idle(builder)
        builder.findViewById<CheckBox>(R.id.checkbox_torrafen_shuffle_question).performClick()
        submit(builder)
        // The safe calls give null until the quiz exists, so the comparison with true stays false
        // until then.
        TestAccounts.waitFor("the shuffled quiz on the server") { onServerTitled("Shuffled quiz")?.setting?.isShuffled == true }
    }

    @Test
    fun marksAndTheCorrectAnswerSetInTheQuestionCardAreSaved() {
        TestQuizzes.signIn(app)
        val quiz = TestQuizzes.newQuiz(app)
        val builder = fromControl(quiz, { it.binding.btnFormEdit })
        val cards = builder.findViewById<RecyclerView>(R.id.recycler_view_form_questions)
        // Tapping the first row's title starts the question card for a result.
        cards.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.edt_form_item_question_title).performClick()
        val opened = shadowOf(builder).nextStartedActivityForResult.intent
        val card = Robolectric.buildActivity(QuizQuestionCard::class.java, opened).setup().get()
        card.findViewById<EditText>(R.id.edt_custom_marks).setText("5")
        // The second option row. The last assertion expects this one to be the only answer,
        // labelled Rome.
        val rome = card.findViewById<android.view.ViewGroup>(R.id.container_multiple_choice_option).getChildAt(1)
        rome.findViewById<View>(R.id.img_form_item_multiple_choice_option_icon).performClick()
        // No result is handed back to the builder here. The submit that follows must still carry
        // marks 5 and the Rome answer.
        card.onBackPressedDispatcher.onBackPressed()
        submit(builder)
        TestAccounts.waitFor("the new marks on the server") { TestQuizzes.onServer(app, quiz.id).pages[0].questions[0].marks == 5 }
        val choices = TestQuizzes.onServer(app, quiz.id).pages[0].questions[0].choices
        assertEquals(listOf("Rome"), choices.filter { it.isAnswer == true }.map { it.label })
    }

    @Test
    fun anEditedQuizIsUpdatedOnTheServer() {
        TestQuizzes.signIn(app)
        val quiz = TestQuizzes.newQuiz(app)
        val builder = fromControl(quiz, { it.binding.btnFormEdit })
        title(builder).setText("European capitals")
        submit(builder)
        // peek does not consume the started intent, so the next line still finds it.
        TestAccounts.waitFor("quiz control again") { shadowOf(builder).peekNextStartedActivity() != null }
        assertEquals(QuizControl::class.java.name, shadowOf(builder).nextStartedActivity.component?.className)
        assertEquals("European capitals", TestQuizzes.onServer(app, quiz.id).welcomeScreen?.title)
    }

    @Test
    fun aDuplicatedQuizIsSavedAsANewQuiz() {
        TestQuizzes.signIn(app)
        val quiz = TestQuizzes.newQuiz(app)
        val builder = fromControl(quiz, { it.binding.btnFormDuplicate })
        submit(builder)
        TestAccounts.waitFor("the copy on the server") { quizzesOnServer().size == 2 }
        // single() fails unless exactly one quiz other than the original exists.
        val copy = quizzesOnServer().single { it.id != quiz.id }
        assertEquals(quiz.pages[0].questions.map { it.title }, copy.pages[0].questions.map { it.title })
        // The copy's title starts with the original's title followed by " (".
        assertEquals(true, copy.welcomeScreen?.title?.startsWith("Capitals quiz ("))
    }

    @Test
    fun aDraftLeftInTheBuilderIsResumedFromQuizControl() {
        TestQuizzes.signIn(app)
        val quiz = TestQuizzes.newQuiz(app)
        val first = fromControl(quiz, { it.binding.btnFormEdit })
        title(first).setText("Half-done quiz")
        first.onBackPressedDispatcher.onBackPressed() // a changed quiz is kept as a draft
        TestAccounts.waitFor("the draft in Realm") {
            val realm = DataBaseDomainModule.provideRealm()
            // Realm is opened for each check and closed in finally, even if the query throws. $0
            // binds quiz.id.
            try { realm.query<QuizDraft>("id==$0", quiz.id).first().find() != null } finally { realm.close() }
        }
        // Edit again: "no" to overriding the draft opens the draft.
        val resumed = fromControl(quiz, { it.binding.btnFormEdit }, R.id.button_negative_picture_style_dialog)
        assertEquals("Half-done quiz", title(resumed).text.toString())
        submit(resumed)
        TestAccounts.waitFor("the draft saved") { TestQuizzes.onServer(app, quiz.id).welcomeScreen?.title == "Half-done quiz" }
    }

    @Test
    fun questionsOfAnotherQuizAreImportedIntoTheBuilder() {
        val controller = blankBuilder()
        val builder = controller.get()
        // The quiz is created after blankBuilder has signed in, so it is the one quiz the import
        // list should show.
        TestQuizzes.newQuiz(app, "Geography")
        title(builder).setText("Imported quiz")
        builder.findViewById<View>(R.id.add_question_btn).performClick()
        idle(builder)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cardViewImport).performClick()
        // The import choice starts the list of the user's quizzes, and that list is built from the
        // intent the builder started.
        val list = Robolectric.buildActivity(ImportQuestionQuizList::class.java, shadowOf(builder).nextStartedActivity).setup().get()
        val quizzes = list.findViewById<RecyclerView>(R.id.recycler_dashboard_forms)
        TestAccounts.waitFor("the user's quizzes") { quizzes.adapter!!.itemCount == 1 }
        idle(list)
        quizzes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picker = Robolectric.buildActivity(QuestionsListImportActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // The new quiz's two questions.
        TestAccounts.waitFor("the quiz's questions") { picker.findViewById<RecyclerView>(R.id.recycler_dashboard_forms).adapter!!.itemCount == 2 }
        val rows = picker.findViewById<RecyclerView>(R.id.recycler_dashboard_forms)
        idle(picker)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_form_item_show_option).performClick()
        // The preview opens for a result. Checking its box and pressing back hands the selection
        // back through receiveResult.
        val preview = shadowOf(picker).nextStartedActivityForResult.intent // the question's card
        val card = Robolectric.buildActivity(ImportQuestionCard::class.java, preview).setup().get()
        card.findViewById<CheckBox>(R.id.selectedCheckBox).isChecked = true
        card.onBackPressedDispatcher.onBackPressed()
        shadowOf(picker).receiveResult(preview, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        // Scrolled into view so row 1 has a view holder to tick.
        rows.scrollToPosition(1)
        idle(picker)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.selectedCheckBox).isChecked = true
        picker.findViewById<View>(R.id.buttonImport).performClick()
        // The import intent goes to the builder already running, through newIntent, rather than
        // starting another builder.
        controller.newIntent(shadowOf(picker).nextStartedActivity)
        idle(builder)
        // Two submits because this quiz is new: settings first, then the save.
        submit(builder)
        submit(builder)
        TestAccounts.waitFor("the quiz on the server") { onServerTitled("Imported quiz") != null }
        // The question picked through its preview comes first, then the one ticked in the list.
        assertEquals(listOf("Capital of France?", "Why?"), onServerTitled("Imported quiz")!!.pages[0].questions.map { it.title })
    }

    @Test
    fun searchFindsTheUsersQuestionsToImport() {
        TestQuizzes.signIn(app)
        TestQuizzes.newQuiz(app, "Geography")
        // Cleared first so the final assertion sees only what this search adds to the shared
        // holder.
        QuizDataHolder.questionList = io.realm.kotlin.ext.realmListOf()
        val search = Robolectric.buildActivity(SearchQuestionQuiz::class.java).setup().get()
        search.findViewById<EditText>(R.id.edt_toolbar_search).setText("france")
        idle(search)
        // The first suggestion is taken, and the question search then runs from it.
        search.findViewById<RecyclerView>(R.id.recycle_view_auto_complete).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val found = search.findViewById<RecyclerView>(R.id.recycler_dashboard_forms)
        TestAccounts.waitFor("the question found") { found.adapter!!.itemCount == 1 }
        idle(search)
        found.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.selectedCheckBox).isChecked = true
        search.findViewById<View>(R.id.button_import).performClick()
        assertEquals(listOf("Capital of France?"), QuizDataHolder.questionList.map { it.title })
    }

    @Test
    fun aThemePickedInTheThemesTabIsPreviewedAndSaved() {
        TestQuizzes.signIn(app)
        val quiz = TestQuizzes.newQuiz(app)
        val builder = fromControl(quiz, { it.binding.btnFormEdit })
        builder.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.quizThemesFragment
        idle(builder)
        val themes = builder.findViewById<RecyclerView>(R.id.gridview_survey_heart_image_selection)
        // Adapter position 2 is read below as themeJsonList index 1. The grid's positions are one
        // ahead of the theme list.
        themes.findViewHolderForAdapterPosition(2)!!.itemView.performClick() // the second built-in theme
        idle(builder) // a valid quiz then shows its preview
        val theme = ViewModelProvider(builder)[QuizBuilderViewModel::class.java].themeJsonList.getJSONObject(1).getString("file")
        val page = builder.findViewById<WebView>(R.id.webview_builder_preview)
        assertTrue(shadowOf(page).lastLoadedUrl.endsWith("/newpreview"))
        // The shadow WebView does not call its client. The test calls onPageFinished itself, after
        // which the evaluated script must contain the URL-encoded theme file.
        shadowOf(page).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        assertTrue(shadowOf(page).lastEvaluatedJavascript.contains(java.net.URLEncoder.encode(theme, "UTF-8")))
        submit(builder)
        // The saved theme is the same file name read from themeJsonList.
        TestAccounts.waitFor("the theme on the server") { TestQuizzes.onServer(app, quiz.id).theme == theme }
    }
}
