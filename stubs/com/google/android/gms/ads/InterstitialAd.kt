// Stand-in for Google's ads classes, which no registry reached here serves: it loads no ad, tells its
// listener so (onAdFailedToLoad, posted to the main thread) and shows nothing.
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded: Boolean get() = false

    fun loadAd(request: AdRequest) = AdRequest.failLater { adListener }
    fun show() {}
}
