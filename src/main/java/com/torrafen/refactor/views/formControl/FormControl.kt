/*
 * Shows the control screen for one saved form and sends the user on to edit, duplicate, share,
 * preview, responses, collaborators, delete, favourite and active-status actions. onCreate hands
 * the form id from the launching intent to FormControlViewModel and asks it to load the local form
 * and any draft. The formFromLocal observer stores the loaded form in formDataObject and calls
 * initUI, which fills the views and only then wires the click listeners, so every handler that
 * reads formDataObject runs after it is set. Network actions go through the view model, whose
 * Resource streams drive one shared loading dialog: Loading shows it, and Error and Success
 * dismiss it.
 */
package com.torrafen.refactor.views.formControl

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.squareup.picasso.Picasso
import com.torrafen.R
import com.torrafen.databinding.ActivityNewFormControlBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.dbmodels.Collaborators
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.repository.UserRepository
import com.torrafen.refactor.utils.AdUtils
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.FormUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.builder.formBuilder.FormBuilderContainer
import com.torrafen.refactor.views.collaborator.FormCollaboratorContainer
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.dialogs.TorraFenShareDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.responses.ResponseActivity
import com.torrafen.refactor.views.responses.collect_responses.CollectResponses
import com.torrafen.refactor.views.webviews.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class FormControl : Hilt_FormControl(), View.OnClickListener {
    private lateinit var binding: ActivityNewFormControlBinding
    private val formControlViewModel by viewModels<FormControlViewModel>()
    /**
     * Set only by the formFromLocal observer. Anything that reads it before the first non-null
     * form arrives would throw, which is why the listeners are attached inside initUI.
     */
    private lateinit var formDataObject: Form
    /**
     * The current user's entry in the form's collaborator list, matched by email in initUI. Null
     * means the user is not listed as a collaborator, so the owner layout with favourite and
     * delete is shown.
     */
    private var collaboratorObject: Collaborators? = null
    /**
     * Created on first use and shared by every Resource observer. Because it is lazy, the dismiss
     * in onDestroy creates it there if no request ever touched it.
     */
    private val boxLoadingDialog: BoxLoadingDialog by lazy {
        BoxLoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off system window fitting so the layout draws behind the status and navigation
        // bars. The two inset listeners below then add the padding back only where it is needed.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityNewFormControlBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads only the toolbar container at the top by the status-bar height, so the toolbar
        // content sits below the bar while its background can extend under it.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolBarContainer) { view, windowInsets ->

            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            view.setPadding(
                0,
                insets.top,
                0, 0
            )
            // Returning the insets without consuming them lets other views, such as the root
            // listener below, still receive them.
            windowInsets
        }
        // Adds only the bottom system-bar inset to the root and keeps its existing left, top and
        // right padding, so content clears the navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                insets.bottom
            )
            windowInsets
        }
        // A missing extra becomes an empty string, so the view model always receives a non-null
        // id. The id is set before the two loads are requested.
        formControlViewModel.setId(intent.getStringExtra("INTENT_SELECTED_FORM_DATA") ?: "")
        formControlViewModel.getLocalFormById()
        formControlViewModel.getFormFromDraft()
        addObserver()

    }

    private fun addObserver() {
        // Result of the active/inactive toggle started from switchStatus.
        formControlViewModel.statusResponse.observe(this) {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(
                        this,
                        it.message ?: getString(R.string.server_error_alert)
                    )
                }
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    // The snackbar text is chosen from the status held in formDataObject when the
                    // success arrives. If the held form still reads active, "deactivated" is
                    // shown, and otherwise "activated".
                    if (formDataObject.setting?.isActive == true)
                        ExtensionUtils.showShortSnackBar(
                            binding.root,
                            getString(R.string.deactivated)
                        )
                    else
                        ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.activated))

                }
            }
        }
        // Result of setFormAsFavourite. On success only the dialog is dismissed; the favourite
        // label and icon are not changed here and are updated only when initUI runs again.
        formControlViewModel.favResultForm.observe(this) {
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(
                        this,
                        it.message ?: getString(R.string.server_error_alert)
                    )
                }
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()

                }
            }
        }

        // Each non-null emission replaces the held form and reruns initUI, so the views, thumbnail
        // and status switch follow the latest local copy. Null emissions are ignored and the
        // previous form is kept.
        formControlViewModel.formFromLocal.observe(this) {
            if (it != null) {
                formDataObject = it
                initUI()
            }
        }
        formControlViewModel.leaveCollaborationResponse.observe(this){
            when (it) {
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(
                        this,
                        it.message ?: getString(R.string.server_error_alert)
                    )
                }
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Success -> {
                    // Leaving a collaboration closes this screen, because the user no longer has
                    // access to this form's controls.
                    boxLoadingDialog.dismiss()
                    finish()
                }
            }
        }
    }

    /**
     * Opens the builder on the saved draft rather than the published form. Reached only after the
     * user agrees to the override alert.
     */
    internal fun callDraftEdit() {
        FirebaseUtils.logEvent(this, "sh_form_draft_edit")
        val intent = Intent(this, FormBuilderContainer::class.java)
        intent.putExtra("INTENT_DRAFT_FORM", true)
        intent.putExtra("INTENT_FORM_ID", formDataObject.id)
        startActivity(intent)
    }

    /**
     * Opens the builder on the published form and then requests an ad under the "form_edit" key.
     */
    internal fun callEditFormActivity() {
        val intent = Intent(this, FormBuilderContainer::class.java)
        intent.putExtra("INTENT_FORM_ID", formDataObject.id)
        intent.putExtra("INTENT_EDIT_FORM", true)
        startActivity(intent)
        AdUtils.loadAds(this, "form_edit")
    }

    /**
     * Checks in a fixed order: no connection stops with a snackbar; a present draft asks about
     * overriding it first; otherwise a form with at least one response warns before editing; a
     * form with no responses opens the editor directly. For example, a form with 3 responses and
     * no draft shows the edit warning.
     */
    private fun editForm() {
        val deviceOnline = CommonUtils.isDeviceOnline(this)
        if (deviceOnline) {
            if (formControlViewModel.isDraftPresent) {
                showOverRideDraftDataAlert()
            } else if (formDataObject.responseCount > 0) {
                showFormEditAlert()
            } else {
                callEditFormActivity()
            }
        } else {
            ExtensionUtils.showShortSnackBar(binding.root, getString(R.string.no_connection))
        }

    }

    /**
     * Shows the share dialog once when the screen was opened with the share option set. Resetting
     * the extra stops later initUI runs, triggered by new formFromLocal emissions, from opening
     * the dialog again.
     */
    private fun handleIntent() {
        val showShareSetting = intent.getBooleanExtra("INTENT_SHOW_SHARE_OPTION", false)
        if (showShareSetting) {
            showFormShareDialog()
            intent.putExtra("INTENT_SHOW_SHARE_OPTION", false);
        }
    }

    /**
     * Every button routes to onClick. Because initUI can run more than once, this reassigns the
     * same listener each time instead of stacking listeners.
     */
    private fun initClickListeners() {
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
        binding.btnFormFavourite.setOnClickListener(this)
        binding.btnLeaveCollaboration.setOnClickListener(this)
    }

    /**
     * Fills the screen from formDataObject and chooses the layout for a collaborator or an owner.
     * It ends by attaching listeners, loading the thumbnail, binding the status switch and
     * handling the share intent.
     */
    private fun initUI() {
        collaboratorObject = formDataObject.collaborators.firstOrNull {
            it.userId.equals(UserRepository.getUserAccountEmail(this), true)
        }
        // Collaborators can leave the form but cannot favourite or delete it.
        if (collaboratorObject != null) {
            binding.btnLeaveCollaboration.visibility = View.VISIBLE
            binding.imgFavCircle.visibility = View.GONE
            binding.btnFormFavourite.visibility = View.GONE
            binding.viewFormFavourite.visibility = View.GONE
            binding.btnFormDelete.visibility = View.GONE
            // A collaborator with role 0 also loses edit and the status switch, and is given the
            // collect-responses button instead.
            if (collaboratorObject?.role == 0) {
                binding.btnFormEdit.visibility = View.GONE
                binding.viewFormEdit.visibility = View.GONE
                binding.status.visibility = View.GONE
                binding.viewStatus.visibility = View.GONE
                binding.viewFormCollectResponses.visibility = View.VISIBLE
                binding.btnFormCollectResponses.visibility = View.VISIBLE
            }
        } else {
            // For the owner, a null or empty dateFavoured means the form is not a favourite, so
            // the button offers to add it; any value shows the remove state and the highlight
            // circle.
            if (formDataObject.dateFavoured.isNullOrEmpty()) {
                binding.imgFavCircle.visibility = View.GONE
                binding.favouriteText.text = getString(R.string.add_favourite)
                binding.imgFavourite.setImageResource(R.drawable.ic_favourite_icon)
            } else {
                binding.imgFavCircle.visibility = View.VISIBLE
                binding.imgFavourite.setImageResource(R.drawable.ic_remove_favourite_icon)
                binding.favouriteText.text = getString(R.string.remove_favourite)
            }
            binding.btnLeaveCollaboration.visibility = View.GONE
        }
        // dateCreated is converted to a Long of milliseconds and formatted with the date-time
        // helper, giving a subtitle such as "Created: " followed by the formatted time.
        binding.txtFormControlSubTitle.text = getString(R.string.created) + ": " + CommonUtils.convertMillisToDateTime(
            this,
            formDataObject.dateCreated.toLong(), true
        )
        binding.txtFormResponseCount.text = formDataObject.responseCount.toString()

        // A form without a welcome screen shows an empty title.
        binding.txtFormControlTitle.text = formDataObject.welcomeScreen?.title ?: ""
        initClickListeners()
        setThumbnailImage()
        switchStatus()
        handleIntent()
    }

    /**
     * Confirmation before leaving. Only the positive button calls leaveCollaboration; the screen
     * closes later, when the leaveCollaborationResponse observer gets Success.
     */
    private fun leaveCollaborationDialog(){
        val pictureStyleModel = PictureStyleModel()
        val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureStyleModel)
        pictureStyleModel.title = getString(R.string.leave_collaboration)
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector
        pictureStyleModel.message = getString(R.string.leave_collaboration_message)
        pictureStyleModel.negativeButtonText = getString(R.string.cancel)
        pictureStyleModel.positiveButtonText = getString(R.string.leave)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss()
            }

            override fun triggerPositiveButtonAction() {
                FirebaseUtils.logEvent(this@FormControl,"form_control_clicked_leave_collaboration")
                pictureCardStyleDialog.dismiss()
                formControlViewModel.leaveCollaboration()
            }
        }
        pictureCardStyleDialog.show()
    }

    /**
     * Chooses the header image from the theme string. A value starting with "http" is loaded as a
     * full URL with loading and error images; the two named themes use bundled drawables; any
     * other value is treated as an image name under the thumbnail path, for example "abc.jpeg"
     * becomes IMAGE_PATH_URL + "/thumbnail_512_342/abc.jpeg".
     */
    private fun setThumbnailImage() {
        val imgFormThemeTemplate = binding.imgFormControlHeaderImage
        if (formDataObject.theme.startsWith("http")) {
            Picasso.get()
                .load(formDataObject.theme)
                .fit()
                .placeholder(R.drawable.loading)
                .error(R.drawable.classic)
                .centerCrop()
                .into(imgFormThemeTemplate)
        } else if (formDataObject.theme == "dark_theme") {
            imgFormThemeTemplate
                .setImageResource(R.drawable.dark_mode_icon)
        } else if (formDataObject.theme == "classic_theme") {
            imgFormThemeTemplate
                .setImageResource(R.drawable.classic)
        } else {
            Picasso.get().load(AppConstants.IMAGE_PATH_URL + "/thumbnail_512_342/" + formDataObject.theme).fit()
                .centerCrop().into(imgFormThemeTemplate)
        }

    }


    /**
     * Warns before editing a form that already has responses; only the positive button opens the
     * editor.
     */
    private fun showFormEditAlert() {
        val pictureStyleModel = PictureStyleModel()
        val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureStyleModel)
        pictureStyleModel.title = getString(R.string.warning)
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector
        pictureStyleModel.message = getString(R.string.form_edit_alert)
        pictureStyleModel.negativeButtonText = getString(R.string.cancel)
        pictureStyleModel.positiveButtonText = getString(R.string.edit)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss()
            }

            override fun triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss()
                callEditFormActivity()
            }
        }
        pictureCardStyleDialog.show()
    }


    /**
     * The share link is the share base URL followed by "/" and the form id, the same link that
     * viewForm opens.
     */
    private fun showFormShareDialog() {
        val torraFenShareDialog = TorraFenShareDialog(this, false)
        torraFenShareDialog.setFormLink(AppConstants.SURVEY_HEART_SHARE_URL + "/" + formDataObject.id)
        torraFenShareDialog.setFormData(formDataObject)
        torraFenShareDialog.show()
    }

    /**
     * Asks whether to continue with the saved draft. Yes opens the draft in the builder, and No
     * only dismisses the dialog without opening the published form.
     */
    private fun showOverRideDraftDataAlert() {
        val pictureStyleModel = PictureStyleModel()
        val pictureCardStyleDialog = PictureCardStyleDialog(this, pictureStyleModel)
        pictureStyleModel.title = getString(R.string.warning)
        pictureStyleModel.imageId = R.drawable.ic_warning_white_vector
        pictureStyleModel.message = getString(R.string.draft_override)
        pictureStyleModel.negativeButtonText = getString(R.string.no)
        pictureStyleModel.positiveButtonText = getString(R.string.yes)
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss()
            }

            override fun triggerPositiveButtonAction() {
                pictureCardStyleDialog.dismiss()
                callDraftEdit()
            }
        }
        pictureCardStyleDialog.show()
    }

    /**
     * Only an explicit false shows the inactive state. A null setting or a null isActive falls
     * into the active branch, so the switch shows on.
     */
    private fun switchStatus() {
        // Captured when switchStatus runs, so the offline revert below restores the value read
        // from the form at that time rather than the value at the moment of the click.
        val isActive = formDataObject.setting?.isActive
        if (formDataObject.setting?.isActive == false) {
            binding.switchFormControlStatus.isChecked = false
            binding.txtFormStatus.setTextColor(Color.parseColor("#DE0026"))
            binding.txtFormStatus.text = getString(R.string.inactive).uppercase()
            binding.txtFormStatus.background =
                ContextCompat.getDrawable(this, R.drawable.curved_bg_red)
        } else {
            binding.switchFormControlStatus.isChecked = true
            binding.txtFormStatus.text = getString(R.string.active).uppercase()
            binding.txtFormStatus.setTextColor(Color.parseColor("#44BB47"))
            binding.txtFormStatus.background =
                ContextCompat.getDrawable(this, R.drawable.curved_bg_green)
        }

        // A click listener runs after the switch has already flipped, so isChecked below is the
        // new requested state.
        binding.switchFormControlStatus.setOnClickListener {
            // When offline, nothing is sent and the switch is set back from the captured value.
            if (!CommonUtils.isDeviceOnline(this)) {
                ExtensionUtils.showShortSnackBar(
                    binding.root,
                    getString(R.string.no_connection)
                )
                // Revert the toggle to the form's stored state
                binding.switchFormControlStatus.isChecked = isActive != false
                return@setOnClickListener
            }
            val isChecked = binding.switchFormControlStatus.isChecked
            // The event name carries the new state, for example "sh_form_control_status_true".
            FirebaseUtils.logEvent(this, "sh_form_control_status_" + isChecked)
            formControlViewModel.updateStatus(isChecked)
        }
    }

    /**
     * Forms whose setting has isEmail true are opened with an ACTION_VIEW intent in an outside
     * handler such as a browser; all others open in the in-app WebViewActivity with the same share
     * link.
     */
    private fun viewForm() {
        val formPath = AppConstants.SURVEY_HEART_SHARE_URL + "/" + formDataObject.id
        if (formDataObject.setting?.isEmail == true) {
            val formIntent = Intent(Intent.ACTION_VIEW)
            formIntent.data = Uri.parse(formPath)
            startActivity(formIntent)
            return
        }
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("WEB_ACTIVITY_URL", formPath)
        startActivity(intent)
    }

    /**
     * Views are matched by equality against the bound buttons, and each branch returns once it is
     * handled.
     */
    override fun onClick(v: View) {
        when (v) {
            binding.btnFormOptionBack, binding.layoutCollaborate.imgToolbarNavigation -> {
                finish()
                return
            }
            binding.btnFormShare -> {
                FirebaseUtils.logEvent(this, "sh_form_share_control")
                showFormShareDialog()
                return
            }
            // Favourite needs a connection. The result is reported through favResultForm, which
            // only manages the loading dialog.
            binding.btnFormFavourite -> {
                FirebaseUtils.logEvent(this, "clicked_form_add_remove_favourite")
                if (!CommonUtils.isDeviceOnline(this)) {
                    ExtensionUtils.showShortSnackBar(
                        binding.root,
                        getString(R.string.no_connection)
                    )
                    return
                }
                formControlViewModel.setFormAsFavourite()
                return
            }
            // Edit is checked in two layers: the collaborator subscription check, then
            // SubscriptionUtils.canEditForm, and only then editForm with its own connection and
            // draft checks.
            binding.btnFormEdit -> {
                FirebaseUtils.logEvent(this, "sh_form_edit")
                if (collaboratorObject != null) {
                    // Applies only when both ranks are present. If the current subscription rank
                    // is below the required one, for example 1 against 2, a toast is shown and
                    // editing stops; if either rank is null, this check is skipped.
                    if ((formDataObject.subscriptionData?.minSubscriptionRequired?.rank != null) && (formDataObject.subscriptionData?.currentSubscription?.rank != null && formDataObject.subscriptionData?.currentSubscription!!.rank!! < formDataObject.subscriptionData?.minSubscriptionRequired!!.rank!!)) {
                        Toast.makeText(
                            this, getString(R.string.form_premium_owner_not),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }
                }
                // When editing is not allowed, a premium sheet with the expired-plan message is
                // shown instead.
                val canEditForm = SubscriptionUtils.canEditForm(formDataObject)
                if (canEditForm) {
                    editForm()
                } else {
                    CommonUtils.premiumBottomSheetDialog(
                        this,
                        getString(R.string.plan_expired_edit_form)
                    )
                }
                return
            }
            // Duplicating uses the same subscription rule as editing and opens the builder with
            // the duplicate flag, then requests an ad under the "form_duplicate" key.
            binding.btnFormDuplicate -> {
                FirebaseUtils.logEvent(this, "sh_form_duplicate")
                val isDeviceOnline = CommonUtils.isDeviceOnline(this)
                if (!isDeviceOnline) {
                    ExtensionUtils.showShortSnackBar(
                        binding.root,
                        getString(R.string.no_connection)
                    )
                    return
                }
                if (SubscriptionUtils.canEditForm(formDataObject)) {
                    val intent = Intent(this, FormBuilderContainer::class.java)
                    intent.putExtra("INTENT_FORM_ID", formDataObject.id)
                    intent.putExtra("INTENT_DUPLICATE_FORM", true)
                    startActivity(intent)
                    AdUtils.loadAds(this, "form_duplicate")
                } else {
                    CommonUtils.premiumBottomSheetDialog(
                        this,
                        getString(R.string.plan_expired_duplicate_form)
                    )
                }
                return
            }
            // Delete needs a connection and a confirmation.
            binding.btnFormDelete -> {
                FirebaseUtils.logEvent(this, "sh_form_delete")
                val online = CommonUtils.isDeviceOnline(this)
                if (!online) {
                    ExtensionUtils.showShortSnackBar(
                        binding.root,
                        getString(R.string.no_connection)
                    )
                    return
                }
                FormUtils.showDeleteAlert(object : IPictureCardClickListener {
                    override fun triggerNegativeButtonAction() {
                        return
                    }

                    override fun triggerPositiveButtonAction() {
                        // The local delete is requested and the screen closes at once, without
                        // waiting for any result.
                        formControlViewModel.deleteFormLocally()
                        finish()
                    }
                }, this)
                return
            }
            // Opens collaborator management for this form id when online.
            binding.btnFormCollaborate -> {
                FirebaseUtils.logEvent(this, "sh_form_clicked_collaborator")
                val isDeviceOnline = CommonUtils.isDeviceOnline(this)
                if (!isDeviceOnline) {
                    ExtensionUtils.showShortSnackBar(
                        binding.root, getString(R.string.no_connection)
                    )
                    return
                }
                val intent = Intent(this, FormCollaboratorContainer::class.java)
                intent.putExtra("INTENT_FORM_ID", formDataObject.id)
                startActivity(intent)
                return
            }
            // Leaving needs a connection and then the confirmation dialog.
            binding.btnLeaveCollaboration -> {
                val isDeviceOnline = CommonUtils.isDeviceOnline(this)
                if (!isDeviceOnline) {
                    ExtensionUtils.showShortSnackBar(
                        binding.root, getString(R.string.no_connection)
                    )
                    return
                }
                leaveCollaborationDialog()
                return
            }
            binding.btnFormResponses -> {
                val isDeviceOnline = CommonUtils.isDeviceOnline(this)
                if (!isDeviceOnline) {
                    ExtensionUtils.showShortSnackBar(
                        binding.root, getString(R.string.no_connection)
                    )
                    return
                }
                // Responses open only when the stored count is above zero; at zero a no-response
                // snackbar is shown, so a form with 0 responses never reaches ResponseActivity.
                if (formDataObject.responseCount > 0) {
                    FirebaseUtils.logEvent(this, "sh_form_control_view_responses")
                    val intent = Intent(this, ResponseActivity::class.java)
                    intent.putExtra("INTENT_FORM_ID", formDataObject.id)
                    startActivity(intent)

                } else {
                    ExtensionUtils.showShortSnackBar(
                        binding.root, getString(R.string.no_response)
                    )
                }
                return
            }
            binding.btnFormCollectResponses -> {
                FirebaseUtils.logEvent(this, "sh_form_collect_responses")
                // Forms whose setting has isEmail true skip the collect screen and open the form
                // link; all others open CollectResponses marked as not a quiz.
                if (formDataObject.setting?.isEmail != true) {
                    val intent = Intent(this, CollectResponses::class.java)
                    intent.putExtra("INTENT_FORM_ID", formDataObject.id)
                    intent.putExtra(AppConstants.IS_QUIZ, false)
                    startActivity(intent)
                } else
                    viewForm()
                return
            }
            // Preview opens the public form link and does no connectivity check of its own.
            binding.btnFormPreview -> {
                FirebaseUtils.logEvent(this, "sh_form_preview")
                viewForm()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the loading dialog so it is not left attached to a destroyed activity if a
        // request was still running.
        boxLoadingDialog.dismiss()
    }
}
