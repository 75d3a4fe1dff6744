/*
 * Checks the shared tab from a guest's side. An owner signs in and shares a form and a quiz with a
 * fresh guest address through Sharing, and then the guest signs in. The dashboard is opened on the
 * shared tab, where the form list shows first. The pager is moved to its second page to reach the
 * quiz list, and clicking the quiz must start QuizControl with the shared quiz's id.
 */
package com.torrafen.refactor.views.dashboard.sharedDashboard

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrafen.R
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.quizControl.QuizControl
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The shared tab: the forms and quizzes that others shared with the user. */
@RunWith(RobolectricTestRunner::class)
class SharedDashboardTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /**
     * Takes the recycler id as a parameter because the shared tab holds separate form and quiz
     * lists. Idling 100 ms per call lets each waitFor poll advance the UI.
     */
    private fun row(dashboard: DashboardActivity, list: Int, title: String): View? {
        shadowOf(dashboard.mainLooper).idleFor(Duration.ofMillis(100))
        return dashboard.findViewById<RecyclerView>(list)?.children
            ?.firstOrNull { it.findViewById<TextView>(R.id.txt_grid_title).text == title }
    }

    @Test
    fun formsAndQuizzesSharedWithTheUserAreListedAndOpen() {
        val guest = TestAccounts.newEmail("guest")
        // The sharing calls below run as this first signed-in account. The guest only has an
        // address until it signs in after both shares.
        TestAccounts.signIn(app)
        Sharing.shareForm(app, "Office party", guest)
        val quizId = Sharing.shareQuiz(app, "Office trivia", guest)
        TestAccounts.signIn(app, guest)

        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Clears activities started during setup, so nextStartedActivity later returns the one the
        // quiz click starts.
        shadowOf(dashboard).clearNextStartedActivities()
        dashboard.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.fragment_shared_dashboard
        waitFor("the shared form") { row(dashboard, R.id.recycler_dashboard_forms, "Office party") != null }
        // Switching pages without smooth scrolling happens at once, so the following polls can
        // find the quiz list.
        dashboard.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(1, false) // the quizzes tab
        waitFor("the shared quiz") { row(dashboard, R.id.recycler_dashboard_quizzes, "Office trivia") != null }

        row(dashboard, R.id.recycler_dashboard_quizzes, "Office trivia")!!.performClick()
        val next = shadowOf(dashboard).nextStartedActivity
        assertEquals(QuizControl::class.java.name, next.component!!.className)
        assertEquals(quizId, next.getStringExtra("INTENT_SELECTED_FORM_DATA"))
    }
}
