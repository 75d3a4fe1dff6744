/*
 * Shows the control screen for one form and sends each of its buttons to the matching action:
 * responses, share, preview, edit, duplicate, collect, delete, favourite, collaborate and leave.
 * The form id comes from the launching intent. Each emission of formLiveData stores
 * formDataObject, reruns initUI and checks for a draft, so formDataObject, draft and the click
 * listeners exist only after the first emission. Server work runs through the two view models,
 * either as LiveData carrying a Status (status switch, delete) or as Retrofit callbacks
 * (favourite, leave, notification cleanup), with boxLoadingDialog covering the waits. Which
 * buttons show and which owner flag is passed on depend on whether the signed-in email appears in
 * collaborators, and with which role.
 */
package com.torrafen.views.activities.newformcontrol

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.ActivityNewFormControlBinding
import com.torrafen.modules.BodyUpdateFormStatus
import com.torrafen.modules.BooleanResultResponse
import com.torrafen.modules.DeleteNotificationBody
import com.torrafen.modules.Draft
import com.torrafen.modules.FavouriteBody
import com.torrafen.modules.FavouriteResult
import com.torrafen.modules.Form
import com.torrafen.modules.FormsAppData
import com.torrafen.modules.LeaveCollaboration
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.Status
import com.torrafen.repository.UserRepository
import com.torrafen.repository.UserRepository.Companion.getUserAccountEmail
import com.torrafen.repository.UserRepository.Companion.setCurrentFormID
import com.torrafen.utils.AppConstants.IMAGE_PATH_URL
import com.torrafen.utils.AppConstants.IS_QUIZ
import com.torrafen.utils.AppConstants.QUIZ_BASE_URL
import com.torrafen.utils.AppConstants.SURVEY_HEART_URL
import com.torrafen.utils.Helper.Companion.convertMillisToDateTime
import com.torrafen.utils.Helper.Companion.getOfflineResponseList
import com.torrafen.utils.Helper.Companion.isDeviceOnline
import com.torrafen.utils.Helper.Companion.sendFirebaseEvent
import com.torrafen.utils.PreferenceStorage
import com.torrafen.views.activities.CollectResponseActivity
import com.torrafen.views.activities.NewPreviewActivity
import com.torrafen.views.activities.NewResponseAnalyzeActivity
import com.torrafen.views.activities.NotificationActivityViewModel
import com.torrafen.views.activities.formBuilder.NewFormBuilderActivity
import com.torrafen.views.activities.formBuilder.settings.CollaborateSettings
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.dialogs.TorraFenShareDialog
import com.torrafen.views.interfaces.IPictureCardClickListener
import com.torrafen.views.interfaces.ShowCollaborateInterface
import java.io.Serializable
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A single onClick dispatches every button by view id. The activity is also passed as the last
 * argument to TorraFenShareDialog, and onShowCollab opens the collaborate panel.
 */
class NewFormControlActivity : AppCompatActivity(), ShowCollaborateInterface, View.OnClickListener {
    lateinit var binding: ActivityNewFormControlBinding
    lateinit var viewModel: NewFormControlViewModel
    /**
     * Built once in onCreate as "Bearer " plus the stored token, and reused by the status,
     * favourite and delete calls. A token stored later is not picked up by this instance.
     */
    lateinit var authStr: String
    lateinit var formLiveData: LiveData<Form>
    /**
     * Replaced on every formLiveData emission, so handlers always read the latest copy. It is
     * uninitialised until the first non-null emission.
     */
    lateinit var formDataObject: Form
    private lateinit var notificationViewModel: NotificationActivityViewModel
    /**
     * Written only by the offline branch of the responses button, where it holds the size of the
     * stored offline response list.
     */
    var responsesOfflineCount = 0
    private lateinit var boxLoadingDialog: BoxLoadingDialog
    /**
     * Set to true once a draft is found and never set back to false in this class, so a draft seen
     * once keeps the draft prompt on the edit button.
     */
    var isDraftAvailable = false
    /**
     * Safe to read only after isDraftAvailable is true, which is the only case in which the edit
     * button leads to callDraftFormBuilderActivity.
     */
    lateinit var draft: Draft

    companion object {
        /**
         * True between onResume and onPause. It is a companion field, so other classes can check
         * whether this screen is in front without holding an instance.
         */
        var isAppOpened = false
        /**
         * Shared by all instances and overwritten by getFormData, so it holds the id of the form
         * screen opened most recently, not necessarily this one.
         */
        var id: String? = null
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewFormControlBinding.inflate(layoutInflater)
        // The token is read before the view models exist because authStr only needs the stored
        // preference.
        authStr = "Bearer " + UserRepository.getFormUserAPIToken(this)
        setContentView(binding.root)
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[NewFormControlViewModel::class.java]
        notificationViewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[NotificationActivityViewModel::class.java]
        // Loading is asynchronous. initUI and getDraftData run from the observer inside
        // getFormData, not here.
        getFormData()
    }

    /**
     * Runs on every form emission and adds another observer each time. A null result leaves the
     * current draft state untouched.
     */
    private fun getDraftData() {
        viewModel.checkDraftAvailable(formDataObject.id)
            .observe(this, { draftData -> if (draftData != null) {
                draft = draftData
                isDraftAvailable = true
            } })
    }

    private fun initUI() {
        // Compares each collaborator's userId with the signed-in email exactly, so case matters. A
        // match takes the collaborator branch even if the same email also owns the form.
        formDataObject.collaborators?.firstOrNull { it?.userId == getUserAccountEmail(this@NewFormControlActivity) }?.let {
            with(binding) {
                btnLeaveCollaboration.visibility = View.VISIBLE
                imgFavCircle.visibility = View.GONE
                btnFormCollectResponses.visibility = View.GONE
                viewFormCollectResponses.visibility = View.GONE
                btnFormFavourite.visibility = View.GONE
                viewFormFavourite.visibility = View.GONE
                btnFormDelete.visibility = View.GONE
                // Role 0 also loses edit and status. For example, a collaborator with role 1 sees
                // edit and status but not delete, favourite or collect. Any role other than 0
                // keeps them.
                when (it.role) {
                    0 -> {
                        btnFormEdit.visibility = View.GONE
                        viewFormEdit.visibility = View.GONE
                        status.visibility = View.GONE
                        viewStatus.visibility = View.GONE
                    }
                    else -> {}
                }
            }
        } ?: run {
            with(binding) {
                if (formDataObject.date_favoured != null) {
                    imgFavCircle.visibility = View.VISIBLE
                    imgFavourite.setImageResource(R.drawable.ic_remove_favourite_icon)
                    favouriteText.text = getString(R.string.remove_favourite)
                } else {
                    imgFavCircle.visibility = View.GONE
                    favouriteText.text = getString(R.string.add_favourite)
                    imgFavourite.setImageResource(R.drawable.ic_favourite_icon)
                }
                btnLeaveCollaboration.visibility = View.GONE
            }
        }

        // Listeners are set again on each emission. Setting a listener replaces the previous one,
        // so each tap still runs once.
        binding.layoutCollaborate.imgToolbarNavigation.setOnClickListener(this)
        binding.btnFormCollaborate.setOnClickListener(this)
        binding.btnFormResponses.setOnClickListener(this)
        binding.btnFormShare.setOnClickListener(this)
        binding.btnFormPreview.setOnClickListener(this)
        binding.btnFormEdit.setOnClickListener(this)
        binding.btnFormDuplicate.setOnClickListener(this)
        binding.btnFormCollectResponses.setOnClickListener(this)
        binding.btnFormDelete.setOnClickListener(this)
        binding.btnFormOptionBack.setOnClickListener(this)
        binding.txtFormResponseCount.text = formDataObject.responseCount.toString()
        // A missing welcome screen or title shows an empty title instead of failing.
        binding.txtFormControlTitle.text = formDataObject.welcomeScreen?.title ?: ""
        binding.btnFormFavourite.setOnClickListener(this)
        binding.btnLeaveCollaboration.setOnClickListener(this)
        // With a dateCreated value the subtitle reads "Created: " plus the formatted date and
        // time. With null it is just "Created: ". The value is converted to Long and read as
        // milliseconds.
        binding.txtFormControlSubTitle.text = buildString {
            append(getString(R.string.created) + ": ")
            append(formDataObject.dateCreated?.toLong()?.let {
                convertMillisToDateTime(
                    this@NewFormControlActivity, it, true
                )
            } ?: "")
        }
        // Clear this form's notifications on the server, then from the local database
        lifecycleScope.launch {
            // Only notifications tied to this form are taken. Ones with a null form_id never
            // match.
            val filteredNotifications = notificationViewModel.getAllNotificationsNonLive().filter {
                    it.form_id != null && it.form_id == formDataObject.id
                }
            for (notification in filteredNotifications) {
                // Each notification gets its own server request carrying a one-element id list.
                val deleteNotificationBody = DeleteNotificationBody(listOf(notification.id))
                notificationViewModel.deleteFormNotification(deleteNotificationBody)
                    .enqueue(object : Callback<BooleanResultResponse> {
                        override fun onResponse(
                            call: Call<BooleanResultResponse>,
                            response: Response<BooleanResultResponse>
                        ) {
                            if (response.isSuccessful) {
                                val result = response.body()
                                // The local row is removed only when the server answers with
                                // result true. Failed or refused deletions stay in the local store
                                // and are listed again the next time initUI runs.
                                if (result?.result == true) {
                                    notificationViewModel.deleteNotificationFromDB(notification.id)
                                }
                            }
                        }
                        override fun onFailure(call: Call<BooleanResultResponse>, t: Throwable) {

                        }
                    })
            }
        }
        setThumbnailImage()
        switchStatus()
        // A new dialog is created on each emission. Code that uses boxLoadingDialog assumes initUI
        // has run at least once.
        boxLoadingDialog = BoxLoadingDialog(this)
        boxLoadingDialog.setCanceledOnTouchOutside(false)


        with(intent) {
            // triggerFormShare sets this extra back to false, so later form emissions do not
            // reopen the share dialog.
            if (getBooleanExtra("INTENT_SHOW_SHARE_OPTION", false)) triggerFormShare()
        }
        // Reads a per-form preference, keyed by the form id, that marks unseen responses. Opening
        // responses hides the badge but does not clear this flag here.
        if (PreferenceStorage.getPreferenceBoolean(this, formDataObject.id, false)) {
            binding.txtFormResponseCountNewNotification.visibility = View.VISIBLE
        } else {
            binding.txtFormResponseCountNewNotification.visibility = View.GONE
        }

    }

    /**
     * Only an explicit isActive == false is applied, before the listener is attached, so that
     * change does not send a request. True or a null setting leaves the switch as the layout
     * defines it.
     */
    private fun switchStatus() {
        val inActive = getString(R.string.inactive)
        val activeStr = getString(R.string.active)
        formDataObject.setting?.let {
            if (it.isActive == false) {
                binding.switchFormControlStatus.isChecked = false
                binding.txtFormStatus.setTextColor(Color.parseColor("#DE0026"))
                binding.txtFormStatus.text = inActive
            }
        }
        // Each user toggle sends the new state to the server. When offline it warns and flips the
        // switch back without any request.
        binding.switchFormControlStatus.setOnCheckedChangeListener { _, isChecked ->
            if (isDeviceOnline(this)) {
                try {
                    setFormStatus(formDataObject.id, isChecked)
                    sendFirebaseEvent(this, "SH_CONTROL_STATUS_$isChecked")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                Snackbar.make(binding.root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT)
                    .show()

                // Setting isChecked from inside its own listener puts the visible state back to
                // what it was before the tap.
                binding.switchFormControlStatus.isChecked = !isChecked
            }
        }
    }

    /**
     * Sends the new active state wrapped in BodyUpdateFormStatus, then follows the shared
     * updateFormStatus LiveData through its LOADING, SUCCESS and ERROR states.
     */
    private fun setFormStatus(formId: String, chkStatus: Boolean) {
        val formStatusBody = BodyUpdateFormStatus(FormsAppData(formId, chkStatus))
        viewModel.updateFormStatus(formStatusBody, authStr)
        // Observers from earlier toggles are removed first. Each observer captures its own
        // chkStatus, and stale ones would act on the new result with the wrong target state.
        viewModel.updateFormStatus.removeObservers(this)
        // After the server reply, the loading dialog is closed for every state except LOADING.
        // SUCCESS with a result other than true, and ERROR, put the switch back.
        // A new observer first gets the previous request's result, which must not revert this one.
        val previous = viewModel.updateFormStatus.value
        viewModel.updateFormStatus.observe(this) {
            if (it === previous) return@observe
            when (it.status) {
                Status.LOADING -> {
                    boxLoadingDialog.setLoadingMessage(
                        if (chkStatus) getString(R.string.activating) else getString(R.string.deactivating)
                    )
                    boxLoadingDialog.show()
                }
                Status.SUCCESS -> {
                    try {
                        if (it.data?.result == true) {
                            val activateStatus = getString(R.string.activated)
                            val deactivateStatus = getString(R.string.deactivated)
                            var alertMessage = deactivateStatus
                            if (chkStatus) alertMessage = activateStatus
                            // The local settings copy is updated only when setting is non-null.
                            // The label and colour below change either way.
                            formDataObject.setting?.apply {
                                isActive = chkStatus
                                viewModel.updateFormSettingsOffline(this, formDataObject.id)
                            }
                            if (chkStatus) {
                                binding.txtFormStatus.text = getString(R.string.active)
                                binding.txtFormStatus.setTextColor(Color.parseColor("#44BB47"))
                            } else {
                                binding.txtFormStatus.text = getString(R.string.inactive)
                                binding.txtFormStatus.setTextColor(Color.parseColor("#DE0026"))
                            }
                            Snackbar.make(
                                findViewById(R.id.layout_form_control_container),
                                alertMessage,
                                Snackbar.LENGTH_LONG
                            ).show()
                            boxLoadingDialog.dismiss()
                        } else revertStatusSwitch(chkStatus)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                Status.ERROR -> {
                    Snackbar.make(
                        binding.root, getString(R.string.connection_failed), Snackbar.LENGTH_SHORT
                    ).show()
                    revertStatusSwitch(chkStatus)
                }
                else -> {}
            }
            if (it.status != Status.LOADING) boxLoadingDialog.dismiss()
        }
    }

    /**
     * The listener is removed so that flipping the switch back does not send another status
     * request. switchStatus then attaches it again and reapplies the inactive look when isActive
     * is false.
     */
    private fun revertStatusSwitch(chkStatus: Boolean) {
        binding.switchFormControlStatus.setOnCheckedChangeListener(null)
        binding.switchFormControlStatus.isChecked = !chkStatus
        switchStatus()
    }

    /**
     * Chooses the header image from theme. A value starting with "http" is loaded as a URL. Two
     * named themes use bundled drawables. Any other value is taken as a file name under the
     * thumbnail path; for example, "a.jpg" loads IMAGE_PATH_URL + "/thumbnail_512_342/a.jpg".
     */
    private fun setThumbnailImage() {
        val imgFormControlHeaderImage = binding.imgFormControlHeaderImage
        when {
            formDataObject.theme?.startsWith("http") == true -> {
                Picasso.get().load(formDataObject.theme).fit().placeholder(R.drawable.loading).error(R.drawable.classic)
                    .centerCrop().into(imgFormControlHeaderImage)
            }

            formDataObject.theme == "dark_theme" -> imgFormControlHeaderImage.setImageResource(R.drawable.dark_mode_icon)
            formDataObject.theme == "classic_theme" -> imgFormControlHeaderImage.setImageResource(R.drawable.classic)
            else -> {
                Picasso.get().load(IMAGE_PATH_URL + "/thumbnail_512_342/" + formDataObject.theme).fit().centerCrop()
                    .into(imgFormControlHeaderImage)
            }
        }
    }

    /**
     * Shown when share, edit or collect finds the limit reached or unknown. The only way forward
     * it offers is duplicating the form, which goes through the same online check as the duplicate
     * button.
     */
    private fun showResponseLimitReachedAlert() {
        AlertDialog.Builder(this).apply {
            setTitle(R.string.response_limit_reached)
            setMessage(R.string.response_limit_reached_alert)
            setPositiveButton(R.string.duplicate_form) { dialog, _ ->
                dialog.dismiss()
                val gsonFormData = Gson().toJson(formDataObject)
                callDuplicateFormActivity(JSONObject(gsonFormData))
            }
            setNegativeButton(R.string.close) { dialog, _ -> dialog.dismiss() }
            show()
        }

        // Logged when the dialog is shown, not when a button is chosen.
        sendFirebaseEvent(this@NewFormControlActivity, "response_limit_alert")
    }

    /**
     * Opens the builder in duplicate mode with the full form JSON. The edit flag is also set, so
     * the builder is told about both modes.
     */
    private fun callDuplicateFormActivity(formData: JSONObject) {
        val duplicateForm: Intent
        if (isDeviceOnline(this)) {
            duplicateForm = Intent(this, NewFormBuilderActivity::class.java).apply {
                putExtra("INTENT_FORM_ID", formDataObject.id)
                putExtra("INTENT_EDIT_FORM", true)
                putExtra("INTENT_DUPLICATE_FORM", true)
                putExtra("INTENT_FORM_DATA", formData.toString())
            }
            startActivity(duplicateForm)
        } else {
            Snackbar.make(binding.root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show()
        }
    }

    private fun getFormData() {
        // The extra carries the form id as a string. Copying it into INTENT_FORM_ID puts the same
        // value under the key used elsewhere for this id.
        id = intent.getStringExtra("INTENT_SELECTED_FORM_DATA")
        intent.putExtra("INTENT_FORM_ID", id)
        // With no id, nothing loads and initUI never runs, so no button listeners are attached.
        id?.let {
            formLiveData = viewModel.getFormData(it)
            viewModel.getFormResponsesCount(it)
            // Null emissions are skipped. Each non-null form refreshes the whole screen and checks
            // for a draft again.
            formLiveData.observe(this) { response ->
                response?.let {
                    formDataObject = response
                    initUI()
                    getDraftData()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isAppOpened = false
    }

    override fun onResume() {
        super.onResume()
        isAppOpened = true
    }

    /**
     * Opens the builder to edit this form, passing an owner flag and the form as JSON. Offline, it
     * only shows a snackbar.
     */
    fun callEditFormActivity(formData: Form) {
        if (isDeviceOnline(this@NewFormControlActivity)) {
            val editForm = Intent(this@NewFormControlActivity, NewFormBuilderActivity::class.java)
            editForm.putExtra("INTENT_FORM_ID", formDataObject.id)
            editForm.putExtra("INTENT_EDIT_FORM", true)
            if (formDataObject.userId?.equals(getUserAccountEmail(this@NewFormControlActivity), true) == true) {
                editForm.putExtra("INTENT_IS_OWNER", true)
            } else {
                // Among collaborators, only role 2 is passed on as owner. Roles 0 and 1 get false,
                // and an unknown role adds no extra. A user who is neither owner nor collaborator
                // gets false.
                formData.collaborators?.firstOrNull { it?.userId == getUserAccountEmail(this@NewFormControlActivity) }?.let {
                    when(it.role) {
                        2 -> editForm.putExtra("INTENT_IS_OWNER", true)
                        1 -> editForm.putExtra("INTENT_IS_OWNER", false)
                        0 -> editForm.putExtra("INTENT_IS_OWNER", false)
                        else -> {}
                    }
                } ?: run {
                    editForm.putExtra("INTENT_IS_OWNER", false)
                }
            }
            // Gson turns the form into JSON, and JSONObject parses that again before it is sent as
            // a string extra.
            val graphFormJsonObj = JSONObject(Gson().toJson(formData))
            editForm.putExtra("INTENT_FORM_DATA", graphFormJsonObj.toString())
            formData.responseCount?.let { try { editForm.putExtra("INTENT_FORM_RESPONSE_COUNT", it as Serializable) } catch (e: JSONException) { e.printStackTrace() } }
            sendFirebaseEvent(this, "SH_home_edit")
            startActivity(editForm)
        } else {
            Snackbar.make(binding.root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * The dialog receives the link and the form. This activity is passed as its listener so it can
     * open the collaborate panel through onShowCollab.
     */
    private fun showFormShareDialog(formLink: String) {
        sendFirebaseEvent(this, "SH_form_share_control")
        val torraFenShareDialog = TorraFenShareDialog(this, false, this)
        torraFenShareDialog.setFormLink(formLink)
        torraFenShareDialog.setFormData(formDataObject)
        torraFenShareDialog.show()
    }

    /**
     * Quizzes link to QUIZ_BASE_URL + "/id/" + id. Other forms link to their base URL + "/form/" +
     * id. For example, quiz "q1" gives QUIZ_BASE_URL + "/id/q1".
     */
    private fun triggerFormShare() {
        val formLink =
            if (formDataObject.isQuiz == true) {
                QUIZ_BASE_URL + "/id/" + formDataObject.id
            } else {
                SURVEY_HEART_URL + "/form/" + formDataObject.id
            }
        showFormShareDialog(formLink)
        intent.putExtra("INTENT_SHOW_SHARE_OPTION", false)
    }

    /**
     * Each branch compares the clicked view's id with one binding view. A null view matches
     * nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.btnFormResponses.id -> {
                if (isDeviceOnline(this)) {
                    showResponsesActivity(formDataObject)
                } else {
                    // Offline, responses can still open when stored offline responses exist. For
                    // example, two stored entries open the screen, while zero shows the
                    // no-connection snackbar.
                    responsesOfflineCount = getOfflineResponseList(this, formDataObject.id).length()
                    if (responsesOfflineCount > 0) {
                        showResponsesActivity(formDataObject)
                    } else {
                        Snackbar.make(binding.root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            binding.btnFormShare.id -> {
                // Sharing needs an explicit false. A null setting or a null flag shows the limit
                // alert, just as true does.
                if (formDataObject.setting?.isResponseLimitReached == false) {
                    triggerFormShare()
                } else {
                    showResponseLimitReachedAlert()
                }
            }

            binding.btnFormFavourite.id -> {
                sendFirebaseEvent(this, "clicked_add_remove_favourite")
                // The current date_favoured is sent as it is, so the server can toggle the state.
                // A null means the form is being favoured.
                val body = FavouriteBody(formDataObject.id, null)
                if (formDataObject.date_favoured != null) {
                    body.date_favoured = formDataObject.date_favoured.toString()
                } else {
                    body.date_favoured = null
                }

                val favourite = viewModel.setFormFavourite(body, authStr)
                favourite.enqueue(object : Callback<FavouriteResult> {
                    override fun onResponse(call: Call<FavouriteResult>, response: Response<FavouriteResult>) {
                        if (response.isSuccessful) {
                            // An empty or missing result is stored as not favoured. Otherwise the
                            // result string is parsed as a Long and stored as the favoured date.
                            // The icon changes only when initUI runs again on a new form emission.
                            if (response.body()?.result.isNullOrEmpty()) {
                                viewModel.updateFormFavourite(null, formDataObject.id)
                            } else {
                                viewModel.updateFormFavourite(response.body()?.result?.toLong(), formDataObject.id)
                            }
                        }
                    }

                    override fun onFailure(call: Call<FavouriteResult>, t: Throwable) {

                    }

                })
            }

            binding.btnFormPreview.id -> {
                sendFirebaseEvent(this, "SH_home_preview")
                if (isDeviceOnline(this)) {
                    val launchPreviewActivity = Intent(this, NewPreviewActivity::class.java)
                    launchPreviewActivity.putExtra("WEB_ACTIVITY_URL", SURVEY_HEART_URL + "/form/" + formDataObject.id)
                    launchPreviewActivity.putExtra("INTENT_FORM_ID", formDataObject.id)
                    launchPreviewActivity.putExtra("INTENT_FORM_DATA", formDataObject.toString())
                    startActivity(launchPreviewActivity)
                } else {
                    Snackbar.make(binding.root, getString(R.string.no_connection), Snackbar.LENGTH_SHORT).show()
                }
            }

            binding.btnLeaveCollaboration.id -> {
                leaveCollaboration()
            }

            // Checks run in this order: the response limit, then a saved draft, then existing
            // responses, then a direct edit. A draft takes priority over the responses warning.
            // Choosing to continue from the draft alert opens the builder without the responses
            // warning.
            binding.btnFormEdit.id -> {
                if (formDataObject.setting?.isResponseLimitReached == false) {
                    when {
                        isDraftAvailable -> showOverRideDraftDataAlert()
                        (formDataObject.responseCount ?: 0) > 0 -> {
                            showFormEditAlert()
                        }

                        else -> {
                            callEditFormActivity(formDataObject)
                        }
                    }
                } else {
                    showResponseLimitReachedAlert()
                }
            }

            // Unlike share and collect, duplicating skips the response limit check.
            binding.btnFormDuplicate.id -> {
                sendFirebaseEvent(this, "SH_home_duplicate")
                val gsonFormData = Gson().toJson(formDataObject)
                callDuplicateFormActivity(JSONObject(gsonFormData))
            }

            binding.btnFormCollectResponses.id -> {
                // As with share and edit, a null setting counts as limit reached here.
                if (formDataObject.setting?.isResponseLimitReached == false) {
                    sendFirebaseEvent(this, "SH_home_collect_responses")
                    handleCollectResponsesClickEvent()

                } else {
                    showResponseLimitReachedAlert()
                }
            }

            // Only owners reach this button, because the collaborator branch of initUI hides it.
            binding.btnFormDelete.id -> {
                sendFirebaseEvent(this, "SH_home_delete")
                if (isDeviceOnline(this)) {
                    showDeleteAlert(formDataObject.id)
                } else {
                    Snackbar.make(binding.root, getString(R.string.no_connection), Snackbar.LENGTH_LONG).show()
                }
            }

            binding.btnFormOptionBack.id -> finish()

            binding.btnFormCollaborate.id -> {
                showCollaborate()
            }

            // While the collaborate panel is visible, the toolbar arrow closes the panel and makes
            // its frame ignore touches. Otherwise it closes the screen.
            binding.layoutCollaborate.imgToolbarNavigation.id -> {
                if (binding.layoutCollaborate.root.visibility == View.VISIBLE) {
                    slideDown(binding.layoutCollaborate.root)
                    binding.layoutCollaborate.myFrame.isClickable = false
                    binding.layoutCollaborate.myFrame.isFocusable = false
                } else {
                    finish()
                }
            }

        }
    }

    /**
     * Asks the server to remove the signed-in user from this form. A non-empty result deletes the
     * local copy and closes the screen. A successful call with an empty result only hides the
     * dialog.
     */
    private fun leaveCollaboration() {
        sendFirebaseEvent(this, "form_control_clicked_leave_collaboration")
        boxLoadingDialog.show()
        val leaveCollaboration = LeaveCollaboration()
        leaveCollaboration.formId = formDataObject.id
        leaveCollaboration.userId = getUserAccountEmail(this)
        val favourite = viewModel.leaveCollaboration(leaveCollaboration)

        favourite.enqueue(object : Callback<FavouriteResult> {
            override fun onResponse(call: Call<FavouriteResult>, response: Response<FavouriteResult>) {
                boxLoadingDialog.dismiss()
                if (response.isSuccessful) {
                    if (!response.body()?.result.isNullOrEmpty()) {
                        viewModel.deleteFormOffline(formDataObject.id)
                        finish()
                    }
                } else {
                    Toast.makeText(this@NewFormControlActivity, R.string.server_error_alert, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onFailure(call: Call<FavouriteResult>, t: Throwable) {
                boxLoadingDialog.dismiss()
                Toast.makeText(this@NewFormControlActivity, R.string.server_error_alert, Toast.LENGTH_SHORT)
                    .show()
            }

        })
    }

    /**
     * Static flags on NewFormBuilderActivity are set before the settings fragment is built. Edit
     * mode is on, duplicate is off, and ownership follows a case-insensitive email match.
     */
    private fun showCollaborate() {
        slideUp(binding.layoutCollaborate.root)
        NewFormBuilderActivity.isEditForm = true
        NewFormBuilderActivity.isDuplicateForm = false
        NewFormBuilderActivity.isOwnerForm =  formDataObject.userId?.equals(getUserAccountEmail(this), true) == true
        val transaction = supportFragmentManager.beginTransaction()
        val collaborateSettings = CollaborateSettings()
        val bundle = Bundle()
        // Unlike callEditFormActivity, a user missing from collaborators is treated as owner here.
        // Role 2 is owner, roles 0 and 1 are not, and an unknown role leaves the bundle without
        // the key.
        formDataObject.collaborators?.firstOrNull { it?.userId == getUserAccountEmail(this@NewFormControlActivity) }?.let {
            when(it.role) {
                2 -> bundle.putBoolean("INTENT_IS_OWNER", true)
                1 -> bundle.putBoolean("INTENT_IS_OWNER", false)
                0 -> bundle.putBoolean("INTENT_IS_OWNER", false)
                else -> {}
            }
        } ?: run {
            bundle.putBoolean("INTENT_IS_OWNER", true)
        }
        collaborateSettings.arguments = bundle
        // Each open replaces the fragment in myFrame with a new CollaborateSettings. The frame is
        // made clickable and focusable so it takes touches while shown.
        transaction.replace(binding.layoutCollaborate.myFrame.id, collaborateSettings)
        binding.layoutCollaborate.myFrame.isClickable = true
        binding.layoutCollaborate.myFrame.isFocusable = true
        binding.layoutCollaborate.txtToolbarTitle.text = formDataObject.welcomeScreen?.title
        transaction.commit()
    }

    /**
     * Positive continues editing the published form. Negative opens the saved draft instead. Both
     * paths dismiss the dialog first.
     */
    private fun showOverRideDraftDataAlert() {
        val pictureStyleModel = PictureStyleModel()
        val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureStyleModel)
        pictureStyleModel.apply {
            title = getString(R.string.warning)
            imageId = R.drawable.ic_warning_white_vector
            message = getString(R.string.editing_form_override)
            negativeButtonText = getString(R.string.go_to_draft)
            positiveButtonText = getString(R.string.continue_edit)
            pictureCardClickListener = object : IPictureCardClickListener {
                override fun triggerPositiveButtonAction() {
                    pictureCardStyleDialog.dismiss()
                    callEditFormActivity(formDataObject)
                }

                override fun triggerNegativeButtonAction() {
                    pictureCardStyleDialog.dismiss()
                    callDraftFormBuilderActivity()

                }
            }
        }

        pictureCardStyleDialog.show()
    }

    /**
     * Opens the builder on the saved draft, using the draft key as the form id and the draft JSON
     * as form data.
     */
    fun callDraftFormBuilderActivity() {
        try {
            val draftFormBuilder = Intent(this, NewFormBuilderActivity::class.java)
            draftFormBuilder.apply {
                putExtra("INTENT_DRAFT_FORM", true)
                val graphDraftJsonObj = JSONObject(Gson().toJson(draft))
                putExtra("INTENT_FORM_ID", draft.key)
                // A missing "key" in the serialised draft throws JSONException. The catch below
                // then logs it and no builder opens.
                putExtra("DRAFT_KEY", graphDraftJsonObj.getString("key"))
                putExtra("INTENT_FORM_DATA", graphDraftJsonObj.toString())
                // The quiz form type is added only when is_quiz is present and true. Otherwise
                // FORM_TYPE is left out.
                if (graphDraftJsonObj.has("is_quiz") && graphDraftJsonObj.getBoolean("is_quiz")) {
                    putExtra("FORM_TYPE", "QUIZ")
                }
            }
            startActivity(draftFormBuilder)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Deleting needs confirmation. The loading dialog is shown before the request starts, so the
     * LOADING state of the delete LiveData can be ignored.
     */
    private fun showDeleteAlert(id: String) {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.apply {
            this.title = getString(R.string.delete)
            message = getString(R.string.delete_form_alert)
            positiveButtonText = getString(R.string.delete)
            negativeButtonText = getString(R.string.cancel)
            imageId = R.drawable.ic_delete_vector
        }
        val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureStyleModel)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                try {
                    boxLoadingDialog.setLoadingMessage(getString(R.string.deleting))
                    boxLoadingDialog.show()
                    deleteFormServerCall(id)
                    pictureCardStyleDialog.dismiss()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss()
            }
        }
        pictureCardStyleDialog.show()
        pictureCardStyleDialog.setPositiveButtonColor(Color.parseColor("#f44336"))
    }

    /**
     * Observers from earlier delete attempts are removed before a new one is attached, so each
     * result is handled once.
     */
    private fun deleteFormServerCall(id: String) {
        viewModel.deleteForm(id, authStr)
        viewModel.deleteFormResponse.removeObservers(this)
        viewModel.deleteFormResponse.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    // The form observer is removed first so further changes to this form do not
                    // run initUI again on a deleted form.
                    formLiveData.removeObservers(this)
                    Snackbar.make(binding.root, getString(R.string.deleting), Snackbar.LENGTH_SHORT).show()
                    boxLoadingDialog.dismiss()
                    // The back button is clicked in code, and its branch calls finish.
                    binding.btnFormOptionBack.performClick()
                }

                Status.ERROR -> {
                    Snackbar.make(binding.root, getString(R.string.connection_failed), Snackbar.LENGTH_SHORT).show()
                    boxLoadingDialog.dismiss()
                }

                else -> {}
            }
        }
    }

    /**
     * Back closes the collaborate panel first, the same way the toolbar arrow does. Only when the
     * panel is hidden does it leave the screen.
     */
    override fun onBackPressed() {
        if (binding.layoutCollaborate.root.visibility == View.VISIBLE) {
            slideDown(binding.layoutCollaborate.root)
            binding.layoutCollaborate.myFrame.isClickable = false
            binding.layoutCollaborate.myFrame.isFocusable = false
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The view is made visible before it is animated from one view height below its place up to
     * its final position. fillAfter keeps it at the end position.
     */
    private fun slideUp(
        view: View
    ) {
        view.visibility = View.VISIBLE
        val animate = TranslateAnimation(
            0F,
            0F,
            view.height.toFloat(),
            0F
        )
        animate.duration = 250
        animate.fillAfter = true
        view.startAnimation(animate)
    }

    /**
     * The view slides down by its own height over 250 ms.
     */
    fun slideDown(
        view: View,
    ) {
        val animate = TranslateAnimation(
            0F,
            0F,
            0F,
            view.height.toFloat()
        )
        animate.duration = 250
        view.startAnimation(animate)
        // Visibility changes to GONE right after the animation starts, so later visibility checks
        // see the panel as closed at once.
        view.visibility = View.GONE

    }

    /**
     * Opens response collection for this form with the quiz flag always false.
     */
    private fun handleCollectResponsesClickEvent() {
        val collectResponsesActivity = Intent(this, CollectResponseActivity::class.java)
        collectResponsesActivity.putExtra("INTENT_FORM_ID", formDataObject.id)
        collectResponsesActivity.putExtra(IS_QUIZ, false)
        startActivity(collectResponsesActivity)
    }

    /**
     * Warns before editing a form that already has responses. Only the positive button goes on to
     * callEditFormActivity.
     */
    private fun showFormEditAlert() {
        val pictureStyleModel = PictureStyleModel()
        val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureStyleModel)

        pictureStyleModel.apply {
            title = getString(R.string.warning)
            imageId = R.drawable.ic_warning_white_vector
            message = getString(R.string.form_edit_alert)
            negativeButtonText = getString(R.string.cancel)
            positiveButtonText = getString(R.string.edit)
            pictureCardClickListener = object : IPictureCardClickListener {
                override fun triggerPositiveButtonAction() {
                    pictureCardStyleDialog.dismiss()
                    callEditFormActivity(formDataObject)
                }

                override fun triggerNegativeButtonAction() {
                    pictureCardStyleDialog.dismiss()
                }
            }
        }
        pictureCardStyleDialog.show()
    }

    /**
     * Opens analysis when the server count or the locally stored offline responses are above zero.
     * A null responseCount counts as zero. Opening it hides the new-response badge and the offline
     * sync button.
     */
    private fun showResponsesActivity(formDataObject: Form) {
        sendFirebaseEvent(this@NewFormControlActivity, "SH_home_responses")
        // The offline list is read again here, because this method is also reached from the online
        // branch, which does not count offline entries.
        val length = getOfflineResponseList(this@NewFormControlActivity, formDataObject.id).length()
        // Example: a null responseCount counts as 0, so with 0 server responses and 0 offline
        // entries the no-response snackbar shows and nothing opens.
        if ((formDataObject.responseCount ?: 0) > 0 || length > 0) {
            val startActivity = Intent(this@NewFormControlActivity, NewResponseAnalyzeActivity::class.java)
            formDataObject.collaborators?.firstOrNull { it?.userId == getUserAccountEmail(this@NewFormControlActivity) }?.let {
                when(it.role) {
                    // The same role rule as showCollaborate applies: users not among collaborators
                    // are passed as owner.
                    2 -> startActivity.putExtra("INTENT_IS_OWNER", true)
                    1 -> startActivity.putExtra("INTENT_IS_OWNER", false)
                    0 -> startActivity.putExtra("INTENT_IS_OWNER", false)
                    else -> {}
                }
            } ?: run {
                startActivity.putExtra("INTENT_IS_OWNER", true)
            }
            // The current form id is stored in the user repository before the analysis screen
            // starts.
            setCurrentFormID(this@NewFormControlActivity, formDataObject.id)
            startActivity.putExtra("INTENT_FORM_DATA", formDataObject.toString())
            startActivity.putExtra("INTENT_FORM_ID", formDataObject.id)
            startActivity.putExtra("FORM_TITLE", formDataObject.welcomeScreen?.title)
            startActivity(startActivity)
            // Both indicators are hidden only on this screen. The stored new-response preference
            // is left unchanged.
            binding.txtFormResponseCountNewNotification.visibility = View.GONE
            binding.btnFormOfflineResponsesSync.visibility = View.GONE
        } else {
            Snackbar.make(binding.root, getString(R.string.no_response), Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Called through ShowCollaborateInterface, which opens the same panel as the collaborate
     * button.
     */
    override fun onShowCollab() {
        showCollaborate()
    }
}
