/*
 * Shows the details of one subscription plan, chosen by the "name" intent extra, and lets the user
 * subscribe to it or cancel it. onCreate reads the plan id, then getPlanFromAsset parses a
 * language-specific JSON asset into planDetailsList and renders it with initView. addObserver runs
 * after that, so the list is filled before any view model callback can call initView again.
 * initView joins three sources: the asset entry for feature text, store offer data from the view
 * model for monthly prices, and the purchased and cancelled state for button visibility. Purchase
 * and cancel requests go to SubscriptionViewModel, and their results come back through its
 * LiveData.
 */
package com.torrafen.refactor.views.monetize.subscriptions

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.gson.Gson
import com.torrafen.R
import com.torrafen.databinding.LayoutInflateTorraFenPremiumFeatureBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.utilsModels.PictureStyleModel
import com.torrafen.refactor.models.utilsModels.PlanDetails
import com.torrafen.refactor.models.utilsModels.SubscriptionPlan
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.FirebaseUtils
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import com.torrafen.refactor.views.dialogs.PictureCardStyleDialog
import com.torrafen.refactor.views.interfaces.IPictureCardClickListener
import dagger.hilt.android.AndroidEntryPoint

/**
 * The annotation lets Hilt supply the dependencies of the view model that viewModels() creates
 * below.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class SubscriptionPlanDetails : Hilt_SubscriptionPlanDetails() {

    /**
     * Set in onCreate before any listener or observer is registered, so no callback reads it
     * uninitialised.
     */
    private lateinit var binding: LayoutInflateTorraFenPremiumFeatureBinding
    private val subscriptionViewModel: SubscriptionViewModel by viewModels()
    /**
     * Assigned only in getPlanFromAsset, and only when the asset text is not blank; initView
     * searches it by planId.
     */
    private lateinit var planDetailsList: List<PlanDetails>
    /**
     * Compared case-insensitively everywhere, both to the free plan id and to store product ids.
     */
    private lateinit var planId: String
    /**
     * Lazy, so the dialog is built on its first show or dismiss, which can be the dismiss in
     * onDestroy.
     */
    private val boxLoadingDialog: BoxLoadingDialog by lazy {
        BoxLoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content now draws under the system bars, so the two inset listeners below must add the
        // padding back.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = LayoutInflateTorraFenPremiumFeatureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Pads only the toolbar's top by the system-bar inset; for example, a 63 px status bar
        // gives 63 px of top padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolBarContainer) { view, insets ->
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, statusBar.top, 0, 0)
            insets
        }
        // The root takes only the bottom inset, so content clears the navigation bar. Returning
        // insets unconsumed lets the toolbar's listener still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, 0, 0, statusBar.bottom)
            insets
        }
        binding.premiumPlanBackButton.setOnClickListener {
            finish()
        }
        // With no extra, the free plan id is used, which hides the duration and the subscribe
        // button in initView.
        planId = intent.getStringExtra("name") ?: "com.torrafen.free"
        getPlanFromAsset()
        addObserver()
    }

    @SuppressLint("SetTextI18n")
    private fun addObserver() {

        // The emitted value is ignored; any change re-runs initView, so the subscribe and cancel
        // controls follow the newly purchased plan.
        subscriptionViewModel.purchasedSubscription.observe(this) {
            initView()
        }
        subscriptionViewModel.getIsVerifyingLiveData().observe(this) {
            if (it) {
                boxLoadingDialog.show()
            } else {
                boxLoadingDialog.dismiss()
            }
        }
        // Loading, Error and Success each set the dialog state. Success also hides the cancel link
        // so the cancel cannot be sent twice.
        subscriptionViewModel.cancelledBooleanLiveData.observe(this) {
            when (it) {
                is Resource.Loading -> {
                    boxLoadingDialog.show()
                }
                is Resource.Error -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(
                        this,
                        it.message ?: getString(R.string.server_error_alert)
                    )
                }
                is Resource.Success -> {
                    boxLoadingDialog.dismiss()
                    ExtensionUtils.showShortToast(this, getString(R.string.done))
                    binding.textCancelSubscription.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds a yes/no confirmation; only the positive button asks the view model to cancel.
     */
    private fun cancelSubscriptionDialog() {
        val pictureStyleModel = PictureStyleModel()
        pictureStyleModel.title = getString(R.string.cancel_subscription)
        pictureStyleModel.imageId = R.drawable.ic_close_white
        pictureStyleModel.message = getString(R.string.cancel_subscription_message)

        pictureStyleModel.positiveButtonText = getString(R.string.yes)
        pictureStyleModel.negativeButtonText = getString(R.string.no)

        val pictureCardStyleDialog = PictureCardStyleDialog(
            this, pictureStyleModel
        )
        // The listener is attached after the dialog is built because both callbacks close over
        // pictureCardStyleDialog to dismiss it.
        pictureStyleModel.pictureCardClickListener = object : IPictureCardClickListener {
            override fun triggerNegativeButtonAction() {
                pictureCardStyleDialog.dismiss()
            }

            override fun triggerPositiveButtonAction() {
                // The outcome arrives asynchronously through cancelledBooleanLiveData, which
                // addObserver handles.
                subscriptionViewModel.cancelSubscription()
                pictureCardStyleDialog.dismiss()
            }
        }
        pictureCardStyleDialog.show()
    }

    /**
     * Loads plan data for the current app language. For example, language "en" reads
     * premium_plans/plan_details_en.json.
     */
    private fun getPlanFromAsset() {
        val jsonString = CommonUtils.getJsonDataFromAsset(
            this,
            "premium_plans/plan_details_${CommonUtils.getAppLanguage()}.json"
        )
        // For a null or blank asset, nothing is parsed and nothing is rendered here.
        if (!jsonString.isNullOrBlank()) {
            val planData = Gson().fromJson(jsonString, SubscriptionPlan::class.java)
            // Only the map's values are kept; plans are later matched by their planId field, not
            // by map key.
            planDetailsList = planData.plans.values.toList()
            initView()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The price comes from one of three paths: the free plan, a yearly plan, or another paid
        // plan.
        var price: String? = ""
        // Null when no asset entry matches; the whole binding block below is then skipped.
        val planDetails: PlanDetails? =
            if (::planDetailsList.isInitialized) {
                planDetailsList.firstOrNull { it.planId.equals(planId, true) }
            } else {
                null
            }
        // The free plan takes its price text straight from the asset and shows no duration.
        if (planId.equals("com.torrafen.free", true)) {
            price = planDetails?.price
            binding.subscriptionDuration.visibility = View.GONE
        } else {
            binding.subscriptionDuration.visibility = View.VISIBLE
            // Yearly plans use the asset price with a rupee sign added, rather than store data.
            if (planId.contains("YEARLY", true)) {
                price = ("₹" + planDetails?.price).toString()
                binding.subscriptionDuration.text =
                    "/ ${getString(R.string.year)}"
            } else {
                // Other paid plans are priced from the view model's store product whose productId
                // matches planId.
                binding.subscriptionDuration.text = getString(R.string.plan_duration)
                val productDetails =
                    subscriptionViewModel.getAvailableSubscriptionList().firstOrNull {
                        it.productId.equals(
                            planId,
                            true
                        )
                    }
                val offerDetailsCount: Int? = productDetails?.subscriptionOfferDetails?.size
                // With two or more offers, the first pricing phase of the second offer is shown
                // struck through next to the main price. Any exception leaves that view as far as
                // it got.
                if (ExtensionUtils.getNonNull(offerDetailsCount) > 1) {
                    try {
                        binding.textViewOfferPrice.visibility = View.VISIBLE
                        binding.textViewOfferPrice.text =
                            productDetails?.subscriptionOfferDetails?.get(1)?.pricingPhases
                                ?.pricingPhaseList?.get(0)?.formattedPrice.toString() + " " + getString(
                                R.string.plan_duration
                            )
                        binding.textViewOfferPrice.paintFlags =
                            binding.textViewOfferPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } catch (_: Exception) {
                    }
                }
                // The main price is the first phase of the first offer; it stays null when no
                // product matched.
                price = productDetails?.subscriptionOfferDetails?.get(0)?.pricingPhases
                    ?.pricingPhaseList?.get(0)?.formattedPrice
            }
        }

        // Feature text, icons and buttons are bound only when the plan exists in the asset.
        if (planDetails != null) {
            binding.textTitle.text = planDetails.planeName
            binding.subscriptionPlan.text = planDetails.planeName
            binding.subscriptionPrice.text = price

            //features text
            binding.planStorageText.text = planDetails.storage.value
            binding.planCustomThemeText.text = planDetails.customThemeImages.value
            binding.planFileUploadText.text = planDetails.fileUploadQuestionsImages.value
            binding.planEmailSupportText.text = planDetails.mailSupport.value
            binding.planCustomThankYouText.text = planDetails.customizableThankYouPages.value
            binding.planLogicJumpText.text = planDetails.logicJump.value
            binding.planResponseCountText.text = planDetails.responseCount.value
            binding.planRemoveBrandingText.text = planDetails.removeBranding.value
            binding.planImageAttachmentText.text = planDetails.imagesAttachments.value
            binding.planResponseEditText.text = planDetails.responseEdit.value
            binding.planOnCallSupportText.text = planDetails.onCallSupport.value
            binding.planRemoveAdsText.text = planDetails.removeAds.value

            // Each feature whose allowed flag is false gets the closed icon and the fixed colour.
            // Allowed features keep the layout's own icon and colour.
            when {
                !planDetails.removeAds.allowed -> {
                    binding.planRemoveAds.setImageResource(R.drawable.ic_closed_for_premium)
                    binding.planRemoveAdsText.setTextColor(Color.parseColor("#8E8E8E"))
                }
            }
            when {
                !planDetails.onCallSupport.allowed -> {
                    binding.planOnCallSupport.setImageResource(R.drawable.ic_closed_for_premium)
                    binding.planOnCallSupportText.setTextColor(Color.parseColor("#8E8E8E"))
                }
            }
            when {
                !planDetails.logicJump.allowed -> {
                    binding.planLogicJump.setImageResource(R.drawable.ic_closed_for_premium)
                    binding.planLogicJumpText.setTextColor(Color.parseColor("#8E8E8E"))
                }
            }
            when {
                !planDetails.customizableThankYouPages.allowed -> {
                    binding.planCustomThankYou.setImageResource(R.drawable.ic_closed_for_premium)
                    binding.planCustomThankYouText.setTextColor(Color.parseColor("#8E8E8E"))
                }
            }
            when {
                !planDetails.mailSupport.allowed -> {
                    binding.planEmailSupport.setImageResource(R.drawable.ic_closed_for_premium)
                    binding.planEmailSupportText.setTextColor(Color.parseColor("#8E8E8E"))
                }
            }
            when {
                !planDetails.removeBranding.allowed -> {
                    binding.planRemoveBranding.setImageResource(R.drawable.ic_closed_for_premium)
                    binding.planRemoveBrandingText.setTextColor(Color.parseColor("#8E8E8E"))
                }
            }
            when {
                !planDetails.responseEdit.allowed -> {
                    binding.planResponseEdit.setImageResource(R.drawable.ic_closed_for_premium)
                    binding.planResponseEditText.setTextColor(Color.parseColor("#8E8E8E"))
                }
            }
            when {
                !planDetails.responseAddOns.allowed -> {
                    binding.responseAddOnsImage.setImageResource(R.drawable.ic_closed_for_premium)
                    binding.responseAddOnsText.setTextColor(Color.parseColor("#8E8E8E"))
                }
            }

            // The subscribe button is hidden for the free plan and for the plan already purchased.
            // The cancel link shows only for a purchased paid plan that the view model does not
            // mark as cancelled.
            if (planDetails.planId.equals("com.torrafen.free", true)
                || planDetails.planId.equals(
                    subscriptionViewModel.purchasedSubscription.value,
                    true
                )
            ) {
                binding.subscribeButton.visibility = View.GONE
                if (!planDetails.planId.equals("com.torrafen.free", true)) {
                    if (subscriptionViewModel.getIsCancelled()) {
                        binding.textCancelSubscription.visibility = View.GONE
                    } else {
                        binding.textCancelSubscription.visibility = View.VISIBLE
                    }

                } else {
                    binding.textCancelSubscription.visibility = View.GONE
                }

            } else {
                // Every other plan can be bought, so subscribe shows and cancel hides.
                binding.subscribeButton.visibility = View.VISIBLE
                binding.textCancelSubscription.visibility = View.GONE
            }
            // Each initView call replaces this listener, so it always holds the latest
            // planDetails. Yearly plans open the web-subscribe sheet; other plans start the in-app
            // purchase with planId.
            binding.subscribeButton.setOnClickListener {
                FirebaseUtils.logEvent(
                    this,
                    "clicked_subscribe_plan_${planDetails.planId}"
                )
                if (planDetails.planId.contains("YEARLY", true)) {
                    CommonUtils.showSubscribeFromWebBottomSheet(this)
                } else {
                    subscriptionViewModel.getOldTokenAndDoPurchase(this, planId)
                }
            }
            // The event is logged before the dialog opens; the cancel request itself waits for the
            // positive button.
            binding.textCancelSubscription.setOnClickListener {
                FirebaseUtils.logEvent(
                    this,
                    "clicked_cancel_subscription_${planDetails.planId}"
                )
                cancelSubscriptionDialog()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the loading dialog if it is still showing when the activity goes away, such as
        // during a pending verification.
        boxLoadingDialog.dismiss()
    }
}
