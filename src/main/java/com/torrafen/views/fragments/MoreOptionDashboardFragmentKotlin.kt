/*
 * Builds the dashboard's more-options screen: it inflates a view binding, wires each button to an
 * activity launch, share sheet, preference toggle or info dialog, and logs an analytics event for
 * most taps. An unread-notification badge in the toolbar is driven by LiveData from
 * NotificationActivityViewModel. Storage usage comes from two chained Retrofit requests, the form
 * service first and then the quiz service, and their sum is shown as a label and a coloured ring
 * against a 500 MB quota. onCreateView must create the binding before initializeUI and
 * initNotificationBadge run, because every helper reads it, and storage data is requested both
 * from the click-listener setup and again from updateAccountInfo.
 */
package com.torrafen.views.fragments

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.torrafen.R
import com.torrafen.databinding.FragmentMoreOptionDashboardKotlinBinding
import com.torrafen.modules.AccountColorModel
import com.torrafen.modules.NotificationsTable
import com.torrafen.modules.PictureStyleModel
import com.torrafen.modules.StorageBody
import com.torrafen.modules.StorageResult
import com.torrafen.network.Network
import com.torrafen.repository.UserRepository
import com.torrafen.utils.AWSHelper
import com.torrafen.utils.AppConstants
import com.torrafen.utils.Helper
import com.torrafen.utils.PreferenceStorage
import com.torrafen.utils.toDips
import com.torrafen.views.activities.DraftContainer
import com.torrafen.views.activities.FormSubmitActivity
import com.torrafen.views.activities.NewLaunchActivity
import com.torrafen.views.activities.NewTemplatesActivity
import com.torrafen.views.activities.NotificationActivityViewModel
import com.torrafen.views.activities.NotificationsActivity
import com.torrafen.views.activities.QuizTemplateActivityKotlin
import com.torrafen.views.dialogs.BoxLoadingDialog
import com.torrafen.views.dialogs.PictureCardStyleDialog
import com.torrafen.views.interfaces.IPictureCardClickListener

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.jvm.JvmStatic
import kotlin.math.floor
import kotlin.math.ln

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * These constants hold the same keys that onCreate and newInstance write as literals, so the two
 * must stay equal.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MoreOptionDashboardFragmentKotlin : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Read only by setOnClickTorraFenWeb to choose the web button's visibility.
     */
    private var isShowTorraFenWeb = false

    private var _binding: FragmentMoreOptionDashboardKotlinBinding? = null
    /**
     * Non-null only after onCreateView has assigned _binding; reading it earlier throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var boxLoadingDialog: BoxLoadingDialog? = null

    /**
     * Assigned in initializeUI only when the fragment has an activity; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var awsHelper: AWSHelper

    private lateinit var notificationViewModel: NotificationActivityViewModel

    /**
     * Restores the two values that newInstance put into the arguments bundle; without arguments
     * both stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            param1 = bundle.getString("param1")
            param2 = bundle.getString("param2")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = FragmentMoreOptionDashboardKotlinBinding.inflate(inflater, container, false)
        // Scoped to this fragment, so the notification view model lives as long as the fragment
        // and not the activity.
        notificationViewModel = ViewModelProvider(this)[NotificationActivityViewModel::class.java]
        initializeUI()
        initNotificationBadge()
        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed; the handler casts the host to NewLaunchActivity and hands back handling to
        // it.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                (this@MoreOptionDashboardFragmentKotlin.activity as NewLaunchActivity).customBackPressed()
            }
        })

        return binding.root
    }

    private fun initNotificationBadge() {
        // Observing with viewLifecycleOwner stops badge updates once the view is gone; a null list
        // hides the badge like an empty one.
        notificationViewModel.getNotificationsFromDB().observe(viewLifecycleOwner) { notifications ->
            if (notifications != null) {
                val unReadNotifications: List<NotificationsTable> = notifications
                    .filter { notificationEntity -> notificationEntity.isNotified == false }
                if (unReadNotifications.isNotEmpty()) {
                    val layoutParams = binding.toolBar.responseCountIcon.layoutParams
                    // The wider pill fits two digits or "99+": 5 unread gives width 15 and text
                    // "5", while 150 unread gives width 23 and text "99+".
                    if (unReadNotifications.size > 9) {
                        layoutParams.width = toDips(23f, context).toInt()
                        binding.toolBar.responseCountIcon.layoutParams = layoutParams
                    } else {
                        layoutParams.width = toDips(15f, context).toInt()
                        binding.toolBar.responseCountIcon.layoutParams = layoutParams
                    }
                    if (unReadNotifications.size > 99) {
                        binding.toolBar.responseCountIcon.text = "99+"
                    } else {
                        binding.toolBar.responseCountIcon.text =
                            unReadNotifications.size.toString()
                    }
                    binding.toolBar.responseCountIcon.visibility =
                        View.VISIBLE
                } else {
                    binding.toolBar.responseCountIcon.visibility = View.GONE
                }
            } else {
                binding.toolBar.responseCountIcon.visibility =
                    View.GONE
            }
        }

        binding.toolBar.notificationContainer.setOnClickListener {
            Helper.sendFirebaseEvent(context, "clicked_notification_icon")
            startActivity(
                Intent(
                    context,
                    NotificationsActivity::class.java
                )
            )
        }
    }

    private fun initializeUI() {
        // The loading dialog is null when there is no activity, so later uses must go through a
        // null-safe call.
        boxLoadingDialog = activity?.let { BoxLoadingDialog(it) }
        initializeClickListeners()
        initializeActionBar()
        binding.toolBar.imgSort.visibility = View.GONE

        // initialise AWS helper
        if (activity != null) {
            awsHelper = AWSHelper(requireActivity())
        }
    }

    /**
     * getStorageData is started here as well, so the storage request runs as part of listener
     * setup and not only on a tap.
     */
    private fun initializeClickListeners() {
        setOnClickTorraFenWeb()
        setOnClickTemplates()
        setNotificationControl()
        setOnClickFAQ()
        setOnClickFeedback()
        setOnClickPrivacyPolicy()
        setOnClickShare()
        getStorageData()
        setonClickStorage()
        setOnClickGoogleForms()
        setOnDraftClick()
    }

    private fun setOnDraftClick() {
        binding.buttonDraft.setOnClickListener { startActivity(Intent(context, DraftContainer::class.java)) }
    }

    private fun setonClickStorage() {
        binding.storageRoot.setOnClickListener {
            showFileUploadFeatureDialog()
        }
    }

    private fun setOnClickGoogleForms() {
        binding.buttonLaunchGoogleForms.setOnClickListener {
            // The default-app preference is cleared before the explicit component of another app
            // package is launched; the event is logged only after startActivity returns.
            PreferenceStorage.setPreferenceBoolean(context, "IS_SH_SELECTED_AS_DEFAULT", false)
            val launchIntent = Intent()
            launchIntent.component = ComponentName(
                "com.elrorix.forms",
                "com.elrorix.forms.views.activities.FormsAppLaunchActivity"
            )
            startActivity(launchIntent)
            Helper.sendFirebaseEvent(context, "jumped_to_google_forms")
        }
    }

    /**
     * The dialog is built before the listener is attached to the model, and both buttons simply
     * dismiss it; with no context nothing is shown.
     */
    private fun showFileUploadFeatureDialog() {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = getString(R.string.new_fup_feature_title)
        pictureStyleModel.message = getString(R.string.fup_desc)
        pictureStyleModel.positiveButtonText = getString(R.string.ok)
        pictureStyleModel.imageId = R.drawable.ic_file_white
        val dialog: PictureCardStyleDialog? = context?.let { PictureCardStyleDialog(it, pictureStyleModel) }
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerPositiveButtonAction() {
                dialog?.dismiss()
            }

            override fun triggerNegativeButtonAction() {
                dialog?.dismiss()
            }
        }
        dialog?.show()
    }

    /**
     * The spinner is shown first and hidden on any non-success or failure; a successful response
     * with a null body or result leaves it visible, because callQuizStorage is then never called.
     */
    private fun getStorageData() {
        binding.progressCircularLaunch.visibility = View.VISIBLE
        val body = StorageBody(UserRepository.getUserAccountEmail(context))
        // The form-service token is used here, while callQuizStorage uses the quiz-service token
        // for the second request.
        val token = "Bearer " + UserRepository.getFormUserAPIToken(context)

        Network.getApiService().getTotalStorageUsed(body, token, "application/json")
            ?.enqueue(object : Callback<StorageResult?> {
                override fun onResponse(
                    call: Call<StorageResult?>,
                    response: Response<StorageResult?>
                ) {
                    if (response.isSuccessful) {
                        val res = response.body()
                        val result = res?.result
                        // The quiz request starts only after the form total is known, so the two
                        // requests run one after the other.
                        result?.let { callQuizStorage(it) }

                    } else {
                        binding.progressCircularLaunch.visibility = View.GONE
                    }

                }

                // On failure progressCircularLaunch is hidden and the storage labels stay hidden.
                override fun onFailure(call: Call<StorageResult?>, t: Throwable) {
                    binding.progressCircularLaunch.visibility = View.GONE
                }
            })
    }

    /**
     * formStorageUsed is the form-side usage. This second request adds the quiz-side usage to it,
     * so the label and ring show the combined total against one 500 MB quota.
     */
    private fun callQuizStorage(formStorageUsed: Long) {
        val body = StorageBody(UserRepository.getUserAccountEmail(context))
        val token = "Bearer " + UserRepository.getQuizUserAPIToken(context)
        Network.getQuizApiService()
            .getTotalStorageUsed(body, token, "application/json")
            ?.enqueue(object : Callback<StorageResult?> {
                override fun onResponse(
                    call: Call<StorageResult?>,
                    response: Response<StorageResult?>
                ) {
                    if (response.isSuccessful) {
                        val res = response.body()
                        val remoteQuizStorageUsed = res?.result
                        // If the quiz result is null, totalSpaceUsed is null: the label then reads
                        // "null / 500MB", because nullable String plus concatenates "null", and
                        // the percentage text is set to null.
                        val totalSpaceUsed = remoteQuizStorageUsed?.plus(formStorageUsed)
                        val available = totalSpaceUsed?.let { findStorageFromBytes(it) } + " / 500MB"
                        binding.storageUsed.text = available
                        // getPercentageFromBytes also updates the ring's progress and colour as a
                        // side effect.
                        binding.txtPercentage.text = totalSpaceUsed?.let { getPercentageFromBytes(it) }
                        binding.progressCircularLaunch.visibility = View.GONE
                        binding.circularProgressPercentage.visibility = View.VISIBLE
                        binding.txtPercentage.visibility = View.VISIBLE
                        binding.storageUsed.visibility = View.VISIBLE
                        binding.torraFenTextView.visibility = View.VISIBLE
                    } else {
                        binding.progressCircularLaunch.visibility = View.GONE
                    }
                }

                override fun onFailure(call: Call<StorageResult?>, t: Throwable) {
                    binding.progressCircularLaunch.visibility = View.GONE
                }
            })
    }

    /**
     * The value is capped at MAX_USER_FILE_STORAGE, so the result never exceeds "100%"; a zero
     * value returns "0%" without touching the ring.
     */
    internal fun getPercentageFromBytes(bytes: Long): String? {
        // Cap the value at the maximum user storage
        var bytes = bytes
        if (bytes > MAX_USER_FILE_STORAGE) bytes = MAX_USER_FILE_STORAGE.toLong() else bytes
        return if (bytes == 0L) "0%" else {
            // Compute for the percentage based on 500mb size
            val byteSize = bytes / (1024 * 1000).toDouble() / 500 * 100
            binding.circularProgressPercentage.setProgress(byteSize.toFloat())
            binding.circularProgressPercentage.setColor(Color.parseColor(getPercentageColor(byteSize)))
            val bigDecimal =
                BigDecimal(byteSize.toString()).setScale(0, RoundingMode.HALF_EVEN)
            val result = bigDecimal.toDouble()
            // The raw value is compared, not the rounded one: 1,000,000 bytes gives about 0.195
            // and shows "< 1%".
            if (byteSize < 1) {
                "< 1%"
            } else "${result.toInt()}%"
        }
    }

    /**
     * Returns "0B" for zero and otherwise always reports megabytes, using the same 1024 × 1000
     * divisor as the percentage.
     */
    internal fun findStorageFromBytes(bytes: Long): String? {
        if (bytes == 0L) return "0B"
        val sizeName = arrayOf("B", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB")
        val k = bytes.toDouble()
        val i = floor(ln(k) / ln(1024.0))
        val size = (k / (1024 * 1000))
        val bigDecimal =
            BigDecimal(size.toString()).setScale(2, RoundingMode.HALF_EVEN)
        val b = bigDecimal.toDouble()
        return if (b < 0.1) {
            "< 0.1 MB"
        } else {
            "$b" + "MB"
        }
    }

    private fun setOnClickTorraFenWeb() {
        // With the flag at its initial false the web button is hidden, and its click listener does
        // nothing.
        if (isShowTorraFenWeb)
            binding.buttonLaunchSuveyheartWeb.visibility = View.VISIBLE
        else
            binding.buttonLaunchSuveyheartWeb.visibility = View.GONE
        binding.buttonLaunchSuveyheartWeb.setOnClickListener { _: View? ->
        }
    }

    private fun setOnClickFeedback() {
        binding.buttonLaunchFeedback
            .setOnClickListener { _: View? ->
                Helper.sendFirebaseEvent(context, "sh_home_feedback")
                val feedbackIntent = Intent(context, FormSubmitActivity::class.java)
                feedbackIntent.putExtra("WEB_ACTIVITY_URL", AppConstants.FEEDBACK_FORM_URL)
                startActivity(feedbackIntent)
            }
    }

    private fun setOnClickFAQ() {
        binding.buttonLaunchFaqVideos
            .setOnClickListener { _: View? ->
                Helper.sendFirebaseEvent(
                    context,
                    "sh_home_faq"
                )
                val browserIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/channel/UCexample")
                )
                startActivity(browserIntent)
            }
    }

    private fun setOnClickPrivacyPolicy() {
        binding.buttonLaunchPrivacy
            .setOnClickListener { _: View? ->
                Helper.sendFirebaseEvent(
                    context, "sh_home_privacy_policy"
                )

                val feedbackIntent = Intent(context, FormSubmitActivity::class.java)
                feedbackIntent.putExtra("WEB_ACTIVITY_URL", AppConstants.SURVEY_HEART_URL + "/html/privacy-policy.html")
                startActivity(feedbackIntent)
            }
    }

    private fun setNotificationControl() {
        val switchFormNotificationControl: SwitchCompat = binding.switchFormNotificationControl
        // The switch defaults to on when no preference has been saved; its state is set before the
        // listener is attached, so this initial assignment writes nothing and logs no event.
        switchFormNotificationControl.isChecked = PreferenceStorage.getPreferenceBoolean(
            context,
            "IS_SURVEY_HEART_NOTIFICATION_ALLOWED",
            true
        )
        // The preference is saved and the event logged on every change, including changes made
        // through the row button below.
        switchFormNotificationControl
            .setOnCheckedChangeListener { _: CompoundButton?, b: Boolean ->
                PreferenceStorage.setPreferenceBoolean(
                    context,
                    "IS_SURVEY_HEART_NOTIFICATION_ALLOWED",
                    b
                )
                Helper.sendFirebaseEvent(
                    context, "sh_home_notification_status"
                )
            }
        // Tapping the surrounding row flips the switch, which fires the checked-change listener
        // above.
        binding.btnNotificationControl.setOnClickListener {
            switchFormNotificationControl.isChecked = !switchFormNotificationControl.isChecked
        }
    }

    private fun setOnClickTemplates() {
        binding.buttonLaunchTemplates.setOnClickListener {
            Helper.sendFirebaseEvent(
                context, "SH_home_templates"
            )
            startActivity(Intent(context, NewTemplatesActivity::class.java))
        }
        binding.buttonLaunchQuizTemplates.setOnClickListener {
            Helper.sendFirebaseEvent(
                context, "SH_home_quiz_templates"
            )
            startActivity(Intent(context, QuizTemplateActivityKotlin::class.java))
        }
    }

    private fun setOnClickShare() {
        binding.buttonLaunchShareApp
            .setOnClickListener {
                // ActivityNotFoundException is caught and shown as a toast; the share event is
                // logged only when startActivity returns without throwing.
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        "TorraFen - http://play.google.com/store/apps/details?id=" + activity?.packageName
                    )
                    intent.type = "text/plain"
                    startActivity(intent)
                    Helper.sendFirebaseEvent(
                        context, "sh_home_share_app"
                    )
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(
                        context,
                        context?.getString(R.string.app_not_found).toString(),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
    }

    private fun initializeActionBar() {
        // The host must be a NewLaunchActivity: the non-null assertion and cast throw if it is
        // not.
        val myToolbar: Toolbar = binding.toolBar.rootToolbar
        (activity as NewLaunchActivity?)!!.setSupportActionBar(myToolbar)
        binding.toolBar.imgToolbarSearch.visibility = View.GONE
        binding.toolBar.imgAccountInfo.setOnClickListener {
            (activity as NewLaunchActivity?)?.showAccountDialog()
        }
        updateAccountInfo()
    }

    /**
     * Public so the host can refresh the avatar after an account change; each call also restarts
     * both storage requests.
     */
    fun updateAccountInfo() {
        getStorageData()
        val accountInfo: TextView = binding.toolBar.imgAccountInfo
        val userId = UserRepository.getUserAccountEmail(context)
        // The avatar shows the first character of the account email; with an empty email the text
        // and colour stay as they were.
        if (userId.isNotEmpty()) {
            val firstLetter = userId[0].toString()
            accountInfo.text = firstLetter
            setAccountInfoColor(accountInfo, firstLetter)
        }
    }

    /**
     * The background must be a StateListDrawable whose first child is a GradientDrawable, or the
     * casts throw.
     */
    private fun setAccountInfoColor(accountInfo: TextView, userIdFirstLetter: String) {
        val stateListDrawable = accountInfo.background as StateListDrawable
        val dr = stateListDrawable
            .constantState as DrawableContainer.DrawableContainerState?
        val shape = dr!!.getChildren()[0] as GradientDrawable
        // mutate keeps the colour change from spreading to other views that share the same
        // drawable state.
        shape.mutate()
        val color = AccountColorModel().getAccountColor(userIdFirstLetter)
        shape.setColor(color)
    }

    /**
     * Values above 90 percent turn the ring red and anything up to and including 90 stays blue.
     */
    private fun getPercentageColor(percentage: Double): String {
        return if (percentage > 90) {
            "#f75b5b"
        } else {
            "#1976D2"
        }
    }

    companion object {
        /**
         * 5.12e8 bytes equals 500 × 1024 × 1000, which is 100 percent under the divisor used in
         * getPercentageFromBytes.
         */
        private const val MAX_USER_FILE_STORAGE: Double = 5.12e8

        /**
         * The values are stored in the arguments bundle so they are still there when the system
         * recreates the fragment, and onCreate reads them back.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MoreOptionDashboardFragmentKotlin().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
