// Stand-in for Google's ads classes, which no registry reached here serves: it loads no ad, tells its
// listener so (onAdFailedToLoad, posted to the main thread) and shows nothing.
package com.google.android.gms.ads

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
}
