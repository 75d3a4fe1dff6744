/*
 * Walks the app from its launcher at w360dp-h740dp, after signing up an account through the form
 * API. Each step taps a control with a synthetic touch and checks the screen or dialog that
 * results. tap and check append to the shared faults list instead of failing at once, so one run
 * reports every problem. The test then prints the list and asserts it is empty. open builds each
 * started activity and idles the looper, and shot numbers the pictures so they sort in walk order.
 */
package com.elrorix.forms

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.AbsListView
import android.widget.HorizontalScrollView
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.TestAccounts.waitFor
import com.torrafen.R
import com.torrafen.refactor.models.apiResponse.TorraFenValidation
import com.torrafen.refactor.models.apiResponse.UserValidation
import com.torrafen.refactor.models.apiResponse.Validation
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * A user's way in on a phone of 360 by 740 dp, by touch from the launcher: sign-in, the dashboard's tabs, a list
 * and a dialog. On each screen every shown control and text must have a size and lie on the screen (below the
 * bottom only inside something that scrolls), and every touch must reach the control it aims at.
 * Each screen is saved as a picture under target/walk/.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenWalkTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    /**
     * Collects messages from tap and check across the whole walk; it must be empty at the end.
     */
    private val faults = mutableListOf<String>()
    /**
     * Incremented before use, so the first picture is numbered 01.
     */
    private var shot = 0

    @Test
    fun aUserFindsEveryControlOnAPhoneScreen() {
        RuntimeEnvironment.setQualifiers("w360dp-h740dp")
        TestServer.pointAppAtIt()
        val email = TestAccounts.newEmail("walker")
        // The account exists on the server first, so the login flow below can sign in with it.
        runBlocking { TestAccounts.formApi(app).signUpUser(Validation(TorraFenValidation(UserValidation(email, "android.password.sash", "Secret#123")))) }

        val launcher = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val login = next(launcher)
        check("login", login)
        // The same link switches to sign-up and, tapped again, back to the email step.
        tap(login.findViewById(R.id.textViewSignUPBlue))
        check("sign-up", login)
        tap(login.findViewById(R.id.textViewSignUPBlue))
        check("login-email", login)
        login.findViewById<EditText>(R.id.email_id).setText(email)
        tap(login.findViewById(R.id.cardView))
        // The test waits for the next button's text to become the sign_in string before the
        // password step.
        waitFor("the password field") { login.findViewById<TextView>(R.id.sign_in_next).text == login.getString(R.string.sign_in) }
        check("login-password", login)
        login.findViewById<EditText>(R.id.password).setText("Secret#123")
        tap(login.findViewById(R.id.cardView))
        // The dashboard is only recorded as started at this point; next(login) builds it later.
        waitFor("the dashboard") { shadowOf(login).peekNextStartedActivity() != null }
        // The form and the kept quiz are made after sign-in but before the dashboard is built, so
        // its lists have rows.
        com.torrafen.refactor.views.TestForms.create(app, "Walk form", com.torrafen.refactor.views.TestForms.question("MULTIPLE_CHOICE", "Colour?", "Red", "Blue"))
        TestQuizzes.keepLocally(TestQuizzes.newQuiz(app))
        val dashboard = next(login)
        // Rows arrive asynchronously, and the RecyclerView may not exist yet, hence the default of
        // 0.
        waitFor("the form list") { dashboard.findViewById<RecyclerView>(R.id.recycler_dashboard_forms)?.childCount ?: 0 > 0 }
        check("forms", dashboard)
        tap(dashboard.findViewById(R.id.img_sort))
        ShadowDialog.getLatestDialog().let { check("sort", it); it.dismiss() }
        tap(dashboard.findViewById(R.id.img_account_info))
        ShadowDialog.getLatestDialog().let { check("account", it); it.dismiss() }
        tap(dashboard.findViewById(R.id.notification_container))
        check("notifications", next(dashboard))
        tap(dashboard.findViewById(R.id.button_form_type_chooser))
        val chooser = ShadowDialog.getLatestDialog()
        check("form-type", chooser)
        tap(chooser.findViewById(R.id.button_general_form_type))
        val templates = next(dashboard)
        check("form-templates", templates)
        // The title may have no click listener itself; clickable climbs to the parent that takes
        // the touch.
        tap(clickable(templates.findViewById(R.id.txt_grid_title)))
        check("form-builder", next(templates))
        // Each tab is tapped on the dashboard, and the same window is checked again under that
        // tab's name.
        for ((tab, name) in listOf(R.id.fragment_quiz_dashboard to "quizzes", R.id.fragment_shared_dashboard to "shared", R.id.fragment_more_features to "more")) {
            tap(dashboard.findViewById(tab))
            check(name, dashboard)
        }
        tap(dashboard.findViewById(R.id.button_usage_details))
        check("usage", next(dashboard))
        tap(dashboard.findViewById(R.id.fragment_form_dashboard))
        // Opens the first form row, which exists because of the form created above.
        tap(dashboard.findViewById<RecyclerView>(R.id.recycler_dashboard_forms).getChildAt(0))
        check("form-control", next(dashboard))
        faults.forEach(::println)
        assertEquals(emptyList<String>(), faults)
    }

    /** The view that takes a touch on the given one: itself or the nearest parent with a click listener. */
    private fun clickable(view: View): View = if (view.hasOnClickListeners()) view else clickable(view.parent as View)

    /** Opens the screen that the given one started. */
    private fun next(from: Activity) = open(shadowOf(from).nextStartedActivity)

    /**
     * setup takes the activity through create, start, resume and visible. Idling then runs its
     * startup posts, so any launch it makes is recorded for next.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Touches the middle of the view as a finger would; fails unless the touch reaches it. */
    private fun tap(view: View) {
        // Window coordinates of the top-left corner plus half the size give the centre. For
        // example, a view at (20,100) sized 80x40 is touched at (60,120).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val root = view.rootView
        // Size and position faults are recorded, but the touch is still sent so the walk goes on.
        if (view.width == 0 || view.height == 0) faults += "${name(view)} is 0 px"
        else if (x >= root.width || y >= root.height) faults += "${name(view)} is off the screen"
        var reached = false
        val delegate = view.accessibilityDelegate
        // performClick sends TYPE_VIEW_CLICKED to the view's delegate, so this wrapper shows
        // whether the dispatched touch clicked this view rather than another one. Every event is
        // forwarded to the previous delegate, or to the default handling when there is none.
        view.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun sendAccessibilityEvent(host: View, eventType: Int) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) reached = true
                delegate?.sendAccessibilityEvent(host, eventType) ?: super.sendAccessibilityEvent(host, eventType)
            }
        }
        val time = SystemClock.uptimeMillis()
        // DOWN then UP at the same time and point make a tap rather than a long press or a drag.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        idle()
        view.accessibilityDelegate = delegate
        // A missed touch is recorded, then performClick moves the walk on as though the touch had
        // landed.
        if (!reached) {
            faults += "a touch on ${name(view)} doesn't reach it"
            view.performClick()
            idle()
        }
    }

    /** Checks every shown control and text of a window and saves its picture. */
    private fun check(screen: String, root: View) {
        // Runs posts delayed by up to a second, such as loads or animations, before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val width = root.width
        val height = root.height
        fun visit(view: View, scrollsDown: Boolean, scrollsAcross: Boolean) {
            if (view.visibility != View.VISIBLE) return
            // A view is checked only if it has a click listener, text or an image, and an id.
            // Untitled wrappers are therefore skipped.
            val used = view.hasOnClickListeners() || (view is TextView && !view.text.isNullOrBlank()) ||
                (view is ImageView && view.drawable != null)
            if (used && view.id != View.NO_ID) {
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                if (System.getProperty("walk.print") != null) println("[walk] $screen ${name(view)} ${at[0]},${at[1]} ${view.width}x${view.height}")
                when {
                    view.width == 0 || view.height == 0 -> faults += "$screen: ${name(view)} is 0 px"
                    // One pixel of slack on each edge allows for rounding. A top above the window
                    // is always a fault. The sides are checked only outside horizontal scrollers,
                    // and the bottom only outside vertical ones. For example, in a 1080-px window
                    // a 100-px view at x=1000 ends at 1100, past 1081, and is reported.
                    at[1] < -1 || (!scrollsAcross && (at[0] + view.width > width + 1 || at[0] < -1)) ||
                        (!scrollsDown && at[1] + view.height > height + 1) -> faults += "$screen: ${name(view)} is off the screen"
                }
            }
            // Pages of a pager and rows of a list lie beyond the screen's edge until the user swipes or scrolls.
            val across = scrollsAcross || view is ViewPager || view is HorizontalScrollView ||
                (view is RecyclerView && view.layoutManager?.canScrollHorizontally() == true)
            // AbsListView covers both ListView and GridView.
            val down = scrollsDown || view is ScrollView || view is NestedScrollView || view is AbsListView ||
                (view is RecyclerView && view.layoutManager?.canScrollVertically() == true)
            // The flags pass down the tree, so every descendant of a scroller may extend past that
            // edge.
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i), down, across)
        }
        // The root starts with no scrolling allowed in either direction.
        visit(root, false, false)
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        // Numbering follows the checks. For example, "sort" is the sixth check and is written as
        // walk/06-sort.png, relative to the working directory.
        val file = File("walk/%02d-%s.png".format(++shot, screen)).absoluteFile
        // Creates walk/ when the first picture is saved; later calls find it already there.
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun check(screen: String, activity: Activity) = check(screen, activity.window.decorView)

    /**
     * The dialog must already have a window, which is why the tests call this only on dialogs that
     * have been shown.
     */
    private fun check(screen: String, dialog: Dialog) = check(screen, dialog.window!!.decorView)

    /**
     * Joins the class name, the id's entry name if there is one, and a TextView's text in quotes.
     * A TextView with id sign_in_next showing Next prints TextView sign_in_next "Next".
     */
    private fun name(view: View) = "${view.javaClass.simpleName} " +
        (if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else "") +
        ((view as? TextView)?.text?.let { " \"$it\"" } ?: "")
}
