// Stand-in for Google Mobile Ads' interstitials: with no ad server, every load fails.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.*

class InterstitialAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    // Shows nothing here, unlike the library, which displays the ad full-screen.
    fun show(activity: Activity) {}

    companion object {
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, callback: InterstitialAdLoadCallback) =
            callback.onAdFailedToLoad(LoadAdError(3, "No fill."))
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
