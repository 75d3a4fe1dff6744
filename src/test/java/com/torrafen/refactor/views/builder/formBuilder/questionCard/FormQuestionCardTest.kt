/*
 * Tests the form builder's question card under Robolectric against the test server. Each test
 * signs in, opens the builder through TestBuilder, edits with real view clicks and text, then
 * submits through the bottom tab and reads the saved form back from the server. New forms are
 * found again by the welcome-screen title typed in the builder, so each test uses its own title.
 * Paid mode lives in SubscriptionUtils across tests: one test switches it on, and the @After hook
 * clears it again.
 */
package com.torrafen.refactor.views.builder.formBuilder.questionCard

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.adapters.FormQuestionsListAdapter
import com.torrafen.refactor.data.BillingManager
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.TestForms
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderViewModel
import com.torrafen.refactor.views.builder.formBuilder.LogicJumpActivity
import com.torrafen.refactor.views.builder.formBuilder.TestBuilder
import com.torrafen.refactor.views.customViews.LinearLayoutReorder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The question card editor, opened from the form builder: options, their order, required, delete, logic jumps. */
@RunWith(RobolectricTestRunner::class)
class FormQuestionCardTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    /**
     * Runs before each test, so the app is pointed at the test server before any activity is
     * built.
     */
    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    @After
    fun unpaidAgain() {
        // SubscriptionUtils is passed as the receiver of the reflective set, so billingManager is
        // held by that single object. Setting it back to null stops paid mode from one test
        // carrying into the next.
        SubscriptionUtils::class.java.getDeclaredField("billingManager").apply { isAccessible = true }.set(SubscriptionUtils, null)
    }

    /**
     * Indices follow the container's current child order. After the drag, option(card, 0) is
     * whichever row is now first, not the row that was added first.
     */
    private fun option(card: FormQuestionCard, i: Int) =
        card.findViewById<LinearLayoutReorder>(R.id.container_multiple_choice_option).getChildAt(i)

    /**
     * Down time and event time are both "now", and meta state is 0. x and y are taken relative to
     * the view that receives the event.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0))

    @Test
    fun aChoiceQuestionIsEditedReorderedAndAnotherDeletedThenSaved() {
        TestAccounts.signIn(app)
        val builder = TestBuilder.open("INTENT_BLANK_FORM" to true)
        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("Fruit survey")

        // The number is the question type's position in the add-question sheet.
        val card = TestBuilder.addQuestion(builder, 4) // multiple choice
        card.findViewById<EditText>(R.id.edt_form_item_question_title).setText("Favourite fruit")
        // Each add-option click appends a row, so the label for index i goes into the row just
        // added.
        listOf("Apple", "Banana", "Cherry").forEachIndexed { i, label ->
            card.findViewById<View>(R.id.btn_form_item_add_option).performClick()
            option(card, i).findViewById<EditText>(R.id.edt_form_item_multiple_choice_option).setText(label)
        }
        // Index 2 is Cherry, so Apple and Banana remain.
        option(card, 2).findViewById<View>(R.id.img_form_item_multiple_choice_option_delete).performClick()
        // This one click on the switch is what the final isRequired == true assertion relies on.
        card.findViewById<View>(R.id.switch_form_item).performClick()
        // Drag Apple by its handle below Banana.
        TestBuilder.idle(card)
        val options = card.findViewById<LinearLayoutReorder>(R.id.container_multiple_choice_option)
        val handle = option(card, 0).findViewById<View>(R.id.drag_handle)
        // The handle's window position is used to find its offset inside the options container.
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val origin = IntArray(2).also { options.getLocationInWindow(it) }
        // The handle's window position minus the container's gives local coordinates, plus 1 pixel
        // so the touch lands inside the handle. For example, a handle at (40, 300) in a container
        // at (16, 120) gives (25, 181).
        val x = (at[0] - origin[0] + 1).toFloat()
        val y = (at[1] - origin[1] + 1).toFloat()
        // Moving by one row height puts the pointer over the next row, so Apple ends up below
        // Banana.
        val h = option(card, 0).height
        // The sequence is a down at the handle, a long click, then two moves and an up, all at y +
        // h. The down comes before the long click so a touch is in progress when the drag starts.
        touch(options, MotionEvent.ACTION_DOWN, x, y)
        handle.performLongClick()
        listOf(MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach { touch(options, it, x, y + h) }
        TestBuilder.idle(card, 1000)
        TestBuilder.closeCard(builder, card)

        // The second question is added only to be deleted. The size check of 1 at the end shows
        // the delete reached the saved form.
        val second = TestBuilder.addQuestion(builder, 0)
        second.findViewById<View>(R.id.btn_delete_form_item).performClick()
        TestBuilder.returnFrom(builder, second)

        TestBuilder.tab(builder, R.id.submitBuilder) // settings first
        TestBuilder.tab(builder, R.id.submitBuilder)
        // A blank form's id is unknown to the test, so the form is looked up by its title among
        // all forms on the server.
        TestAccounts.waitFor("the form on the server") { TestForms.allOnServer(app).any { it.welcomeScreen?.title == "Fruit survey" } }
        val saved = TestForms.allOnServer(app).first { it.welcomeScreen?.title == "Fruit survey" }.pages[0].questions
        assertEquals(1, saved.size)
        assertEquals("Favourite fruit", saved[0].title)
        // Banana comes first only if the drag took effect, and Cherry is absent because of the
        // delete.
        assertEquals(listOf("Banana", "Apple"), saved[0].choices.map { it.label })
        assertEquals(true, saved[0].isRequired)
    }

    @Test
    fun aLogicJumpNeedsAPlanThenSendsAnOptionToALaterQuestion() {
        TestAccounts.signIn(app)
        // The form is created on the server first, so both questions already have ids. The logic
        // target can then be compared with form.pages[0].questions[1].id.
        val form = TestForms.create(
            app, "Fruit survey",
            TestForms.question("MULTIPLE_CHOICE", "Favourite fruit", "Apple", "Banana"),
            TestForms.question("SHORT_TEXT", "Why apples?")
        )
        val builder = TestBuilder.open("INTENT_FORM_ID" to form.id, "INTENT_EDIT_FORM" to true)
        // The builder fills in the title once the form has loaded. The test waits on that before
        // it touches the question list.
        TestAccounts.waitFor("the form in the builder") { builder.findViewById<EditText>(R.id.edt_form_compose_title).text.toString() == "Fruit survey" }
        TestBuilder.idle(builder)
        val list = builder.findViewById<RecyclerView>(R.id.recycler_view_form_questions)
        (list.findViewHolderForAdapterPosition(0) as FormQuestionsListAdapter.QuestionViewHolder).binding.cardViewQuestionContainer.performClick()
        val card = TestBuilder.openedCard(builder)

        card.findViewById<View>(R.id.logic_container).performClick() // unpaid: the plans sheet, no logic screen
        // takeIf turns any other started activity into null as well. The assertion fails only if
        // the logic screen itself was started while unpaid.
        assertNull(shadowOf(card).nextStartedActivity?.component?.className?.takeIf { it == LogicJumpActivity::class.java.name })
        // The @After hook undoes this.
        SubscriptionUtils.initialize(BillingManager().apply { setPurchasedSkuId("com.torrafen.gold") }) // paid, set by the test
        TestBuilder.idle(card)
        card.findViewById<View>(R.id.logic_container).performClick()
        // Read as a for-result start, so the same intent can route the logic screen's result back
        // to the card below.
        val request = shadowOf(card).nextStartedActivityForResult
        assertEquals(LogicJumpActivity::class.java.name, request.intent.component?.className)

        val logic = Robolectric.buildActivity(LogicJumpActivity::class.java, request.intent).setup().get()
        val rows = logic.findViewById<RecyclerView>(R.id.recycler_view_option_list)
        TestBuilder.idle(logic)
        // The first option row's target selector opens a dialog listing the questions. Item 1 is
        // the second entry.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.questionSelection).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1) // "2. Why apples?"
        logic.findViewById<View>(R.id.save_logic).performClick()
        // Robolectric does not deliver activity results by itself. This hands the logic screen's
        // result code and intent to the card, as if it had returned.
        shadowOf(card).receiveResult(request.intent, shadowOf(logic).resultCode, shadowOf(logic).resultIntent)
        TestBuilder.closeCard(builder, card)

        TestBuilder.tab(builder, R.id.submitBuilder)
        TestAccounts.waitFor("the logic on the server") {
            // The first choice, Apple, must point at the id of the second question created above.
            TestForms.onServer(app, form.id).pages[0].questions[0].choices[0].targetQuestionId == form.pages[0].questions[1].id
        }
        assertEquals(true, TestForms.onServer(app, form.id).pages[0].questions[0].isLogicEnabled)
    }

    @Test
    fun everyTypeOfTheSheetOpensItsCardAndIsSavedWhilePremiumTypesNeedAPlan() {
        TestAccounts.signIn(app)
        val builder = TestBuilder.open("INTENT_BLANK_FORM" to true)
        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("All types")
        val vm = ViewModelProvider(builder)[FormBuilderViewModel::class.java]
        // 16 positions: 0 to 9 and 16 to 21.
        val free = (0..9) + (16..21)
        free.forEach { position ->
            val card = TestBuilder.addQuestion(builder, position)
            // findViewById with a nullable type gives null when the view is absent. Cards without
            // a question title are tried for a section title, and checkNotNull names the type from
            // formItemList if neither exists.
            val title = card.findViewById<EditText?>(R.id.edt_form_item_question_title) ?: card.findViewById<EditText?>(R.id.edt_form_item_section_title)
            checkNotNull(title) { "no card for ${AppConstants.formItemList[position]}" }
            title.setText("Question $position")
            // Only positions 4, 6 and 8 get an option row. The others are saved with their title
            // alone.
            if (position in listOf(4, 6, 8)) card.findViewById<View>(R.id.btn_form_item_add_option).performClick()
            TestBuilder.closeCard(builder, card)
        }
        (10..14).forEach { position -> // unpaid: the plans sheet instead of a question
            builder.findViewById<View>(R.id.add_question_btn).performClick()
            TestBuilder.idle(builder)
            ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.listView_inflate_form_items_grid).performItemClick(null, position, 0)
            TestBuilder.idle(builder)
        }
        // The list holds exactly the 16 free questions, which shows none of positions 10 to 14 was
        // added.
        assertEquals(free.size, vm.questionList.size)

        TestBuilder.tab(builder, R.id.submitBuilder) // settings first
        TestBuilder.tab(builder, R.id.submitBuilder)
        TestAccounts.waitFor("the form on the server") { TestForms.allOnServer(app).any { it.welcomeScreen?.title == "All types" } }
        val saved = TestForms.allOnServer(app).first { it.welcomeScreen?.title == "All types" }.pages[0].questions
        // The types saved on the server must match formItemList at the free positions, in the
        // order they were added.
        assertEquals(free.map { AppConstants.formItemList[it] }, saved.map { it.type })
    }

    @Test
    fun aWebsiteIsAttachedWithTheLinkPreviewOfTheServer() {
        TestAccounts.signIn(app)
        val builder = TestBuilder.open("INTENT_BLANK_FORM" to true)
        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("Trip survey")
        val card = TestBuilder.addQuestion(builder, 0)
        card.findViewById<EditText>(R.id.edt_form_item_question_title).setText("Seen our site?")
        // The attachment button opens a chooser dialog, and the website entry is picked from it.
        card.findViewById<View>(R.id.btn_attachment_form_item).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_attachment_form_item_website).performClick()
        card.findViewById<EditText>(R.id.edt_form_item_attachment_link).setText("https://example.org/trips")
        // The condition is that the card's web title shows the host name taken from the server's
        // link preview.
        TestAccounts.waitFor("the link preview") { card.findViewById<TextView>(R.id.txt_attachment_web_title).text.toString() == "example.org" }
        TestBuilder.closeCard(builder, card)

        TestBuilder.tab(builder, R.id.submitBuilder) // settings first
        TestBuilder.tab(builder, R.id.submitBuilder)
        TestAccounts.waitFor("the form on the server") { TestForms.allOnServer(app).any { it.welcomeScreen?.title == "Trip survey" } }
        val attachment = TestForms.allOnServer(app).first { it.welcomeScreen?.title == "Trip survey" }.pages[0].questions[0].attachment!!
        // Type, URL and preview title are compared as one list, so a mismatch shows all three at
        // once.
        assertEquals(listOf("WEBSITE", "https://example.org/trips", "example.org"), listOf(attachment.fileType, attachment.url, attachment.title))
    }
}
