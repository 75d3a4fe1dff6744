/*
 * Holds the account's plan for the whole app and talks to Google Play Billing: it connects, lists
 * the subscription products, starts a purchase and reports bought subscriptions. Until Play or the
 * server says otherwise the plan is the free one; on a device without Play services the connection
 * never becomes ready, so nothing can be bought and every plan gate keeps its free limits.
 */
package com.torrafen.refactor.data

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

class BillingManager : PurchasesUpdatedListener {

    private var billingClient: BillingClient? = null

    private val _purchasedSkuId = MutableLiveData(FREE_SKU_ID)

    /**
     * The Play product id of the account's plan, for example com.torrafen.silver.
     */
    val purchasedSkuId: LiveData<String> = _purchasedSkuId

    /**
     * Responses bought on top of the plan, as the server reports them.
     */
    var responseAddOnCount: Long? = null

    var isCancelled: Boolean = false
    var expiresOn: String? = null
    var subscriptionPlatform: String? = null

    val isVerifying = MutableLiveData(false)

    /**
     * The subscription products Play offered in the last query; empty without Play services.
     */
    var productDetailsList: List<ProductDetails> = emptyList()
        private set

    /**
     * Called with each subscription Play reports as bought, so that it can be verified with the
     * server.
     */
    var onSubscriptionPurchased: ((Purchase) -> Unit)? = null

    fun setPurchasedSkuId(skuId: String) {
        _purchasedSkuId.postValue(skuId)
    }

    fun startConnection(context: Context, listener: BillingClientStateListener) {
        val client = billingClient ?: BillingClient.newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
            .also { billingClient = it }
        if (client.isReady) {
            listener.onBillingSetupFinished(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
            )
            return
        }
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchases()
                }
                listener.onBillingSetupFinished(billingResult)
            }

            override fun onBillingServiceDisconnected() {
                listener.onBillingServiceDisconnected()
            }
        })
    }

    /**
     * Asks Play for the given subscription products; the callback gets an empty list when Play is
     * not connected.
     */
    fun queryProductDetails(skuList: List<String>, callback: (List<ProductDetails?>) -> Unit) {
        val client = billingClient
        if (client == null || !client.isReady || skuList.isEmpty()) {
            callback(emptyList())
            return
        }
        val products = skuList.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        client.queryProductDetailsAsync(params) { billingResult, details ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                productDetailsList = details
                callback(details)
            } else {
                callback(emptyList())
            }
        }
    }

    /**
     * Opens Play's purchase sheet for skuId; an old purchase token with its update parameters turns
     * the purchase into a plan change. Returns false when Play is not connected or does not offer
     * the product.
     */
    fun launchPurchaseFlow(
        activity: Activity,
        skuId: String,
        updateParams: BillingFlowParams.SubscriptionUpdateParams?
    ): Boolean {
        val client = billingClient ?: return false
        if (!client.isReady) return false
        val productDetails = productDetailsList.firstOrNull { it.productId == skuId } ?: return false
        val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: return false
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams))
        updateParams?.let { flowParams.setSubscriptionUpdateParams(it) }
        return client.launchBillingFlow(activity, flowParams.build()).responseCode ==
                BillingClient.BillingResponseCode.OK
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.forEach { handlePurchase(it) }
        }
    }

    private fun queryPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        billingClient?.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                purchases.forEach { handlePurchase(it) }
            }
        }
    }

    private fun handlePurchase(purchase: Purchase) {
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
        purchase.products.firstOrNull()?.let { setPurchasedSkuId(it) }
        if (!purchase.isAcknowledged) {
            val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            billingClient?.acknowledgePurchase(params) { }
        }
        onSubscriptionPurchased?.invoke(purchase)
    }

    companion object {
        const val FREE_SKU_ID = "com.torrafen.free"
    }
}
