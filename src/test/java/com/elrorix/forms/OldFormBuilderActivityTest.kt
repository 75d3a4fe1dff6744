package com.elrorix.forms

import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.TestAccounts.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The oldest FormsApp builder (FormBuilderActivity.java): a new Google Form through createFormUpdated1. */
@RunWith(RobolectricTestRunner::class)
class OldFormBuilderActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Test
    fun aNewFormIsCreatedFromTheStartingChoiceQuestion() {
        TestGoogleForms.pointAppAtIt()
        val email = TestGoogleForms.addGoogleAccount(app)
        TestGoogleForms.chooseAccount(app, email)
        org.robolectric.Shadows.shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS") // the user allows it
        val builder = Robolectric.buildActivity(FormBuilderActivity::class.java).setup().get()
        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("Bake sale")
        val question = builder.findViewById<ViewGroup>(R.id.linearLayout_form_item_container).getChildAt(2)
        question.findViewById<EditText>(R.id.edt_form_item_question_title).setText("Cake")
        question.findViewById<android.view.View>(R.id.btn_form_item_add_option).performClick()

        builder.findViewById<android.view.View>(R.id.btn_form_builder_submit).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_form_options_submit).performClick()
        waitFor("the share dialog") { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.txt_view_form_link) != null }

        val form = TestGoogleForms.forms(app, email).getJSONObject(0)
        assertEquals("Bake sale", form.getString("name"))
        assertEquals(form.getString("publishURL"),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_view_form_link).text.toString())
        val items = JSONObject(TestGoogleForms.run(app, email, "editFormsUpdated3", listOf(form.getString("editURL"))))
            .getJSONArray("formItems")
        assertEquals("Cake", items.getJSONObject(0).getString("itemTitle"))
        assertEquals("[\"Option 1\"]", items.getJSONObject(0).getString("itemOption1"))
    }
}
