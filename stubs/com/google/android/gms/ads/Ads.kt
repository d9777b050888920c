// Stand-in for Google Mobile Ads, not served: the members the app calls. Every load fails: no fill, 3.
package com.google.android.gms.ads

import android.content.Context
import android.view.View

class AdRequest {
    class Builder { fun build() = AdRequest() }
}

class LoadAdError(val code: Int, val message: String, val domain: String = "com.google.android.gms.ads")

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
}

enum class AdSize { BANNER }

class AdView(context: Context) : View(context) {
    var adListener = AdListener()
    var adUnitId = ""
    fun setAdSize(adSize: AdSize) {}
    fun loadAd(adRequest: AdRequest) = adListener.onAdFailedToLoad(LoadAdError(3, "No fill."))
    fun resume() {}
    fun pause() {}
    fun destroy() {}
}
