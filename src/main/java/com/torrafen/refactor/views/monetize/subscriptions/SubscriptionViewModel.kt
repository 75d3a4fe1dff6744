/*
 * Sits between the subscription screens and SubscriptionRepository, passing most calls straight
 * through and running two network actions itself: cancelling the current subscription and creating
 * a support ticket. Each of these posts Loading, then Success or Error, to its own LiveData, which
 * the screens observe. Purchases go through getOldTokenAndDoPurchase. It checks the current SKU
 * and platform, then may fetch an old purchase token before the repository's purchase flow starts.
 * getUserSubscription refreshes premium state in the background and then runs an optional
 * callback.
 */
package com.torrafen.refactor.views.monetize.subscriptions

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ProductDetails
import com.torrafen.R
import com.torrafen.refactor.common.Resource
import com.torrafen.refactor.models.apiResponse.CreateZohoTicketBody
import com.torrafen.refactor.models.apiResponse.SubscriptionResponse
import com.torrafen.refactor.models.apiResponse.ZohoResponse
import com.torrafen.refactor.repository.SubscriptionRepository
import com.torrafen.refactor.utils.ExtensionUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltViewModel
class SubscriptionViewModel @Inject constructor(
    private val subscriptionRepository: SubscriptionRepository
) : ViewModel() {

    /**
     * Holds the state of the latest support-ticket request: Loading first, then Success with the
     * response body or Error with a message.
     */
    private val _zohoTicketResponse = MutableLiveData<Resource<ZohoResponse?>>()
    val zohoTicketResponse: LiveData<Resource<ZohoResponse?>> = _zohoTicketResponse

    /**
     * Filled by cancelSubscription, where Success is posted only when the server's result equals
     * "SUCCESS", ignoring case.
     */
    private val _cancelledBooleanLiveData = MutableLiveData<Resource<SubscriptionResponse?>>()
    val cancelledBooleanLiveData: LiveData<Resource<SubscriptionResponse?>> = _cancelledBooleanLiveData

    /**
     * Kept private so screens start purchases through getOldTokenAndDoPurchase, which decides
     * whether to pass an old purchase token; the token defaults to null.
     */
    private fun startPurchaseFlow(
        activity: Activity,
        skuId: String,
        purchaseToken: String? = null,
    ) = subscriptionRepository.startPurchaseFlow(activity,skuId,purchaseToken)


    fun cancelSubscription() {
        // Loading is posted before the coroutine starts, so the screen can show progress at once;
        // postValue works from any thread.
        _cancelledBooleanLiveData.postValue(Resource.Loading())
        viewModelScope.launch {
            try {
                val response = subscriptionRepository.cancelSubscription()
                if (response.isSuccessful) {
                    if (response.body()?.result.equals("SUCCESS", true)) {
                        // The cancelled flag is stored before Success is posted, so an observer
                        // reacting to Success reads getIsCancelled() as already set.
                        subscriptionRepository.setIsCancelled(true)
                        _cancelledBooleanLiveData.postValue(Resource.Success(response.body()!!))
                    }
                } else {
                    // A null error body falls back to the text "ERROR".
                    _cancelledBooleanLiveData.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
            } catch (e: Exception) {
                _cancelledBooleanLiveData.postValue(Resource.Error(e.message ?: "ERROR"))
            }
        }
    }

    fun createZohoDeskTicket(createZohoTicketBody: CreateZohoTicketBody) {
        _zohoTicketResponse.postValue(Resource.Loading())
        // Runs on Dispatchers.IO, which is why every result is sent with postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = subscriptionRepository.createZohoDeskTicket(createZohoTicketBody)
                // Success needs both a successful HTTP response and a non-null body, so the !! on
                // the next line cannot throw.
                if (response.isSuccessful && response.body() != null){
                    _zohoTicketResponse.postValue(Resource.Success(response.body()!!))
                }
                else{
                    _zohoTicketResponse.postValue(Resource.Error(response.errorBody()?.string() ?: "ERROR"))
                }
            }
            catch (e: Exception) {
                _zohoTicketResponse.postValue(Resource.Error(e.message.toString()))
            }
        }
    }

    fun fetchCallTicketId() = subscriptionRepository.fetchCallTicketId()

    fun fetchMailTicketId() = subscriptionRepository.fetchMailTicketId()

    fun getAvailableSubscriptionList() = subscriptionRepository.getAvailableSubscriptionList()


    /**
     * The callback gets the product details for the given SKU ids; when and on which thread it
     * runs is up to the repository.
     */
    fun getAvailableSubscriptions(
        skuList: List<String>,
        callback: (List<ProductDetails?>) -> Unit
    ) = subscriptionRepository.getAvailableSubscriptions(skuList,callback)


    fun getExpiresOn() = subscriptionRepository.getExpiresOn()

    fun getIsCancelled() = subscriptionRepository.getIsCancelled()

    fun getIsVerifyingLiveData() = subscriptionRepository.isVerifyingLiveData()

    fun getOldTokenAndDoPurchase(activity: Activity, planId: String) {
        // The free SKU has no plan to replace, so the flow starts without a token; a null SKU
        // value compares unequal and takes the other path.
        if (purchasedSubscription.value.equals("com.torrafen.free"))
            startPurchaseFlow(activity, planId)
        else {
            val subscriptionPlatform = subscriptionRepository.getSubscriptionPlatform()
            // Plans bought on the web platform are not changed here; the user is only shown a
            // toast and no purchase flow starts.
            if (subscriptionPlatform != null && subscriptionPlatform.equals("WEBAPP", true)) {
                ExtensionUtils.showLongToast(activity, activity.getString(R.string.subscribe_from_web))
            } else {
                ExtensionUtils.showLongToast(activity, activity.getString(R.string.please_wait))
                viewModelScope.launch {
                    try {
                        // A successful response whose result is "success" in any case starts the
                        // flow with the returned token. A failed HTTP response or any exception
                        // starts it with no token.
                        val response = subscriptionRepository.getPurchaseToken()
                        if (response.isSuccessful) {
                            if (response.body()?.result.equals("SUCCESS", true))
                                startPurchaseFlow(activity, planId, response.body()?.purchaseToken)
                        } else
                            startPurchaseFlow(activity, planId)
                    } catch (e: Exception) {
                        startPurchaseFlow(activity, planId)
                    }
                }
            }
        }
    }

    val purchasedSubscription get() = subscriptionRepository.getPurchasedSkuId()

    /**
     * verifyResponsePremium finishes before the callback runs, so the callback sees the refreshed
     * premium state; it runs on an IO thread.
     */
    fun getUserSubscription(onLimitReached: (() -> Unit)? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = subscriptionRepository.getUserSubscription()
            subscriptionRepository.verifyResponsePremium(response)
            onLimitReached?.invoke()
        }
    }

    fun setCallTicketId(callId: String?) = subscriptionRepository.setCallTicketId(callId)

    fun setMailTicketId(mailId: String?) = subscriptionRepository.setMailTicketId(mailId)

    /**
     * The listener receives the billing client's connection result; the repository owns the
     * connection itself.
     */
    fun startBillingConnection(listener: BillingClientStateListener, context: Context) {
        subscriptionRepository.startBillingConnection(listener,context)
    }
}
