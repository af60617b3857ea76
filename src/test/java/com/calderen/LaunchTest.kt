/*
 * Starts SplashActivity twice in one test to check its routing. The first start leads to the intro
 * and finishes the splash; the second leads to the main screen, and the open count then reads 2.
 */
package com.calderen

import com.calderen.android.ui.MainActivity
import com.calderen.android.ui.intro.AppIntroActivity
import com.calderen.android.ui.splash.SplashActivity
import com.calderen.android.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun splashGoesToTheIntroOnTheFirstRunAndToTheMainScreenLater() {
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling the main looper lets posted work run before the started activity is checked.
        idleMainLooper()
        assertEquals(AppIntroActivity::class.java.name, shadowOf(first).nextStartedActivity.component!!.className)
        assertTrue(first.isFinishing)

        val later = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleMainLooper()
        assertEquals(MainActivity::class.java.name, shadowOf(later).nextStartedActivity.component!!.className)
        // Both splash starts were counted as app opens.
        assertEquals(2, PrefUtils.getAppOpensCount(later))
    }
}
