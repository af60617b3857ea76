/*
 * Drives the preference list of SettingsActivity like a user would, and checks that each value
 * lands where PrefUtils and the rest of the app read it. tap finds a preference row by its key and
 * clicks it; type does the same for a text preference and fills in its edit dialog. The screen is
 * built lazily once per test, so every tap in a test goes to one activity, and MainActivity
 * started afterwards reads the stored values.
 */
package com.calderen

import android.app.AlertDialog
import android.preference.Preference
import android.widget.EditText
import android.widget.ListView
import com.calderen.android.ads.AdBlocker
import com.calderen.android.ui.MainActivity
import com.calderen.android.ui.pin.SetPinActivity
import com.calderen.android.ui.settings.SettingsActivity
import com.calderen.android.utils.PrefUtils
import com.calderen.android.views.PrivateWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    private val screen by lazy { Robolectric.buildActivity(SettingsActivity::class.java).setup().get() }

    /** Taps the setting in the list, as a user does. */
    private fun tap(key: String) {
        val list = screen.findViewById<ListView>(android.R.id.list)
        // first throws if no row has the key, so a key missing from the screen fails the test
        // here.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as Preference).key == key }
        list.performItemClick(null, position, position.toLong())
        idleMainLooper()
    }

    /** Taps a text setting and types the value into its dialog. */
    private fun type(key: String, value: String) {
        tap(key)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // android.R.id.edit is the EditText in an EditTextPreference dialog.
        dialog.findViewById<EditText>(android.R.id.edit).setText(value)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainLooper()
    }

    @Test
    fun everySwitchIsStoredWhereTheAppReadsIt() {
        // mapOf keeps insertion order, so the switches are tapped in the listed order. Each getter
        // is read before and after one tap, and its value must flip.
        val switches = mapOf<String, () -> Boolean>(
            PrefUtils.PREF_ADBLOCK to { PrefUtils.isAdblockEnabled(app) },
            PrefUtils.PREF_USE_BUILT_IN_PLAYER to { PrefUtils.shouldUseBuiltInPlayer(app) },
            PrefUtils.PREF_SHOULD_SHOW_CONTENT_RECENTS to { PrefUtils.shouldShowContentInRecents(app) },
            PrefUtils.PREF_IS_LOCKED to { PrefUtils.isPinProtectionEnabled(app) },
            PrefUtils.PREF_PERSONALIZED_ADS to { PrefUtils.shouldShowPersonalizedAds(app) },
            PrefUtils.PREF_DO_NOT_TRACK to { PrefUtils.getDoNotTrackEnabled(app) },
            PrefUtils.PREF_IDENTIFYING_HEADERS to { PrefUtils.getRemoveIdentifyingHeadersEnabled(app) },
            PrefUtils.PREF_LOCATION to { PrefUtils.getLocationEnabled(app) },
            PrefUtils.PREF_SAVE_PASSWORDS to { PrefUtils.getSavePasswordsEnabled(app) },
            PrefUtils.PREF_BLOCK_THIRD_PARTY to { PrefUtils.getBlockThirdPartyCookiesEnabled(app) },
            PrefUtils.PREF_CLEAR_CACHE_EXIT to { PrefUtils.getClearCacheExit(app) },
            PrefUtils.PREF_CLEAR_HISTORY_EXIT to { PrefUtils.getClearHistoryExitEnabled(app) },
            PrefUtils.PREF_CLEAR_COOKIES_EXIT to { PrefUtils.getClearCookiesExitEnabled(app) },
            PrefUtils.PREF_CLEAR_WEBSTORAGE_EXIT to { PrefUtils.getClearWebStorageExitEnabled(app) }
        )
        for ((key, read) in switches) {
            val before = read()
            tap(key)
            assertEquals(key, !before, read())
        }
        // Points saving at a folder under filesDir, and the getter must return the same path.
        type(PrefUtils.PREF_EXTERNAL_FILES_DIR, app.filesDir.path + "/saved")
        assertEquals(app.filesDir.path + "/saved", PrefUtils.getExternalFilesDirName(app))
    }

    @Test
    fun browserOpensTheChosenPageSearchesWithTheChosenEngineAndLoadsAdsWhenAllowed() {
        type(PrefUtils.PREF_DEFAULT_WEB_PAGE, "http://home.test/")
        tap(PrefUtils.PREF_DEFAULT_SEARCH)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 2, 2)
        tap(PrefUtils.PREF_ADBLOCK)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val webView = main.findViewById<PrivateWebView>(R.id.webView)
        assertEquals("http://home.test/", shadowOf(webView).lastLoadedUrl)
        main.findViewById<com.calderen.android.ui.common.ClearableEditText>(R.id.addressBar).apply {
            setText("cute cats")
            onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO)
        }
        // Text that is not a URL goes to the chosen engine's query URL, with the space kept as is.
        assertEquals("https://duckduckgo.com/?q=cute cats", shadowOf(webView).lastLoadedUrl)
        // Waits until the block list knows the ad host, so the null below comes from the toggled
        // setting and not from a list still loading.
        waitFor { AdBlocker.isAd("http://doubleclick.net/") }
        // A null answer lets the WebView load the request itself.
        assertNull(shadowOf(webView).webViewClient.shouldInterceptRequest(webView, "http://doubleclick.net/ad.js"))
    }

    @Test
    fun pinSetHereIsTheOneAsked() {
        tap(PrefUtils.PREF_IS_LOCKED)
        // The lock is turned on before the PIN is typed. That same PIN must then unlock the main
        // screen's request.
        type(PrefUtils.PREF_PASSWORD_PREFERENCE, "8642")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(main).nextStartedActivityForResult
        val pin = Robolectric.buildActivity(SetPinActivity::class.java, request.intent).setup().get()
        pin.findViewById<EditText>(R.id.pinInput).setText("8642")
        pin.findViewById<android.view.View>(R.id.unlockButton).performClick()
        assertTrue(pin.isFinishing)
    }
}
