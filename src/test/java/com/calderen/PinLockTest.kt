/*
 * Checks the PIN lock. With the lock preference set, setting up MainActivity starts SetPinActivity
 * for a result; Robolectric does not run that activity, so the test builds it from the recorded
 * intent and feeds its result back into MainActivity by hand. Only the stored PIN finishes the PIN
 * screen with RESULT_OK, after which the main screen stays open across pause and resume without
 * asking again. Cancelling the PIN screen finishes the main screen instead.
 */
package com.calderen

import android.app.Activity
import android.preference.PreferenceManager
import android.widget.EditText
import com.calderen.android.ui.MainActivity
import com.calderen.android.ui.pin.SetPinActivity
import com.calderen.android.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PinLockTest : AppTest() {

    @Test
    fun mainScreenAsksForThePinAndOnlyTheRightOneUnlocksIt() {
        // commit writes synchronously, so the lock and the PIN are stored before the activity
        // reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(PrefUtils.PREF_IS_LOCKED, true).putString(PrefUtils.PREF_PASSWORD_PREFERENCE, "2468").commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val request = shadowOf(main.get()).nextStartedActivityForResult
        assertEquals(SetPinActivity::class.java.name, request.intent.component!!.className)
        // The lock request must carry 3 as its type extra.
        assertEquals(3, request.intent.getIntExtra("type", 0))

        val pin = Robolectric.buildActivity(SetPinActivity::class.java, request.intent).setup().get()
        pin.findViewById<EditText>(R.id.pinInput).setText("1357")
        pin.window.decorView.button(app.getString(R.string.pin_unlock)).performClick()
        assertEquals(app.getString(R.string.pin_wrong), ShadowToast.getTextOfLatestToast())
        // A wrong PIN shows the toast and keeps the PIN screen open.
        assertFalse(pin.isFinishing)
        pin.findViewById<EditText>(R.id.pinInput).setText("2468")
        pin.window.decorView.button(app.getString(R.string.pin_unlock)).performClick()
        assertTrue(pin.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(pin).resultCode)

        // The result is delivered with the intent of the original request, as the activity
        // expects.
        shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_OK, null)
        main.pause().resume()
        // generateSequence takes started-for-result intents until none are left and null ends it,
        // so any new PIN request after resume would be found.
        assertTrue(generateSequence { shadowOf(main.get()).nextStartedActivityForResult }
            .none { it.intent.component?.className == SetPinActivity::class.java.name })
        assertFalse(main.get().isFinishing)
    }

    @Test
    fun leavingThePinScreenClosesTheApp() {
        // No PIN is stored here; only the cancelled result matters.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PrefUtils.PREF_IS_LOCKED, true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(main).nextStartedActivityForResult
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertTrue(main.isFinishing)
    }
}
