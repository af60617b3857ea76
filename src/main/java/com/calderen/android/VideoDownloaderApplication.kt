/*
 * Initializes the ad SDKs and the ad blocker when the process starts, builds the
 * dependency-injection component, and requests the user's ad consent status. The component is
 * created once and then reused. The extension function and the JvmName-annotated top-level
 * function let any Context reach the component through its application context, so the application
 * must be this class for the cast to succeed.
 */
package com.calderen.android

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.facebook.ads.AudienceNetworkAds
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.MobileAds
import com.calderen.R
import com.calderen.android.ads.AdBlocker
import com.calderen.android.injection.ApplicationComponent
import com.calderen.android.injection.DaggerApplicationComponent
import com.calderen.android.injection.module.ApplicationModule
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class VideoDownloaderApplication : MultiDexApplication() {

    /**
     * Built on first access with this application passed to the module; later reads return the
     * same instance.
     */
    val appComponent: ApplicationComponent by lazy {
        DaggerApplicationComponent
            .builder()
            .applicationModule(ApplicationModule(this))
            .build()
    }

    override fun onCreate() {
        super.onCreate()
        AudienceNetworkAds.initialize(this)
        MobileAds.initialize(this, getString(R.string.admob_appid))
        AdBlocker.init(this, AndroidSchedulers.mainThread())

        AudienceNetworkAds.initialize(this)
        // Builds the component eagerly
        appComponent

        // The result is only logged; neither listener method stores or acts on the status.
        fetchConsentInfo()
    }

    private fun fetchConsentInfo() {
        ConsentInformation.getInstance(this)
            .requestConsentInfoUpdate(
                arrayOf(getString(R.string.admob_pub_id)),
                object : ConsentInfoUpdateListener {
                    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                        Timber.d("Consent status fetched.")
                    }

                    override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                        Timber.e(errorDescription)
                    }
                })
    }
}

/**
 * Throws ClassCastException if the application context is not a VideoDownloaderApplication.
 */
fun Context.getAppComponent(): ApplicationComponent =
    (applicationContext as VideoDownloaderApplication).appComponent

/**
 * Exposes the same lookup to Java callers under the name appComponentOf.
 */
@JvmName("appComponentOf")
fun getAppComponent(context: Context): ApplicationComponent = context.getAppComponent()
