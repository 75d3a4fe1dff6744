package com.torrafen.refactor.views.responses

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.views.TestForms
import com.torrafen.refactor.models.apiResponse.UpdateForm
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.PagesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.dbmodels.Setting
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * A form of a signed-in user on the servers' stand-in with responses submitted through the form page as respondents
 * do (colour, name, and for Ann an uploaded file): the guests first, then Ann, Bob and Cid (the newest).
 */
object TestResponses {
    class Survey(val form: Form, val colour: Questions, val name: Questions)

    fun formWithResponses(app: Context, guests: Int = 0): Survey {
        TestAccounts.signIn(app)
        TestServer.pointAppAtIt()
        val form = Form().apply {
            welcomeScreen = WelcomeScreen().apply { title = "Club survey" }
            setting = Setting().apply { isActive = true; allowSummaryView = true }
            pages.add(PagesItem().apply {
                questions.add(TestForms.question("MULTIPLE_CHOICE", "Favourite colour", "Red", "Blue"))
                questions.add(TestForms.question("SHORT_TEXT", "Name"))
                questions.add(TestForms.question("FILE_UPLOAD", "Photo"))
            })
        }
        val saved = runBlocking { TestAccounts.formApi(app).createForm(UpdateForm(form)).body()!!.formData!! }
        // Kept in Realm as the dashboard keeps the user's forms (form control opens the responses from there).
        TestForms.store(saved)
        val (colour, name, photo) = saved.pages[0].questions
        fun submit(choice: Int, who: String, file: String? = null) {
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(colour.id!!, colour.choices[choice].id!!)
                .addFormDataPart(name.id!!, who)
            if (file != null) body.addFormDataPart(photo.id!!, file, "photo of $who".toRequestBody("text/plain".toMediaType()))
            val request = Request.Builder().url(TestServer.server.url() + "form/${saved.id}/submit").post(body.build()).build()
            OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { "submit: ${it.code}" } }
            Thread.sleep(5) // distinct submit times
        }
        repeat(guests) { submit(1, "Guest $it") }
        submit(0, "Ann", "ann.txt")
        submit(1, "Bob")
        submit(0, "Cid")
        return Survey(saved, colour, name)
    }

    /** ResponseActivity as form control opens it, once its first page of responses has arrived. */
    fun open(app: Context, formId: String): ResponseActivity {
        RuntimeEnvironment.setQualifiers("+h2000dp") // room for the lists below the flat toolbars
        val intent = Intent(app, ResponseActivity::class.java).putExtra("INTENT_FORM_ID", formId)
        val activity = Robolectric.buildActivity(ResponseActivity::class.java, intent).setup().get()
        TestAccounts.waitFor("the responses") { activity.binding.bottomNavigationView.visibility == View.VISIBLE }
        return activity
    }

    fun current(activity: ResponseActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_response_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun <T : View> find(root: View, type: Class<T>): T? = when {
        type.isInstance(root) -> type.cast(root)
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), type) }
        else -> null
    }

    /** The row of a list that holds the view. */
    fun rowOf(view: View): View = if (view.parent is androidx.recyclerview.widget.RecyclerView) view else rowOf(view.parent as View)

    /** Files the app saves through MediaStore: the next ones it inserts go into these buffers. */
    fun captureDownloads(app: Context, count: Int = 2): List<java.io.ByteArrayOutputStream> {
        val resolver = org.robolectric.Shadows.shadowOf(app.contentResolver)
        resolver.setNextDatabaseIdForInserts(0)
        return (1..count).map { id ->
            java.io.ByteArrayOutputStream().also {
                resolver.registerOutputStream(android.net.Uri.parse("${android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI}/$id"), it)
            }
        }
    }

    /** The first visible view under root whose text is the given one. */
    fun withText(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { withText(root.getChildAt(it), text) }
        else -> null
    }
}
