// Stand-in for Google's ads classes, which no registry reached here serves: it loads no ad, tells its
// listener so (onAdFailedToLoad, posted to the main thread) and shows nothing: like a real banner
// before an ad loads, it is an empty view group and takes no room.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) = AdRequest.failLater { adListener }
    fun pause() {}
    fun resume() {}
    fun destroy() {}
}
