/*
 * Runs the splash screen: it counts each app open on creation and waits for the presenter to call
 * showAd. The interstitial's completion callback then routes to the intro on first run and to the
 * main screen otherwise. Both navigation methods post to the UI thread and finish this activity,
 * so it does not stay on the back stack.
 */
package com.calderen.android.ui.splash

import android.content.Intent
import android.os.Bundle
import com.calderen.R
import com.calderen.android.getAppComponent
import com.calderen.android.ads.AdMobInterstitial
import com.calderen.android.ads.AdsConfig
import com.calderen.android.ads.Interstitial
import com.calderen.android.injection.ApplicationComponent
import com.calderen.android.mvp.BaseMvpActivity
import com.calderen.android.ui.MainActivity
import com.calderen.android.ui.intro.AppIntroActivity
import com.calderen.android.utils.PrefUtils
import com.calderen.presentation.splash.SplashPresentationModel
import com.calderen.presentation.splash.SplashPresenter
import com.calderen.presentation.splash.SplashView
import javax.inject.Inject

class SplashActivity : BaseMvpActivity<SplashPresentationModel, SplashView, SplashPresenter>(), SplashView {

    @Inject lateinit var adsConfig: AdsConfig

    /**
     * Lazy creation defers building the interstitial until first use, by which point the injected
     * adsConfig must already be set.
     */
    private val interstitial: Interstitial by lazy {
        AdMobInterstitial(this, R.string.admob_interstitial_splash_id, adsConfig)
    }

    override fun performInjection(appComponent: ApplicationComponent) {
        appComponent.inject(this)
    }

    override fun createPresentationModel(): SplashPresentationModel {
        return SplashPresentationModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        getAppComponent(this).inject(this)
        PrefUtils.incrementAppOpensCount(this)
    }

    override fun onDestroy() {
        interstitial.destroy()
        super.onDestroy()
    }

    override fun showAd() {
        // The lambda runs when the interstitial finishes, and the run-once flag is read only at
        // that moment.
        interstitial.show {
            if (PrefUtils.isFirstRun(this)) {
                showIntroScreen()
            } else {
                showMainScreen()
            }
        }
    }

    override fun showIntroScreen() {
        runOnUiThread {
            startActivity(Intent(this, AppIntroActivity::class.java))
            // The first-run flag is cleared only once the intro has been launched, so any later
            // showAd goes to the main screen.
            PrefUtils.setIsFirstRun(this, false)
            finish()
        }
    }

    override fun showMainScreen() {
        runOnUiThread {
            startActivity(MainActivity.intent(this))
            finish()
        }
    }
}
