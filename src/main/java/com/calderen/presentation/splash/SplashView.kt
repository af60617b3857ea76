/*
 * Screen callbacks the splash presenter calls to pick the next destination.
 */
package com.calderen.presentation.splash

interface SplashView {
    fun showAd()
    fun showMainScreen()
    fun showIntroScreen()
}
