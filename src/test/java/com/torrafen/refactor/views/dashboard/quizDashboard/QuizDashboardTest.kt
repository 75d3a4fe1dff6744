/*
 * Drives the dashboard's quiz tab end to end. Quizzes are created on the server through the quiz
 * API, or a quiz draft is written straight into Realm. The test then opens DashboardActivity,
 * switches the bottom navigation to the quiz tab and waits for a row with the matching title. Rows
 * are found by scanning the recycler's attached children, advancing the main looper 100 ms on each
 * look. A plain click is checked through the next started activity and its extras. A long click
 * plus the toolbar favourite button is checked by polling the server.
 */
package com.torrafen.refactor.views.dashboard.quizDashboard

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrafen.R
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.apiResponse.UpdateQuiz
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.QuizDraft
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import com.torrafen.refactor.views.builder.quizBuilder.QuizBuilderContainer
import com.torrafen.refactor.views.dashboard.DashboardActivity
import com.torrafen.refactor.views.quizControl.QuizControl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The quizzes tab of the dashboard: the user's quizzes and quiz drafts, opening them, favourites. */
@RunWith(RobolectricTestRunner::class)
class QuizDashboardTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    /**
     * Lazy, so the client is built only when a test first uses it, which in every test here is
     * after pointAtServer and signIn have run.
     */
    private val api by lazy { TestAccounts.quizApi(app) }

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /**
     * Returns the id the server assigned. The !! calls make an empty or failed create response
     * fail the test right away.
     */
    private fun newQuiz(title: String): String = runBlocking {
        api.createQuiz(UpdateQuiz().apply { quizAppData = Quiz().apply { welcomeScreen = WelcomeScreen().apply { this.title = title } } })
            .body()!!.quizData!!.id
    }

    private fun openQuizTab(title: String): DashboardActivity {
        val dashboard = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // Drops whatever the dashboard started during setup, so a later nextStartedActivity
        // returns the activity the row click starts.
        shadowOf(dashboard).clearNextStartedActivities()
        dashboard.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.fragment_quiz_dashboard
        // openQuizTab returns only once the titled row is on screen, since the list fills
        // asynchronously.
        waitFor("the quiz on the tab") { row(dashboard, title) != null }
        return dashboard
    }

    private fun row(dashboard: DashboardActivity, title: String): View? {
        // Idling inside the lookup means each waitFor poll also lets the list update. Returns null
        // while the recycler or a matching row is absent, and only attached children are scanned.
        shadowOf(dashboard.mainLooper).idleFor(Duration.ofMillis(100))
        return dashboard.findViewById<RecyclerView>(R.id.recycler_dashboard_quizzes)?.children
            ?.firstOrNull { it.findViewById<TextView>(R.id.txt_grid_title).text == title }
    }

    @Test
    fun theUsersQuizFromTheServerOpensItsControls() {
        TestAccounts.signIn(app)
        val id = newQuiz("Capitals")
        val dashboard = openQuizTab("Capitals")

        row(dashboard, "Capitals")!!.performClick()
        val next = shadowOf(dashboard).nextStartedActivity
        assertEquals(QuizControl::class.java.name, next.component!!.className)
        // The quiz id travels under the INTENT_SELECTED_FORM_DATA key, even though this is a quiz.
        assertEquals(id, next.getStringExtra("INTENT_SELECTED_FORM_DATA"))
    }

    @Test
    fun aSelectedQuizBecomesAFavouriteOnTheServer() {
        TestAccounts.signIn(app)
        val id = newQuiz("Rivers")
        val dashboard = openQuizTab("Rivers")

        // The long click selects the row, and the toolbar favourite button then acts on that
        // selection.
        row(dashboard, "Rivers")!!.performLongClick()
        dashboard.findViewById<View>(R.id.img_toolbar_press_fav_forms).performClick()
        waitFor("the favourite on the server") {
            // single fails if the server lists no quiz with this id, or more than one. The wait
            // ends once dateFavoured is set.
            runBlocking { api.getQuizOnline().body()!!.result.single { it.id == id }.dateFavoured != null }
        }
    }

    @Test
    fun aQuizDraftOpensInTheQuizBuilder() {
        val email = TestAccounts.signIn(app)
        val realm = DataBaseDomainModule.provideRealm()
        // A draft lives only on the device, so it is written into Realm with the signed-in email
        // as userId. The nanoTime suffix keeps draft ids apart between runs.
        val draftId = "quizdraft${System.nanoTime()}"
        realm.writeBlocking {
            copyToRealm(QuizDraft().apply { id = draftId; userId = email; welcomeScreen = WelcomeScreen().apply { title = "Half quiz" } })
        }
        // Realm is closed before the dashboard starts, which then reads the draft through its own
        // instance.
        realm.close()
        val dashboard = openQuizTab("Half quiz")

        row(dashboard, "Half quiz")!!.performClick()
        val next = shadowOf(dashboard).nextStartedActivity
        assertEquals(QuizBuilderContainer::class.java.name, next.component!!.className)
        // A draft opens the builder keyed by INTENT_FORM_ID, not the control screen used for saved
        // quizzes.
        assertEquals(draftId, next.getStringExtra("INTENT_FORM_ID"))
    }
}
