/*
 * Drives the subscription screens in Robolectric against the test server, with a signed-in account
 * and one activity at a time. Each test builds an activity with setup(), clicks its views and
 * drains the main looper so that posted work runs. It then reads the next started intent from the
 * activity's shadow instead of launching that screen. The plans test checks the row count and the
 * yearly switch, and the purchase test checks that both the view model and the server still report
 * the free plan. The last test follows a pricing link from the plans to the dashboard and back to
 * the plans.
 */
package com.torrafen.refactor.views.monetize

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.monetize.billingHistory.BillingHistoryActivity
import com.torrafen.refactor.views.monetize.responseAddons.ResponseAddonsActivity
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionPlanDetails
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionPlans
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.lifecycle.ViewModelProvider
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

/** The paid side of the More tab for an unpaid account: plans, a purchase attempt, billing history, add-ons. */
@RunWith(RobolectricTestRunner::class)
class MonetizeScreensTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    /**
     * Runs before each test, so each one starts pointed at the server and signed in, in that
     * order.
     */
    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
        TestAccounts.signIn(app)
    }

    @Test
    fun thePlansListMonthlyOrYearlyPlansAndOpenAPlansDetails() {
        val plans = Robolectric.buildActivity(SubscriptionPlans::class.java).setup().get()
        val list = plans.findViewById<RecyclerView>(R.id.recycler_view_plans)
        assertEquals(5, list.adapter!!.itemCount) // the free plan and four monthly ones
        plans.findViewById<View>(R.id.btn_yearly).performClick()
        // Runs the work the yearly switch posted before a row is clicked; the last assertion
        // expects a yearly plan name from that row.
        shadowOf(plans.mainLooper).idle()
        // Child 1 is clicked rather than child 0, which in the monthly list is the free plan
        // according to the count above.
        list.getChildAt(1).performClick()
        // nextStartedActivity pops the intent the click asked for; Robolectric records it without
        // starting the details screen.
        val opened = shadowOf(plans).nextStartedActivity
        assertEquals(SubscriptionPlanDetails::class.java.name, opened.component!!.className)
        assertEquals(true, opened.getStringExtra("name")!!.endsWith(".yearly"))
    }

    @Test
    fun subscribingWithoutPlayBillingLeavesTheAccountUnpaid() {
        // The "name" extra carries the plan id that the details screen opens with.
        val intent = Intent(app, SubscriptionPlanDetails::class.java).putExtra("name", "com.torrafen.silver")
        val details = Robolectric.buildActivity(SubscriptionPlanDetails::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.subscribe_button).visibility)
        details.findViewById<View>(R.id.subscribe_button).performClick()
        shadowOf(details.mainLooper).idle()
        // Null means the subscribe click started no other activity.
        assertNull(shadowOf(details).nextStartedActivity)
        // ViewModelProvider on the same activity returns the view model the screen already holds,
        // so its purchasedSubscription reflects the click.
        val model = ViewModelProvider(details)[SubscriptionViewModel::class.java]
        assertEquals("com.torrafen.free", model.purchasedSubscription.value)
        // The server is asked directly, so the test covers the account record as well as the local
        // state.
        val plan = runBlocking { TestAccounts.formApi(app).getSubscriptionPlan().body()!!.subscriptionData!!.subscriptionPlan }
        assertEquals("FREE", plan)
    }

    @Test
    fun aPlansDetailsOpensInALanguageThatHasNoPlansList() {
        // Switches the app locale to French before the screen is built; the finally block restores
        // the empty list so that later tests run in the default locale.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("fr"))
        try {
            val intent = Intent(app, SubscriptionPlanDetails::class.java).putExtra("name", "com.torrafen.silver")
            val details = Robolectric.buildActivity(SubscriptionPlanDetails::class.java, intent).setup().get()
            shadowOf(details.mainLooper).idle()
            // The screen must stay open once its startup work has run in this locale.
            assertFalse(details.isFinishing)
        } finally {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        }
    }

    @Test
    fun theBillingHistoryOfAnUnpaidAccountIsEmptyUnderTheFreePlan() {
        val history = Robolectric.buildActivity(BillingHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.billing_history_recyclerView)
        // waitFor retries this check until the adapter reports no rows.
        TestAccounts.waitFor("the history loaded") { list.adapter!!.itemCount == 0 }
        // The plan label must equal what SubscriptionUtils.getPlanTitle() gives for the signed-in
        // account.
        assertEquals(SubscriptionUtils.getPlanTitle(), history.findViewById<TextView>(R.id.txt_plan_name).text.toString())
    }

    @Test
    fun responseAddOnsOfferThePricingPageLinkToCopy() {
        val addOns = Robolectric.buildActivity(ResponseAddonsActivity::class.java).setup().get()
        addOns.findViewById<View>(R.id.btn_get_plan).performClick()
        // getLatestDialog returns the sheet that the click just showed.
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(AppConstants.PRICING_PAGE_LINK, sheet.findViewById<TextView>(R.id.copy_link_text).text.toString())
        sheet.findViewById<View>(R.id.btn_copy_link).performClick()
        // Robolectric's clipboard keeps what the copy button put there, so the first clip item can
        // be compared with the link.
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        assertEquals(AppConstants.PRICING_PAGE_LINK, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // The link opened: the plans hand over to the dashboard, which opens the plans, and they stay.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.PRICING_PAGE_LINK), app, SubscriptionPlans::class.java)
        // Builds the plans screen with the link intent and keeps only the intent it starts next,
        // which is then used to build the dashboard.
        val toDashboard = shadowOf(Robolectric.buildActivity(SubscriptionPlans::class.java, link).setup().get()).nextStartedActivity
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java, toDashboard).setup().get()
        // Pops started intents until the queue gives null, then keeps the last one that has a
        // component, which skips intents without one; last throws if none has a component.
        val toPlans = generateSequence { shadowOf(dashboard).nextStartedActivity }.last { it.component != null }
        assertEquals(SubscriptionPlans::class.java.name, toPlans.component!!.className)
        // The plans screen opened from the dashboard must not finish straight away.
        assertFalse(Robolectric.buildActivity(SubscriptionPlans::class.java, toPlans).setup().get().isFinishing)
    }
}
