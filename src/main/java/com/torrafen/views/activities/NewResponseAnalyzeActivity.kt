/*
 * Shows a form's collected responses behind a bottom navigation bar with overview, questions,
 * individual and export items. onCreate records the form id from the intent, and
 * connectToServerAndSetUI then fetches the responses over the network and stores them and the
 * form's first page through the view model. Back on the main thread it rebinds the local
 * observers, builds the navigation graph and calls observeNewResponse. That method compares the
 * server's responseCount with the locally held respondents and offers a snackbar that repeats the
 * whole load. The export item checks storage permission and connectivity, then opens a format
 * sheet whose choice goes to the view model's downloadFile.
 */
package com.torrafen.views.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.torrafen.R
import com.torrafen.databinding.ActivityNewResponseAnalyzeBinding
import com.torrafen.modules.Form
import com.torrafen.modules.FormPage
import com.torrafen.modules.PostFormID
import com.torrafen.modules.RespondentsItem
import com.torrafen.modules.ResponseForms
import com.torrafen.repository.UserRepository
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.utils.toArrayList
import com.torrafen.views.ui.overview.OverviewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Declared open, so it can be subclassed. The lateinit views are set in onCreate and
 * setBottomNavigationView, and anything that touches badge or textViewCount needs
 * setBottomNavigationView to have run first.
 */
open class NewResponseAnalyzeActivity : AppCompatActivity()
{
    internal
    lateinit var binding: ActivityNewResponseAnalyzeBinding
    lateinit var navView: BottomNavigationView
    lateinit var navController: NavController
    /**
     * Inflated only once, into the first navigation item. textViewCount is looked up from it again
     * each time the bar is set up.
     */
    lateinit var badge: View
    lateinit var textViewCount: TextView
    /**
     * Both fields are static through JvmField. formId is overwritten by every onCreate, and
     * isAppOpened is true only between onResume and onPause.
     */
    companion object {
        @JvmField
        var formId: String? = ""
        @JvmField
        var isAppOpened: Boolean = false
    }
    internal lateinit var newResponseAnalyzeViewModel: OverviewViewModel
    private var XLSXFileURI: Uri? = null
    private var PDFFileURI: Uri? = null
    private var CSVFileURI: Uri? = null
    /**
     * Registered in onCreate and launched by isStoragePermitted. Its callback re-enters
     * onClickExportResponseData when write permission is granted.
     */
    private var requestMultiplePermissions: ActivityResultLauncher<Array<String>>? = null
    /**
     * myLiveData, observer and responseCountLiveData are kept as fields so that
     * connectToServerAndSetUI can detach the previous observers before a reload. Without this,
     * each reload would stack another observer and repeat the snackbar and count updates.
     */
    private var myLiveData: LiveData<Form>? = null
    private var observer: Observer<Form?>? = null //use this as global observer
    private var responseCountLiveData: LiveData<*>? = null
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // binding is assigned first because enableBottomBar returns early until it is initialized.
        binding = ActivityNewResponseAnalyzeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout is shared with the newest ResponseActivity and names its menu; this screen has its own.
        binding.bottomNavigationView.menu.clear(); binding.bottomNavigationView.inflateMenu(R.menu.response_analyze_menu)

        navView = binding.bottomNavigationView
        // Must follow setContentView, because the activity-level lookup finds the nav host inside
        // the inflated layout.
        navController =  this.findNavController(R.id.nav_response_fragment)
        newResponseAnalyzeViewModel = ViewModelProvider(this).get(OverviewViewModel::class.java)
        // May be null when the extra is missing, in which case observeNewResponse does not observe
        // the form data. When present it becomes the current form id, which the load, the
        // fragments and the export read.
        formId = this.intent.getStringExtra("INTENT_FORM_ID")
        // When the extra is missing, nothing is written, so connectToServerAndSetUI loads whatever
        // id UserRepository already holds.
        formId?.let { UserRepository.setCurrentFormID(this, it) }

        // registerForActivityResult has to run before the activity reaches STARTED, which is why
        // the registration happens here.
        requestMultiplePermissions = registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions[Manifest.permission.WRITE_EXTERNAL_STORAGE] == true)
                onClickExportResponseData()
            else
                Toast.makeText(this, getString(R.string.permission_required), Toast.LENGTH_SHORT).show()
        }

        connectToServerAndSetUI()
        // Stores false under the nullable intent form id used as the preference key.
        PreferenceStorage.setPreferenceBoolean(this,formId,false)
    }

    /**
     * Called at the end of every successful load. The offline observer captures the latest local
     * respondents list. The Form observer then shows a snackbar only when the server count exceeds
     * that list's size. For example, a count of 7 against 5 stored gives "2" plus the plural
     * string, and 6 against 5 gives the singular one.
     */
    fun observeNewResponse()
    {
        // To show snackbar related events
        var respondentsItemForm: ArrayList<RespondentsItem>? = null
        // If formsResponseOffline is null, respondentsItemForm stays null and no snackbar can
        // appear. The extra observer added here is cleared by the removeObservers call in
        // connectToServerAndSetUI.
        newResponseAnalyzeViewModel.formsResponseOffline?.observe(this) {
            if (it != null) respondentsItemForm = it as ArrayList<RespondentsItem>
        }
        observer = Observer { it ->
            respondentsItemForm?.let { form ->
                it?.let {
                    // An equal or smaller count shows nothing.
                    if (it.responseCount!! > form.size)
                    {
                        val size = it.responseCount?.minus(form.size)
                        var snackBarMsg: String =
                            "$size ${this@NewResponseAnalyzeActivity.getString(R.string.new_response)}"
                        if (size!! > 1) snackBarMsg =
                            "$size ${this@NewResponseAnalyzeActivity.getString(R.string.new_responses)}"
                        // Indefinite, so it stays until the user taps Update or it is dismissed.
                        // It is anchored above the bottom bar.
                        val snackbar =
                            Snackbar.make(binding.root, "", Snackbar.LENGTH_INDEFINITE)
                        snackbar.anchorView = binding.bottomNavigationView
                        snackbar.setText(snackBarMsg)
                        snackbar.setAction(
                            this@NewResponseAnalyzeActivity.getString(
                                R.string.update
                            )
                        ) {
                            // Update reruns the full load, which detaches this observer before
                            // fetching.
                            connectToServerAndSetUI()
                        }
                        snackbar.show()
                    }
                }
            }
        }

        // A null formId becomes the string "null" here. The view model is still asked for that id,
        // but the observe step below is skipped.
        myLiveData = newResponseAnalyzeViewModel.getFormData(formId.toString())
        if (observer != null )
        {
            if (formId != null)
            {
                myLiveData?.observe(this@NewResponseAnalyzeActivity, observer!!)
            }
        }
    }

    /**
     * Runs from onCreate and from the snackbar's Update action. A successful response is stamped
     * with its form id and written to local storage off the main thread. The method then
     * re-observes the local responses and the response count, and rebuilds navigation. Only after
     * that does it call observeNewResponse.
     */
    private fun connectToServerAndSetUI()
    {
        // Detaches the previous Form observer so it cannot fire against stale local data while the
        // reload runs.
        observer?.let { observer ->
            myLiveData?.removeObserver(observer)
        }

        binding.linearProgressIndividualResponseLaunch.visibility = View.VISIBLE
        // Read from UserRepository, which onCreate set from the intent's form id when present; it
        // shadows the companion formId.
        val formId = UserRepository.getCurrentFormID(this@NewResponseAnalyzeActivity)
        val postFormID = PostFormID(formId)
        // The stored token is sent with a "Bearer " prefix.
        val apiToken = "Bearer " + UserRepository.getFormUserAPIToken(this@NewResponseAnalyzeActivity)
        newResponseAnalyzeViewModel.getFormsResponseNetwork(
            postFormID,
            apiToken
        ).enqueue(object : Callback<ResponseForms>
        {
            override fun onResponse(call: Call<ResponseForms>, response: Response<ResponseForms>)
            {
                if (response.isSuccessful)
                {
                    // Every respondent gets the form id from the response body, so the stored rows
                    // are tied to this form. A missing formData or id becomes the string "null".
                    val respondentsArray = response.body()?.formResponses?.respondents
                    respondentsArray?.forEach { any ->
                        any?.formId =  response.body()?.formData?.id.toString()
                    }

                    // Only the first page's questions and title are kept.
                    val formPage = FormPage( response.body()?.formData?.pages?.get(0)?.questions,response.body()?.formData?.id.toString(), response.body()?.formData?.pages?.get(0)?.title)


                     // Store the responses and the form page locally
                    GlobalScope.launch(Dispatchers.IO) {
                        newResponseAnalyzeViewModel.responsesToDB(respondentsArray)
                        newResponseAnalyzeViewModel.insertFormPage(formPage)

                        withContext(Dispatchers.Main) {
                            // Removes every observer this activity holds on formsResponseOffline,
                            // including the one observeNewResponse added on the previous load.
                            newResponseAnalyzeViewModel.formsResponseOffline?.removeObservers(this@NewResponseAnalyzeActivity)
                            // These calls come before observe because formsResponseOffline is read
                            // again right after them.
                            newResponseAnalyzeViewModel.getFormResponsesOffline(formId)
                            newResponseAnalyzeViewModel.getFormPageOffline(formId)
                            newResponseAnalyzeViewModel.formsResponseOffline?.observe(this@NewResponseAnalyzeActivity) {

                                // A non-empty list enables the bar and shows the count badge. An
                                // empty or null list hides the badge.
                                if (it!= null && it.isNotEmpty())
                                {
                                    enableBottomBar(true)
                                    val respondentsItemList = it.toArrayList()
                                    updateSummaryResponseCount(respondentsItemList)
                                }
                                else
                                {
                                    updateSummaryResponseCount(ArrayList())
                                }
                            }


                            // Drops the previous count observer so that updateResponseViewCount is
                            // not called twice for each change.
                            responseCountLiveData?.removeObservers(this@NewResponseAnalyzeActivity)
                            // The new LiveData is kept in the field so the next reload can detach
                            // it. Each emitted count is passed on with formId.
                            newResponseAnalyzeViewModel.getFormResponsesCount(formId).also { responseCountLiveData = it }.observe(this@NewResponseAnalyzeActivity) {
                                newResponseAnalyzeViewModel.updateResponseViewCount(it, formId)
                            }

                            // Assigns the graph again on every reload, which returns navigation to
                            // the graph's start destination.
                            setBottomNavigationView()
                            this@NewResponseAnalyzeActivity.enableBottomBar(false)
                            binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
                            // Runs last, after the local data has been rebound, so the snackbar
                            // compares against the freshly stored list.
                            observeNewResponse()
                        }
                    }
                }
                else
                {
                    // A non-success HTTP status only hides the progress bar and shows no message,
                    // unlike onFailure.
                    binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<ResponseForms>, t: Throwable)
            {
                binding.linearProgressIndividualResponseLaunch.visibility = View.GONE
                Snackbar.make(binding.root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show()
            }

        })

    }

    /**
     * A BottomNavigationView keeps a single item-selected listener, so the listener set below
     * replaces the one NavigationUI installed. Selection is routed by hand instead.
     */
    internal fun setBottomNavigationView()
    {
        // Attach the response analyze graph to the bottom navigation bar
        val graph = navController.navInflater.inflate(R.navigation.response_analyze_navigation)
        navController.graph = graph
        NavigationUI.setupWithNavController(navView, navController)
        navView.setupWithNavController(navController)

        navView.setOnItemSelectedListener { item ->

            when (item.itemId)
            {
                R.id.navigation_overview -> navController.navigate(R.id.navigation_overview)
                R.id.navigation_questions -> navController.navigate(R.id.navigation_questions)
                R.id.navigation_individual -> navController.navigate(R.id.navigation_individual)
                // Returning false keeps the export item from becoming selected and leaves the
                // current destination in place.
                R.id.export_response -> {
                    onClickExportResponseData()
                    return@setOnItemSelectedListener false
                }
            }
            // Every other id, including unmatched ones, reports the item as selected.
            true
        }
        // Takes the first item view inside the bar's menu view. The badge is attached there.
        val item = (navView.getChildAt(0) as BottomNavigationMenuView).getChildAt(0) as BottomNavigationItemView
        if (!this::badge.isInitialized) {
            // Inflate the badge into the first item only once
            badge = LayoutInflater.from(this@NewResponseAnalyzeActivity).inflate(R.layout.layout_badge, item, true)
        }
        textViewCount = badge.findViewById(R.id.response_count_icon)
    }

    /**
     * When permission is missing, the request is launched and nothing else happens here. The
     * permission callback calls this method again once access is granted. When offline, only a
     * snackbar is shown.
     */
    private fun onClickExportResponseData()
    {
        if (isStoragePermitted())
        {
            if (Helper.isDeviceOnline(this@NewResponseAnalyzeActivity))
            {
                showExportBottomSheetOptions()
            }
            else
            {
                Snackbar.make(binding.root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Toggles every menu item, export included. It does nothing before binding exists.
     */
    fun enableBottomBar(enable: Boolean)
    {
        if (!this::binding.isInitialized) return
        for (i in 0 until binding.bottomNavigationView.menu.size())
            binding.bottomNavigationView.menu.getItem(i).isEnabled = enable
    }

    /**
     * Builds a new sheet on each call. Each format button starts its export and then dismisses the
     * sheet.
     */
    private fun showExportBottomSheetOptions()
    {
        val bottomSheet = BottomSheetDialog(this, R.style.BottomSheetDialogTransparentTheme)
        val view: View = layoutInflater.inflate(R.layout.layout_inflate_torrafen_export_bottom_sheet_option, null)
        bottomSheet.setContentView(view)
        view.findViewById<View>(R.id.button_bottom_sheet_export_xlsx).setOnClickListener {
            exportResponse(".xlsx", XLSXFileURI)
            bottomSheet.dismiss()
        }
        view.findViewById<View>(R.id.button_bottom_sheet_export_pdf).setOnClickListener {
            exportResponse(".pdf", PDFFileURI)
            bottomSheet.dismiss()
        }
        view.findViewById<View>(R.id.button_bottom_sheet_export_csv).setOnClickListener {
            exportResponse(".csv", CSVFileURI)
            bottomSheet.dismiss()
        }
        bottomSheet.show()
    }

    /**
     * ".xlsx" and ".csv" map to type "excel" and ".pdf" maps to "pdf-export". Any other format
     * leaves type empty.
     */
    private fun exportResponse(fileFormat: String, fileURI: Uri?)
    {
        var type = ""
        if (fileFormat.equals(".xlsx", ignoreCase = true) || fileFormat.equals(".csv", ignoreCase = true))
        {
            type = "excel"
        }
        else if(fileFormat.equals(".pdf", ignoreCase = true))
        {
            type = "pdf-export"
        }

        val builder = AlertDialog.Builder(this@NewResponseAnalyzeActivity)
        val dialogView = LayoutInflater.from(this@NewResponseAnalyzeActivity).inflate(R.layout.layout_inflate_export_response_download_dialog, null)
        builder.setView(dialogView)
        val alertDialog: AlertDialog = builder.create()
        // The dialog cannot be dismissed by the user. It is handed to downloadFile along with its
        // view, and nothing in this method closes it.
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        val layoutDownloadProgress: View = dialogView.findViewById(R.id.layout_download_progress_container)
        layoutDownloadProgress.visibility = View.VISIBLE
        alertDialog.show()

        //Download the exported file for the current form
        val apiToken = "Bearer " + UserRepository.getFormUserAPIToken(this@NewResponseAnalyzeActivity)
        // Strips the leading dot, so ".csv" becomes "csv".
        val fileExtension = fileFormat.drop(1)
        val formId = UserRepository.getCurrentFormID(this@NewResponseAnalyzeActivity)
        newResponseAnalyzeViewModel.downloadFile(apiToken, fileExtension, formId, type, this@NewResponseAnalyzeActivity, alertDialog, dialogView)
    }

    /**
     * Returns false while a permission request is pending. The launcher's callback then continues
     * the export.
     */
    private fun isStoragePermitted(): Boolean
    {
        var flag = true
        // Runtime permissions exist only from Android M. Below that the permission is granted at
        // install and this returns true. From Q the file goes to the app's own Downloads folder,
        // which needs no permission, so this returns true there too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
        {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                flag = false
                requestMultiplePermissions?.launch(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
        }
        return flag
    }


    /**
     * Back from the questions or individual tab returns to overview. Back from overview, or before
     * the bar is set up, finishes the activity. An IllegalStateException is swallowed, so back
     * does nothing in that case.
     */
    override fun onBackPressed()
    {
       try
       {
           if (this::navView.isInitialized && navController.currentDestination != null)
           {
               if (navView.selectedItemId != R.id.navigation_overview)
                    navController.navigate(R.id.navigation_overview)
               else finish()
            }
            else finish()
       }
       catch (e: IllegalStateException){

       }
    }

    /**
     * Sizes the badge by count. Above 99 the badge gets a rounded-rectangle background at full
     * width, so 150 shows as "150" in a pill. From 1 to 99 it gets a circle aligned to the end.
     * Zero or null makes it INVISIBLE, which keeps its space. textViewCount must already be set.
     */
    fun updateSummaryResponseCount(respondentArray: ArrayList<RespondentsItem>?)
    {
        if (respondentArray != null)
        {
            val respondentSize = respondentArray.size
            if (respondentSize > 0)
            {
                if (respondentSize > 99)
                {
                    textViewCount.background = getDrawable(R.drawable.round_corner_background_border)
                    textViewCount.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT)
                }
                else
                {
                    textViewCount.background = getDrawable(R.drawable.circle_background_primary_stroke)
                    val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END) // Align to the end of the parent
                    textViewCount.layoutParams = layoutParams
                }
                textViewCount.text = respondentSize.toString()
                textViewCount.visibility = View.VISIBLE
            }
            else textViewCount.visibility = View.INVISIBLE
        }
        else textViewCount.visibility = View.INVISIBLE
    }

    override fun onPause()
    {
        super.onPause()
        isAppOpened = false
    }

    override fun onResume()
    {
        super.onResume()
        isAppOpened = true
    }

    /**
     * Runs before onCreate, wrapping the base context with the selected locale so that later
     * getString calls use that language.
     */
    override fun attachBaseContext(newBase: Context)
    {
        val locale = Helper.getSelectedLanguage(newBase)
        val context: Context? = Helper.setLocaleLanguage(newBase, locale)
        super.attachBaseContext(context)
    }

    /**
     * Navigates to the individual tab and passes the id under the key "id".
     */
    fun changeFragment(id: String)
    {
        val bundle = Bundle()
        bundle.putString("id",id)
        navController.navigate(R.id.navigation_individual, bundle)
    }
}
