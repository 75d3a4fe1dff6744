/*
 * Tests importing questions from the user's saved forms into a blank form in the builder: by
 * picking a question on its card, with select-all on a long form, and through search. Each screen
 * is built by hand from the intent the previous activity started, taken from that activity's
 * shadow and passed to Robolectric.buildActivity. The final import intent is handed back to the
 * open builder with TestBuilder.deliver. After that the view model's question list is checked, and
 * in two tests the form saved on the server too.
 */
package com.torrafen.refactor.views.builder.formBuilder.importQuestions

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.views.TestForms
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel
import com.torrafen.refactor.views.builder.formBuilder.TestBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Importing questions of the user's other forms into the form in the builder: by form, and by search. */
@RunWith(RobolectricTestRunner::class)
class ImportQuestionsTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /**
     * Creates a source form of two questions, opens a blank builder titled "New survey", and picks
     * import in the add-question dialog; the form list is built from the intent the builder then
     * started.
     */
    private fun builderAndFormList(): Pair<FormBuilderContainer, ImportQuestionFormList> {
        TestAccounts.signIn(app)
        // City comes first and e-mail second, so they sit at positions 0 and 1 in that form's
        // question list.
        TestForms.create(app, "Old survey", TestForms.question("SHORT_TEXT", "Your city"), TestForms.question("EMAIL", "Your e-mail"))
        val builder = TestBuilder.open("INTENT_BLANK_FORM" to true)
        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("New survey")
        builder.findViewById<View>(R.id.add_question_btn).performClick()
        TestBuilder.idle(builder)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cardViewImport_form_question).performClick()
        return builder to Robolectric.buildActivity(ImportQuestionFormList::class.java, shadowOf(builder).nextStartedActivity).setup().get()
    }

    /**
     * Waits until the adapter holds count items and every one is laid out as a child, so
     * getChildAt and view holder lookups find a row.
     */
    private fun rows(activity: Activity, count: Int): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_dashboard_forms)
        TestAccounts.waitFor("$count rows") { list.adapter!!.itemCount == count && list.childCount == count }
        return list
    }

    private fun importedInto(builder: FormBuilderContainer, from: Activity, title: String) {
        (from.findViewById<View>(R.id.buttonImport) ?: from.findViewById(R.id.button_import)).performClick()
        TestBuilder.deliver(builder, shadowOf(from).nextStartedActivity)
        // The list holds only the imported title, so the blank form gained just that question.
        assertEquals(listOf(title), ViewModelProvider(builder)[FormBuilderViewModel::class.java].questionList.map { it.title })
        TestBuilder.tab(builder, R.id.submitBuilder) // settings first
        TestBuilder.tab(builder, R.id.submitBuilder)
        TestAccounts.waitFor("the imported question on the server") {
            TestForms.allOnServer(app).any { it.welcomeScreen?.title == "New survey" && it.pages[0].questions.map { q -> q.title } == listOf(title) }
        }
    }

    @Test
    fun aQuestionChosenOnItsCardIsImportedFromAnotherForm() {
        val (builder, forms) = builderAndFormList()
        // The only row is "Old survey".
        rows(forms, 1).getChildAt(0).performClick()
        val questions = Robolectric.buildActivity(QuestionsListImportActivity::class.java, shadowOf(forms).nextStartedActivity).setup().get()
        // Position 1 is "Your e-mail", the form's second question.
        rows(questions, 2).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.card_view_question_container).performClick()
        // The card is started for a result; ticking its checkbox and going back sends the choice
        // to the question list through receiveResult.
        val request = shadowOf(questions).nextStartedActivityForResult
        val card = Robolectric.buildActivity(ImportQuestionCard::class.java, request.intent).setup().get()
        card.findViewById<CheckBox>(R.id.selectedCheckBox).isChecked = true
        card.onBackPressedDispatcher.onBackPressed()
        shadowOf(questions).receiveResult(request.intent, shadowOf(card).resultCode, shadowOf(card).resultIntent)
        TestBuilder.idle(questions)
        importedInto(builder, questions, "Your e-mail")
    }

    @Test
    fun selectAllImportsEveryQuestionOfALongForm() {
        TestAccounts.signIn(app)
        // Fifteen titles, "Question 1" through "Question 15".
        val titles = (1..15).map { "Question $it" }
        val source = TestForms.create(app, "Long survey", *titles.map { TestForms.question("SHORT_TEXT", it) }.toTypedArray())
        val builder = TestBuilder.open("INTENT_BLANK_FORM" to true)
        // The question list is opened directly with the source form's id, skipping the form list.
        val intent = Intent(app, QuestionsListImportActivity::class.java).putExtra("INTENT_FORM_ID", source.id)
        val questions = Robolectric.buildActivity(QuestionsListImportActivity::class.java, intent).setup().get()
        val list = questions.findViewById<RecyclerView>(R.id.recycler_dashboard_forms)
        // Only rows that fit are laid out, so any child count above zero is accepted instead of
        // 15.
        TestAccounts.waitFor("15 questions") { list.adapter!!.itemCount == 15 && list.childCount > 0 }
        // Checks that some rows have no view yet, so select-all must cover questions that are not
        // on screen.
        assertTrue("some rows are off screen", list.childCount < 15)
        questions.findViewById<CheckBox>(R.id.checkBox).performClick()
        questions.findViewById<View>(R.id.buttonImport).performClick()
        TestBuilder.deliver(builder, shadowOf(questions).nextStartedActivity)
        // All fifteen arrive in the source form's order.
        assertEquals(titles, ViewModelProvider(builder)[FormBuilderViewModel::class.java].questionList.map { it.title })
    }

    @Test
    fun aQuestionFoundBySearchIsImported() {
        val (builder, forms) = builderAndFormList()
        forms.findViewById<View>(R.id.img_toolbar_search).performClick()
        val search = Robolectric.buildActivity(SearchQuestionForm::class.java, shadowOf(forms).nextStartedActivity).setup().get()
        search.findViewById<EditText>(R.id.edt_toolbar_search).setText("city")
        val suggestions = search.findViewById<RecyclerView>(R.id.recycle_view_auto_complete)
        TestBuilder.idle(search)
        suggestions.getChildAt(0).performClick() // search the server for "city"
        // The search returns one row, whose checkbox selects "Your city" for import.
        rows(search, 1).getChildAt(0).findViewById<CheckBox>(R.id.selectedCheckBox).performClick()
        importedInto(builder, search, "Your city")
    }
}
