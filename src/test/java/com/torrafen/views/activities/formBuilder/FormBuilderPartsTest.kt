package com.torrafen.views.activities.formBuilder

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.torrafen.R
import com.torrafen.modules.Form
import com.torrafen.views.OlderApp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Kotlin generation's form builder: its settings tabs reach the form it saves. */
@RunWith(RobolectricTestRunner::class)
class FormBuilderPartsTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() = OlderApp.pointAtServer()

    @Test
    fun controlSettingsTogglesReachTheSavedForm() {
        val builder = openTemplate()
        builder.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.settingsFormBuilderFragment
        OlderApp.shownTexts(builder.window.decorView)
        builder.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        OlderApp.shownTexts(builder.window.decorView)
        shown(builder, R.id.checkbox_torrafen_shuffle_question).performClick()
        shown(builder, R.id.checkbox_torrafen_view_summary).performClick()

        val setting = submit(builder).setting!!
        assertEquals(true, setting.isShuffled)
        assertEquals(true, setting.allowSummaryView)
    }

    /** A form template opened in the builder, as TorraFenTemplateFragmentKotlin hands it on. */
    private fun openTemplate(): NewFormBuilderActivity {
        OlderApp.signIn(app)
        val intent = Intent(app, NewFormBuilderActivity::class.java).putExtra("INTENT_TEMPLATE_FORM", true)
            .putExtra("FORM_TYPE", "GENERAL").putExtra("INTENT_FORM_DATA", OlderApp.formTemplate(app).toString())
        return Robolectric.buildActivity(NewFormBuilderActivity::class.java, intent).setup().get()
    }

    /** Submits the form (the settings have been seen) and gets it back from the server. */
    private fun submit(builder: NewFormBuilderActivity): Form {
        builder.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.submitBuilder
        TestAccounts.waitFor("the form control screen") { shadowOf(builder).peekNextStartedActivity() != null }
        return OlderApp.getForm(app, shadowOf(builder).nextStartedActivity.getStringExtra("INTENT_SELECTED_FORM_DATA")!!)
    }

    companion object {
        /** The shown view with this id (the settings tabs keep views with the same id). */
        fun shown(activity: Activity, id: Int): View {
            OlderApp.shownTexts(activity.window.decorView)
            return OlderApp.views(activity.window.decorView).first { it.id == id && it.isShown }
        }
    }
}
