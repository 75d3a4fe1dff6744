/*
 * Checks that the responses list can be narrowed by search and by filter. openFromList opens the
 * form's responses, switches to the list tab, taps the given button, and waits for
 * SearchAndFilterResponses. Each test then asserts which respondents show: Bob alone for the
 * search, and Ann and Cid without Bob for the date and answer filter.
 */
package com.torrafen.refactor.views.responses.fragments

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.views.dialogs.responses.ResponseFilterDialog
import com.torrafen.refactor.views.responses.ResponseActivity
import com.torrafen.refactor.views.responses.TestResponses
import com.torrafen.refactor.views.responses.TestResponses.current
import com.torrafen.refactor.views.responses.TestResponses.texts
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Search and filter of the responses (SearchAndFilterResponses, ResponseFilterDialog), opened from the list. */
@RunWith(RobolectricTestRunner::class)
class SearchAndFilterResponsesTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    private fun openFromList(button: Int): ResponseActivity {
        val activity = TestResponses.open(app, TestResponses.formWithResponses(app).form.id)
        activity.binding.bottomNavigationView.selectedItemId = R.id.responses_list
        // Only the fragment type is awaited here, because the button's screen is reached before
        // any rows are needed.
        waitFor("the list") { current(activity) is ResponsesList }
        current(activity).requireView().findViewById<View>(button).performClick()
        waitFor("the search screen") { current(activity) is SearchAndFilterResponses }
        return activity
    }

    @Test
    fun searchFindsTheResponsesWithTheText() {
        val activity = openFromList(R.id.btn_answer_search)
        val screen = current(activity).requireView()
        // Setting the text alone does not search; the IME search action fed to onEditorAction is
        // what starts it.
        screen.findViewById<EditText>(R.id.edt_toolbar_search).apply { setText("Bob") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("the result") { texts(screen).contains("Bob") }
        // The search result must leave out Ann, not just include Bob.
        assertFalse(texts(screen).contains("Ann"))
    }

    @Test
    fun filterByDateAndAnswerKeepsTheMatchingResponses() {
        val activity = openFromList(R.id.btn_answer_filter)
        val dialog = ShadowDialog.getLatestDialog() as ResponseFilterDialog
        dialog.binding.dateSpinner.setSelection(3) // last 7 days
        dialog.binding.questionSpinner.setSelection(0) // Favourite colour
        // Idling after the question is chosen lets the operation and option spinners fill for that
        // question before they are set.
        shadowOf(activity.mainLooper).idle()
        dialog.binding.filterOperationSpinner.setSelection(1) // equal to
        dialog.binding.optionSpinner.setSelection(0) // Red
        // addFilter adds the chosen condition to the dialog, and apply then runs the filter on the
        // list.
        dialog.binding.addFilter.performClick()
        dialog.binding.apply.performClick()
        val screen = current(activity).requireView()
        // Ann and Cid answered Red within the last seven days, so they stay, while Bob must be
        // left out.
        waitFor("the results") { texts(screen).containsAll(listOf("Ann", "Cid")) }
        assertFalse(texts(screen).contains("Bob"))
    }
}
