package com.torrafen.refactor.utils

import android.app.Activity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.torrafen.R

object AdUtils {

    /**
     * Shows an interstitial ad after an action (placement names it for analytics), unless the plan
     * removes ads or Remote Config switched them off.
     */
    fun loadAds(activity: Activity, placement: String) {
        if (!SubscriptionUtils.canShowAds() ||
            !PreferenceStorage.getPreferenceBoolean(activity, "SH_SHOW_ADS", true)
        ) {
            return
        }
        val interstitialAd = InterstitialAd(activity)
        interstitialAd.adUnitId = activity.getString(R.string.interstitial_submit_id)
        interstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (!activity.isFinishing) {
                    FirebaseUtils.logEvent(activity, "ad_shown_$placement")
                    interstitialAd.show()
                }
            }
        }
        interstitialAd.loadAd(AdRequest.Builder().build())
    }
}
