/*
 * Puts the response table and the summary fragments in one container and switches between them
 * with show and hide, never replace. It shows the response total from the intent and stores it per
 * form id. Export runs the Apps Script function bufferFormResponses2 through
 * AppScriptExecutionTask after checks for purchase, account, URL and connection. It turns the JSON
 * result into a CSV file in the app's files directory and opens that file through a FileProvider.
 * onDestroy stops a running export, so its callbacks stop arriving.
 */
package com.elrorix.forms.views.activities

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutFormResponsesActivityBinding
import com.elrorix.forms.databinding.LayoutInflateExportOptionsBinding
import com.elrorix.forms.interfaces.AppScriptCancelInterface
import com.elrorix.forms.interfaces.IAppScriptExecutionListener
import com.elrorix.forms.models.FormItemResponseData
import com.elrorix.forms.models.QuestionData
import com.elrorix.forms.utils.AppConstants
import com.elrorix.forms.utils.AppScriptExecutionTask
import com.elrorix.forms.utils.Helper
import com.elrorix.forms.utils.PreferenceStorage
import com.elrorix.forms.views.dialogs.BoxLoadingDialog
import com.elrorix.forms.views.fragments.FormResponseFragment
import com.elrorix.forms.views.fragments.FormSummaryFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.FileWriter
import java.io.IOException

/**
 * One Google Form's responses: the response table (FormResponseFragment) and the summary
 * (FormSummaryFragment), with the total count and the export (CSV of every response, for the
 * purchased app). Opened from the FormsApp home and from the new-response notifications with
 * FORM_URL (the edit URL), INTENT_FORM_ID, FORM_TITLE, FORM_RESPONSE_COUNT.
 */
class FormResponseActivity : AppCompatActivity() {

    private lateinit var binding: LayoutFormResponsesActivityBinding
    private lateinit var myApplication: FormsApplication
    private var individualFragment: Fragment? = null
    private var summaryFragment: Fragment? = null
    /**
     * Kept so onDestroy can stop an export that is still running.
     */
    private var exportTask: AppScriptExecutionTask? = null
    private var exportProgress: BoxLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutFormResponsesActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        myApplication = application as FormsApplication
        // Reset on every onCreate, including a recreation after a configuration change.
        responseClickCount = 0

        binding.txtFormResponseTitle.text = intent.getStringExtra("FORM_TITLE")
        // A missing extra shows, and stores, a count of 0.
        updateTotalResponseCount(intent.getIntExtra("FORM_RESPONSE_COUNT", 0))
        // The online label is set once, when the screen is created.
        binding.txtOnlineStatus.text = getString(if (myApplication.isDeviceOnline()) R.string.online else R.string.offline)
        if (intent.getBooleanExtra("FROM_PUSH_SERVICE", false)) {
            Helper.sendFirebaseEvent(this, "opened_response_notification")
        }

        binding.btnResponseBack.setOnClickListener { onBackPressed() }
        binding.buttonResponseIndividual.setOnClickListener { showPage(true) }
        binding.buttonResponseSummary.setOnClickListener {
            showPage(false)
            Helper.sendFirebaseEvent(this, "used_summary")
        }
        binding.buttonResponseExport.setOnClickListener { showExportOptions() }

        // After a recreation the FragmentManager restores both fragments under their tags, so
        // adding them again would duplicate them. commitNow makes the lookups below find them at
        // once.
        if (savedInstanceState == null) {
            val individual = FormResponseFragment()
            val summary = FormSummaryFragment()
            supportFragmentManager.beginTransaction()
                .add(R.id.layout_responses_page_holder, individual, TAG_INDIVIDUAL)
                .add(R.id.layout_responses_page_holder, summary, TAG_SUMMARY)
                .hide(summary)
                .commitNow()
        }
        individualFragment = supportFragmentManager.findFragmentByTag(TAG_INDIVIDUAL)
        summaryFragment = supportFragmentManager.findFragmentByTag(TAG_SUMMARY)
        // Always opens on the table page, also after a recreation.
        showPage(true)
    }

    private fun showPage(isIndividual: Boolean) {
        // Does nothing until both fragments are found.
        val individual = individualFragment ?: return
        val summary = summaryFragment ?: return
        val transaction = supportFragmentManager.beginTransaction()
        if (isIndividual) transaction.show(individual).hide(summary) else transaction.show(summary).hide(individual)
        // commit is asynchronous, while the button states below change at once.
        transaction.commit()
        binding.buttonResponseIndividual.isSelected = isIndividual
        binding.buttonResponseSummary.isSelected = !isIndividual
        binding.buttonResponseIndividualTitle.alpha = if (isIndividual) 1f else 0.6f
        binding.buttonResponseSummaryTitle.alpha = if (isIndividual) 0.6f else 1f
    }

    /** Shows the total and remembers it as seen, so the home shows no new-response badge for it. */
    fun updateTotalResponseCount(responseCount: Int) {
        // Only exactly 1 takes the singular string, so 0 reads as "0" plus the plural.
        val text = responseCount.toString() + " " + getString(if (responseCount == 1) R.string.response else R.string.responses)
        binding.txtFormTotalResponseCount.text = text
        val formId = intent.getStringExtra(AppConstants.INTENT_FORM_ID)
        if (formId != null) {
            // The key is the form id followed by "_RESPONSE_COUNT", for example
            // "abc_RESPONSE_COUNT".
            PreferenceStorage.setPreferenceInteger(this, formId + AppConstants.RESPONSE_COUNT_PREFERENCE_KEY, responseCount)
        }
    }

    /*===================== Export ==========================*/

    private fun showExportOptions() {
        val sheet = BottomSheetDialog(this)
        val exportBinding = LayoutInflateExportOptionsBinding.inflate(layoutInflater)
        sheet.setContentView(exportBinding.root)
        // Only the CSV export exists in this version.
        exportBinding.buttonExportXlsx.visibility = View.GONE
        exportBinding.buttonExportPdf.visibility = View.GONE
        exportBinding.buttonExportGoogleDrive.visibility = View.GONE
        exportBinding.buttonExportCsv.setOnClickListener {
            // The sheet closes before either the export or the purchase dialog appears.
            sheet.dismiss()
            if (isAppPurchased()) {
                exportResponsesInCSV()
            } else {
                AlertDialog.Builder(this, R.style.dialogTheme)
                    .setTitle(R.string.export)
                    .setMessage(R.string.formsapp_export_purchase_required)
                    .setPositiveButton(R.string.ok, null)
                    .show()
                Helper.sendFirebaseEvent(this, "export_not_purchased")
            }
        }
        sheet.show()
    }

    private fun isAppPurchased(): Boolean {
        // Either the application's purchase state or the stored flag is enough.
        return myApplication.isAppPurchased() || myApplication.getPreferenceBoolean("IS_APP_PURCHASED", false)
    }

    /** Fetches every response with the questions and writes them as <title>.csv, then opens it. */
    private fun exportResponsesInCSV() {
        val credential: GoogleAccountCredential? = myApplication.getGoogleAccountCredential()
        val formURL = intent.getStringExtra("FORM_URL")
        // An export needs both a selected account name and the form URL; without them it fails at
        // once.
        if (credential?.selectedAccountName == null || formURL == null) {
            Toast.makeText(this, R.string.formsapp_export_failed, Toast.LENGTH_LONG).show()
            return
        }
        if (!myApplication.isDeviceOnline()) {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_LONG).show()
            return
        }
        // A new dialog is made for each export and closes only from the task's callbacks or
        // onDestroy.
        exportProgress = BoxLoadingDialog(this)
        exportProgress?.setCanceledOnTouchOutside(false)
        exportProgress?.setLoadingMessage(getString(R.string.loading))
        exportProgress?.show()
        val parameters = ArrayList<Any>()
        parameters.add(formURL)
        parameters.add(0)
        // The requested count is the largest of the fragment's count, the intent's count and 1.
        // For example, null and 12 give 12, and 0 and 0 give 1.
        parameters.add(maxOf(FormResponseFragment.responseCount ?: 0, intent.getIntExtra("FORM_RESPONSE_COUNT", 0), 1))
        parameters.add(true)
        exportTask = AppScriptExecutionTask(this, credential, object : IAppScriptExecutionListener {
            override fun appScriptOnSuccess(jsonResponse: String?) {
                exportProgress?.dismiss()
                // A null result or a file that could not be written ends in exportFailed.
                val file = jsonResponse?.let { writeCSVFile(it) }
                if (file != null) openExportedFile(file) else exportFailed()
            }

            override fun appScriptOnFailure(exception: Exception?) {
                exportProgress?.dismiss()
                exportFailed()
            }

            // Nothing is done here: after an authorization error the task throws, so onCancel and
            // appScriptOnFailure still follow on the UI thread.
            override fun appScriptAuthError() {}
        }, object : AppScriptCancelInterface {
            override fun onCancel(exception: Exception?) {
                // Called on a failed run and from stopTask, so this only closes the progress
                // dialog.
                exportProgress?.dismiss()
            }
        })
        exportTask?.setMethodName("bufferFormResponses2")
        exportTask?.setParameter(parameters)
        // The callbacks above run on the UI thread once the call finishes.
        exportTask?.doMyTask()
    }

    private fun exportFailed() {
        Helper.sendFirebaseEvent(this, "Export_Failed")
        Toast.makeText(this, R.string.formsapp_export_failed, Toast.LENGTH_LONG).show()
    }

    /** Columns: submit time, email, then each question but page breaks; checkbox answers joined by "; ". */
    private fun writeCSVFile(result: String): File? {
        try {
            // Index 0 holds the responses, and index 1 holds their answers in the same order. When
            // there are four elements, index 3 holds the form items; re-parsing its text works
            // whether it is a string or an object.
            val wrapper = JSONArray(result)
            val responses = wrapper.getJSONArray(0)
            val itemResponses = wrapper.getJSONArray(1)
            val questions = if (wrapper.length() == 4) JSONObject(wrapper[3].toString()).getJSONArray("formItems") else JSONArray()
            val questionList = ArrayList<QuestionData>()
            for (i in 0 until questions.length()) {
                val question = QuestionData(questions.getJSONObject(i))
                if (question.itemType != 9) questionList.add(question)
            }
            // The header and every row walk the same questionList, so the columns line up.
            val csv = StringBuilder()
            csv.append(csvCell(getString(R.string.time))).append(",").append(csvCell(getString(R.string.email)))
            for (question in questionList) csv.append(",").append(csvCell(question.itemTitle ?: ""))
            for (i in 0 until responses.length()) {
                val response = responses.getJSONObject(i)
                val submitTime = response.optString("submitTime")
                // A numeric submitTime is read as milliseconds and formatted; any other text is
                // written as it is.
                val time = submitTime.toLongOrNull()?.let { Helper.convertMillisToDateTime(this, it, true) } ?: submitTime
                csv.append("\n").append(csvCell(time)).append(",").append(csvCell(response.optString("email")))
                // A response without an answer array gets empty cells.
                val answers = itemResponses.optJSONArray(i) ?: JSONArray()
                for (question in questionList) {
                    var answer = ""
                    // Every answer is checked, so the last one with a matching id wins, and a
                    // question with no match gets an empty cell.
                    for (j in 0 until answers.length()) {
                        val item = FormItemResponseData(this, answers.getJSONObject(j))
                        if (question.itemId.equals(item.itemId, ignoreCase = true)) {
                            answer = item.itemResponse?.joinToString("; ") ?: ""
                        }
                    }
                    csv.append(",").append(csvCell(answer))
                }
            }
            // Uses the app's external files directory, or the internal one when that is
            // unavailable.
            val directory = File(getExternalFilesDir(null) ?: filesDir, "FormsApp")
            if (!directory.exists()) directory.mkdirs()
            // Characters not allowed in file names become "_", for example "Q1/Q2: Survey" becomes
            // "Q1_Q2_ Survey". A later export of the same title overwrites the file.
            val title = (intent.getStringExtra("FORM_TITLE") ?: getString(R.string.untitled_form))
                .replace(Regex("[\\\\/:*?\"<>|]"), "_")
            val file = File(directory, "$title.csv")
            // use closes the writer even when writing throws.
            FileWriter(file).use { it.write(csv.toString()) }
            return file
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Any JSON or file error gives null, which the caller reports as a failed export.
        return null
    }

    private fun csvCell(value: String): String {
        // Quotes every cell and doubles inner quotes, so commas and line breaks stay inside the
        // cell. For example, He said "hi" becomes "He said ""hi""".
        return "\"" + value.replace("\"", "\"\"") + "\""
    }

    private fun openExportedFile(file: File) {
        Helper.sendFirebaseEvent(this, "Export_success")
        Toast.makeText(this, R.string.formsapp_exported_successfully, Toast.LENGTH_LONG).show()
        // getUriForFile throws unless a FileProvider with this authority covers the file's
        // directory.
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", file)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("csv") ?: "text/csv")
        // Lets the viewing app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.formsapp_cannot_open_file, Toast.LENGTH_LONG).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // stopTask also calls onCancel, which closes the dialog, and it stops later callbacks from
        // reaching this finished screen.
        exportTask?.stopTask()
        // Closing a dialog that is still showing keeps its window from outliving the activity.
        if (exportProgress?.isShowing == true) exportProgress?.dismiss()
    }

    companion object {
        /**
         * The tags are how the fragments are found again after a recreation.
         */
        private const val TAG_INDIVIDUAL = "INDIVIDUAL_RESPONSES"
        private const val TAG_SUMMARY = "RESPONSE_SUMMARY"

        /** How many responses were opened from the table since this screen opened. */
        @JvmStatic
        var responseClickCount: Int = 0
    }
}
