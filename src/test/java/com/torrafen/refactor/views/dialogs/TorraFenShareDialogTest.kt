/*
 * Exercises the share dialog of a form's control screen in one pass. A form with one short-text
 * question is created, FormControl is opened on it and, once loaded, its share button shows the
 * dialog. Each dialog button is pressed in turn: copy must put the form's public link on the
 * clipboard and view must start WebViewActivity on it. A messaging button must send the link to a
 * given app package. The QR button must send an image through a content provider, whose cached
 * file is decoded and checked for width.
 */
package com.torrafen.refactor.views.dialogs

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import java.io.File
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.views.TestForms
import com.torrafen.refactor.views.formControl.FormControl
import com.torrafen.refactor.views.webviews.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Sharing a form from its control screen: the link to copy or open, and its QR image handed to other apps. */
@RunWith(RobolectricTestRunner::class)
class TorraFenShareDialogTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    @Test
    fun theLinkIsCopiedOpenedSentToAnotherAppAndSharedAsAQrImage() {
        TestAccounts.signIn(app)
        val form = TestForms.create(app, "Trip survey", TestForms.question("SHORT_TEXT", "Your name"))
        val intent = Intent(app, FormControl::class.java).putExtra("INTENT_SELECTED_FORM_DATA", form.id)
        val control = Robolectric.buildActivity(FormControl::class.java, intent).setup().get()
        // The status switch having a click listener is taken as the sign that the form has loaded
        // into the screen.
        TestAccounts.waitFor("the form in form control") { control.findViewById<SwitchCompat>(R.id.switch_form_control_status).hasOnClickListeners() }
        control.findViewById<View>(R.id.btn_form_share).performClick()
        val dialog = ShadowDialog.getLatestDialog() as TorraFenShareDialog
        // The expected public link is the server's base URL followed by form/ and the id.
        val link = TestServer.server.url() + "form/" + form.id

        dialog.findViewById<View>(R.id.btn_form_success_copy).performClick()
        assertEquals(link, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)

        dialog.findViewById<View>(R.id.btn_form_success_view).performClick()
        // The view button starts from the control activity, while the app and QR shares are read
        // from the application's shadow.
        val view = shadowOf(control).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, view.component?.className)
        assertEquals(link, view.getStringExtra("WEB_ACTIVITY_URL"))

        dialog.findViewById<View>(R.id.btn_form_success_whatsapp).performClick()
        val other = shadowOf(app).nextStartedActivity
        // Comparing pairs checks the target package and the shared text in a single assertion.
        assertEquals("com.whatsapp" to link, other.`package` to other.getStringExtra(Intent.EXTRA_TEXT))

        dialog.findViewById<View>(R.id.share_qr).performClick()
        val send = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, send.action)
        // The text only has to begin with the link, so extra wording after it still passes.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(link))
        // The untyped getParcelableExtra is deprecated on newer APIs, hence the suppression.
        @Suppress("DEPRECATION") val qr = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.elrorix.forms.provider", qr.authority)
        // The URI path is the provider's mapped name. The file itself sits under cacheDir/images
        // and is read directly next.
        assertEquals("/cache/images/shared_image.png", qr.path) // the provider's cache path
        val image = BitmapFactory.decodeFile(File(app.cacheDir, "images/shared_image.png").path)
        assertNotNull(image)
        // A null decode fails the line above. A 512-pixel width shows the QR bitmap was written at
        // that size.
        assertEquals(512, image.width)
    }
}
