// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only the members that the app calls.
// No ad service exists, so a banner keeps its place and every load fails.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.View

object MobileAds {
    fun initialize(context: Context) {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        val BANNER = AdSize(320, 50)
    }
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdClosed() {}
}

class LoadAdError(val code: Int, val message: String)

class AdView(context: Context) : View(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null

    init {
        setBackgroundColor(Color.LTGRAY)
    }

    fun loadAd(request: AdRequest) {
        // Posted, so the failure reaches a listener that is set after this call.
        post { adListener?.onAdFailedToLoad(LoadAdError(2, "no ad service is reachable (ad SDK stand-in)")) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = adSize ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val density = resources.displayMetrics.density
        setMeasuredDimension(
            resolveSize((size.width * density).toInt(), widthMeasureSpec),
            resolveSize((size.height * density).toInt(), heightMeasureSpec)
        )
    }
}
