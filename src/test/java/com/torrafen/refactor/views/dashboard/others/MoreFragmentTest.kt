/*
 * Checks the dashboard's More tab for a signed-in account. Each test opens the tab with
 * openMoreTab, taps a row, and asserts on one of these: the launched activity, a dialog, a view's
 * visibility, a notification count, or the account's state on the server. Every tap or dialog
 * click is followed by idling the main looper so posted work runs. opened pops the next queued
 * launch, which is why openMoreTab drains the queue first. The app locale and the subscription are
 * app-wide, so the language and paid-plan tests set them back.
 */
package com.torrafen.refactor.views.dashboard.others

import android.Manifest
import android.app.NotificationManager
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.elrorix.forms.views.activities.FormsAppLaunchActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.RemoteMessage
import com.torrafen.R
import com.torrafen.refactor.models.apiResponse.TorraFenValidation
import com.torrafen.refactor.models.apiResponse.UserValidation
import com.torrafen.refactor.models.apiResponse.Validation
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.services.FirebaseMessagingService
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.dashboard.others.featureSpotlight.FeatureSpotlightActivity
import com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageByFormsIds
import com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageByQuizIds
import com.torrafen.refactor.views.dashboard.others.usageDetails.UsageDetails
import com.torrafen.refactor.views.draft.DraftActivity
import com.torrafen.refactor.views.login.LoginActivity
import com.torrafen.refactor.views.monetize.support.SupportActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The dashboard's More tab, signed in and unpaid: its rows, settings and account actions. */
@RunWith(RobolectricTestRunner::class)
class MoreFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    private fun openMoreTab(): DashboardActivity {
        TestAccounts.signIn(app)
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        dashboard.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.fragment_more_features
        shadowOf(dashboard.mainLooper).idle()
        // nextStartedActivity removes the entry it returns. The loop therefore empties the queue,
        // and each later opened() reflects only the tap before it.
        while (shadowOf(dashboard).nextStartedActivity != null) Unit // what the dashboard opened by itself
        return dashboard
    }

    private fun DashboardActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(mainLooper).idle()
    }

    /**
     * Null when nothing was launched; each call consumes one queued launch.
     */
    private fun DashboardActivity.opened() = shadowOf(this).nextStartedActivity?.component?.className

    private fun tapDialog(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        shadowOf(app.mainLooper).idle()
    }

    @Test
    fun aLanguageChosenInTheDialogBecomesTheAppLanguage() {
        val dashboard = openMoreTab()
        dashboard.tap(R.id.button_language)
        val rows = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.linear_layout_answer_sort_container)
        // Taps the row at index 10 of the dialog's list; the assertion below fixes which language
        // that row must set.
        rows.getChildAt(10).performClick()
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        // Application locales are process-wide, so clearing them keeps later tests in the default
        // language.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    @Test
    fun theNotificationRowTurnsPushNotificationsOffAndOn() {
        val dashboard = openMoreTab()
        val switch = dashboard.findViewById<CompoundButton>(R.id.switch_form_notification_control)
        // Shadow of the system NotificationManager, used to count what the service posts.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java))
        // A data-only message with TITLE and BODY keys, fed straight into the service built below.
        val push = RemoteMessage.Builder("sender@fcm.googleapis.com").addData("TITLE", "Tips").addData("BODY", "New themes").build()
        val messages = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
        // Starts enabled; the first tap must turn it off and the second back on.
        assertTrue(switch.isChecked)
        dashboard.tap(R.id.btn_notification_control)
        assertFalse(switch.isChecked)
        messages.onMessageReceived(push)
        // With notifications off, a received push posts nothing. After re-enabling, the same push
        // posts exactly one, so the count goes from 0 to 1.
        assertEquals(0, posted.allNotifications.size)
        dashboard.tap(R.id.btn_notification_control)
        messages.onMessageReceived(push)
        assertEquals(1, posted.allNotifications.size)
    }

    @Test
    fun theGoogleFormsRowOpensTheFormsAppHomeByComponentName() {
        val dashboard = openMoreTab()
        // Set to true first. Since getPreferenceBoolean below also defaults to true, the
        // assertFalse passes only when the tap writes false.
        PreferenceStorage.setPreferenceBoolean(app, "IS_SH_SELECTED_AS_DEFAULT", true)
        dashboard.tap(R.id.button_launch_google_forms)
        val intent = shadowOf(dashboard).nextStartedActivity
        assertEquals(FormsAppLaunchActivity::class.java.name, intent.component!!.className)
        // Non-null only when the component is declared in the manifest, so the launch can resolve.
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
        assertFalse(PreferenceStorage.getPreferenceBoolean(app, "IS_SH_SELECTED_AS_DEFAULT", true))
    }

    @Test
    fun theRowsOpenDraftsUsageSpotlightAndTheStorageScreens() {
        val dashboard = openMoreTab()
        dashboard.tap(R.id.button_draft)
        assertEquals(DraftActivity::class.java.name, dashboard.opened())
        dashboard.tap(R.id.button_usage_details)
        assertEquals(UsageDetails::class.java.name, dashboard.opened())
        dashboard.tap(R.id.button_feature_spot_light)
        assertEquals(FeatureSpotlightActivity::class.java.name, dashboard.opened())
        // Granted before the storage row is tapped; after that tap the test expects the dialog
        // that chooses form or quiz storage.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        dashboard.tap(R.id.manage_storage)
        tapDialog(R.id.button_general_form_type)
        assertEquals(ManageStorageByFormsIds::class.java.name, dashboard.opened())
        // Each choice is made from a fresh tap of the storage row.
        dashboard.tap(R.id.manage_storage)
        tapDialog(R.id.button_quiz_form_type)
        assertEquals(ManageStorageByQuizIds::class.java.name, dashboard.opened())
    }

    @Test
    fun unpaidTheSupportRowsOfferPlansAndThePaidRowsStayHidden() {
        val dashboard = openMoreTab()
        // Unpaid, the billing-history and response add-on rows stay hidden.
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.btn_billing_history_features).visibility)
        assertEquals(View.GONE, dashboard.findViewById<View>(R.id.btn_responses_add_ons).visibility)
        dashboard.tap(R.id.btn_mail_support)
        // No activity is launched; mail support shows a bottom sheet instead.
        assertNull(dashboard.opened())
        assertTrue(ShadowDialog.getLatestDialog() is BottomSheetDialog)
    }

    @Test
    fun onAPaidPlanAMailSupportTicketIsFiledAndItsNumberShown() {
        val dashboard = openMoreTab()
        dashboard.billingManager.setPurchasedSkuId("com.torrafen.silver") // paid: set by the test alone
        shadowOf(dashboard.mainLooper).idle()
        try {
            assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.btn_billing_history_features).visibility)
            dashboard.tap(R.id.btn_mail_support)
            val request = shadowOf(dashboard).nextStartedActivity
            // Built from the exact intent the dashboard started, so it gets the extras the
            // dashboard set.
            val support = Robolectric.buildActivity(SupportActivity::class.java, request).setup().get()
            support.findViewById<EditText>(R.id.edt_help_text).setText("The export button does nothing")
            support.findViewById<View>(R.id.submitButton).performClick()
            TestAccounts.waitFor("the ticket filed") { support.isFinishing }
            // Hands the support screen's result code and data back to the dashboard, as the system
            // would when that screen finishes.
            shadowOf(dashboard).receiveResult(request, shadowOf(support).resultCode, shadowOf(support).resultIntent)
            shadowOf(dashboard.mainLooper).idle()
            // single() requires the account to have exactly one open ticket on the server; its
            // number is what the dialog must show.
            val ticket = runBlocking { TestAccounts.formApi(app).getOpenZohoDeskTickets().body()!!.openTickets!!.single().ticketNumber!! }
            assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.progress_container).visibility)
            // Compares against ticket_message formatted with that ticket number.
            assertEquals(app.getString(R.string.ticket_message, ticket), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.messageText).text.toString())
            dashboard.tap(R.id.btn_mail_support) // one open ticket at a time: its status, no second request
            assertNull(dashboard.opened())
        } finally { // SubscriptionUtils is app-wide: the next test starts unpaid
            dashboard.billingManager.setPurchasedSkuId("com.torrafen.free")
            shadowOf(dashboard.mainLooper).idle()
        }
    }

    @Test
    fun signingOutFromTheAccountIconClearsTheAccountAndOpensLogin() {
        val dashboard = openMoreTab()
        dashboard.tap(R.id.img_account_info)
        tapDialog(R.id.button_positive_picture_style_dialog)
        assertEquals(LoginActivity::class.java.name, dashboard.opened())
        assertTrue(dashboard.isFinishing)
        // The stored email must end up empty, which may happen after the switch to login, hence
        // the wait.
        TestAccounts.waitFor("the account cleared") { UserRepository.getUserAccountEmail(app).isEmpty() }
    }

    @Test
    fun deletingTheAccountRemovesItFromTheServerAndOpensLogin() {
        val dashboard = openMoreTab()
        // Read before deletion, while the account is still stored.
        val email = UserRepository.getUserAccountEmail(app)
        dashboard.tap(R.id.button_delete_account)
        tapDialog(R.id.button_positive_picture_style_dialog)
        // opened() consumes one launch per check, so any other launch is discarded until login
        // appears.
        TestAccounts.waitFor("the login screen") { dashboard.opened() == LoginActivity::class.java.name }
        val known = runBlocking {
            // Asks the server whether the email still belongs to an account.
            TestAccounts.formApi(app).validation(Validation(TorraFenValidation(UserValidation(email, "android.password.sash"))))
                .body()!!.is_existing_user
        }
        // is_existing_user may be null; both false and null pass.
        assertFalse(known == true)
    }
}
