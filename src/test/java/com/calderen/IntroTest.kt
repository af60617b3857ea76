/*
 * Walks AppIntroActivity through its five slides with the NEXT and DONE buttons found by their
 * label. It checks that DONE does nothing but show a prompt until an ads choice is made. Choosing
 * no must store non-personalized consent both in PrefUtils and in the consent SDK, and log the
 * event, before the main screen opens.
 */
package com.calderen

import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calderen.android.ui.MainActivity
import com.calderen.android.ui.intro.AppIntroActivity
import com.calderen.android.utils.PrefUtils
import com.calderen.domain.Action
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IntroTest : AppTest() {

    @Test
    fun introShowsItsSlidesHoldsOnTheAdsChoiceAndOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(AppIntroActivity::class.java).setup().get()
        val root = activity.window.decorView
        val pager = root.find<ViewPager>()!!
        val slides = pager.adapter as FragmentPagerAdapter
        // Reads a view from the fragment at the pager's current position, so the result follows
        // the slide being shown.
        fun shownText(id: Int) = slides.getItem(pager.currentItem).requireView().findViewById<TextView>(id).text
        assertEquals(5, slides.count)
        assertEquals(app.getString(R.string.app_desc), shownText(R.id.descriptionTextView))

        root.button("NEXT").performClick()
        idleMainLooper()
        assertEquals(app.getString(R.string.intro_downloading_videos), shownText(R.id.titleTextView))
        // Three more NEXT taps from the second slide reach the fifth, where DONE is pressed.
        repeat(3) { root.button("NEXT").performClick(); idleMainLooper() }

        root.button("DONE").performClick()
        assertEquals(app.getString(R.string.gdpr_ads_type_prompt), ShadowToast.getTextOfLatestToast())
        // Without an ads choice, DONE only shows the prompt toast and starts no activity.
        assertNull(shadowOf(activity).nextStartedActivity)

        root.find<RadioButton> { it.id == R.id.noRadioButton }!!.performClick()
        assertFalse(PrefUtils.shouldShowPersonalizedAds(app))
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).consentStatus)
        // The radio tap alone logs the event, before DONE is pressed again.
        assertEquals(listOf(Action.Intro_NotPersonalizedAdsSelected.name), loggedEvents())

        root.button("DONE").performClick()
        // With a choice made, DONE opens MainActivity and finishes the intro.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
