/*
 * Shows one form response's answers and lets the user step through the responses already loaded,
 * share the shown one as plain text, or delete it through an Apps Script call. The first response
 * comes from intent extras. Later ones come from FormResponseFragment's static arrays
 * formResponses and formItemResponses, which are read in parallel by index. showResponseAt swaps
 * the current-* fields and then calls displayResponse, which redraws the counter, buttons, seek
 * bar and list from those fields. Deletion asks for confirmation first and needs an account, the
 * edit URL, a response id and a connection. On success it lowers
 * FormResponseFragment.responseCount by one before finishing.
 */
package com.elrorix.forms.views.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutResponseViewBinding
import com.elrorix.forms.interfaces.AppScriptCancelInterface
import com.elrorix.forms.interfaces.IAppScriptExecutionListener
import com.elrorix.forms.utils.AppScriptExecutionTask
import com.elrorix.forms.utils.Helper
import com.elrorix.forms.views.adapters.FormItemResponseAdapter
import com.elrorix.forms.views.dialogs.BoxLoadingDialog
import com.elrorix.forms.views.fragments.FormResponseFragment
import org.json.JSONArray
import org.json.JSONException

/**
 * One response of a form: its answers (FormItemResponseAdapter), the previous and next response
 * among those the table has loaded (buttons and seek bar), sharing as text, and deleting it
 * (Apps Script deleteResponse with the edit URL and the response id). After a deletion the result
 * is 802, so the table loads the responses again.
 */
class FormResponseViewActivity : AppCompatActivity() {

    private lateinit var binding: LayoutResponseViewBinding
    private lateinit var myApplication: FormsApplication
    /**
     * Zero-based position in the loaded arrays, kept equal to the seek bar progress and shown to
     * the user as currentIndex + 1.
     */
    private var currentIndex = 0
    /**
     * Answers of the shown response, one object per question, read by responseText through
     * "itemTitle" and "itemResponse"; an empty array shows the no-response text instead of the
     * list.
     */
    private var currentItems = JSONArray()
    /**
     * Id sent to deleteResponse; deletion is refused while it is null or empty.
     */
    private var currentResponseId: String? = null
    /**
     * Submit time as text; responseText formats it as a date only when it parses as a Long,
     * otherwise it is shared unchanged.
     */
    private var currentDate: String? = null
    private var currentEmail: String? = null
    /**
     * Kept so onDestroy can stop a deletion that is still running.
     */
    private var deleteTask: AppScriptExecutionTask? = null
    private var loadingDialog: BoxLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LayoutResponseViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        myApplication = application as FormsApplication

        binding.txtFormTitle.text = intent.getStringExtra("FORM_TITLE")
        currentIndex = intent.getIntExtra("SELECTED_RESPONSES_INDEX", 0)
        currentResponseId = intent.getStringExtra("RESPONSE_ID")
        currentDate = intent.getStringExtra("RESPONSE_DATE")
        currentEmail = intent.getStringExtra("RESPONSE_EMAIL")
        // A missing or malformed FORM_ITEMS extra falls back to an empty array, so the screen
        // shows its no-response text instead of failing.
        currentItems = try {
            JSONArray(intent.getStringExtra("FORM_ITEMS") ?: "[]")
        } catch (e: JSONException) {
            JSONArray()
        }
        binding.layoutResponseSwipeGuide.visibility = View.GONE

        val loadedCount = loadedResponseCount()
        // Progress is an index, so the maximum is one less than the count; with one loaded
        // response the maximum is 0, and maxOf keeps it from going negative.
        binding.seekbarResponseView.max = maxOf(loadedCount - 1, 0)
        // Set before the listener is attached, so this first positioning does not trigger
        // navigation.
        binding.seekbarResponseView.progress = currentIndex
        binding.seekbarResponseView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only drags by the user navigate; displayResponse also sets progress, and those
                // calls arrive with fromUser false, so they do not loop back into showResponseAt.
                if (fromUser) showResponseAt(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        binding.btnFloat.setOnClickListener { shareResponse() }
        binding.buttonResponseDelete.setOnClickListener { confirmDelete() }
        displayResponse()
    }

    /** The responses the table holds (FormResponseFragment's arrays). */
    private fun loadedResponseCount(): Int {
        // Either array being null counts as one response, so the counter and the seek bar still
        // describe the single response taken from the extras.
        val responses = FormResponseFragment.formResponses ?: return 1
        val items = FormResponseFragment.formItemResponses ?: return 1
        // An index must be valid in both arrays, so the shorter length wins, e.g. 20 responses and
        // 19 answer arrays give 19; two empty arrays still give 1.
        return minOf(responses.length(), items.length()).coerceAtLeast(1)
    }

    private fun showResponseAt(index: Int) {
        val responses = FormResponseFragment.formResponses ?: return
        val items = FormResponseFragment.formItemResponses ?: return
        // Out-of-range requests are dropped without a message, which is what makes Next on the
        // last response and Previous on the first do nothing, e.g. index 20 of 20 loaded returns
        // here.
        if (index < 0 || index >= responses.length() || index >= items.length()) return
        try {
            val response = responses.getJSONObject(index)
            // The answer array at the same index of formItemResponses belongs to the response
            // object at that index.
            currentItems = items.getJSONArray(index)
            // optString yields an empty string for a missing key, so a response without "id" can
            // be viewed but not deleted.
            currentResponseId = response.optString("id")
            currentDate = response.optString("submitTime")
            currentEmail = response.optString("email")
            // The index changes only after every read succeeded, so a JSONException leaves the
            // previous response on screen and consistent.
            currentIndex = index
            displayResponse()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun displayResponse() {
        // The TOTAL_RESPONSES extra wins over the loaded count, so the counter can read "20 / 120"
        // while Next is already hidden because only 20 responses are loaded.
        val total = (intent.getSerializableExtra("TOTAL_RESPONSES") as? Int) ?: loadedResponseCount()
        binding.txtResponseCount.text = "${currentIndex + 1} / $total"
        binding.seekbarResponseView.progress = currentIndex
        binding.buttonResponseViewPrevious.visibility = if (currentIndex > 0) View.VISIBLE else View.INVISIBLE
        // Next hides at the last loaded index, e.g. 20 loaded and index 19 gives 19 < 19, which is
        // false.
        binding.buttonResponseViewNext.visibility = if (currentIndex < loadedResponseCount() - 1) View.VISIBLE else View.INVISIBLE
        if (currentItems.length() == 0) {
            binding.txtNoResponseView.visibility = View.VISIBLE
            binding.listViewFormResponseView.adapter = null
        } else {
            binding.txtNoResponseView.visibility = View.GONE
            // A new adapter is built for every shown response rather than updating the old one.
            binding.listViewFormResponseView.adapter = FormItemResponseAdapter(this, currentItems)
        }
    }

    /* The handlers layout_response_view names (android:onClick), shared with the older screen. */

    fun moveToNextResponse(view: View?) {
        // Running past the end is rejected by showResponseAt's range check, not here.
        showResponseAt(currentIndex + 1)
    }

    fun moveToPreviousResponse(view: View?) {
        showResponseAt(currentIndex - 1)
    }

    fun shareOption(view: View?) {
        shareResponse()
    }

    /** The seek bar moves to any response; the button only brings it into focus. */
    fun jumpToResponse(view: View?) {
        // Focus only makes the seek bar reachable for keyboard or accessibility use; the jump
        // itself happens in the seek bar listener.
        binding.seekbarResponseView.requestFocus()
    }

    private fun responseText(): String {
        val sb = StringBuilder()
        // The shared text starts with the form title, then the time, the email when present, and
        // one numbered block per question.
        sb.append(intent.getStringExtra("FORM_TITLE") ?: "").append("\n")
        sb.append(getString(R.string.time)).append(" : ")
        // A numeric submit time is formatted by Helper.convertMillisToDateTime; anything else is
        // shared raw, and a null time becomes an empty string.
        sb.append(currentDate?.toLongOrNull()?.let { Helper.convertMillisToDateTime(this, it, true) } ?: (currentDate ?: ""))
        if (!currentEmail.isNullOrEmpty()) {
            sb.append("\n").append(getString(R.string.email)).append(" : ").append(currentEmail)
        }
        for (i in 0 until currentItems.length()) {
            // Entries that are not objects are skipped, but numbering still uses i, so the numbers
            // can have gaps.
            val item = currentItems.optJSONObject(i) ?: continue
            sb.append("\n\n").append(i + 1).append(". ").append(item.optString("itemTitle")).append("\n")
            // An array answer is joined with ", " (["A","B"] becomes "A, B"); otherwise the field
            // is read as a string, and an empty result is shown as the no-answer text.
            val answer = item.optJSONArray("itemResponse")?.let { array ->
                (0 until array.length()).joinToString(", ") { array.optString(it) }
            } ?: item.optString("itemResponse")
            sb.append(if (answer.isEmpty()) getString(R.string.no_answer) else answer)
        }
        return sb.toString()
    }

    private fun shareResponse() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, responseText())
        shareIntent.type = "text/plain"
        // ACTION_SEND with text/plain is started directly, without a chooser.
        startActivity(shareIntent)
        Helper.sendFirebaseEvent(this, "used_share_response_view")
    }

    private fun confirmDelete() {
        AlertDialog.Builder(this, R.style.dialogTheme)
            .setTitle(R.string.delete)
            .setMessage(R.string.delete_response_alert)
            .setNegativeButton(R.string.no, null)
            .setPositiveButton(R.string.yes) { dialog, _ ->
                dialog.dismiss()
                // The request runs only from the positive button; No just closes the dialog.
                deleteResponse()
            }
            .show()
    }

    private fun deleteResponse() {
        val credential = myApplication.getGoogleAccountCredential()
        val formURL = intent.getStringExtra("FORM_URL")
        val responseId = currentResponseId
        // Without an account name, an edit URL or a response id, the call cannot be made, so a
        // failure toast is shown and no request is sent.
        if (credential?.selectedAccountName == null || formURL == null || responseId.isNullOrEmpty()) {
            Toast.makeText(this, R.string.failed, Toast.LENGTH_SHORT).show()
            return
        }
        if (!myApplication.isDeviceOnline()) {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog ignores outside touches so the user cannot leave it while the request is
        // running; every callback path dismisses it.
        loadingDialog = BoxLoadingDialog(this)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.setLoadingMessage(getString(R.string.deleting))
        loadingDialog?.show()
        val parameters = ArrayList<Any>()
        // The order matters to the script: the edit URL first, then the response id.
        parameters.add(formURL)
        parameters.add(responseId)
        deleteTask = AppScriptExecutionTask(this, credential, object : IAppScriptExecutionListener {
            override fun appScriptOnSuccess(jsonResponse: String?) {
                loadingDialog?.dismiss()
                Helper.sendFirebaseEvent(this@FormResponseViewActivity, "used_delete_response")
                Toast.makeText(this@FormResponseViewActivity, R.string.deleted, Toast.LENGTH_SHORT).show()
                // A null count is treated as 1 and so becomes 0; otherwise it drops by one, e.g.
                // 10 becomes 9.
                FormResponseFragment.responseCount = (FormResponseFragment.responseCount ?: 1) - 1
                // The result is set before finish so the caller receives it.
                setResult(802)
                finish()
            }

            override fun appScriptOnFailure(exception: Exception?) {
                loadingDialog?.dismiss()
                Toast.makeText(this@FormResponseViewActivity, R.string.failed, Toast.LENGTH_SHORT).show()
            }

            override fun appScriptAuthError() {}
        }, object : AppScriptCancelInterface {
            override fun onCancel(exception: Exception?) {
                // A cancelled request only closes the dialog; the screen stays on the response.
                loadingDialog?.dismiss()
            }
        })
        deleteTask?.setMethodName("deleteResponse")
        deleteTask?.setParameter(parameters)
        deleteTask?.doMyTask()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A deletion still running when the screen goes away is stopped, and a dialog that is
        // still showing is dismissed with it.
        deleteTask?.stopTask()
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
    }
}
