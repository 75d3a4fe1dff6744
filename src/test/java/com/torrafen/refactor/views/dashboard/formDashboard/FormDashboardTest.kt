/*
 * Drives the dashboard's forms tab under Robolectric. Each test signs in, creates forms through
 * the form API and opens DashboardActivity. It then checks the rows, the launched activity, or
 * what the server or Realm holds after a click. openDashboard builds the activity and waits for
 * the wanted titles. titles and row read the recycler's attached rows through rows, which first
 * idles the main looper for 100 ms, so each repeated check inside waitFor also lets posted UI work
 * run.
 */
package com.torrafen.refactor.views.dashboard.formDashboard

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.apiResponse.UpdateForm
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.FormDraft
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.formControl.FormControl
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The forms tab of the dashboard: the user's forms and drafts, sorting, refresh, selection, favourites, delete. */
@RunWith(RobolectricTestRunner::class)
class FormDashboardTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    /**
     * Built on first use, which is inside a test and so after pointAtServer has run.
     */
    private val api by lazy { TestAccounts.formApi(app) }

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /**
     * Blocks until the server answers and returns the id it assigned; a failed call or empty body
     * throws at !! instead of returning.
     */
    private fun newForm(title: String): String = runBlocking {
        api.createForm(UpdateForm(Form().apply { welcomeScreen = WelcomeScreen().apply { this.title = title } }))
            .body()!!.formData!!.id
    }

    /**
     * The account's forms as the server holds them, used to check what the UI actions sent.
     */
    private fun serverForms() = runBlocking { api.getAllForms().body()!!.result }

    /**
     * With no titles, containsAll is true and the wait ends at once.
     */
    private fun openDashboard(vararg titles: String): DashboardActivity {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Drops launches made during setup, so nextStartedActivity later returns only what a row
        // tap started.
        shadowOf(dashboard).clearNextStartedActivities()
        waitFor("the forms on the tab") { titles(dashboard).containsAll(titles.toList()) }
        return dashboard
    }

    private fun rows(activity: Activity): List<View> {
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(100))
        // children holds only attached rows. With no recycler in the hierarchy the list is empty,
        // so waits keep checking instead of failing.
        return activity.findViewById<RecyclerView>(R.id.recycler_dashboard_forms)?.children?.toList() ?: emptyList()
    }

    private fun titles(activity: Activity) = rows(activity).map { it.findViewById<TextView>(R.id.txt_grid_title).text.toString() }

    /**
     * Throws NoSuchElementException when no attached row shows exactly that title.
     */
    private fun row(activity: Activity, title: String) = rows(activity).first { it.findViewById<TextView>(R.id.txt_grid_title).text == title }

    @Test
    fun theUsersFormsComeFromTheServerAndSortByTitle() {
        TestAccounts.signIn(app)
        // Beta is created before Alpha, so a list still in creation order fails the assertion
        // below.
        newForm("Beta survey")
        newForm("Alpha survey")
        val dashboard = openDashboard("Beta survey", "Alpha survey")

        dashboard.findViewById<View>(R.id.img_sort).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2) // title
        // Exact list equality checks both the order and that no other rows appear.
        assertEquals(listOf("Alpha survey", "Beta survey"), titles(dashboard))
    }

    @Test
    fun pullToRefreshBringsAFormMadeElsewhere() {
        TestAccounts.signIn(app)
        newForm("First")
        val dashboard = openDashboard("First")
        // Created only after the tab already shows First.
        newForm("Made on the web")

        val swipe = dashboard.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_launch)
        // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener. Reading
        // it by reflection lets the test fire onRefresh as a completed pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor("the new form") { titles(dashboard).contains("Made on the web") }
    }

    @Test
    fun aSelectedFormBecomesAFavouriteAndTheTabSplits() {
        TestAccounts.signIn(app)
        val id = newForm("Team lunch")
        val dashboard = openDashboard("Team lunch")

        // A long press selects the row and shows the long-press toolbar.
        row(dashboard, "Team lunch").performLongClick()
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.linear_layout_long_press_toolbar).visibility)
        dashboard.findViewById<View>(R.id.img_toolbar_press_fav_forms).performClick()

        // single fails if the id is absent or repeated; the wait ends once the server records a
        // favour date.
        waitFor("the favourite on the server") { serverForms().single { it.id == id }.dateFavoured != null }
        waitFor("the favourite and others tabs") { dashboard.findViewById<View>(R.id.tabLayout).visibility == View.VISIBLE }
    }

    @Test
    fun selectedFormsAreDeletedOnTheServerOnceTheSnackbarCloses() {
        TestAccounts.signIn(app)
        newForm("Keep me")
        newForm("Old poll")
        val dashboard = openDashboard("Keep me", "Old poll")

        row(dashboard, "Old poll").performLongClick()
        dashboard.findViewById<View>(R.id.img_toolbar_long_press_delete_forms).performClick()
        // The row leaves the tab first; the server delete is checked only after the snackbar's
        // close button is tapped.
        waitFor("the form gone from the tab") { titles(dashboard) == listOf("Keep me") }
        dashboard.findViewById<View>(R.id.button_snack_bar_close).performClick()
        waitFor("the form gone from the server") { serverForms().map { it.welcomeScreen?.title } == listOf("Keep me") }
    }

    @Test
    fun theFormsAreListedAgainOnComingBackFromTheQuizzesTab() {
        TestAccounts.signIn(app)
        newForm("Garden rota")
        val dashboard = openDashboard("Garden rota")

        // Switches to the quizzes tab; idling lets the fragment change finish before going back.
        dashboard.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.fragment_quiz_dashboard
        shadowOf(dashboard.mainLooper).idle()
        dashboard.onBackPressedDispatcher.onBackPressed()
        waitFor("the forms on the tab again") { titles(dashboard).contains("Garden rota") }
    }

    @Test
    fun aTapOnAFormOpensItsControls() {
        TestAccounts.signIn(app)
        val id = newForm("Book club")
        val dashboard = openDashboard("Book club")

        row(dashboard, "Book club").performClick()
        val next = shadowOf(dashboard).nextStartedActivity
        assertEquals(FormControl::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("INTENT_SELECTED_FORM_DATA"))
    }

    @Test
    fun aDraftOpensInTheBuilderAndALongPressDeletesIt() {
        // signIn returns the email, which is stored below as the draft's userId.
        val email = TestAccounts.signIn(app)
        val realm = DataBaseDomainModule.provideRealm()
        // nanoTime keeps the id unique, so the count query below matches only this draft.
        val draftId = "draft${System.nanoTime()}"
        realm.writeBlocking {
            copyToRealm(FormDraft().apply {
                id = draftId; userId = email; welcomeScreen = WelcomeScreen().apply { title = "Unsent draft" }
            })
        }
        val dashboard = openDashboard("Unsent draft")

        row(dashboard, "Unsent draft").performClick()
        val next = shadowOf(dashboard).nextStartedActivity
        assertEquals(FormBuilderContainer::class.java.name, next.component!!.className)
        // getBooleanExtra defaults to false here, so a missing flag fails.
        assertTrue(next.getBooleanExtra("INTENT_DRAFT_FORM", false))
        assertEquals(draftId, next.getStringExtra("INTENT_FORM_ID"))

        row(dashboard, "Unsent draft").performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
        // $0 binds draftId; count().find() yields a Long, hence 0L.
        waitFor("the draft gone") { realm.query<FormDraft>("id == $0", draftId).count().find() == 0L }
        realm.close()
    }
}
