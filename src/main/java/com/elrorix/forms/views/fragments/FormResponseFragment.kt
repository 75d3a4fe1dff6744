/*
 * Shows a form's individual responses as a list that loads in pages of 15, fetched by a background
 * service whose result comes back as a broadcast whose action is the form title. When the view is
 * created, the fragment registers that receiver, builds Google account credentials and two result
 * launchers, then calls downloadResponsesFromServer. Before starting AppScriptConnectionService,
 * that method makes sure Play services are available, an account is selected and the device is
 * online, and it passes the call parameters through the application object. onSuccessFetch appends
 * each page to the companion arrays, updates the total count and refreshes the list through
 * updateUI, whose scroll listener asks for the next page at the bottom of the list. Tapping a
 * response opens a bottom sheet to view, copy or share it.
 */
package com.elrorix.forms.views.fragments

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.util.ExponentialBackOff
import com.elrorix.forms.FormsApplication
import com.elrorix.forms.R
import com.elrorix.forms.databinding.LayoutFormResponsesFragmentBinding
import com.elrorix.forms.interfaces.IRecyclerViewListener
import com.elrorix.forms.services.AppScriptConnectionService
import com.elrorix.forms.utils.AppConstants
import com.elrorix.forms.utils.Helper
import com.elrorix.forms.views.activities.FormResponseActivity
import com.elrorix.forms.views.activities.FormResponseViewActivity
import com.elrorix.forms.views.adapters.FormResponseAdapter

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Hosted by FormResponseActivity; the activity's intent supplies FORM_TITLE, FORM_URL,
 * FORM_DESCRIPTION, the form id and FORM_RESPONSE_COUNT, which this class reads in many places.
 */
class FormResponseFragment : Fragment() {

    private var _binding: LayoutFormResponsesFragmentBinding? = null
    /**
     * Non-null view access, valid only between onCreateView and onDestroy; it throws once _binding
     * is cleared.
     */
    private val binding get() = _binding!!
    /**
     * Created lazily by updateUI on the first non-empty page; later pages only push new data into
     * it and notify it.
     */
    private var adapter: FormResponseAdapter? = null
    private var recyclerLayoutManager: LinearLayoutManager? = null
    /**
     * Kept so it can be unregistered in onDestroy, or before a replacement is registered if the
     * view is created again.
     */
    private var receiver: BroadcastReceiver? = null
    private var parentActivity: FormResponseActivity? = null

    private var googleAccountCredential: GoogleAccountCredential? = null
    private val INTENT_CALL_RESPONSE_VIEW = 801
    private var myApplication: FormsApplication? = null
    /**
     * The form's question list ("formItems"), filled only by a page that carries a fourth element;
     * it is passed to the adapter and to the summary fragment's listener.
     */
    private var questionDataJSONArray: JSONArray? = null

    /**
     * Set after the service is started and cleared when any broadcast for this form arrives, so
     * the scroll listener does not start a second fetch while one is pending.
     */
    private var isConnectingServer = false
    /**
     * Sent as the page size; with 40 responses the fetches start at offsets 0, 15 and 30.
     */
    private val responseFetchLimit = 15 // Limit (Pagination), No. of responses to fetch every time
    /**
     * Sent with each request; it stays true until a page delivers a non-empty question list, and
     * is reset to true when the list is reloaded.
     */
    private var isQuestionSetRequired = true

    private var accountResultLauncher: ActivityResultLauncher<Intent?>? = null
    private var responseViewResultLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LayoutFormResponsesFragmentBinding.inflate(inflater, container, false)
        binding.txtIndividualNoResponses.visibility = View.GONE

        // The cast assumes the hosting application is a FormsApplication, which holds the
        // credential and the parameters shared with the service.
        myApplication = activity?.application as FormsApplication

        // Get the number of responses that is fetched and stored previously.
        responseCount = activity?.intent?.getIntExtra("FORM_RESPONSE_COUNT", 0)

        // Stays null if the host is not a FormResponseActivity, in which case the total-count
        // updates are skipped.
        parentActivity = activity as FormResponseActivity?

        // BroadcastReceiver to get the data from the fetcher service.
        receiver?.let { activity?.unregisterReceiver(it) }
        // Matches broadcasts by action, which must equal this form's title, the same value set as
        // the service intent's action in downloadResponsesFromServer.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                val action = intent?.action
                if (action == activity?.intent?.getStringExtra("FORM_TITLE")) {
                    // Cleared before the success or failure check, so a failed fetch also lets the
                    // scroll listener try again.
                    isConnectingServer = false
                    if (intent != null && intent.getBooleanExtra("IS_SUCCESS", false)) {
                        onSuccessFetch(intent.getStringExtra("RESPONSE"))
                    } else if (intent != null) {
                        // -1 is the default when the extra is absent; handleException has no case
                        // for it, so nothing is shown.
                        val exceptionCode = intent.getIntExtra("EXCEPTION_CODE", -1)
                        onFailureFetch(exceptionCode)
                    }
                }
            }
        }
        if (activity != null) {
            val intentFilter = IntentFilter()
            // Filters on the form title so that only results for this form reach this receiver.
            intentFilter.addAction(activity?.intent?.getStringExtra("FORM_TITLE"))
            // Registered as not exported, so broadcasts from other apps cannot reach it.
            activity?.let { ContextCompat.registerReceiver(it, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED) }
        }
        initializeGoogleAccountCredentials()

        // Setup for the Recycler view.
        recyclerLayoutManager = LinearLayoutManager(activity)
        binding.listViewFormResponses.layoutManager = recyclerLayoutManager

        // The companion arrays are reset on each view creation, so a new screen starts from offset
        // 0 instead of reusing an earlier form's data.
        formResponses = JSONArray()
        formItemResponses = JSONArray()

        // Handles the account chooser: a chosen name is saved in shared preferences under
        // ACCOUNT_KEY and set on the credential before the download is retried, while a cancel or
        // an empty result closes the screen.
        accountResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { result ->
                if (result.resultCode == Activity.RESULT_OK && result.data != null && result.data!!
                        .extras != null
                ) {
                    val accountName = result.data!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                    if (accountName != null) {
                        val settings = activity?.getSharedPreferences(
                            AppConstants.COMMON_PREFERENCE_KEY,
                            Context.MODE_PRIVATE
                        )
                        val editor = settings?.edit()
                        editor?.putString(AppConstants.ACCOUNT_KEY, accountName)
                        editor?.apply()
                        googleAccountCredential?.setSelectedAccountName(accountName)
                        downloadResponsesFromServer()
                    }
                } else {
                    // No account was chosen, close the screen.
                    activity?.finish()
                }
            })

        // Handles the return from the single-response screen, where result 802 refreshes and
        // reloads the list and result 999 closes this screen.
        responseViewResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { result ->
                if (result.resultCode == 802) {
                    // Update the response count and the list.
                    responseCount?.let {
                        // Pushes the current arrays and count into the adapter before the arrays
                        // are replaced below.
                        adapter?.updateResponseData(
                            formResponses, formItemResponses,
                            it
                        )
                    }
                    adapter?.notifyDataSetChanged() // Update the list
                    responseCount?.let { parentActivity?.updateTotalResponseCount(it) }
                    // New empty arrays make the next request start at offset 0 and show the launch
                    // progress bar again.
                    formResponses = JSONArray() // Re-initialize the arrays.
                    formItemResponses = JSONArray()
                    // Forces the reload to fetch the question set again along with the first page.
                    isQuestionSetRequired = true
                    downloadResponsesFromServer() // re-download again from the start.
                    // Pass the question data to the summary section.
                    val listener =
                        FormSummaryFragment.responseReceivedListener
                    // Sends the summary fragment the question list as it was before the reload; it
                    // may be null if no page has carried questions yet.
                    listener?.onIndividualResponseReceived(questionDataJSONArray)
                } else if (result.resultCode == 999) {
                    // Close this screen.
                    activity?.finish()
                }
            }
        )

        downloadResponsesFromServer()
        return binding.root
    }

    // Get (download) or buffer the response data from the server.
    private fun downloadResponsesFromServer() {
        // The checks run in a fixed order (Play services, then account, then connectivity), and
        // each failing branch either resolves the problem and calls back into this method or ends
        // the screen through an alert.
        if (!isGooglePlayServicesAvailable()) {
            getGooglePlayServices()
        } else if (googleAccountCredential?.selectedAccountName == null) {
            connectWithChosenAccount()
        } else if (myApplication != null && !myApplication!!.isDeviceOnline) {
            showSimpleAlert(
                getString(R.string.no_connection),
                getString(R.string.check_connection),
                getString(R.string.ok)
            )
        } else {
            // The full-width progress bar shows only while nothing has been loaded; later pages
            // use the circular bar shown by the scroll listener.
            if (formResponses != null && formResponses!!.length() == 0) {

                // Make the progress bar visible. (Only during the first launch).
                binding.linearProgressIndividualResponseLaunch.visibility = View.VISIBLE
            }
            // The service reads these values by position: form URL, current offset (responses
            // already loaded), page size, and whether questions are still needed. For example,
            // after one page the list is [url, 15, 15, false].
            val params: MutableList<Any?> = ArrayList()

            // Form url.
            activity?.intent?.getStringExtra("FORM_URL")?.let { params.add(it) }

            // Last position
            if (formResponses != null) {
                // The offset is the count of responses already held, so the server continues right
                // after the last one received.
                params.add(formResponses?.length())
            }

            // Fetch Limit.
            params.add(responseFetchLimit)

            // Whether questions are required or is it already extracted and stored.
            params.add(isQuestionSetRequired)
            val fetchServiceIntent = Intent(activity, AppScriptConnectionService::class.java)

            // Method that is required to executed in the server.
            // Here we need to download the responses.
            fetchServiceIntent.putExtra("METHOD_NAME", "bufferFormResponses2")

            // Action name is same as the title name.
            // Since receiver has the same name we can get the result based on the title.
            fetchServiceIntent.action = activity?.intent?.getStringExtra("FORM_TITLE")

            // Set the google account credential
            myApplication?.googleAccountCredential = googleAccountCredential

            // Set the parameters. Parameters will be used by the service (AppScriptConnectionService) to call the server function.
            myApplication?.setAppScriptConnectionParameter(params)
            activity?.startService(fetchServiceIntent) // Start a service (AppScriptConnectionService).
            isConnectingServer = true
        }
    }

    /**
     * Appends every inner array of a page (the answers of one response each) to the end of
     * formItemResponses, in order, whether or not it already holds data.
     */
    private fun addJSONArrayToArray(jsonArrayData: JSONArray) {
        if (formItemResponses != null && formItemResponses!!.length() == 0) {
            val loopCount = jsonArrayData.length()
            for (i in 0 until loopCount) {
                formItemResponses?.put(jsonArrayData.getJSONArray(i))
            }
        } else {
            val loopCount = jsonArrayData.length()
            for (i in 0 until loopCount) {
                formItemResponses?.put(jsonArrayData.getJSONArray(i))
            }
        }
    }

    // Add the JSON objects to the responses array
    private fun addJSONObjectToArray(jsonArrayData: JSONArray) {
        if (formResponses != null && formResponses!!.length() == 0) { // No responses yet.
            val loopCount = jsonArrayData.length()
            for (i in 0 until loopCount) {
                formResponses?.put(jsonArrayData.getJSONObject(i))
            }
        } else {
            val loopCount = jsonArrayData.length()
            for (i in 0 until loopCount) {
                formResponses?.put(jsonArrayData.getJSONObject(i))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        // Pairs with the registration in onCreateView; the receiver stays active while the view is
        // gone until the fragment itself is destroyed.
        activity?.unregisterReceiver(receiver) // Unregister the receiver
    }

    /**
     * Maps the service's failure codes to feedback: 100 and 103 show a cannot-connect alert, 101
     * offers to resolve Play services, and 102 shows an authorization alert; any other code is
     * ignored. Every alert closes the screen when dismissed.
     */
    private fun handleException(exceptionCode: Int) {
        when (exceptionCode) {
            100 -> showSimpleAlert(
                getString(R.string.failed), getString(R.string.cannot_connect_server),
                getString(R.string.ok)
            )

            101 -> getGooglePlayServices()
            102 -> showSimpleAlert(
                getString(R.string.authorization_required), getString(R.string.contact_permission_alert),
                getString(R.string.ok)
            )

            103 -> showSimpleAlert(
                getString(R.string.authorization_problem), getString(R.string.cannot_connect_server),
                getString(R.string.ok)
            )
        }
    }

    // Get the chosen account from the user, and download the data.
    private fun connectWithChosenAccount() {
        if (googleAccountCredential == null) {
            initializeGoogleAccountCredentials()
        }

        // Retrieve the selected account name from the internal memory.
        val accountName = activity?.getSharedPreferences(
            AppConstants.COMMON_PREFERENCE_KEY,
            Context.MODE_PRIVATE
        )?.getString(AppConstants.ACCOUNT_KEY, null)
        // A saved name is reused without showing the chooser; a null or empty value falls through
        // to the chooser.
        if (accountName != null && accountName.isNotEmpty()) {
            googleAccountCredential?.setSelectedAccount(
                Account(accountName, "com.google")
            )
            // Calls back into the download, which now passes the account check because an account
            // is set.
            downloadResponsesFromServer()
        } else {
            showDialogToChooseAccount()
        }
    }

    // Credentials required for authorizing the app to access Google account & making calls to server.
    private fun initializeGoogleAccountCredentials() {
        // OAuth2 credential for AppConstants.SCOPES with exponential back-off for retried
        // requests.
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(
            context,
            listOf(*AppConstants.SCOPES)
        )
            .setBackOff(ExponentialBackOff())
    }

    // Let the user choose a Google account from the available Google accounts.
    private fun showDialogToChooseAccount() {
        // From API 26 (Android O) the system AccountManager chooser is used and limited to
        // "com.google" accounts; older versions use the credential's own chooser intent. Both
        // results go to accountResultLauncher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            accountResultLauncher?.launch(
                AccountManager.newChooseAccountIntent(
                    null,
                    null,
                    arrayOf("com.google"),
                    null,
                    null,
                    null,
                    null
                )
            )
        } else {
            accountResultLauncher?.launch(googleAccountCredential?.newChooseAccountIntent())
        }
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS; every other status counts as unavailable.
     */
    private fun isGooglePlayServicesAvailable(): Boolean {
        val errorCode =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireActivity())
        return errorCode == ConnectionResult.SUCCESS
    }

    // Download Play services
    private fun getGooglePlayServices() {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val statusCode = apiAvailability.isGooglePlayServicesAvailable(requireActivity())
        // Shows a dialog only when the user can fix the problem (for example by installing or
        // updating); otherwise nothing is shown and no download starts.
        if (apiAvailability.isUserResolvableError(statusCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(statusCode)
        }
    }

    fun showGooglePlayServicesAvailabilityErrorDialog(
        connectionStatusCode: Int
    ) {
        // getErrorDialog can return null, and the !! below turns that into a crash.
        val dialog = GoogleApiAvailability.getInstance().getErrorDialog(
            activity as Activity,
            connectionStatusCode, AppConstants.REQUEST_GOOGLE_PLAY_SERVICES
        )
        dialog!!.show()
    }

    // Update the response UI
    private fun updateUI() {
        // A non-empty list hides every progress view and the empty message; an empty first page
        // shows the no-response text.
        if (formResponses != null && formResponses!!.length() > 0) {
            binding.txtIndividualNoResponses.visibility = View.GONE
            binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
            binding.progressCircularIndividualResponses.visibility = View.GONE
            if (adapter == null) {
                // Initialize the adapter
                adapter =
                    responseCount?.let {
                        // The adapter is created only when responseCount is non-null; the
                        // item-click callback routes to the option bottom sheet.
                        FormResponseAdapter(activity, formResponses,
                            formItemResponses, questionDataJSONArray,
                            it, object : IRecyclerViewListener {
                            override fun onItemClickListener(rootLayout: View?, position: Int) {
                                handleOnResponseClick(position)
                            }
                        })
                    }
                binding.listViewFormResponses.adapter = adapter
            } else {
                responseCount?.let {
                    adapter!!.updateResponseData(
                        formResponses, formItemResponses,
                        it
                    )
                }
                adapter!!.notifyDataSetChanged() // Update the list
            }

            // Add a scroll listener to the recyclerview.
            // It is used to check if the user has reached the bottom, keep fetching more results from the server until there are no more responses to be fetched.
            binding.listViewFormResponses.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (dy > 0) {
                        val visibleItemCount = recyclerLayoutManager?.childCount
                        val totalItemCount = recyclerLayoutManager?.itemCount
                        val firstVisibleItemPosition =
                            recyclerLayoutManager?.findFirstVisibleItemPosition()
                        if (visibleItemCount != null && firstVisibleItemPosition != null && totalItemCount != null) {
                            // Reached bottom when first visible plus visible count covers all
                            // items; e.g. first visible 9 + visible 6 >= 15 items triggers the
                            // check.
                            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                                && formResponses != null && responseCount != null
                            ) {
                                // Fetches only while the server total exceeds what is loaded; with
                                // a total of 40 and 15 loaded it continues, and with 40 of 40
                                // loaded it stops.
                                if (formResponses!!.length() > 0 && (responseCount!! > formResponses!!.length())) {
                                    // There are more responses to be fetched.
                                    binding.progressCircularIndividualResponses.visibility =
                                        View.VISIBLE

                                    // If the thread is not connecting the server for fetching responses, then connect to server and fetch responses.
                                    if (!isConnectingServer) {
                                        downloadResponsesFromServer()
                                    }
                                }
                            }
                        }
                    }
                }
            })
        } else {
            binding.txtIndividualNoResponses.text = getString(R.string.no_response)
            binding.txtIndividualNoResponses.visibility = View.VISIBLE
            binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
        }
    }

    // Used for printing out the error messages.
    private fun showSimpleAlert(title: String, msg: String, buttonText: String) {
        // Every alert built here ends the screen: both the button and any dismissal call finish on
        // the activity.
        val builder =
            AlertDialog.Builder(
                activity, R.style.dialogTheme
            )
        builder.setTitle(title)
        builder.setMessage(msg)
        builder.setPositiveButton(buttonText) { dialog, which ->
            activity?.finish()
            dialog.dismiss()
        }
        builder.setOnDismissListener { activity?.finish() }
        builder.show()
    }

    // Called when data fetch is successful.
    private fun onSuccessFetch(strSuccessData: String?) {
        // A null or empty payload is ignored, leaving the list and the progress bars as they are.
        if (strSuccessData != null) if (strSuccessData.isNotEmpty()) {
            try {
                // Expected payload: [responses objects, per-response answer arrays, total count,
                // optional question object]. On a JSONException the arrays may be partly appended
                // and the UI is not refreshed.
                val jsonWrapper = JSONArray(strSuccessData)
                val jsonResponses = jsonWrapper.getJSONArray(0)
                addJSONObjectToArray(jsonResponses)
                val jsonItemResponses = jsonWrapper.getJSONArray(1)
                addJSONArrayToArray(jsonItemResponses)
                // The question object is present only in a four-element payload, normally when
                // questions were requested.
                if (jsonWrapper.length() == 4) {
                    val questionJSONObject = JSONObject(jsonWrapper[3].toString())
                    questionDataJSONArray = questionJSONObject.getJSONArray("formItems")
                }

                // Once the questions are received, set as false to get only responses
                if (questionDataJSONArray != null && questionDataJSONArray!!.length() > 0 &&
                    isQuestionSetRequired
                ) {
                    isQuestionSetRequired = false
                }
                // The server total replaces the stored count on every page and drives both the
                // pagination check and the parent's displayed total.
                responseCount = jsonWrapper.getInt(2)
                parentActivity?.updateTotalResponseCount(responseCount!!)
                updateUI()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    // Handle the failure data fetch case.
    private fun onFailureFetch(exceptionCode: Int) {
        handleException(exceptionCode)
    }

    // Callback received when any item in the response list is clicked.
    private fun handleOnResponseClick(position: Int) {
        // Clicks from the adapter arrive with the list position, which indexes both companion
        // arrays.
        showResponseOptionBottomSheet(position)
    }

    // Open the response option. The options include ,
    // Open : To open the response, Copy to clipboard, Share option.
    private fun showResponseOptionBottomSheet(position: Int) {
        val activity = activity
        // The sheet is null without an attached activity, and then none of its buttons can be
        // shown.
        val responseOptionsSheetDialog =
            activity?.let { BottomSheetDialog(it) }
        // add the layout
        val currentView = layoutInflater.inflate(
            R.layout.layout_inflate_response_option,
            binding.root, false
        )
        responseOptionsSheetDialog?.setContentView(currentView)
        responseOptionsSheetDialog?.show()
        val openResponseButton: View =
            currentView.findViewById(R.id.button_ind_response_open)
        val copyResponseButton: View =
            currentView.findViewById(R.id.button_ind_response_copy)
        val shareResponseButton: View =
            currentView.findViewById(R.id.button_ind_response_share)

        // Open button action - To open the response
        openResponseButton.setOnClickListener {
            // The extras below describe one response; RESPONSE_DATE, RESPONSE_EMAIL and
            // RESPONSE_ID all come from the same position in formResponses.
            if (formItemResponses != null) {
                try {
                    val responseIntent = Intent(activity, FormResponseViewActivity::class.java)

                    // Send the extra parameters required to launch the activity.
                    // The parameters include - Form title, Form Id, form description, Response details (Item + Submit response), Response date, Response email.
                    responseIntent.putExtra(
                        AppConstants.INTENT_FORM_ID,
                        activity?.intent?.getStringExtra(AppConstants.INTENT_FORM_ID)
                    )
                    // The count is cast to Serializable so that the nullable Int can be put as an
                    // extra.
                    responseIntent.putExtra(
                        "TOTAL_RESPONSES",
                        responseCount as Serializable?
                    )
                    responseIntent.putExtra("SELECTED_RESPONSES_INDEX", position)
                    // The answer array for this position is sent as a JSON string.
                    responseIntent.putExtra(
                        "FORM_ITEMS",
                        formItemResponses?.get(position).toString()
                    )
                    responseIntent.putExtra(
                        "FORM_TITLE",
                        activity?.intent?.getStringExtra("FORM_TITLE")
                    )
                    responseIntent.putExtra(
                        "FORM_DESCRIPTION",
                        activity?.intent?.getStringExtra("FORM_DESCRIPTION")
                    )
                    responseIntent.putExtra(
                        "RESPONSE_DATE",
                        formResponses?.getJSONObject(position)?.getString("submitTime")
                    )
                    responseIntent.putExtra(
                        "RESPONSE_EMAIL",
                        formResponses?.getJSONObject(position)?.getString("email")
                    )
                    responseIntent.putExtra(
                        "FORM_URL",
                        activity?.intent?.getStringExtra("FORM_URL")
                    )
                    responseIntent.putExtra(
                        "RESPONSE_ID",
                        formResponses?.getJSONObject(position)?.getString("id")
                    )
                    // The result comes back to responseViewResultLauncher, which may reload the
                    // list or close this screen.
                    responseViewResultLauncher?.launch(responseIntent) // Launch the individual response view activity.
                    // Counts opened responses in a static counter on the parent activity.
                    FormResponseActivity.responseClickCount++
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            // Close the sheet UI.
            responseOptionsSheetDialog?.dismiss()
        }

        // Copy button action - To copy the response to the clipboard
        copyResponseButton.setOnClickListener {
            responseOptionsSheetDialog?.dismiss() // Close the sheet UI.
            try {
                val clipBoard =
                    activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Builds the clipboard text from the answer array at this position, labeled with
                // the app name.
                val clip = ClipData.newPlainText(
                    getString(R.string.app_name),
                    formItemResponses?.getJSONArray(position)
                        ?.let { getCurrentResponseText(it, position) }
                )
                clipBoard.setPrimaryClip(clip)
                Toast.makeText(activity, R.string.copied, Toast.LENGTH_LONG).show()
                Helper.sendFirebaseEvent(
                    activity,
                    "used_copy_response_click"
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // Share button action - To share the response
        shareResponseButton.setOnClickListener {
            responseOptionsSheetDialog?.dismiss() // Close the sheet UI.
            try {
                // Builds the same text as the copy button and hands it to the system share sheet;
                // if the text cannot be built, nothing is shared.
                formItemResponses?.getJSONArray(position)?.let { getCurrentResponseText(it, position) }
                    ?.let { triggerTextShare(it) }
                Helper.sendFirebaseEvent(
                    activity,
                    "used_share_response_click"
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    // Convert the response into a text for copying or sharing the response.
    private fun getCurrentResponseText(
        formAllItems: JSONArray,
        responseIndex: Int
    ): String {
        val sb = StringBuilder()
        try {
            sb.append(getString(R.string.submit)).append(" : ").append(
                formResponses?.getJSONObject(responseIndex)?.getString("submitTime")?.toLong()?.let {
                    activity?.let { it1 -> Helper.convertMillisToDateTime(it1, it, true) }
                }
            )
            sb.append("\n")
            if (formResponses?.getJSONObject(responseIndex)?.getString("email")?.isNotEmpty() == true) {
                sb.append(getString(R.string.email)).append(" : ")
                    .append(formResponses?.getJSONObject(responseIndex)?.getString("email"))
            }
            val length = formAllItems.length()
            for (i in 0 until length) {
                val itemJSONObject = formAllItems.getJSONObject(i)
                // Items are numbered from 1, and each item is placed after a blank line.
                sb.append("\n\n").append(i + 1).append(". ").append(
                    itemJSONObject.getString(
                        "itemTitle"
                    )
                ).append("\n")
                if (itemJSONObject.getString("itemResponse").isEmpty()) {
                    sb.append(getString(R.string.no_answer))
                } else {
                    sb.append(itemJSONObject.getString("itemResponse"))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return sb.toString()
    }

    /**
     * Sends the text with ACTION_SEND and type text/plain, and the system lets the user pick the
     * target app.
     */
    private fun triggerTextShare(response: String) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, response)
        shareIntent.type = "text/plain"
        startActivity(shareIntent)
    }

    /**
     * These fields are static, so every instance of this fragment shares them, and they persist
     * after the view is gone until onCreateView resets the arrays.
     */
    companion object {
        /**
         * Holds one metadata object per loaded response, in server order; its length is the offset
         * for the next page.
         */
        var formResponses: JSONArray? = null // Array holds all the data about the responses (Not items)
        var formItemResponses: JSONArray? = null // Array holds all the answer to the question items.

        // Ex: If there are 2 responses and the questions of the form are Name, Roll no & City,
        // it holds one array of the answers for each of the 2 responses.
        var responseCount: Int? = 0
    }
}
