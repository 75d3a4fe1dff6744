/*
 * Launches the app under Robolectric after TestServer.pointAppAtIt, then follows the chain of
 * activities. Each activity is built and set up from the intent the previous one started, and the
 * main looper is idled so posted work and launches run. The loop stops when a screen starts
 * nothing. printTexts then lists the last window's visible texts, and its decor view is drawn into
 * a PNG written relative to the working directory.
 */
package com.elrorix.forms

import org.robolectric.RobolectricTestRunner
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start command (README): starts the app under Robolectric from its launcher activity against the servers'
 * stand-in, follows the screens it opens by itself, prints what the last one shows and saves a screenshot
 * (app/target/start-screen.png). Run with `mvn -B verify -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        TestServer.pointAppAtIt()
        val context = ApplicationProvider.getApplicationContext<FormsApplication>()
        // Starts from the launcher intent, as a home screen would.
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var activity: Activity? = null
        while (intent != null) {
            println("[start] ${intent.component?.className}")
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Idling runs posted work, so a screen that moves on during startup has recorded its
            // next intent before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(activity).nextStartedActivity
        }
        val root = activity!!.window.decorView
        println("[start] the screen shows:")
        printTexts(root, "  ")
        // coerceAtLeast(1) is needed because createBitmap rejects a zero width or height, as on a
        // window that was never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        val file = File("start-screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] screenshot: $file")
    }

    private fun printTexts(view: View, indent: String) {
        // A view that is not VISIBLE hides its whole subtree, so the recursion stops here.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView) {
            val text = view.text?.toString().orEmpty()
            val hint = if (view is EditText) view.hint?.toString().orEmpty() else ""
            if (text.isNotBlank() || hint.isNotBlank()) {
                // Blank text falls back to the EditText hint in brackets. For example, an empty
                // field hinted Email prints "EditText: [Email]".
                println("$indent${view.javaClass.simpleName}: ${text.ifBlank { "[$hint]" }}")
            }
        }
        // The indent is passed on unchanged, so the listing is flat rather than nested.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), indent)
    }
}
