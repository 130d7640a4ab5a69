// Stand-in for Google's ads classes, which no registry reached here serves: it loads no ad, tells its
// listener so (onAdFailedToLoad, posted to the main thread) and shows nothing.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) = AdRequest.failLater { adListener }
    fun pause() {}
    fun resume() {}
    fun destroy() {}
}
