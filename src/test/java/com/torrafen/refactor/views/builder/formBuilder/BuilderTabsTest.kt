/*
 * Tests the form builder's themes, live preview and settings tabs under Robolectric. Each test
 * first builds a signed-in form with a title and one named question through
 * `builderWithAQuestion`, which uses TestBuilder to open the builder and go through a question
 * card. The test then switches bottom-bar tabs with `TestBuilder.tab` and reads the builder's
 * FormBuilderViewModel to see what the UI changed. Saving is checked in the form list fetched from
 * the server, and the preview test also calls the preview URL itself over HTTP.
 */
package com.torrafen.refactor.views.builder.formBuilder

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.GridView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.views.TestForms
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URLDecoder

/** The builder's other tabs: themes (built-in and uploaded), the live preview, and the settings. */
@RunWith(RobolectricTestRunner::class)
class BuilderTabsTest {
    /**
     * The application context, passed to the account and form helpers so they act for the app
     * under test.
     */
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /** A new form with a title and one named question, made through the builder and its card. */
    private fun builderWithAQuestion(): FormBuilderContainer {
        TestAccounts.signIn(app)
        // TestBuilder.open puts a Boolean value as a Boolean extra and any other value as its
        // string.
        val builder = TestBuilder.open("INTENT_BLANK_FORM" to true)
        builder.findViewById<EditText>(R.id.edt_form_compose_title).setText("Trip survey")
        // Position 0 of the add-question sheet; addQuestion returns the card editor the builder
        // starts after the pick.
        val card = TestBuilder.addQuestion(builder, 0)
        card.findViewById<EditText>(R.id.edt_form_item_question_title).setText("Your name")
        // Closing the card hands its result to the builder and resumes the builder, so the
        // question is in its list before any tab is touched.
        TestBuilder.closeCard(builder, card)
        return builder
    }

    /**
     * Looked up with the builder as owner, so this returns the view-model instance the activity
     * already holds rather than a new one.
     */
    private fun vm(builder: FormBuilderContainer) = ViewModelProvider(builder)[FormBuilderViewModel::class.java]

    /** The themes tab's tile at a position (0: the user's own images), scrolled into view. */
    private fun theme(builder: FormBuilderContainer, position: Int): View {
        val themes = builder.findViewById<RecyclerView>(R.id.gridview_survey_heart_image_selection)
        // Only laid-out rows have view holders, so the list scrolls and the clock advances 100 ms
        // first; otherwise the lookup below can return null and the !! throws.
        themes.scrollToPosition(position)
        TestBuilder.idle(builder, 100)
        return themes.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.grid_parent_view)
    }

    /**
     * Blocking call on a fresh client; `use` closes the response after its status and body text
     * are read, and body!! assumes a body is present.
     */
    private fun http(request: Request) = OkHttpClient().newCall(request).execute().use { it.code to it.body!!.string() }

    @Test
    fun aBuiltInThemeIsChosenShownInTheLivePreviewAndSaved() {
        val builder = builderWithAQuestion()
        TestBuilder.tab(builder, R.id.themesFragment)
        // Tiles run one ahead of themeJsonList because tile 0 is the user's images: tile 2 is
        // entry 1, whose "file" is then expected as the form's theme.
        theme(builder, 2).performClick()
        TestBuilder.idle(builder)
        val theme = vm(builder).themeJsonList.getJSONObject(1).getString("file")
        assertEquals(theme, vm(builder).currentForm.theme)

        // The theme opens the preview: the stand-in's page, given the form by setPreviewFormData.
        val web = builder.findViewById<WebView>(R.id.webview_builder_preview)
        // Robolectric's WebView renders nothing; its shadow records the last URL passed to
        // loadUrl, which is checked instead.
        val url = shadowOf(web).lastLoadedUrl
        assertTrue(url.endsWith("/newpreview"))
        assertNotNull(shadowOf(web).getJavascriptInterface("TorraFenInterfaceObject"))
        // The page-finished callback is called by hand because the shadow never loads a page; the
        // builder's client then evaluates the script recorded as lastEvaluatedJavascript.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        val js = shadowOf(web).lastEvaluatedJavascript
        // The argument is cut out between the first "setPreviewFormData('" and the last "')", then
        // URL-decoded back into the form JSON.
        val json = URLDecoder.decode(js.substringAfter("setPreviewFormData('").substringBeforeLast("')"), "UTF-8")
        assertTrue(json.contains(theme))
        val (code, page) = http(Request.Builder().url(url).build())
        assertEquals(200, code)
        assertTrue(page.contains("function setPreviewFormData"))
        // Posting that JSON to the preview URL must give back text with the question title,
        // showing the JSON carries the questions as well as the theme.
        val (_, questions) = http(Request.Builder().url(url).post(json.toRequestBody("application/json".toMediaType())).build())
        assertTrue(questions.contains("Your name"))

        TestBuilder.tab(builder, R.id.submitBuilder) // settings first
        TestBuilder.tab(builder, R.id.submitBuilder)
        // The save is asynchronous, so the test waits for a server form with the chosen theme
        // instead of asserting at once.
        TestAccounts.waitFor("the themed form on the server") { TestForms.allOnServer(app).any { it.theme == theme } }
    }

    @Test
    fun anUploadedImageOfTheUserBecomesTheThemeUntilItIsDeleted() {
        val builder = builderWithAQuestion()
        // The image is uploaded through the API before the themes tab opens, so it is already
        // among the user's images; its returned file link is the value the theme must take.
        val link = runBlocking {
            TestAccounts.formApi(app).uploadAsset(
                MultipartBody.Part.createFormData("file", "beach.jpg", byteArrayOf(1, 2, 3).toRequestBody("image/jpeg".toMediaType())),
                "theme_image".toRequestBody("text/plain".toMediaType())
            ).body()!!.fileLink!!
        }
        TestBuilder.tab(builder, R.id.themesFragment)
        // Tile 0 opens a dialog of the user's images instead of setting a theme.
        theme(builder, 0).performClick()
        val images = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.gridview_survey_heart_image_selection)
        // With one upload the count is 2, and deleting position 1 below leaves 1, so the upload
        // sits at position 1.
        TestAccounts.waitFor("the user's images") { images.adapter.count == 2 }
        images.performItemClick(null, 1, 1)
        TestBuilder.idle(builder)
        assertEquals(link, vm(builder).currentForm.theme)

        // Deleted from the user's images, it stops being the theme.
        TestBuilder.tab(builder, R.id.themesFragment)
        theme(builder, 0).performClick()
        // Reopening shows a new dialog, so the grid is fetched again from the latest one.
        val again = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.gridview_survey_heart_image_selection)
        TestAccounts.waitFor("the user's images") { again.adapter.count == 2 }
        // The delete button lives in the row view; getView builds that row for position 1 and its
        // button is clicked directly.
        again.adapter.getView(1, null, again).findViewById<View>(R.id.img_grid_image_delete).performClick()
        // After the image is deleted, the theme falls back to "classic_theme"; this is waited for
        // rather than asserted at once.
        TestAccounts.waitFor("the theme back to classic") { vm(builder).currentForm.theme == "classic_theme" }
        assertEquals(1, again.adapter.count)
    }

    @Test
    fun settingsOfBothTabsAreSavedWithTheForm() {
        val builder = builderWithAQuestion()
        TestBuilder.tab(builder, R.id.settingsFragment)
        // Ticking password protection fills the passcode field, so the test reads the value the
        // builder put there instead of typing one.
        builder.findViewById<View>(R.id.password_protect_checkbox_form).performClick()
        val passcode = builder.findViewById<EditText>(R.id.passcode_text).text.toString()
        assertTrue(passcode.isNotEmpty())
        // The option for question numbers is on the settings pager's second page; the 500 ms lets
        // that page lay out before its checkbox is looked up.
        builder.findViewById<ViewPager2>(R.id.view_pager).currentItem = 1
        TestBuilder.idle(builder, 500)
        builder.findViewById<View>(R.id.checkbox_torrafen_number_question).performClick()

        TestBuilder.tab(builder, R.id.submitBuilder) // settings were opened: this saves
        TestAccounts.waitFor("the form on the server") { TestForms.allOnServer(app).any { it.welcomeScreen?.title == "Trip survey" } }
        // The !! assumes the saved form carries its settings object.
        val setting = TestForms.allOnServer(app).first { it.welcomeScreen?.title == "Trip survey" }.setting!!
        assertEquals(passcode, setting.passcode)
        assertEquals(true, setting.showQuestionNumber)
    }
}
