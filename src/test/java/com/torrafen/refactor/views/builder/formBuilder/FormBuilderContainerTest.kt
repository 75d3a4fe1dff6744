package com.torrafen.refactor.views.builder.formBuilder

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import org.robolectric.RobolectricTestRunner
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrafen.R
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The form builder: a blank form with a title and a question, saved to the server. */
@RunWith(RobolectricTestRunner::class)
class FormBuilderContainerTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    @Test
    fun aBlankFormWithATitleAndAQuestionIsSavedToTheServer() {
        TestAccounts.signIn(app)
        val intent = Intent(app, FormBuilderContainer::class.java).putExtra("INTENT_BLANK_FORM", true)
        val builder = Robolectric.buildActivity(FormBuilderContainer::class.java, intent).setup().get()
        shadowOf(builder.mainLooper).idle()

        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("Trip survey")
        builder.findViewById<View>(R.id.add_question_btn).performClick()
        shadowOf(builder.mainLooper).idle()
        val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.listView_inflate_form_items_grid)
        grid.performItemClick(null, 0, 0) // short answer
        shadowOf(builder.mainLooper).idleFor(Duration.ofSeconds(1)) // the card scrolls into view after 100 ms
        // The question's text is typed in its card editor; here it is set on the shared question list.
        ViewModelProvider(builder)[FormBuilderViewModel::class.java].questionList.last().title = "Your name"

        val nav = builder.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        nav.selectedItemId = R.id.submitBuilder // the first submit of a new form opens its settings
        shadowOf(builder.mainLooper).idle()
        nav.selectedItemId = R.id.submitBuilder // the second saves

        val api = TestAccounts.formApi(app)
        TestAccounts.waitFor("the form on the server") {
            runBlocking { api.getAllForms().body()!!.result.any { it.welcomeScreen?.title == "Trip survey" } }
        }
    }
}
