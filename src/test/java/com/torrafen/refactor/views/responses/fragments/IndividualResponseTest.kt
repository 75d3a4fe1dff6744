/*
 * Exercises IndividualResponse, the one-response screen, on a form whose responses come from Ann,
 * Bob and Cid. The tests cover paging with previous and next, deleting with and without undo,
 * sharing as link, text and image, and downloading an uploaded file. Each test starts with open,
 * which stores the activity and form id in fields that number, serverCount and the assertions
 * read. So open must run before anything else in a test.
 */
package com.torrafen.refactor.views.responses.fragments

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestAccounts.waitFor
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.models.apiResponse.GetResponseBody
import com.torrafen.refactor.views.responses.ResponseActivity
import com.torrafen.refactor.views.responses.TestResponses
import com.torrafen.refactor.views.responses.TestResponses.current
import com.torrafen.refactor.views.responses.TestResponses.rowOf
import com.torrafen.refactor.views.responses.TestResponses.texts
import com.torrafen.refactor.views.responses.TestResponses.withText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** One response at a time (IndividualResponse), opened from the responses list. */
@RunWith(RobolectricTestRunner::class)
class IndividualResponseTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /**
     * Both are set only inside open; reading either before open throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var activity: ResponseActivity
    private lateinit var formId: String

    /** The response of the given respondent, opened from the list. */
    private fun open(name: String): View {
        formId = TestResponses.formWithResponses(app).form.id
        activity = TestResponses.open(app, formId)
        activity.binding.bottomNavigationView.selectedItemId = R.id.responses_list
        // Waits for the list fragment and also for a view with the respondent's name, since the
        // rows fill in after the fragment appears.
        waitFor("the list") { current(activity) is ResponsesList && withText(current(activity).requireView(), name) != null }
        rowOf(withText(current(activity).requireView(), name)!!).performClick()
        waitFor("the response") { current(activity) is IndividualResponse }
        return current(activity).requireView()
    }

    /**
     * Reads the position of the shown response, for example 3 for Cid and 2 after one press of
     * previous.
     */
    private fun number(screen: View) = screen.findViewById<EditText>(R.id.indexText).text.toString()

    /**
     * Takes responseCount from a getResponsesByPage call, so the server's count is checked apart
     * from what the screen shows.
     */
    private fun serverCount() =
        runBlocking { TestAccounts.formApi(app).getResponsesByPage(GetResponseBody(formId, 0, 50)).body()!!.responseCount }

    @Test
    fun previousAndNextStepThroughTheResponses() {
        val screen = open("Cid")
        assertEquals("3", number(screen))
        screen.findViewById<View>(R.id.button_response_view_previous).performClick()
        // Idling the main looper lets the posted page change run before the index and texts are
        // read.
        shadowOf(activity.mainLooper).idle()
        assertEquals("2", number(screen))
        assertTrue(texts(screen).contains("Bob"))
        screen.findViewById<View>(R.id.button_response_view_next).performClick()
        shadowOf(activity.mainLooper).idle()
        assertTrue(texts(screen).contains("Cid"))
    }

    @Test
    fun aDeleteUndoneStaysAndOneNotUndoneLeavesTheServer() {
        val screen = open("Cid")
        fun delete() {
            screen.findViewById<View>(R.id.button_response_delete).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
            shadowOf(activity.mainLooper).idle()
        }
        delete()
        // Right after the confirm button, the shown total drops from 3 to 2.
        assertTrue(texts(screen).contains(" / 2"))
        withText(activity.window.decorView, app.getString(R.string.undo))!!.performClick()
        // Six seconds of clock pass after undo, so any delayed delete would already have run. The
        // total must still read 3, and the server must still hold 3.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(6))
        assertTrue(texts(screen).contains(" / 3"))
        assertEquals(3, serverCount())

        delete()
        // Without undo, the same six seconds let the delete go through, and the server count is
        // polled until it falls to 2.
        shadowOf(activity.mainLooper).idleFor(Duration.ofSeconds(6))
        waitFor("the response gone from the server") { serverCount() == 2 }
    }

    @Test
    fun theResponseIsSharedAsLinkTextAndImage() {
        val screen = open("Cid")
        fun share(option: Int): Intent {
            screen.findViewById<View>(R.id.btn_float).performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(option).performClick()
            // Each share option starts its activity through the application, so the started intent
            // is read from the app's shadow.
            return shadowOf(app).nextStartedActivity
        }
        val link = share(R.id.linear_layout_link).getStringExtra(Intent.EXTRA_TEXT)!!
        // The link text must contain a /view-response/ path followed by an id.
        assertTrue(link, Regex("/view-response/\\w+").containsMatchIn(link))
        assertTrue(share(R.id.linear_layout_text).getStringExtra(Intent.EXTRA_TEXT)!!.contains("Cid"))
        val image = share(R.id.linear_layout_image)
        assertEquals("image/jpg", image.type)
        // The image share must be typed image/jpg and carry its picture as a Uri in EXTRA_STREAM.
        assertNotNull(image.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun anUploadedFileIsDownloadedIntoDownloads() {
        val screen = open("Ann")
        // The download capture is set up before the click, asking for one file, so that the
        // download is caught. The saved file's text is then polled until it reads "photo of Ann".
        val file = TestResponses.captureDownloads(app, 1)[0]
        val answers = screen.findViewById<RecyclerView>(R.id.recycle_view_form_response_view)
        withText(answers, "ann.txt")!!.performClick()
        waitFor("the saved file") { file.toString() == "photo of Ann" }
    }
}
