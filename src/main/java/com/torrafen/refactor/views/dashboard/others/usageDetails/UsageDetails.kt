/*
 * Shows the user's plan usage (storage, responses, images and themes) as text values with progress
 * bars, and offers back and upgrade buttons. onCreate starts three fetches on two view models,
 * wires the buttons, then observes the results. Each success fills one row, and each bar's maximum
 * comes from a plan limit in SubscriptionUtils. Image and theme counts are first written into
 * SubscriptionUtils fields, and their update methods read those fields back. Only the storage and
 * response fetch shows the blocking loading dialog; image and theme errors are only logged.
 */
package com.torrafen.refactor.views.dashboard.others.usageDetails

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.torrafen.databinding.ActivityUsageDetailsBinding
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils
import com.torrafen.refactor.utils.SubscriptionUtils
import com.torrafen.refactor.views.builder.UserAssetsViewModel
import com.torrafen.refactor.views.dialogs.BoxLoadingDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class UsageDetails : Hilt_UsageDetails() {

    /**
     * Assigned in onCreate before initUI and addObserver run, since both read it through
     * with(binding).
     */
    private lateinit var binding: ActivityUsageDetailsBinding
    private val usageDetailsViewModel: UsageDetailsViewModel by viewModels()
    private val userAssetsViewModel: UserAssetsViewModel by viewModels()

    /**
     * Built lazily, so the dialog is only created on the first Loading state, once the activity
     * exists.
     */
    private val boxLoading: BoxLoadingDialog by lazy {
        BoxLoadingDialog(this)
    }

    private fun addObserver() = with(binding) {

        // Only this request drives the loading dialog, and both Success and Error dismiss it, so
        // it does not stay up after a result.
        usageDetailsViewModel.storageAndResponseCount.observe(this@UsageDetails) {
            when(it) {
                is Resource.Loading -> {
                    boxLoading.show()
                }

                is Resource.Success -> {
                    boxLoading.dismiss()
                    // The update reads view model fields, not the Success payload, so those fields
                    // must already be set when Success arrives.
                    updateStorageAndResponseCountUI()
                }

                is Resource.Error -> {
                    boxLoading.dismiss()
                    Toast.makeText(this@UsageDetails, it.message.toString(), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

        userAssetsViewModel.themeCountLiveData.observe(this@UsageDetails) {
            when(it) {
                is Resource.Loading -> {
                }

                is Resource.Success -> {
                    // A Success with null data leaves the row untouched. The count is stored first
                    // because updateThemeUI reads it from SubscriptionUtils.
                    it.data?.let { count ->
                        SubscriptionUtils.totalThemesUsed = count
                        updateThemeUI()
                    }
                }

                is Resource.Error -> {
                    // On error the theme row keeps whatever it showed before.
                    Log.d("test", "error: ${it.message}")
                }
            }
        }

        userAssetsViewModel.imageCountLiveData.observe(this@UsageDetails) {
            when(it) {
                is Resource.Loading -> {
                }

                is Resource.Success -> {
                    it.data?.let { count ->
                        SubscriptionUtils.totalImageUsed = count
                        updateImageUI()
                    }
                }

                is Resource.Error -> {
                    Log.d("test", "error: ${it.message}")
                }
            }
        }

    }

    private fun initUI() = with(binding) {
        planText.text = SubscriptionUtils.getPlanTitle()
        backButton.setOnClickListener {
            finish()
        }

        upgradePlan.setOnClickListener {
            CommonUtils.premiumBottomSheetDialog(this@UsageDetails)
        }
    }

    private fun updateImageUI() = with(binding) {
        imageValue.text = usageDetailsViewModel.getImageAttachmentString()
        // The image and theme bars share attachmentThreshold as their maximum.
        imageProgress.max = SubscriptionUtils.getAttachmentThreshold()
        imageProgress.progress = SubscriptionUtils.totalImageUsed
    }

    private fun updateStorageAndResponseCountUI() = with(binding) {
        storageValue.text = usageDetailsViewModel.getStorageString()
        // storage progress is shown in megabytes
        storageProgress.max = (SubscriptionUtils.getAllowedStorage() / 1000000L).toInt()
        // Long division truncates before the Int conversion, so a value of 2,500,000 becomes 2 and
        // anything under 1,000,000 shows as 0.
        storageProgress.progress = (ExtensionUtils.getNonNullLong(usageDetailsViewModel.totalStorageUsed) / 1000000L).toInt()

        submissionValue.text = usageDetailsViewModel.getSubmissionString()
        submissionProgress.max = SubscriptionUtils.getAllowedResponses()

        submissionProgress.progress = if (usageDetailsViewModel.getSubmission() != null) ExtensionUtils.getNonNullLong(usageDetailsViewModel.getSubmission()).toInt() else 0
    }

    private fun updateThemeUI() = with(binding) {
        themeValue.text = usageDetailsViewModel.getThemeString()
        themeProgress.max = SubscriptionUtils.getAttachmentThreshold()
        themeProgress.progress = SubscriptionUtils.totalThemesUsed

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUsageDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The fetches start before addObserver. observe hands the latest value to a new observer,
        // so results posted in between still reach the UI.
        usageDetailsViewModel.getStorageAndResponsesCount()
        userAssetsViewModel.getImageCount()
        userAssetsViewModel.getThemeCount()
        initUI()
        addObserver()
    }
}
