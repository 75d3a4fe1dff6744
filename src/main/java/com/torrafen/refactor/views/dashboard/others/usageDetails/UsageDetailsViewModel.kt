/*
 * Fetches the account's storage use and response count from the repository on an IO coroutine and
 * publishes Loading, then Success or Error, through LiveData. On success it also caches both
 * counts in public fields. The label getters combine those cached counts with SubscriptionUtils
 * limits into "X of Y Used" text. The storage and submission labels reflect real figures only
 * after a successful fetch has run, so observers should build them once Success arrives. The theme
 * and image labels read SubscriptionUtils alone.
 */
package com.torrafen.refactor.views.dashboard.others.usageDetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.UsageDetailsResponse
import com.torrafen.refactor.repository.FormRepository
import com.torrafen.refactor.utils.CommonUtils
import com.torrafen.refactor.utils.ExtensionUtils.getNonNullLong
import com.torrafen.refactor.utils.SubscriptionUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class UsageDetailsViewModel @Inject constructor(private val formRepository: FormRepository) :
    ViewModel() {

    /**
     * Set only by a successful fetch. It stays null before that, or when the body is missing, and
     * getSubmissionString then shows "-".
     */
    var submissionCount: Long? = null
    var totalStorageUsed: Long? = null

    private val _storageAndResponseCount = MutableLiveData<Resource<UsageDetailsResponse>>()
    val storageAndResponseCount: LiveData<Resource<UsageDetailsResponse>> =
        _storageAndResponseCount

    fun getStorageAndResponsesCount() {
        // Loading is posted before the coroutine starts, so observers get it ahead of the Success
        // or Error posted later from the IO thread.
        _storageAndResponseCount.postValue(Resource.Loading())
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = formRepository.getStorageAndResponsesCount()
                if (response.isSuccessful) {
                    // The counts are stored before Success is posted, so an observer reacting to
                    // Success reads the new values through the getters.
                    submissionCount = response.body()?.totalUserResponseCount
                    totalStorageUsed = response.body()?.totalUserStorage
                    _storageAndResponseCount.postValue(Resource.Success(response.body()))
                } else {
                    _storageAndResponseCount.postValue(
                        Resource.Error(
                            response.errorBody()?.string() ?: "Server Error"
                        )
                    )
                }
            } catch (e: Exception) {
                // Any exception, such as a network failure, becomes an Error. A null message turns
                // into the text "null" through toString.
                _storageAndResponseCount.postValue(Resource.Error(e.message.toString()))
            }
        }
    }

    fun getStorageString(): String {

        // Reads the cached total, so the result depends on the last successful fetch.
        val usedStorage = CommonUtils.findStorageFromBytes(
            totalStorageUsed.getNonNullLong()
        )

        val allowedStorage = CommonUtils.findStorageFromBytes(
            SubscriptionUtils.getAllowedStorage()
        )

        return "$usedStorage of $allowedStorage Used"
    }

    fun getSubmission(): Long? {
        return submissionCount
    }

    fun getSubmissionString(): String {
        return if (getSubmission() != null) "${getSubmission()} of ${SubscriptionUtils.getAllowedResponses()} Used"
        else "- of ${SubscriptionUtils.getAllowedResponses()} Used"
    }

    fun getThemeString(): String {
        val totalThemesUsed = SubscriptionUtils.getTotalThemesUsed().toString()
        val threshold = SubscriptionUtils.getAttachmentThreshold()

        // Int.MAX_VALUE marks no limit. For example, 3 used with a threshold of 10 gives "3 of 10
        // Used", while 3 with Int.MAX_VALUE gives "3 of Unlimited Used".
        return if (threshold == Int.MAX_VALUE) "$totalThemesUsed of Unlimited Used"
        else "$totalThemesUsed of $threshold Used"
    }

    fun getImageAttachmentString(): String {
        val imageUsed = SubscriptionUtils.getTotalImageUsed().toString()
        val threshold = SubscriptionUtils.getAttachmentThreshold()

        return if (threshold == Int.MAX_VALUE) "$imageUsed of Unlimited Used"
        else "$imageUsed of $threshold Used"
    }

}
