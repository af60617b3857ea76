/*
 * Covers when the rate dialog appears and what its buttons do, using the PrefUtils counters for
 * app opens and downloads. The dialog is the fragment found by the AppRateDialog tag. startMain
 * sets up MainActivity and idles the main looper so the dialog's transaction has run before any
 * check. Preference state carries over from step to step within a test, so the order of increments
 * and starts decides each expectation.
 */
package com.calderen

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import com.calderen.android.ui.MainActivity
import com.calderen.android.utils.PrefUtils
import com.calderen.domain.Action
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RateDialogTest : AppTest() {

    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idleMainLooper() }

    private fun MainActivity.rateDialog() = supportFragmentManager.findFragmentByTag("AppRateDialog") as DialogFragment?

    @Test
    fun rateDialogShowsOnTheThirdOpenAndRatingOpensTheStoreForGood() {
        repeat(2) { PrefUtils.incrementAppOpensCount(app) }
        // Two opens are not enough, so no dialog.
        assertNull(startMain().rateDialog())
        PrefUtils.incrementAppOpensCount(app)
        // The third open shows it.
        val activity = startMain()

        activity.rateDialog()!!.requireDialog().findViewById<View>(R.id.rateButton).performClick()
        val store = shadowOf(activity).nextStartedActivity
        // Rating opens the store page by a view intent and sets the five-star flag.
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.ittec.videodownloader", store.dataString)
        assertTrue(PrefUtils.wasRateDialog5StarsActionUsed(app))
        // Filtered to names starting with Rate, so other events the main screen logs are ignored.
        assertEquals(listOf(Action.RateThisApp_GiveUs5Stars.name), loggedEvents().filter { it.startsWith("Rate") })
        idleMainLooper()
        assertNull(activity.rateDialog())

        repeat(3) { PrefUtils.incrementAppOpensCount(app) }
        // Once rated, three more opens still do not bring the dialog back.
        assertFalse(PrefUtils.shouldShowRateDialog(app))
    }

    @Test
    fun feedbackIsRememberedAndATapOutsideCloses() {
        PrefUtils.incrementDownloadCount(app)
        // One download makes the dialog show, as rateDialogRules also checks.
        val activity = startMain()
        activity.rateDialog()!!.requireDialog().findViewById<View>(R.id.feedbackButton).performClick()
        assertTrue(PrefUtils.wasRateDialogFeedbackActionUsed(app))
        idleMainLooper()
        assertNull(activity.rateDialog())

        // Shown again directly to test dismissal by touch.
        activity.showAppRateDialog()
        idleMainLooper()
        val content = activity.rateDialog()!!.requireDialog().findViewById<View>(R.id.overlayView)
        val scrim = content.parent as View
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // content.left and content.top are relative to the scrim, its parent, so this point
            // lies one pixel inside the dialog content in the scrim's coordinates.
            scrim.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, content.left + 1f, content.top + 1f, 0))
        }
        idleMainLooper()
        // width greater than 0 confirms the content was laid out, so the touch really fell inside
        // it.
        assertTrue("a tap inside the dialog keeps it", content.width > 0 && activity.rateDialog() != null)
        // A click on the scrim itself closes the dialog.
        scrim.performClick()
        idleMainLooper()
        assertNull(activity.rateDialog())
    }

    @Test
    fun rateDialogRules() {
        // Fresh preferences: nothing qualifies.
        assertFalse(PrefUtils.shouldShowRateDialog(app))
        PrefUtils.incrementDownloadCount(app)
        assertTrue("first download", PrefUtils.shouldShowRateDialog(app))
        PrefUtils.setRateDialogShown(app)
        PrefUtils.incrementDownloadCount(app)
        // After setRateDialogShown, neither a download nor three opens bring the dialog back
        // within a day.
        assertFalse("second download within a day of the dialog", PrefUtils.shouldShowRateDialog(app))
        repeat(3) { PrefUtils.incrementAppOpensCount(app) }
        assertFalse("third open within a day of the dialog", PrefUtils.shouldShowRateDialog(app))
    }
}
