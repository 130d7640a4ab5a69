// Stand-in for Google's ads classes, which no registry reached here serves: it loads no ad, tells its
// listener so (onAdFailedToLoad, posted to the main thread) and shows nothing.
package com.google.android.gms.ads

import android.os.Handler
import android.os.Looper

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3

        /** Tells the listener, once it is set, that no ad was loaded. */
        internal fun failLater(listener: () -> AdListener?) {
            Handler(Looper.getMainLooper()).post { listener()?.onAdFailedToLoad(ERROR_CODE_NO_FILL) }
        }
    }
}
