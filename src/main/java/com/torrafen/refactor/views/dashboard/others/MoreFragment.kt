/*
 * Builds the dashboard's "more" screen: a list of rows that mostly log an analytics event and then
 * open another screen, a dialog or an outside app. onCreateView inflates the binding, registers
 * the support-result launcher, wires every click handler through initUI and then calls
 * addObservers to subscribe to the two activity-scoped view models. The observers keep running
 * byte totals for forms and quizzes in two fields that the storage dialog reads later. They also
 * redraw the storage, billing, add-on, crown and plan views whenever the limit check or the
 * purchased subscription emits. Support requests go out to SupportActivity and come back through
 * handleSupportResult, which stores the ticket id and shows a confirmation dialog.
 */
package com.torrafen.refactor.views.dashboard.others

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.torrafen.R
import com.torrafen.databinding.FragmentMoreOptionDashboardKotlinBinding
import com.torrafen.databinding.LayoutInflateTorraFenFormTypeChooserBinding
import com.torrafen.databinding.SupportSubmitDialogBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.utils.AppConstants
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils.getNonNullLong
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.dashboard.DashboardViewModel
import com.torrafen.refactor.views.dashboard.others.featureSpotlight.FeatureSpotlightActivity
import com.torrafen.refactor.views.dashboard.others.storage.form.ManageStorageByFormsIds
import com.torrafen.refactor.views.dashboard.others.storage.quiz.ManageStorageByQuizIds
import com.torrafen.refactor.views.dashboard.others.usageDetails.UsageDetails
import com.torrafen.refactor.views.dialogs.DeleteAccountDialog
import com.torrafen.refactor.views.dialogs.LanguageSelectionDialog
import com.torrafen.refactor.views.draft.DraftActivity
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import com.torrafen.refactor.views.interfaces.LanguageSelectedInterface
import com.torrafen.refactor.views.monetize.billingHistory.BillingHistoryActivity
import com.torrafen.refactor.views.monetize.responseAddons.ResponseAddonsActivity
import com.torrafen.refactor.views.monetize.subscriptions.SubscriptionViewModel
import com.torrafen.refactor.views.monetize.support.SupportActivity
import com.torrafen.refactor.views.notifications.NotificationsActivity
import com.torrafen.refactor.views.webviews.WebViewActivity
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Implements LanguageSelectedInterface so it can pass itself to LanguageSelectionDialog and
 * receive the chosen position in onLanguageSelected.
 */
@AndroidEntryPoint(Fragment::class)
class MoreFragment : Hilt_MoreFragment(), LanguageSelectedInterface {

    /**
     * Non-null only from onCreateView until onDestroyView; every view access goes through the binding
     * getter below.
     */
    private var _binding: FragmentMoreOptionDashboardKotlinBinding? = null
    /**
     * The !! throws NullPointerException if a click or observer reads the binding outside that
     * window.
     */
    private val binding get() = _binding!!
    /**
     * Both view models are scoped to the host activity, so their data is shared with the rest of
     * the dashboard and outlives this fragment's view.
     */
    private val dashboardViewModel: DashboardViewModel by activityViewModels()
    private val subscriptionViewModel: SubscriptionViewModel by activityViewModels()
    /**
     * Sum in bytes of storageUsed over the local form list, recomputed on every emission. It stays
     * 0 until the first emission, so a storage dialog opened earlier shows zero.
     */
    private var formTotalStorage: Long = 0
    /**
     * Same running total as formTotalStorage, but over the local quiz list.
     */
    private var quizTotalStorage: Long = 0

    /**
     * Created in a property initializer, so it is registered while the fragment is constructed.
     * Only a grant opens the storage dialog; a denial does nothing and shows no message.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                setManageStorageDialog()
            }
        }

    /**
     * Assigned in onCreateView; a support button tap before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var supportActivityResultLauncher: ActivityResultLauncher<Intent>


    /**
     * All observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. This
     * must run after _binding is set, because every callback writes to binding.
     */
    private fun addObservers() {

        // Loading shows the spinner. Error only hides it and leaves the storage views as they
        // were. Success redraws the whole storage block through updateStorageUI, which also hides
        // the spinner.
        dashboardViewModel.isLimitReached.observe(viewLifecycleOwner) { res ->
            when (res) {
                is Resource.Error -> {
                    binding.progressCircularLaunch.visibility = View.GONE
                }
                is Resource.Loading -> {
                    binding.progressCircularLaunch.visibility = View.VISIBLE
                }
                is Resource.Success -> {
                    updateStorageUI()
                }
            }
        }

        dashboardViewModel.formListFromLocal.observe(viewLifecycleOwner){
            // The sum restarts at zero on each emission, so the field is replaced rather than
            // added to. Forms using 1,000 and 2,500 bytes give 3,500; an empty list gives 0.
            var storageSum = 0L
            for (form in it){
                storageSum = storageSum.plus(form.storageUsed.getNonNullLong())
            }
            formTotalStorage = storageSum
        }

        dashboardViewModel.quizListFromLocal.observe(viewLifecycleOwner) {
            // Same summing as for forms. Quizzes using 200 and 300 bytes store 500 in
            // quizTotalStorage.
            var storageSum = 0L
            for (quiz in it){
                storageSum = storageSum.plus(quiz.storageUsed.getNonNullLong())
            }
            quizTotalStorage = storageSum
        }

        // The emitted value itself is ignored. Each emission re-reads plan state from
        // SubscriptionUtils and refreshes the badge, billing row, crowns, add-ons, storage block
        // and plan title.
        subscriptionViewModel.purchasedSubscription.observe(viewLifecycleOwner) {

            SubscriptionUtils.setToolbarBadge(binding.toolBar.premiumBadge)
            setBillingHistory()
            setSupportCrownImage()
            setResponseAddons()
            updateStorageUI()

            binding.viewUserPlan.text = SubscriptionUtils.getPlanTitle()
        }
    }


    /**
     * Only a RESULT_OK result changes state. The ticket id from the returned data is stored under
     * mail or call, the progress rows are refreshed, and a new-submission dialog appears only when
     * an id came back.
     */
    private fun handleSupportResult(it: ActivityResult) {
        if (it.resultCode == Activity.RESULT_OK) {
            val type = it.data?.getStringExtra("type")
            val ticketId = it.data?.getStringExtra("_id")
            // The ignore-case comparison is null-tolerant in Kotlin, so a missing or non-"Email"
            // type, such as "Phone", stores the id as a call ticket.
            if (type.equals("Email", true)) {
                subscriptionViewModel.setMailTicketId(ticketId)
            } else
                subscriptionViewModel.setCallTicketId(ticketId)
            setSupportActivityUI()
            // showStatus is false here, which picks the "submitted successfully" wording rather
            // than the "already submitted" wording.
            ticketId?.let { id -> showSupportTicketDialog(ticketId = id, false) }
        }
    }


    private fun initNotificationBadge() {
        // Re-renders the toolbar badge from the local notification list on every emission, for as
        // long as the view lives.
        dashboardViewModel.notificationListFromLocal
            .observe(viewLifecycleOwner) {
                CommonUtils.setNotificationBadgeUI(
                    it,
                    binding.toolBar,
                    context
                )
            }

        binding.toolBar.notificationContainer.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_notification_icon")
            startActivity(Intent(context, NotificationsActivity::class.java))
        }
    }

    /**
     * Wires listeners and initial values that do not depend on observed data. The rows that depend
     * on the plan (billing history, add-ons, crowns) are set by the subscription observer instead.
     */
    private fun initUI() {

        initNotificationBadge()

        setOnDraftsUI()

        setSubscriptionUI()

        setOnSupportClickListener()

        setSupportActivityUI()

        setFeatureSpotlight()

        setManageStorage()

        setUsageDetails()

        setOnShareAppClick()

        setOnFollowUsClick()

        setOnFAQVideosClick()

        setOnPrivacyPolicyClick()

        setOnFeedbackClick()

        setLanguageSelection()

        setOnDeleteAccountClick()

        setNotificationControl()

        setOnClickGoogleForms()

        // The shared toolbar's sort and search icons have no use on this screen, so they are
        // hidden.
        binding.toolBar.imgSort.visibility = View.GONE
        binding.toolBar.imgToolbarSearch.visibility = View.GONE

        binding.toolBar.imgAccountInfo.setOnClickListener {
            // The tap is only reported to the shared view model with true; this fragment does
            // nothing else with it.
            dashboardViewModel.logOutClicked(true)
        }

        // Skipped when the fragment is detached and context is null.
        context?.let {
            CommonUtils.updateAccountInfo(
                binding.toolBar.imgAccountInfo,
                it
            )
        }

    }

    /**
     * When the row is allowed, it is made visible and its listener is set. Otherwise it is set to
     * GONE, and a GONE view cannot receive taps.
     */
    private fun setBillingHistory() {


        if (SubscriptionUtils.isBillingHistoryAllowed()) {
            binding.btnBillingHistoryFeatures.visibility = View.VISIBLE
            binding.btnBillingHistoryFeatures.setOnClickListener {
                FirebaseUtils.logEvent(activity, "clicked_billing_history_from_more")
                startActivity(Intent(context, BillingHistoryActivity::class.java))
            }
        } else {
            binding.btnBillingHistoryFeatures.visibility = View.GONE
        }


    }

    private fun setFeatureSpotlight() {

        binding.buttonFeatureSpotLight.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_feature_spotlight_from_more")
            startActivity(Intent(context, FeatureSpotlightActivity::class.java))
        }

    }

    private fun setLanguageSelection() {

        binding.buttonLanguage.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_language_from_more")
            context?.let {
                LanguageSelectionDialog(it, this).show()
            }
        }

    }

    /**
     * If read access is already granted, the dialog opens at once. Otherwise READ_MEDIA_IMAGES is
     * requested on API 33 and above and WRITE_EXTERNAL_STORAGE below. The answer arrives in
     * requestPermissionLauncher, which opens the same dialog on a grant.
     */
    private fun setManageStorage() {
        binding.manageStorage.setOnClickListener {

            FirebaseUtils.logEvent(activity, "clicked_manage_storage_from_more")

            if (CommonUtils.isStorageReadPermitted(context)) {
                setManageStorageDialog()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissionLauncher.launch(
                        Manifest.permission.READ_MEDIA_IMAGES
                    )
                } else {
                    requestPermissionLauncher.launch(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }
    }

    /**
     * Reuses the form-type chooser layout with its "create" texts hidden and storage labels shown.
     * Its two buttons open per-form or per-quiz storage screens. The labels read the cached totals
     * once, when the dialog is built, and do not update while it is open.
     */
    private fun setManageStorageDialog() {
        val builder = AlertDialog.Builder(context)
        val formTypeChooserBinding = LayoutInflateTorraFenFormTypeChooserBinding.inflate(layoutInflater)
        builder.setView(formTypeChooserBinding.root)
        val alertDialog = builder.create()
        // The transparent window background lets only the layout's own shape show.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        formTypeChooserBinding.apply {
            formStorageView.visibility = View.VISIBLE
            quizStorageView.visibility = View.VISIBLE
            createNewFormText.visibility = View.GONE
            createNewQuizText.visibility = View.GONE

            formStorageView.text =
                CommonUtils.findStorageFromBytes(formTotalStorage)
            quizStorageView.text =
                CommonUtils.findStorageFromBytes(quizTotalStorage)

            buttonGeneralFormType.setOnClickListener {
                startActivity(Intent(context, ManageStorageByFormsIds::class.java))
                // Dismissing after startActivity means the chooser is already closed when the user
                // comes back.
                alertDialog.dismiss()
            }
            buttonQuizFormType.setOnClickListener {
                startActivity(Intent(context, ManageStorageByQuizIds::class.java))
                alertDialog.dismiss()
            }
        }
        alertDialog.show()
    }

    private fun setNotificationControl() {
        // Defaults to true when the key has never been written. The same key is written by the
        // change listener below.
        binding.switchFormNotificationControl.isChecked = PreferenceStorage.getPreferenceBoolean(context, "IS_SURVEY_HEART_NOTIFICATION_ALLOWED", true)
        binding.switchFormNotificationControl.setOnCheckedChangeListener { _, isChecked ->
            PreferenceStorage.setPreferenceBoolean(context, "IS_SURVEY_HEART_NOTIFICATION_ALLOWED", isChecked)
        }
        // The whole row flips the switch. Changing isChecked fires the change listener, which
        // writes the new value. The event name carries the value the switch is about to take: a
        // checked switch logs "notification_switched_false" and is then unchecked.
        binding.btnNotificationControl.setOnClickListener {
            FirebaseUtils.logEvent(activity, "notification_switched_${!binding.switchFormNotificationControl.isChecked}")
            binding.switchFormNotificationControl.isChecked = !binding.switchFormNotificationControl.isChecked
        }
    }

    /**
     * Clears the "selected as default" preference before launching an explicit component in
     * another package.
     */
    private fun setOnClickGoogleForms() {
        binding.buttonLaunchGoogleForms.setOnClickListener {
            PreferenceStorage.setPreferenceBoolean(context, "IS_SH_SELECTED_AS_DEFAULT", false)
            // An explicit ComponentName targets that exact activity instead of letting the system
            // resolve an action.
            startActivity(Intent().apply {
                component = ComponentName(
                    "com.elrorix.forms",
                    "com.elrorix.forms.views.activities.FormsAppLaunchActivity"
                )
            })
            FirebaseUtils.logEvent(context, "jumped_to_google_forms")
        }
    }

    private fun setOnDeleteAccountClick() {
        binding.buttonDeleteAccount.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_delete_account_from_more")
            showDeleteAccountWarning()
        }
    }

    private fun setOnDraftsUI() {
        binding.buttonDraft.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_draft_icon_from_more")
            startActivity(Intent(context, DraftActivity::class.java))
        }
    }


    private fun setOnFAQVideosClick() {
        binding.buttonLaunchFaqVideos.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_faq_from_more")
            // An ACTION_VIEW intent lets the system choose which app opens the link.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID")
                )
            )
        }
    }

    private fun setOnFeedbackClick() {
        binding.buttonLaunchFeedback.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_feedback_from_more")
            // WebViewActivity reads the page address from the WEB_ACTIVITY_URL extra.
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra("WEB_ACTIVITY_URL", AppConstants.FEEDBACK_FORM_URL)
            }
            startActivity(intent)
        }
    }

    private fun setOnFollowUsClick() {
        binding.buttonFollowUs.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_follow_us_from_more")
            context?.let {
                CommonUtils.showFollowUsDialogBox(it)
            }
        }
    }

    private fun setOnPrivacyPolicyClick() {
        binding.buttonLaunchPrivacy.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_privacy_policy_from_more")
            // The privacy page path is appended to AppConstants.SURVEY_HEART_URL and opened in the
            // in-app web view.
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra(
                    "WEB_ACTIVITY_URL",
                    "${AppConstants.SURVEY_HEART_URL}/html/privacy-policy.html"
                )
            }
            startActivity(intent)
        }
    }

    private fun setOnShareAppClick() {
        binding.buttonLaunchShareApp.setOnClickListener {
            // ACTION_SEND with a text/plain type shares a store link built from the host's package
            // name. If no app handles the intent, the catch shows a short toast instead of
            // crashing.
            try {
                FirebaseUtils.logEvent(activity, "clicked_share_app_from_more")
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "TorraFen - http://play.google.com/store/apps/details?id=" + activity?.packageName
                )
                intent.type = "text/plain"
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, getString(R.string.app_not_found), Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Both support buttons follow the same rules. If the plan does not allow the channel, the
     * premium sheet opens. If it is allowed and a ticket id is already stored, the "already
     * submitted" dialog shows instead of a new request. If it is allowed and no ticket is stored,
     * SupportActivity opens with the type extra.
     */
    private fun setOnSupportClickListener() {
        binding.btnMailSupport.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_mail_support_from_more")
            if (SubscriptionUtils.isMailSupportAllowed()) {
                if (subscriptionViewModel.fetchMailTicketId().isNotEmpty()) {
                    showSupportTicketDialog(subscriptionViewModel.fetchMailTicketId(), true)
                } else {
                    val intent = Intent(context, SupportActivity::class.java).apply {
                        putExtra("type", "Email")
                    }
                    // The result comes back through handleSupportResult, which reads the type from
                    // the returned data, not from this extra.
                    supportActivityResultLauncher.launch(intent)
                }
            } else {
                activity?.let {
                    CommonUtils.premiumBottomSheetDialog(it)
                }
            }
        }
        binding.btnCallSupport.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_call_support_from_more")
            if (SubscriptionUtils.isCallSupportAllowed()) {
                if (subscriptionViewModel.fetchCallTicketId().isNotEmpty()) {
                    showSupportTicketDialog(subscriptionViewModel.fetchCallTicketId(), true)
                } else {
                    val intent = Intent(context, SupportActivity::class.java).apply {
                        putExtra("type", "Phone")
                    }
                    supportActivityResultLauncher.launch(intent)
                }
            } else {
                activity?.let {
                    CommonUtils.premiumBottomSheetDialog(it)
                }
            }
        }
    }

    /**
     * Same show-and-wire or hide pattern as setBillingHistory, gated by the response add-on
     * allowance.
     */
    private fun setResponseAddons() {
        if (SubscriptionUtils.isResponseAddOnAllowed()) {
            binding.btnResponsesAddOns.visibility = View.VISIBLE
            binding.btnResponsesAddOns.setOnClickListener {
                FirebaseUtils.logEvent(activity, "clicked_response_addons_from_more")
                startActivity(Intent(context, ResponseAddonsActivity::class.java))
            }
        } else {
            binding.btnResponsesAddOns.visibility = View.GONE
        }
    }

    private fun setSubscriptionUI() {
        // The context is taken from the root view, so it is non-null while the binding exists.
        binding.btnPremiumFeature.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_premium_plans_from_more")
            val context = binding.root.context
            CommonUtils.premiumBottomSheetDialog(context)
        }
    }

    /**
     * Each progress container stays visible while its ticket id is non-empty. This runs at setup
     * and again after each support result.
     */
    private fun setSupportActivityUI() {
        if (subscriptionViewModel.fetchCallTicketId().isNotEmpty()) {
            binding.progressContainerCall.visibility = View.VISIBLE
        } else
            binding.progressContainerCall.visibility = View.GONE
        if (subscriptionViewModel.fetchMailTicketId().isNotEmpty()) {
            binding.progressContainer.visibility = View.VISIBLE
        } else
            binding.progressContainer.visibility = View.GONE
    }

    /**
     * A crown is shown only where the plan does not allow that support channel, marking it as
     * premium-only.
     */
    private fun setSupportCrownImage() {
        if (SubscriptionUtils.isCallSupportAllowed()) {
            binding.imageViewCrownCall.visibility = View.GONE
        } else {
            binding.imageViewCrownCall.visibility = View.VISIBLE
        }
        if (SubscriptionUtils.isMailSupportAllowed()) {
            binding.imageViewCrownMail.visibility = View.GONE
        } else {
            binding.imageViewCrownMail.visibility = View.VISIBLE
        }
    }


    private fun setUsageDetails() {
        binding.buttonUsageDetails.setOnClickListener {
            FirebaseUtils.logEvent(activity, "clicked_usage_details_from_more")
            startActivity(Intent(context, UsageDetails::class.java))
        }
    }

    /**
     * The model is passed to the dialog before its listener is set; the listener reaches the
     * dialog through the closure. With no context, dialog is null and nothing is shown or deleted.
     */
    private fun showDeleteAccountWarning() {
        val pictureStyleModel = PictureStyleModel().apply {
            title = getString(R.string.delete_account)
            message = getString(R.string.delete_account_warning)
            positiveButtonText = getString(R.string.delete)
            negativeButtonText = getString(R.string.cancel)
        }
        val dialog = context?.let { DeleteAccountDialog(it, pictureStyleModel) }
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                // The confirm button asks the shared view model to delete the account and then
                // closes the dialog; cancel only closes it.
                dashboardViewModel.deleteAccount()
                dialog?.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                dialog?.dismiss()
            }
        }
        dialog?.show()
        dialog?.showDeleteAlertUI()
        dialog?.setupDeleteAccountListener()
        dialog?.setPositiveButtonColor(Color.parseColor("#f44336"))
    }


    /**
     * showStatus true gives the "already submitted" title, the progress text and one tint. False
     * hides the progress text and uses the new-ticket title and another tint. Both insert ticketId
     * into the message string.
     */
    private fun showSupportTicketDialog(ticketId: String, showStatus: Boolean) {
        val builderUpdate = AlertDialog.Builder(context)
        val supportSubmitDialogBinding = SupportSubmitDialogBinding.inflate(layoutInflater)
        if (showStatus) {
            supportSubmitDialogBinding.progressText.visibility = View.VISIBLE
            supportSubmitDialogBinding.titleText.text = getString(R.string.already_submitted)
            supportSubmitDialogBinding.messageText.text =
                getString(R.string.already_submitted_message, ticketId)
            supportSubmitDialogBinding.imageViewTick.imageTintList =
                ColorStateList.valueOf(Color.parseColor("#F5C965"))
        } else {
            supportSubmitDialogBinding.progressText.visibility = View.GONE
            supportSubmitDialogBinding.titleText.text = getString(R.string.submitted_successfully)
            supportSubmitDialogBinding.messageText.text =
                getString(R.string.ticket_message, ticketId)
            supportSubmitDialogBinding.imageViewTick.imageTintList =
                ColorStateList.valueOf(Color.parseColor("#46A24A"))
        }
        builderUpdate.setView(supportSubmitDialogBinding.root)
        val alertDialog = builderUpdate.create()
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        supportSubmitDialogBinding.buttonClose.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    /**
     * Shows the storage views, writes "used / allowed" from getTotalStorageUsed and the plan
     * allowance, and drives the ring with the raw percentage. The ring's colour comes from
     * CommonUtils.getPercentageColor.
     */
    private fun updateStorageUI(){
        binding.progressCircularLaunch.visibility = View.GONE
        binding.circularProgressPercentage.visibility = View.VISIBLE
        binding.txtPercentage.visibility = View.VISIBLE
        binding.manageStorage.visibility = View.VISIBLE
        binding.storageUsed.visibility = View.VISIBLE
        binding.torraFenTextView.visibility = View.VISIBLE
        binding.storageUsed.text =
            "${CommonUtils.findStorageFromBytes(dashboardViewModel.totalStorageUsed)} / ${
                CommonUtils.findStorageFromBytes(
                    SubscriptionUtils.getAllowedStorage()
                )
            }"
        val percentageValue =
            CommonUtils.getPercentageFromBytes(dashboardViewModel.totalStorageUsed)
        binding.circularProgressPercentage.progress =
            percentageValue.toFloat()
        binding.circularProgressPercentage.color =
            Color.parseColor(CommonUtils.getPercentageColor(percentageValue))
        // The value is built from its decimal string and rounded to whole numbers with HALF_EVEN.
        // For example, 57.5 becomes 58 and 56.5 becomes 56.
        val percentage = BigDecimal(percentageValue.toString()).setScale(
            0,
            RoundingMode.HALF_EVEN
        ).toDouble()
        // Exactly 0 shows "0%". Anything below 1, such as 0.4, shows "< 1%". Values above 100,
        // such as 130, show "100%", although the ring still receives the unclamped 130. Everything
        // else shows the rounded figure.
        binding.txtPercentage.text =
            if (percentageValue == 0.0) {
                "0%"
            } else if (percentageValue < 1.0) {
                "< 1%"
            } else if (percentageValue > 100) {
                "100%"
            } else {
                "${percentage.toInt()}%"
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must exist before initUI and addObservers, since both touch views right
        // away.
        _binding =
            FragmentMoreOptionDashboardKotlinBinding.inflate(inflater, container, false)
        // Assigned here, before any support button can be tapped, because those taps launch it.
        supportActivityResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                handleSupportResult(it)
            }
        initUI()
        addObservers()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the field stops the binding getter from reaching views after the fragment's
        // view is destroyed.
        _binding = null
    }

    override fun onLanguageSelected(selectedLanguage: String, pos: Int) {
        // Only the position is used: getLanguageFromPos maps it to the language that is applied,
        // and selectedLanguage is ignored.
        CommonUtils.setAppLanguage(CommonUtils.getLanguageFromPos(pos))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Configuring Edge to Edge
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Apply bottom padding for NavigationBar
            v.setPadding(0, 0, 0, systemBars.bottom)
            // The insets are returned unconsumed, so child views still receive them. The padding
            // call also sets the left, top and right padding of the root to zero.
            insets
        }
    }
}
