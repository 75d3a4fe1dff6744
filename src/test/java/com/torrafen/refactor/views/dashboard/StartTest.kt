/*
 * Tests the app's start from the launcher intent, which resolves to DashboardActivity. Signed out,
 * the dashboard starts LoginActivity; signed in, it stays and shows its bottom navigation. The
 * last test puts a form draft in the older TorraFenDatabase. It listens to the app's preferences
 * and records whether that draft is already in Realm at the moment DRAFT_CONVERTED_KEY is written.
 */
package com.torrafen.refactor.views.dashboard

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import org.robolectric.RobolectricTestRunner
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.database.TorraFenDatabase
import com.torrafen.modules.Form
import com.torrafen.modules.WelcomeScreen
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.utils.HelperKotlin
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import com.torrafen.refactor.views.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The program's start: from the launcher to the login screen or the dashboard. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    private fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Checks that the launcher resolves to the dashboard, so the test starts what a real
        // launcher would.
        assertEquals(DashboardActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get()
    }

    @Test
    fun signedOutTheLauncherOpensTheLoginScreen() {
        val dashboard = launch()
        assertEquals(LoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSignedInUserLandsOnTheDashboardWithItsBottomNavigation() {
        TestAccounts.signIn(app)
        val dashboard = launch()
        // The safe calls let the check pass when no activity was started at all.
        assertNotEquals(LoginActivity::class.java.name, shadowOf(dashboard).nextStartedActivity?.component?.className)
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.bottom_navigation).visibility)
    }

    @Test
    fun theOlderDraftsCountAsMovedOnlyOnceTheyAreSaved() {
        val email = TestAccounts.signIn(app)
        // nanoTime keeps the id unique, and userId is the signed-in email.
        val form = Form(id = "older" + System.nanoTime(), dateCreated = System.currentTimeMillis().toString(), userId = email, welcomeScreen = WelcomeScreen(title = "Older draft", description = "", buttonText = "Start"))
        runBlocking { TorraFenDatabase.getDatabase(app).draftDAO.insertDraft(HelperKotlin().draftFromForm(form)) }
        var savedWhenMarked: Boolean? = null
        // Called for each changed key. Only DRAFT_CONVERTED_KEY triggers the Realm lookup, which
        // records whether the draft had been saved there at that instant. A flag written before
        // the draft reached Realm would record false.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == "DRAFT_CONVERTED_KEY") DataBaseDomainModule.provideRealm().run {
                savedWhenMarked = query<FormDraft>("id == $0", form.id).first().find() != null
                close()
            }
        }
        // The listener must sit on the same preferences file the app writes the key to.
        val preferences = app.getSharedPreferences("torraFenKey", Context.MODE_PRIVATE)
        preferences.registerOnSharedPreferenceChangeListener(listener)
        launch()
        // savedWhenMarked stays null until the key is written.
        TestAccounts.waitFor("the drafts marked moved") { savedWhenMarked != null }
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
        assertTrue(savedWhenMarked!!)
    }
}
