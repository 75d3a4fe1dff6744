/*
 * Holds the storage helpers shared with the quiz tests, a ContentProvider that records downloads,
 * and the form storage tests. formWithAFile creates a form with one file-upload question and posts
 * a respondent's file through submitFile. It then fetches the form and saves it to Realm with
 * keepLocally. Each test opens a screen, waits for one row with waitForRows, then deletes through
 * deleteAll or downloads. Deletion is checked on the server and, for the by-form screen, in Realm.
 * The download test registers DownloadsProvider under the MediaStore authority, so the zip the app
 * writes lands in a cache file it can open.
 */
package com.torrafen.refactor.views.dashboard.others.storage

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.TestAccounts
import com.elrorix.forms.TestServer
import com.torrafen.R
import com.torrafen.refactor.di.DataBaseDomainModule
import com.torrafen.refactor.models.apiResponse.UpdateForm
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.PagesItem
import com.torrafen.refactor.models.dbmodels.Questions
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageByFormsIds
import com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageByQuestionIds
import com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageByRespondentIds
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.query
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmObject
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

/** What the storage screens of both kinds share: a respondent's upload, the local copy, select-all and delete. */
internal object StorageScreens {
    /** One respondent fills the survey's page on the stand-in, uploading a file to the question. */
    fun submitFile(pageUrl: String, questionId: String) {
        // One multipart part named by the question id, carrying a small PDF body under the file
        // name receipt.pdf.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart(questionId, "receipt.pdf", "%PDF-1.4 receipt".toRequestBody("application/pdf".toMediaType()))
            .build()
        // A synchronous call: check throws IllegalStateException on a non-2xx status, and use
        // closes the response.
        OkHttpClient().newCall(Request.Builder().url(pageUrl).post(body).build()).execute().use { check(it.isSuccessful) }
    }

    /** Keeps the survey in Realm, where the dashboard keeps what it fetched. */
    fun keepLocally(survey: RealmObject) {
        val realm = DataBaseDomainModule.provideRealm()
        // UpdatePolicy.ALL overwrites an object with the same primary key instead of failing, so
        // saving again updates it.
        realm.writeBlocking { copyToRealm(survey, UpdatePolicy.ALL) }
        realm.close()
    }

    /**
     * A null intent starts the activity with its default intent.
     */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    fun waitForRows(screen: Activity, rows: Int) = TestAccounts.waitFor("$rows rows") {
        // Needs exact equality, and an adapter already set on the recycler.
        screen.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount == rows
    }

    /** Select all, delete, and confirm in the warning. */
    fun deleteAll(screen: Activity) {
        screen.findViewById<View>(R.id.select_all_checkbox).performClick()
        screen.findViewById<View>(R.id.button_delete_all).performClick()
        // Runs what the delete click posted before the latest dialog is looked up.
        shadowOf(screen.mainLooper).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_positive_picture_style_dialog).performClick()
    }
}

/** The device's MediaStore Downloads, as far as the app uses it: a named row, its bytes, a look-up by name. */
class DownloadsProvider : ContentProvider() {
    /**
     * Inserted files by id, kept in insertion order; tests read the values to find what the app
     * wrote.
     */
    val files = LinkedHashMap<Long, File>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Ids count from 1 by map size, so the first insert gets 1 and the second gets 2.
        val id = files.size + 1L
        // Creates the row's file in the cache dir under its DISPLAY_NAME; the values must be
        // present.
        val file = File(context!!.cacheDir, values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).also { files[id] = it }
        // Registers an output stream for the returned uri, so the app's openOutputStream on it
        // writes into that file.
        return ContentUris.withAppendedId(uri, id).also { shadowOf(context!!.contentResolver).registerOutputStream(it, FileOutputStream(file)) }
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val rows = MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA))
        // The selection text is ignored. With args, only a file named args[0] matches. A uri
        // ending in a number matches only that id, and any other uri matches all files. For
        // example, a uri ending in /2 with no args returns row 2 alone.
        files.filter { (id, f) -> (args == null || f.name == args[0]) && (uri.lastPathSegment?.toLongOrNull() ?: id) == id }
            .forEach { (id, f) -> rows.addRow(arrayOf<Any>(id, f.name, f.path)) }
        return rows
    }

    /**
     * Returns 1 when the id was present and removed, else 0.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = if (files.remove(ContentUris.parseId(uri)) != null) 1 else 0
    /**
     * Updates change nothing and report 0 rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
}

/** Manage storage for forms: by form, by question, by respondent; each lists what holds files and deletes them. */
@RunWith(RobolectricTestRunner::class)
class ManageStorageTest {
    private val app = ApplicationProvider.getApplicationContext<FormsApplication>()
    private val api by lazy { TestAccounts.formApi(app) }

    @Before
    fun pointAtServer() {
        TestServer.pointAppAtIt()
    }

    /** A signed-in user's form with a file-upload question that one respondent answered with a file. */
    private fun formWithAFile(): Pair<Form, String> {
        TestAccounts.signIn(app)
        val created = runBlocking {
            api.createForm(UpdateForm(Form().apply {
                welcomeScreen = WelcomeScreen().apply { title = "Expense claims" }
                pages = realmListOf(PagesItem().apply {
                    questions = realmListOf(Questions().apply { title = "Receipt"; type = "FILE_UPLOAD" })
                })
            })).body()!!.formData!!
        }
        val questionId = created.pages[0].questions[0].id!!
        // Form submissions post to form/<id>/submit.
        StorageScreens.submitFile("${TestServer.server.url()}form/${created.id}/submit", questionId)
        val form = runBlocking { api.getSpecificForm(created.id).body()!! }
        // Fails early unless the upload counted against the form's storage.
        assertTrue(form.storageUsed!! > 0)
        StorageScreens.keepLocally(form)
        return form to questionId
    }

    /**
     * Null storage counts as 0.
     */
    private fun storedOnServer(formId: String) = runBlocking { api.getSpecificForm(formId).body()!!.storageUsed ?: 0L }

    @Test
    fun byFormTheFormWithFilesIsListedAndItsFilesDeleted() {
        val (form, _) = formWithAFile()
        val screen = StorageScreens.open(ManageStorageByFormsIds::class.java)
        StorageScreens.waitForRows(screen, 1)
        StorageScreens.deleteAll(screen)
        TestAccounts.waitFor("the files gone from the server") { storedOnServer(form.id) == 0L }
        TestAccounts.waitFor("the local form cleared") {
            // A missing local form yields null, which is not 0L, so the wait continues until the
            // form is present with zero storage.
            DataBaseDomainModule.provideRealm().query<Form>("id == $0", form.id).first().find()?.storageUsed == 0L
        }
    }

    @Test
    fun byFormTheFilesDownloadAsOneZipInDownloads() {
        // Registered under MediaStore.AUTHORITY, so the app's MediaStore inserts and queries reach
        // this provider.
        val downloads = Robolectric.setupContentProvider(DownloadsProvider::class.java, MediaStore.AUTHORITY)
        formWithAFile()
        val screen = StorageScreens.open(ManageStorageByFormsIds::class.java)
        StorageScreens.waitForRows(screen, 1)
        screen.findViewById<View>(R.id.select_all_checkbox).performClick()
        screen.findViewById<View>(R.id.button_download_all).performClick()
        // Waits for exactly one recorded file that has content.
        TestAccounts.waitFor("the zip in Downloads") { downloads.files.values.singleOrNull()?.let { it.length() > 0 } == true }
        // Opens that single file as a zip and lists its entry names.
        val entries = ZipFile(downloads.files.values.single()).use { zip -> zip.entries().toList().map { it.name } }
        // The zip must hold one entry: the uploaded receipt.pdf inside a folder.
        assertTrue(entries.single().endsWith("/receipt.pdf"))
    }

    @Test
    fun byQuestionTheUploadQuestionIsListedAndItsFilesDeleted() {
        val (form, _) = formWithAFile()
        val intent = Intent(app, ManageStorageByQuestionIds::class.java).putExtra("form_id", form.id).putExtra("Forms", "Expense claims")
        val screen = StorageScreens.open(ManageStorageByQuestionIds::class.java, intent)
        StorageScreens.waitForRows(screen, 1)
        StorageScreens.deleteAll(screen)
        TestAccounts.waitFor("the files gone from the server") { storedOnServer(form.id) == 0L }
        // With the question's only file deleted, the screen is expected to finish.
        TestAccounts.waitFor("the screen closed, nothing left") { screen.isFinishing }
    }

    @Test
    fun byRespondentTheRespondentIsListedAndTheirFileDeleted() {
        val (form, questionId) = formWithAFile()
        val intent = Intent(app, ManageStorageByRespondentIds::class.java).putExtra("form_id", form.id)
            .putExtra("question_id", questionId).putExtra("questions_title", "Receipt").putExtra("Forms", "Expense claims")
        val screen = StorageScreens.open(ManageStorageByRespondentIds::class.java, intent)
        StorageScreens.waitForRows(screen, 1)
        StorageScreens.deleteAll(screen)
        TestAccounts.waitFor("the file gone from the server") { storedOnServer(form.id) == 0L }
    }
}
