package com.elrorix.forms.views.activities

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestGoogleForms
import com.elrorix.forms.utils.AppConstants
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Building, editing and duplicating a Google Form through the Apps Script stand-in, and sharing it. */
@RunWith(RobolectricTestRunner::class)
class FormBuilderActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    private lateinit var email: String

    @Before
    fun signIn() {
        TestGoogleForms.pointAppAtIt()
        email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
    }

    /**
     * Questions sit in this container after two leading children, so the first question is child 2
     * and the second is child 3, which is how the tests index them.
     */
    private fun container(builder: FormBuilderActivity) = builder.findViewById<ViewGroup>(R.id.linearLayout_form_item_container)

    /** Adds a question of the type at `type` in the add-question list and titles it. */
    private fun addQuestion(builder: FormBuilderActivity, type: Int, title: String) {
        builder.findViewById<View>(R.id.btn_builder_addFormItem).performClick()
        // The add-question dialog is the latest AlertDialog, and the list position picks the
        // question type; the tests use positions 0, 1 and 2.
        val list = ShadowAlertDialog.getLatestAlertDialog().findViewById<ListView>(R.id.listView_inflate_form_items)
        list.performItemClick(null, type, type.toLong())
        // A new question is added at the end, so the container's last child is the one just added.
        val question = container(builder).getChildAt(container(builder).childCount - 1)
        question.findViewById<EditText>(R.id.edt_form_item_question_title).setText(title)
    }

    /** Submits through the settings dialog and waits for the share dialog that a saved form shows. */
    private fun submit(builder: FormBuilderActivity): TextView {
        builder.findViewById<View>(R.id.btn_form_builder_submit).performClick()
        // The first click opens a settings dialog, and only that dialog's own submit button sends
        // the form.
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.btn_form_options_submit).performClick()
        // The save finishes later, so the test polls until the latest dialog holds the link view,
        // which shows that the share dialog is up.
        waitFor("the saved form's share dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.txt_view_form_link) != null }
        return ShadowDialog.getLatestDialog().findViewById(R.id.txt_view_form_link)
    }

    private fun formsNamed(name: String): List<JSONObject> {
        val forms = TestGoogleForms.forms(app, email)
        // The filter matches the exact name; the tests call single() on the result, so a second
        // form with the same name fails them.
        return (0 until forms.length()).map { forms.getJSONObject(it) }.filter { it.getString("name") == name }
    }

    /**
     * editFormsUpdated3 is called with the form's edit URL, and the formItems array of its result
     * is the saved question list.
     */
    private fun items(form: JSONObject): JSONArray = JSONObject(TestGoogleForms.run(app, email, "editFormsUpdated3",
        listOf(form.getString("editURL")))).getJSONArray("formItems")

    /** The builder as the home's sheet opens it for an existing form, loaded from the script. */
    private fun openExisting(form: JSONObject, title: String, duplicate: Boolean): FormBuilderActivity {
        // The extras match what the home's sheet passes; INTENT_DUPLICATE_FORM decides between
        // editing the form in place and making a copy.
        val intent = Intent(app, FormBuilderActivity::class.java)
            .putExtra("FORM_URL", form.getString("editURL")).putExtra("FORM_VIEW_URL", form.getString("publishURL"))
            .putExtra("FORM_TITLE", title).putExtra("FILE_TITLE", title).putExtra("FORM_DESCRIPTION", "about $title")
            .putExtra(AppConstants.INTENT_IS_EDIT_FORM, true).putExtra(AppConstants.INTENT_DUPLICATE_FORM, duplicate)
        val builder = Robolectric.buildActivity(FormBuilderActivity::class.java, intent).setup().get()
        // A count of 3 is the two leading children plus the one question that each opened form was
        // created with.
        waitFor("the form's questions") { container(builder).childCount == 3 }
        return builder
    }

    @Test
    fun aNewFormIsCreatedWithItsQuestionsAndItsLinkIsOfferedForSharing() {
        // Built without an intent, the builder starts on an empty new form.
        val builder = Robolectric.buildActivity(FormBuilderActivity::class.java).setup().get()
        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("Picnic")
        addQuestion(builder, 0, "Your name")
        addQuestion(builder, 2, "Dish")
        // Child 3 is the Dish question; its add-option button gives it the single option that is
        // later saved as itemOption1 ["Option 1"].
        container(builder).getChildAt(3).findViewById<View>(R.id.btn_form_item_add_option).performClick()

        val link = submit(builder)

        // single() also checks that submitting created exactly one form named Picnic.
        val form = formsNamed("Picnic").single()
        assertEquals(form.getString("publishURL"), link.text.toString())
        val saved = items(form)
        assertEquals(listOf("Your name", "Dish"), (0 until saved.length()).map { saved.getJSONObject(it).getString("itemTitle") })
        // The saved itemType of 2 matches the list position that the Dish question was added from.
        assertEquals(2, saved.getJSONObject(1).getInt("itemType"))
        assertEquals("[\"Option 1\"]", saved.getJSONObject(1).getString("itemOption1"))

        // The share button starts an activity whose EXTRA_TEXT must be the published URL, the same
        // text the dialog shows.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_form_success_share).performClick()
        assertEquals(form.getString("publishURL"), shadowOf(builder).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun editingAFormUpdatesItInPlace() {
        // The form starts with one item, Age of type 0, so the builder shows it at child 2.
        val form = TestGoogleForms.createForm(app, email, "Survey", """[{"itemTitle":"Age","itemType":0}]""")
        val builder = openExisting(form, "Survey", duplicate = false)
        container(builder).getChildAt(2).findViewById<EditText>(R.id.edt_form_item_question_title).setText("Age in years")

        submit(builder)

        // single() on the name also proves that editing did not create a second form.
        assertEquals("Age in years", items(formsNamed("Survey").single()).getJSONObject(0).getString("itemTitle"))
    }

    @Test
    fun duplicatingAFormMakesACopyBesideIt() {
        val form = TestGoogleForms.createForm(app, email, "Quiz night", """[{"itemTitle":"Team","itemType":0}]""")
        val builder = openExisting(form, "Quiz night", duplicate = true)

        submit(builder)

        // The copy is named from the original name, a spaced dash and the copy string resource;
        // the original must still be the only form with the plain name.
        val copy = formsNamed("Quiz night - " + builder.getString(R.string.copy)).single()
        assertEquals("Team", items(copy).getJSONObject(0).getString("itemTitle"))
        assertEquals(1, formsNamed("Quiz night").size)
    }

    @Test
    fun leavingWithQuestionsSavesADraftThatTheDraftsListReopensAndDeletes() {
        val builder = Robolectric.buildActivity(FormBuilderActivity::class.java).setup().get()
        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("Garden club")
        addQuestion(builder, 1, "Favourite plant")
        // Going back with a question in place opens an alert. Confirming it, idling the main
        // looper and then advancing it by one second runs the pending steps until the builder
        // finishes.
        builder.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals(true, builder.isFinishing)

        // A fresh drafts screen reads what the builder left behind and must list exactly one
        // draft.
        val drafts = Robolectric.buildActivity(FormsDraftActivity::class.java).setup().get()
        val list = drafts.findViewById<ListView>(R.id.listView_forms_draft)
        assertEquals(1, list.adapter.count)
        list.performItemClick(null, 0, 0)
        // Clicking the draft starts an intent; a new builder is built from that intent to check
        // that the title and the question came back.
        val reopen = shadowOf(drafts).nextStartedActivity
        val draft = Robolectric.buildActivity(FormBuilderActivity::class.java, reopen).setup().get()
        assertEquals("Garden club", draft.findViewById<EditText>(R.id.edt_form_compose_title).text.toString())
        assertEquals("Favourite plant", container(draft).getChildAt(2)
            .findViewById<EditText>(R.id.edt_form_item_question_title).text.toString())

        // The long-press listener is called directly, with a null view, for the draft at position
        // 0.
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0) // a long press offers to delete it
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Once the only draft is deleted, the list has no adapter left and the empty-drafts text
        // is visible.
        assertEquals(null, list.adapter)
        assertEquals(View.VISIBLE, drafts.findViewById<View>(R.id.txt_empty_draft).visibility)
    }
}
