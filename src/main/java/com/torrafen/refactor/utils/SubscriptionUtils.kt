/*
 * Reads the purchased subscription ID from a shared billing manager and compares it, ignoring
 * case, with monthly and yearly IDs for four paid tiers and one free ID. From that one ID it
 * derives feature flags, numeric limits, tier ranks, display titles, a badge tint and Play Billing
 * upgrade parameters. initialize stores the manager once, and each later check reads the ID again,
 * so answers follow purchase changes without caching. Until initialize runs, or while the ID is
 * null, each matcher falls to its else branch. That branch gives free-tier limits, but not always
 * free-tier flags.
 */
package com.torrafen.refactor.utils

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ImageView

import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams
import com.torrafen.refactor.data.BillingManager
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.utils.ExtensionUtils.getNonNullLong

/**
 * A singleton, so the manager and the usage counters are shared by every caller in the process.
 */
object SubscriptionUtils {
    /**
     * Null until initialize is called. Each check reads it through a safe call, so a missing
     * manager makes the ID null instead of throwing.
     */
    private var billingManager: BillingManager? = null
    /**
     * Image count set by callers. getThemeAndAttachmentLimitReached divides it by
     * getAttachmentThreshold.
     */
    var totalImageUsed = 0
    /**
     * Theme count set by callers. It is divided by the same getAttachmentThreshold value as
     * images.
     */
    var totalThemesUsed = 0
    var totalStorageUsed: Long = 0L

    // The call forms some callers use: functions for the counters, properties for the limits
    @JvmName("totalImageUsedValue")
    fun getTotalImageUsed() = totalImageUsed
    @JvmName("totalThemesUsedValue")
    fun getTotalThemesUsed() = totalThemesUsed
    @JvmName("updateTotalStorageUsed")
    fun setTotalStorageUsed(totalStorageUsed: Long) { this.totalStorageUsed = totalStorageUsed }
    @get:JvmName("allowedResponses")
    val allowedResponses get() = getAllowedResponses()
    @get:JvmName("allowedStorage")
    val allowedStorage get() = getAllowedStorage()
    @get:JvmName("attachmentThreshold")
    val attachmentThreshold get() = getAttachmentThreshold()
    @get:JvmName("planTitle")
    val planTitle get() = getPlanTitle()
    @get:JvmName("subscriptionIds")
    val subscriptionIds get() = getSubscriptionIds()

    /**
     * Hex colour string for the badge tint. Monthly and yearly IDs of a tier share a colour, and
     * any other ID, including free or null, gets the else value. Every branch must be a string
     * that Color.parseColor accepts, because setToolbarBadge passes the result straight to it.
     */
    private fun getColorBySku(): String {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true)
                    || sku.equals("com.torrafen.gold.yearly", true) -> "#F5C965"

            sku.equals("com.torrafen.silver", true)
                    || sku.equals("com.torrafen.silver.yearly", true) -> "#D1D0D2"

            sku.equals("com.torrafen.bronze", true)
                    || sku.equals("com.torrafen.bronze.yearly", true) -> "#643224"

            sku.equals("com.torrafen.starter", true)
                    || sku.equals("com.torrafen.starter.yearly", true) -> "#004BA0"

            else -> "#FFFFFF"
        }
    }

    /**
     * True for any of the eight paid IDs. Free, unknown and null IDs give false.
     */
    fun canAddPremiumQT(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> true
            sku.equals("com.torrafen.silver", true) -> true
            sku.equals("com.torrafen.bronze", true) -> true
            sku.equals("com.torrafen.starter", true) -> true
            sku.equals("com.torrafen.gold.yearly", true) -> true
            sku.equals("com.torrafen.silver.yearly", true) -> true
            sku.equals("com.torrafen.bronze.yearly", true) -> true
            sku.equals("com.torrafen.starter.yearly", true) -> true
            else -> false
        }
    }

    /**
     * Works as a deny list: only the free ID and the two starter IDs are refused. A null ID from
     * an uninitialized manager, or any unlisted ID, therefore returns true.
     */
    fun canAddUnlimitedFUP(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.free", true) -> false
            sku.equals("com.torrafen.starter", true) -> false
            sku.equals("com.torrafen.starter.yearly", true) -> false
            else -> true
        }
    }

    /**
     * Compares the user's rank from getSubscriptionRank with the form's required rank. A form with
     * no subscription data or no required rank is always editable. Example: a form needing 1.0
     * gives false on starter (0.5) and true on silver (2.0).
     */
    fun canEditForm(form: Form): Boolean {
        val rank = getSubscriptionRank()
        val formRank = form.subscriptionData?.minSubscriptionRequired?.rank
        return formRank == null || rank >= formRank
    }

    /**
     * Applies the same rank rule as canEditForm to a quiz's subscription data.
     */
    fun canEditQuiz(quiz: Quiz): Boolean {
        val rank = getSubscriptionRank()
        val formRank = quiz.subscriptionData?.minSubscriptionRequired?.rank
        return formRank == null || rank >= formRank
    }

    /**
     * Must run before the checks reflect a purchase. Calling it again replaces the manager for
     * every later check.
     */
    fun initialize(billingManager: BillingManager) {
        this.billingManager = billingManager
    }

    /**
     * True only for the starter IDs and the free ID. A null or unknown ID gets false, so ads are
     * not shown before initialize.
     */
    fun canShowAds(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.starter", true) -> true
            sku.equals("com.torrafen.starter.yearly", true) -> true
            sku.equals("com.torrafen.free", true) -> true
            else -> false
        }
    }

    /**
     * Returns the tier's base response allowance plus purchased add-on responses. Example: silver
     * gives 75000, and an add-on count of 500 makes 75500. Starter, free and null IDs all use the
     * 10000 base.
     */
    fun getAllowedResponses(): Int {
        val sku = billingManager?.purchasedSkuId?.value
        // The add-on count is read for every tier, including tiers where isResponseAddOnAllowed is
        // false. It is narrowed to Int with toInt before the addition.
        val addOnResponse = billingManager?.responseAddOnCount.getNonNullLong().toInt()
        val baseCount = when {
            sku.equals("com.torrafen.gold", true) -> 150000
            sku.equals("com.torrafen.gold.yearly", true) -> 150000
            sku.equals("com.torrafen.silver", true) -> 75000
            sku.equals("com.torrafen.silver.yearly", true) -> 75000
            sku.equals("com.torrafen.bronze", true) -> 35000
            sku.equals("com.torrafen.bronze.yearly", true) -> 35000
            else -> 10000
        }
        return baseCount + addOnResponse
    }

    /**
     * Returns a per-tier storage limit as a raw Long, exactly as written. Gold is largest, and the
     * else value, used by free and null IDs, is smallest. getStorageAndResponseLimitReached
     * divides usage by this value, so usage must be in the same unit.
     */
    fun getAllowedStorage(): Long {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> 153600000000L
            sku.equals("com.torrafen.gold.yearly", true) -> 153600000000L
            sku.equals("com.torrafen.silver", true) -> 51200000000L
            sku.equals("com.torrafen.silver.yearly", true) -> 51200000000L
            sku.equals("com.torrafen.bronze", true) -> 25600000000L
            sku.equals("com.torrafen.bronze.yearly", true) -> 25600000000L
            sku.equals("com.torrafen.starter", true) -> 5120000000L
            sku.equals("com.torrafen.starter.yearly", true) -> 5120000000L
            else -> 1024000000L
        }
    }

    /**
     * Per-tier attachment limit. Gold returns Int.MAX_VALUE, so any ratio against it stays near
     * zero. Free and null IDs get 50.
     */
    fun getAttachmentThreshold(): Int {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> Int.MAX_VALUE
            sku.equals("com.torrafen.gold.yearly", true) -> Int.MAX_VALUE
            sku.equals("com.torrafen.silver", true) -> 500
            sku.equals("com.torrafen.silver.yearly", true) -> 500
            sku.equals("com.torrafen.bronze", true) -> 200
            sku.equals("com.torrafen.bronze.yearly", true) -> 200
            sku.equals("com.torrafen.starter", true) -> 100
            sku.equals("com.torrafen.starter.yearly", true) -> 100
            else -> 50
        }
    }

    /**
     * Short tier name for display. Monthly and yearly IDs share a name, and anything else shows
     * Free.
     */
    fun getPlanTitle(): String {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> "Gold"
            sku.equals("com.torrafen.gold.yearly", true) -> "Gold"
            sku.equals("com.torrafen.silver", true) -> "Silver"
            sku.equals("com.torrafen.silver.yearly", true) -> "Silver"
            sku.equals("com.torrafen.bronze", true) -> "Bronze"
            sku.equals("com.torrafen.bronze.yearly", true) -> "Bronze"
            sku.equals("com.torrafen.starter", true) -> "Starter"
            sku.equals("com.torrafen.starter.yearly", true) -> "Starter"
            else -> "Free"
        }
    }

    /**
     * Maps a hyphenated plan string, not a store ID, to a longer title. The input is lowercased
     * first, so case does not matter. Unknown input gives a dash.
     */
    fun getPlantTitleFromId(plan: String): String {
        return when (plan.lowercase()) {
            "gold-monthly" -> "Gold Plan"
            "gold-yearly" -> "Gold Plan"
            "silver-monthly" -> "Silver Plan"
            "silver-yearly" -> "Silver Plan"
            "bronze-monthly" -> "Bronze Plan"
            "bronze-yearly" -> "Bronze Plan"
            "starter-monthly" -> "Starter Plan"
            "starter-yearly" -> "Starter Plan"
            "free-user" -> "Free"
            else -> "-"
        }
    }

    /**
     * Converts the same hyphenated plan strings to store IDs. Any plan not listed, including
     * free-user, maps to the free ID.
     */
    fun getSkuIdFromPlan(plan: String): String {
        return when (plan.lowercase()) {
            "gold-monthly" -> "com.torrafen.gold"
            "gold-yearly" -> "com.torrafen.gold.yearly"
            "silver-monthly" -> "com.torrafen.silver"
            "silver-yearly" -> "com.torrafen.silver.yearly"
            "bronze-monthly" -> "com.torrafen.bronze"
            "bronze-yearly" -> "com.torrafen.bronze.yearly"
            "starter-monthly" -> "com.torrafen.starter"
            "starter-yearly" -> "com.torrafen.starter.yearly"
            else -> "com.torrafen.free"
        }
    }

    /**
     * Warns only free users who are nearing a limit. Returns true once storage or responses reach
     * 80 percent of the allowance, and false for every other ID, including null.
     */
    fun getStorageAndResponseLimitReached(usedStorage:Long, responseCount: Long): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        if (sku.equals("com.torrafen.free", true)) {
            // The denominator comes from getAllowedStorage, which returns the else value for the
            // free ID. Example: usage of 819200000 against 1024000000 gives exactly 0.80 and
            // returns true.
            val storageUsedPercent = usedStorage.toDouble() / getAllowedStorage()
            if (storageUsedPercent >= 0.80) {
                return true
            }
            // Reached only when storage is below the threshold. Example: 8000 responses with no
            // add-on against 10000 gives 0.80 and returns true, while 7999 gives false. Add-on
            // responses raise the denominator.
            val responseUsedPercent = responseCount.toDouble() / SubscriptionUtils.getAllowedResponses()
            if (responseUsedPercent >= 0.80) {
                return true
            }
        }
        return false
    }

    /**
     * Lists only the four monthly IDs; the yearly IDs are not included.
     */
    fun getSubscriptionIds(): List<String> {
        return listOf("com.torrafen.bronze", "com.torrafen.silver", "com.torrafen.gold", "com.torrafen.starter")
    }

    /**
     * Orders the tiers for canEditForm and canEditQuiz: gold 3, silver 2, bronze 1, starter 0.5
     * and everything else 0. Free and null users can therefore edit only items with no requirement
     * or a requirement of 0 or lower.
     */
    fun getSubscriptionRank(): Double {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> 3.0
            sku.equals("com.torrafen.gold.yearly", true) -> 3.0
            sku.equals("com.torrafen.silver", true) -> 2.0
            sku.equals("com.torrafen.silver.yearly", true) -> 2.0
            sku.equals("com.torrafen.bronze", true) -> 1.0
            sku.equals("com.torrafen.bronze.yearly", true) -> 1.0
            sku.equals("com.torrafen.starter", true) -> .5
            sku.equals("com.torrafen.starter.yearly", true) -> .5
            else -> 0.0
        }
    }

    /**
     * Like getStorageAndResponseLimitReached, it applies only to the free ID. It returns true when
     * either counter reaches 80 percent of getAttachmentThreshold.
     */
    fun getThemeAndAttachmentLimitReached(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        if (sku.equals("com.torrafen.free", true)) {
            // For the free ID the threshold is 50. So 40 images give 0.80 and return true, while
            // 39 give 0.78.
            val totalAttachmentUsedPercent = totalImageUsed.toDouble() / getAttachmentThreshold()
            if (totalAttachmentUsedPercent >= 0.80) {
                return true
            }
            // Themes use the same threshold of 50, so 40 themes also trigger the warning.
            val totalThemeUsedPercent = totalThemesUsed.toDouble() / getAttachmentThreshold()
            if (totalThemeUsedPercent >= 0.80) {
                return true
            }
        }
        return false
    }

    /**
     * Builds Play Billing parameters for switching from the current subscription to newSkuId. A
     * move to a higher rank charges the prorated price immediately. A move to a lower rank uses
     * DEFERRED, so the new plan starts when the current one renews. Only monthly IDs are matched
     * on both sides, so yearly, same-tier and unknown pairs return null.
     */
    fun getUpgradeParams(newSkuId: String, oldPurchaseToken: String?): SubscriptionUpdateParams? {
        val currentSkuId = billingManager?.purchasedSkuId?.value
        // Without an old purchase token there is nothing to replace, so null is returned before
        // either ID is examined.
        if (oldPurchaseToken.isNullOrEmpty()) {
            return null
        }
        return when {
            // Gold is the top tier, so every allowed move to it is charged the prorated price.
            newSkuId.equals("com.torrafen.gold", true) -> {
                when {
                    currentSkuId.equals(
                        "com.torrafen.silver",
                        true
                    ) || currentSkuId.equals(
                        "com.torrafen.bronze",
                        true
                    ) || currentSkuId.equals(
                        "com.torrafen.starter",
                        true
                    ) -> {
                        SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken)
                            .setSubscriptionReplacementMode(SubscriptionUpdateParams.ReplacementMode.CHARGE_PRORATED_PRICE)
                            .build()
                    }

                    else -> {
                        null
                    }
                }
            }

            newSkuId.equals("com.torrafen.silver", true) -> {
                when {
                    // A move from gold down to silver waits for renewal.
                    currentSkuId.equals("com.torrafen.gold", true) -> {
                        SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken)
                            .setSubscriptionReplacementMode(SubscriptionUpdateParams.ReplacementMode.DEFERRED)
                            .build()
                    }

                    // A move from bronze or starter up to silver pays the prorated price now.
                    currentSkuId.equals(
                        "com.torrafen.bronze",
                        true
                    ) || currentSkuId.equals("com.torrafen.starter", true) -> {
                        SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken)
                            .setSubscriptionReplacementMode(SubscriptionUpdateParams.ReplacementMode.CHARGE_PRORATED_PRICE)
                            .build()
                    }

                    else -> {
                        null
                    }
                }
            }

            // Bronze sits below silver and gold and above starter, so the replacement mode follows
            // the direction of the move.
            newSkuId.equals("com.torrafen.bronze", true) -> {
                when {
                    currentSkuId.equals("com.torrafen.silver", true) || currentSkuId.equals(
                        "com.torrafen.gold",
                        true
                    ) -> {
                        SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken)
                            .setSubscriptionReplacementMode(SubscriptionUpdateParams.ReplacementMode.DEFERRED)
                            .build()
                    }

                    currentSkuId.equals("com.torrafen.starter", true) -> {
                        SubscriptionUpdateParams.newBuilder()
                            .setOldPurchaseToken(oldPurchaseToken)
                            .setSubscriptionReplacementMode(SubscriptionUpdateParams.ReplacementMode.CHARGE_PRORATED_PRICE)
                            .build()
                    }

                    else -> {
                        null
                    }
                }
            }

            // Starter is the lowest paid tier, so every allowed move to it is deferred.
            newSkuId.equals("com.torrafen.starter", true) -> {
                if (currentSkuId.equals("com.torrafen.bronze", true) || currentSkuId.equals(
                        "com.torrafen.silver",
                        true
                    ) || currentSkuId.equals("com.torrafen.gold", true)
                ) {
                    SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(oldPurchaseToken)
                        .setSubscriptionReplacementMode(SubscriptionUpdateParams.ReplacementMode.DEFERRED)
                        .build()
                } else {
                    null
                }
            }

            else -> null
        }
    }

    /**
     * Allowed for bronze and above. Starter, free and null IDs are refused.
     */
    fun isBillingHistoryAllowed(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> true
            sku.equals("com.torrafen.gold.yearly", true) -> true
            sku.equals("com.torrafen.silver", true) -> true
            sku.equals("com.torrafen.silver.yearly", true) -> true
            sku.equals("com.torrafen.bronze", true) -> true
            sku.equals("com.torrafen.bronze.yearly", true) -> true
            else -> false
        }
    }

    /**
     * Allowed only for gold and silver, the narrowest of the support checks.
     */
    fun isCallSupportAllowed(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> true
            sku.equals("com.torrafen.gold.yearly", true) -> true
            sku.equals("com.torrafen.silver", true) -> true
            sku.equals("com.torrafen.silver.yearly", true) -> true
            else -> false
        }
    }

    /**
     * Allowed for any paid tier, including starter. Free and null IDs get false.
     */
    fun isConfirmationMessageAllowed(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> true
            sku.equals("com.torrafen.silver", true) -> true
            sku.equals("com.torrafen.bronze", true) -> true
            sku.equals("com.torrafen.starter", true) -> true
            sku.equals("com.torrafen.gold.yearly", true) -> true
            sku.equals("com.torrafen.silver.yearly", true) -> true
            sku.equals("com.torrafen.bronze.yearly", true) -> true
            sku.equals("com.torrafen.starter.yearly", true) -> true
            else -> false
        }
    }

    /**
     * Uses the same paid-tier set as isConfirmationMessageAllowed.
     */
    fun isLogicJumpAllowed(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> true
            sku.equals("com.torrafen.silver", true) -> true
            sku.equals("com.torrafen.bronze", true) -> true
            sku.equals("com.torrafen.starter", true) -> true
            sku.equals("com.torrafen.gold.yearly", true) -> true
            sku.equals("com.torrafen.silver.yearly", true) -> true
            sku.equals("com.torrafen.bronze.yearly", true) -> true
            sku.equals("com.torrafen.starter.yearly", true) -> true
            else -> false
        }
    }

    /**
     * Allowed for bronze and above, the same set as isBillingHistoryAllowed.
     */
    fun isMailSupportAllowed(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> true
            sku.equals("com.torrafen.gold.yearly", true) -> true
            sku.equals("com.torrafen.silver", true) -> true
            sku.equals("com.torrafen.silver.yearly", true) -> true
            sku.equals("com.torrafen.bronze", true) -> true
            sku.equals("com.torrafen.bronze.yearly", true) -> true
            else -> false
        }
    }

    /**
     * Allowed for every paid tier, including both starter IDs.
     */
    fun isRedirectToWebLinkAllowed(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> true
            sku.equals("com.torrafen.silver", true) -> true
            sku.equals("com.torrafen.bronze", true) -> true
            sku.equals("com.torrafen.starter", true) -> true
            sku.equals("com.torrafen.gold.yearly", true) -> true
            sku.equals("com.torrafen.silver.yearly", true) -> true
            sku.equals("com.torrafen.bronze.yearly", true) -> true
            sku.equals("com.torrafen.starter.yearly", true) -> true
            else -> false
        }
    }

    /**
     * Allowed for bronze and above. getAllowedResponses still adds the add-on count whatever this
     * flag returns.
     */
    fun isResponseAddOnAllowed(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> true
            sku.equals("com.torrafen.silver", true) -> true
            sku.equals("com.torrafen.bronze", true) -> true
            sku.equals("com.torrafen.gold.yearly", true) -> true
            sku.equals("com.torrafen.silver.yearly", true) -> true
            sku.equals("com.torrafen.bronze.yearly", true) -> true
            else -> false
        }
    }

    /**
     * Allowed for every paid tier. Free, unknown and null IDs are refused.
     */
    fun isResponseEditAllowed(): Boolean {
        val sku = billingManager?.purchasedSkuId?.value
        return when {
            sku.equals("com.torrafen.gold", true) -> true
            sku.equals("com.torrafen.silver", true) -> true
            sku.equals("com.torrafen.bronze", true) -> true
            sku.equals("com.torrafen.starter", true) -> true
            sku.equals("com.torrafen.gold.yearly", true) -> true
            sku.equals("com.torrafen.silver.yearly", true) -> true
            sku.equals("com.torrafen.bronze.yearly", true) -> true
            sku.equals("com.torrafen.starter.yearly", true) -> true
            else -> false
        }
    }

    /**
     * Hides the badge only for the free ID. A null ID does not equal it, so before initialize the
     * badge is shown with the fallback colour.
     */
    fun setToolbarBadge(premiumBadge: ImageView) {
        val sku = billingManager?.purchasedSkuId?.value
        if (sku.equals("com.torrafen.free", true)) {
            premiumBadge.visibility = ImageView.GONE
        } else {
            premiumBadge.visibility = ImageView.VISIBLE
            // Tints the badge with the colour from getColorBySku. Color.parseColor throws on a
            // malformed string, and every branch there returns a six-digit hex value.
            premiumBadge.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(SubscriptionUtils.getColorBySku()))
        }
    }
}
