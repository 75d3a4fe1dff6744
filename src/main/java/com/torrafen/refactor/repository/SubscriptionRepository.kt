/*
 * The account's subscription: the plan state kept by BillingManager, Play Billing (connection,
 * product list, purchase flow) and the form server's subscription and support-ticket calls. A
 * subscription bought through Play is sent to the server for verification, and the plan the server
 * reports (from Play or the web app) becomes the plan every gate reads.
 */
package com.torrafen.refactor.repository

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.torrafen.refactor.data.BillingManager
import com.torrafen.refactor.models.apiResponse.BillingHistoryBody
import com.torrafen.refactor.models.apiResponse.BillingHistoryResponse
import com.torrafen.refactor.models.apiResponse.CreateZohoTicketBody
import com.torrafen.refactor.models.apiResponse.SubscriptionBody
import com.torrafen.refactor.models.apiResponse.SubscriptionResponse
import com.torrafen.refactor.models.apiResponse.ZohoResponse
import com.torrafen.refactor.network.FormApiClient
import com.torrafen.refactor.utils.PreferenceStorage
import com.torrafen.refactor.utils.SubscriptionUtils
import io.realm.kotlin.Realm
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Response

/**
 * Every instance assigns BillingManager's purchase callback in its init block, so creating the
 * repository is what connects Play purchases to server verification.
 */
@Singleton
class SubscriptionRepository(
    private val billingManager: BillingManager,
    private val formApiClient: FormApiClient,
    private val context: Context,
    private val realm: Realm
) {

    init {
        // Each purchase reported by BillingManager is verified on a new IO coroutine. The purchase
        // is posted to the server, and verifyResponsePremium applies the reply only if it is
        // successful. The scope is created per purchase and is not tied to any lifecycle, so
        // closing a screen does not cancel it.
        billingManager.onSubscriptionPurchased = { purchase ->
            CoroutineScope(Dispatchers.IO).launch {
                // Any exception, such as a network failure during verification, is swallowed here.
                // The previous plan then stays in BillingManager, and no caller hears of the
                // failure.
                try {
                    verifyResponsePremium(verifySubscription(purchase))
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * The plan is exposed both as this property and through getPurchasedSkuId. The JvmName keeps
     * the property getter from clashing with that function on the JVM.
     */
    val purchasedSkuId: LiveData<String>
        @JvmName("purchasedSkuIdLiveData") get() = billingManager.purchasedSkuId

    fun getPurchasedSkuId(): LiveData<String> = billingManager.purchasedSkuId

    fun setPurchasedSkuId(skuId: String) {
        billingManager.setPurchasedSkuId(skuId)
    }

    fun startBillingConnection(listener: BillingClientStateListener, context: Context) {
        billingManager.startConnection(context, listener)
    }

    fun getAvailableSubscriptions(skuList: List<String>, callback: (List<ProductDetails?>) -> Unit) {
        billingManager.queryProductDetails(skuList, callback)
    }

    fun getAvailableSubscriptionList(): List<ProductDetails> = billingManager.productDetailsList

    /**
     * A purchase token of the current plan turns the purchase into an upgrade or downgrade, with the
     * parameters SubscriptionUtils chooses.
     */
    fun startPurchaseFlow(activity: Activity, skuId: String, purchaseToken: String?) {
        billingManager.launchPurchaseFlow(
            activity, skuId, SubscriptionUtils.getUpgradeParams(skuId, purchaseToken)
        )
    }

    fun getExpiresOn(): String? = billingManager.expiresOn

    fun getIsCancelled(): Boolean = billingManager.isCancelled

    fun setIsCancelled(isCancelled: Boolean) {
        billingManager.isCancelled = isCancelled
    }

    fun getSubscriptionPlatform(): String? = billingManager.subscriptionPlatform

    fun isVerifyingLiveData(): LiveData<Boolean> = billingManager.isVerifying

    suspend fun getUserSubscription(): Response<SubscriptionResponse> {
        return formApiClient.getSubscriptionPlan()
    }

    suspend fun getPurchaseToken(): Response<SubscriptionBody> {
        return formApiClient.getPurchaseToken()
    }

    suspend fun getBillingHistory(billingHistoryBody: BillingHistoryBody): Response<BillingHistoryResponse> {
        return formApiClient.billingHistory(billingHistoryBody)
    }

    suspend fun cancelSubscription(): Response<SubscriptionResponse> {
        return formApiClient.cancelSubscription()
    }

    /**
     * Takes the plan from a successful subscription reply: its product id, add-on responses,
     * expiry, cancellation and platform. Any other reply leaves the plan as it is.
     */
    fun verifyResponsePremium(response: Response<SubscriptionResponse>) {
        val data = response.body()?.subscriptionData
        // A non-2xx status and a successful reply without subscriptionData both stop here before
        // any BillingManager field is touched.
        if (!response.isSuccessful || data == null) return
        // A null subscriptionPlan keeps the current sku id, but the four fields below are still
        // overwritten, so expiry or platform can become null.
        data.subscriptionPlan?.let { billingManager.setPurchasedSkuId(SubscriptionUtils.getSkuIdFromPlan(it)) }
        billingManager.responseAddOnCount = data.responseAddonCount
        billingManager.expiresOn = data.expiresOn
        // A missing isCancelled counts as not cancelled.
        billingManager.isCancelled = data.isCancelled == true
        billingManager.subscriptionPlatform = data.subscriptionPlatform
    }

    private suspend fun verifySubscription(purchase: Purchase): Response<SubscriptionResponse> {
        // isVerifying is raised before the request and lowered in finally, so it drops back to
        // false whether the call returns or throws. postValue lets both updates run off the main
        // thread.
        billingManager.isVerifying.postValue(true)
        try {
            // Only the first product of the purchase is sent as subscription_id. Android's
            // JSONObject.put drops a key whose value is null, so a purchase with no products, or
            // no order id, omits that key.
            val body = JSONObject()
                .put("purchase_token", purchase.purchaseToken)
                .put("subscription_id", purchase.products.firstOrNull())
                .put("order_id", purchase.orderId)
                .toString()
                .toRequestBody("application/json".toMediaTypeOrNull())
            return formApiClient.verifySubscription(body)
        } finally {
            billingManager.isVerifying.postValue(false)
        }
    }

    suspend fun createZohoDeskTicket(createZohoTicketBody: CreateZohoTicketBody): Response<ZohoResponse> {
        val body = createZohoTicketBody
        val partFile = body.partFile
        // partFile chooses the endpoint. With a file, the attachment call also sends
        // body.attachment; without one, only the five text fields are sent.
        return if (partFile != null) {
            formApiClient.createZohoDeskTicketWithAttachment(
                partFile, body.subject, body.description, body.category, body.department,
                body.phoneNumber, body.attachment
            )
        } else {
            formApiClient.createZohoDeskTicket(
                body.subject, body.description, body.category, body.department, body.phoneNumber
            )
        }
    }

    /**
     * Both support ticket ids live in preferences under fixed keys, and an id that was never
     * stored reads back as the empty default.
     */
    fun fetchCallTicketId(): String =
        PreferenceStorage.getPreferenceString(context, "ZOHO_CALL_TICKET_ID", "")

    fun fetchMailTicketId(): String =
        PreferenceStorage.getPreferenceString(context, "ZOHO_MAIL_TICKET_ID", "")

    fun setCallTicketId(ticketId: String?) {
        PreferenceStorage.setPreferenceString(context, "ZOHO_CALL_TICKET_ID", ticketId)
    }

    fun setMailTicketId(ticketId: String?) {
        PreferenceStorage.setPreferenceString(context, "ZOHO_MAIL_TICKET_ID", ticketId)
    }
}
