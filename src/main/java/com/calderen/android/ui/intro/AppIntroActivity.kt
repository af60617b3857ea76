/*
 * Runs the app's introduction as a series of AppIntro slides and then opens the main screen.
 * onCreate adds the slides in the order they appear: app description, videos, photos and privacy
 * settings. The ad consent slide comes last, and only where the consent library reports the EEA or
 * an unknown location. Skip is hidden, so the user goes through to Done, and onDonePressed starts
 * MainActivity and finishes this activity.
 */
package com.calderen.android.ui.intro

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.github.paolorotolo.appintro.AppIntro
import com.google.ads.consent.ConsentInformation
import com.calderen.R
import com.calderen.android.ui.MainActivity

class AppIntroActivity : AppIntro() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addAppDescriptionSlide()
        addVideosSlide()
        addPhotosSlide()
        addSettingsSlide()
        // Added last, so when this slide is present it is the final one.
        addGDPRSlide()

        showSkipButton(false)
        setProgressButtonEnabled(true)
    }

    override fun onDonePressed(fragment: Fragment) {
        startActivity(MainActivity.intent(this))
        // Finishing takes the intro off the back stack, so Back from the main screen does not
        // return here.
        finish()
    }

    // The consent slide is only shown where GDPR may apply
    private fun addGDPRSlide() {
        val consentInformation = ConsentInformation.getInstance(this)
        // True inside the EEA and also when the location is unknown, so users with no known
        // location still see the slide.
        if (consentInformation.isRequestLocationInEeaOrUnknown) {
            addSlide(IntroGDPRSlide.newInstance())
        }
    }

    private fun addSettingsSlide() {
        val title = getString(R.string.intro_privacy)
        val description = getString(R.string.intro_privacy_desc)
        // Every slide here is given the same primary colour.
        addSlide(
            IntroSlide.newInstance(
                title = title,
                description = description,
                imageDrawable = R.drawable.intro_pin,
                colour = ContextCompat.getColor(this, R.color.colorPrimary)
            )
        )
    }

    private fun addPhotosSlide() {
        val title = getString(R.string.intro_downloading_photos)
        val description = getString(R.string.intro_download_photos_desc)
        addSlide(
            IntroSlide.newInstance(
                title = title,
                description = description,
                imageDrawable = R.drawable.intro_download_image,
                colour = ContextCompat.getColor(this, R.color.colorPrimary)
            )
        )
    }

    private fun addVideosSlide() {
        val title = getString(R.string.intro_downloading_videos)
        val description = getString(R.string.intro_download_video_desc)
        addSlide(
            IntroSlide.newInstance(
                title = title,
                description = description,
                imageDrawable = R.drawable.intro_download,
                colour = ContextCompat.getColor(this, R.color.colorPrimary)
            )
        )
    }

    private fun addAppDescriptionSlide() {
        // The opening slide has no title and shows only the logo with the app description.
        val title = ""
        val description = getString(R.string.app_desc)
        addSlide(
            IntroSlide.newInstance(
                title = title,
                description = description,
                imageDrawable = R.drawable.logo_white,
                colour = ContextCompat.getColor(this, R.color.colorPrimary)
            )
        )
    }
}
