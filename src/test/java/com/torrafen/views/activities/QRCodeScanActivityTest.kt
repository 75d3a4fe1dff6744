/*
 * Drives the QR scan screen without a camera. It reads the activity's private scanner field by
 * reflection and calls its decode callback directly, as a real decode would. The main looper is
 * then idled, so the toast and the finish triggered by the callback have run before the
 * assertions. Camera permission is granted before the activity is built.
 */
package com.torrafen.views.activities

import android.Manifest
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.budiyev.android.codescanner.CodeScanner
import com.elrorix.forms.FormsApplication
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The Java generation's QR scan: a decoded code is shown and the scanner closes. */
@RunWith(RobolectricTestRunner::class)
class QRCodeScanActivityTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Test
    fun aDecodedCodeIsShownAndTheScannerCloses() {
        // Granted before setup, so the screen is created and resumed with camera access already
        // allowed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val scan = Robolectric.buildActivity(QRCodeScanActivity::class.java).setup().get()
        // What the code-scanner stand-in's camera would hand over on a decode.
        val scanner = QRCodeScanActivity::class.java.getDeclaredField("mQRCodeScanner").apply { isAccessible = true }.get(scan) as CodeScanner
        // The !! fails the test unless the activity has set a decode callback during setup.
        scanner.decodeCallback!!.onDecoded(Result("https://forms.example/form/abc", null, null, BarcodeFormat.QR_CODE))
        // Runs the main-thread work the callback queued, so the toast text and the finishing state
        // can be checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("https://forms.example/form/abc", ShadowToast.getTextOfLatestToast())
        assertTrue(scan.isFinishing)
    }
}
