/*
 * Shared contract for interstitial wrappers; the callback passed to show defaults to null.
 */
package com.calderen.android.ads

abstract class Interstitial {

    abstract fun requestInterstitial()

    abstract fun show(onContinue: (() -> Unit)? = null)

    abstract fun destroy()
}
