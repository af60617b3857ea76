/*
 * Picks where the splash screen goes on each start, checking in order: the ad (once per saved
 * model, only when ads are enabled), then the intro on first run, else the main screen. The model
 * is parcelable, so the flag survives recreation.
 */
package com.calderen.presentation.splash

import com.calderen.android.ads.AdsConfig
import com.calderen.android.utils.PrefUtils
import com.calderen.presentation.BaseMvpPresenter
import javax.inject.Inject

class SplashPresenter @Inject constructor(val adsConfig: AdsConfig) : BaseMvpPresenter<SplashPresentationModel, SplashView>() {
    override fun start(view: SplashView, presentationModel: SplashPresentationModel) {
        super.start(view, presentationModel)

        when {
            // The flag is set right after showAd, so a later start with the same model skips the
            // ad and falls through to the intro or main check.
            !presentationModel.wasAdShown && adsConfig.isShowingAdsEnabled -> {
                view.showAd()
                presentationModel.wasAdShown = true
            }
            PrefUtils.isFirstRun(activity!!) -> view.showIntroScreen()
            else -> view.showMainScreen()
        }
    }
}
