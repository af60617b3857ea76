/*
 * Wraps the app's default SharedPreferences as a singleton: string keys, typed getters that supply
 * a default when a key is absent, and setters that write in the background through apply().
 * Counters for app opens and downloads, plus epoch-millisecond timestamps for the rate dialog and
 * interstitial ads, feed the two decision methods shouldShowRateDialog and shouldShowAd. A stored
 * time of 0 is read as "never", and the getters turn it into null. The decision methods only read
 * state, so callers must record a showing through setRateDialogShown or setLastAdDisplayTime, or
 * the waiting periods never restart.
 */
package com.calderen.android.utils

import android.content.Context
import android.os.Environment
import android.preference.PreferenceManager
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import timber.log.Timber

object PrefUtils {

    /**
     * Measured in minutes; shouldShowAd compares it against the elapsed time converted with
     * toMinutes.
     */
    const val AD_DISPLAY_INTERVAL = 7

    /**
     * Measured in hours; shouldShowRateDialog compares it against the elapsed time converted with
     * toHours.
     */
    const val RATE_DIALOG_DISPLAY_INTERVAL = 24

    const val DEFAULT_WEB_PAGE = "http://www.google.com"

    const val PREF_FIRST_RUN = "pref_first_run"
    const val PREF_EXTERNAL_FILES_DIR = "pref_external_files"
    const val PREF_IS_LOCKED = "pref_passcode"
    const val PREF_DOWNLOAD_COUNT = "pref_download_count"
    const val PREF_APP_OPENS_COUNT = "pref_app_opens_count"
    const val PREF_DEFAULT_WEB_PAGE = "pref_default_web_page"
    const val PREF_DEFAULT_SEARCH = "pref_search_engine"
    const val PREF_NOTIFICATIONS = "pref_notifications"
    const val PREF_BADGE_VALUE = "pref_badge_value"
    /**
     * Ends in an open query parameter; getSearchQuery returns it when no search engine is stored.
     */
    const val PREF_DEF_GOOGLE = "http://www.google.com/search?q="
    /**
     * Used as a folder name under the external storage root in getExternalFilesDirName, not as a
     * preference key.
     */
    const val PREF_APP_NAME = "VideoDownloader"


    const val PREF_CLEAR_CACHE_EXIT = "clear_cache_exit"
    const val PREF_LOCATION = "location"
    const val PREF_SAVE_PASSWORDS = "password"
    const val PREF_CLEAR_HISTORY_EXIT = "clear_history_exit"
    const val PREF_CLEAR_COOKIES_EXIT = "clear_cookies_exit"
    const val PREF_BLOCK_THIRD_PARTY = "third_party"
    const val PREF_CLEAR_WEBSTORAGE_EXIT = "clear_webstorage_exit"
    const val PREF_DO_NOT_TRACK = "do_not_track"
    const val PREF_IDENTIFYING_HEADERS = "remove_identifying_headers"
    const val PREF_SHOULD_SHOW_CONTENT_RECENTS = "should_show_recents"
    const val PREF_USE_BUILT_IN_PLAYER = "pref_builtin_player"


    const val PREF_PASSWORD_PREFERENCE = "passcode"
    const val PREF_PERSONALIZED_ADS = "pref_personalized_ads"
    const val PREF_RATE_DIALOG_SHOWN = "pref_rate_dialog_shown"
    const val PREF_RATE_DIALOG_5STARS_ACTION_USED = "pref_rate_dialog_5stars_action_used"
    const val PREF_RATE_DIALOG_FEEDBACK_ACTION_USED = "pref_rate_dialog_feedback_action_used"
    const val PREF_ADBLOCK = "adblock_enabled"
    const val PREF_AD_DISPLAY_TIME = "pref_ad_display_time"
    const val PREF_RATE_DIALOG_DISPLAY_TIME = "pref_rate_dialog_display_time"

    /**
     * Defaults to true, so ad blocking is on until the key is written as false.
     */
    fun isAdblockEnabled(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_ADBLOCK, true)
    }

    fun shouldUseBuiltInPlayer(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_USE_BUILT_IN_PLAYER, true)
    }

    fun shouldShowNotifications(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_NOTIFICATIONS, true)
    }

    fun isFirstRun(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_FIRST_RUN, true)
    }

    fun setIsFirstRun(context: Context, isFirstRun: Boolean) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().putBoolean(PREF_FIRST_RUN, isFirstRun).apply()
    }

    fun getDefaultWebPage(context: Context): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The default is non-null, so the assertion holds whenever the key is absent.
        return prefs.getString(PREF_DEFAULT_WEB_PAGE, DEFAULT_WEB_PAGE)!!
    }

    fun getSearchQuery(context: Context): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getString(PREF_DEFAULT_SEARCH, PREF_DEF_GOOGLE)!!
    }

    fun getExternalFilesDirName(context: Context): String {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        // The default is the VideoDownloader folder directly under the external storage root.
        val value = prefs.getString(PREF_EXTERNAL_FILES_DIR, File(
                Environment.getExternalStorageDirectory(), PREF_APP_NAME).absolutePath)!!

        val objFolder = File(value)
        // mkdir creates only the last path segment and its result is not checked, so the path is
        // returned whether or not the folder now exists.
        if (!objFolder.exists()) {
            objFolder.mkdir()
        }
        return objFolder.absolutePath
    }

    fun setExternalFilesDirName(context: Context, dirName: String) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().putString(PREF_EXTERNAL_FILES_DIR, dirName).apply()
    }

    fun getAppOpensCount(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_APP_OPENS_COUNT, 0)
    }

    /**
     * Reads the count and then writes count + 1; apply() updates the in-memory map at once, so an
     * immediate second call sees the new value.
     */
    fun incrementAppOpensCount(context: Context) {
        val appOpensCount = getAppOpensCount(context)
        val editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
        editor.putInt(PREF_APP_OPENS_COUNT, appOpensCount + 1)
        editor.apply()
    }

    fun incrementDownloadCount(context: Context) {
        val downloadCount = getDownloadCount(context)
        val editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
        editor.putInt(PREF_DOWNLOAD_COUNT, downloadCount + 1)
        editor.apply()
    }

    fun getDownloadCount(context: Context): Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_DOWNLOAD_COUNT, 0)
    }

    /**
     * A stored 0 means the dialog was never shown. Any other value becomes a Date for that
     * millisecond.
     */
    fun getLastRateDialogDisplayTime(context: Context): Date? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val savedTime = prefs.getLong(PREF_RATE_DIALOG_DISPLAY_TIME, 0)
        return if (savedTime == 0L) {
            null
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = savedTime
            calendar.time
        }
    }

    /**
     * The checks run in order: a permanent stop, then an app-open rule, then two download rules.
     * Example: if it was last shown 30 hours ago, the 5-star flag is unset and there are 6 app
     * opens, the result is true at the app-open rule. With 4 opens and 4 downloads it is also
     * true. With 4 opens and 3 downloads it is false.
     */
    fun shouldShowRateDialog(context: Context): Boolean {
        //Do not show dialog if it was shown before and 5stars action was used
        val wasRateDialogShown = PrefUtils.wasRateDialogShown(context)
        val wasRateDialog5StarsActionUsed = PrefUtils.wasRateDialog5StarsActionUsed(context)

        // Each later branch also requires the 5-star flag to be unset, so a set flag yields false
        // even when the dialog was never marked shown.
        if (wasRateDialogShown && wasRateDialog5StarsActionUsed) {
            return false
        }

        val lastDisplayDate = getLastRateDialogDisplayTime(context)
        // A never-shown dialog gives 0 here, so diff is the whole epoch time and the interval test
        // passes on the first check.
        val lastDisplayTime = lastDisplayDate?.time ?: 0L
        val diff = Date().time - lastDisplayTime

        // toHours truncates, so 23 h 59 min becomes 23, which is below 24 and fails the test.
        val isTimeExceedInterval = TimeUnit.MILLISECONDS.toHours(diff) >= RATE_DIALOG_DISPLAY_INTERVAL

        // The open count is 0 before the first increment, and the > 0 guard keeps 0 % 3 == 0 from
        // matching.
        val appOpensCount = getAppOpensCount(context)
        //Show dialog on every third app open once the interval has passed (only if 5stars action was not used before)
        if (appOpensCount > 0 && appOpensCount % 3 == 0 && isTimeExceedInterval && !wasRateDialog5StarsActionUsed) {
            return true
        }

        // Example: downloadCount 1 returns true only if the dialog was never shown. 2, 4 and 6
        // return true only once 24 hours have passed since the last showing. Odd counts above 1
        // return false.
        val downloadCount = getDownloadCount(context)

        //Dialog show checks.
        return if (downloadCount == 1 && !wasRateDialogShown && !wasRateDialog5StarsActionUsed) {
            //Show dialog after the first download if it was never shown before
            true
        } else if (downloadCount > 0 && downloadCount % 2 == 0 && isTimeExceedInterval && !wasRateDialog5StarsActionUsed) {
            //Show dialog on every second download once the interval has passed
            true
        } else {
            false
        }

    }

    fun wasRateDialog5StarsActionUsed(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_RATE_DIALOG_5STARS_ACTION_USED, false)
    }

    /**
     * The setters write only true, so this flag and the others here stay set once written.
     */
    fun setRateDialog5StarsActionUsed(context: Context) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
        editor.putBoolean(PREF_RATE_DIALOG_5STARS_ACTION_USED, true)
        editor.apply()
    }

    fun wasRateDialogFeedbackActionUsed(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_RATE_DIALOG_FEEDBACK_ACTION_USED, false)
    }

    /**
     * shouldShowRateDialog does not read this flag.
     */
    fun setRateDialogFeedbackActionUsed(context: Context) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
        editor.putBoolean(PREF_RATE_DIALOG_FEEDBACK_ACTION_USED, true)
        editor.apply()
    }

    fun wasRateDialogShown(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_RATE_DIALOG_SHOWN, false)
    }

    /**
     * The flag and the current time go into one editor, so both land together; the time restarts
     * the 24-hour window used by shouldShowRateDialog.
     */
    fun setRateDialogShown(context: Context) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
        editor.putBoolean(PREF_RATE_DIALOG_SHOWN, true)
        editor.putLong(PREF_RATE_DIALOG_DISPLAY_TIME, Date().time)
        editor.apply()
    }




    /**
     * Replaces the stored value rather than adding to it; the getter returns 0 before the first
     * write.
     */
    fun setDownloadBadgeValue(context: Context, value: Int) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().putInt(PREF_BADGE_VALUE, value).apply()
    }

    fun getDownloadBadgeValue(context: Context): Int {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getInt(PREF_BADGE_VALUE, 0)
    }



    /**
     * Do-not-track, header removal and third-party blocking default to true. The other privacy
     * getters below default to false.
     */
    fun getDoNotTrackEnabled(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_DO_NOT_TRACK, true)
    }

    fun getRemoveIdentifyingHeadersEnabled(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_IDENTIFYING_HEADERS, true)
    }

    fun getLocationEnabled(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_LOCATION, false)
    }

    fun getClearCacheExit(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_CLEAR_CACHE_EXIT, false)
    }

    fun getClearCookiesExitEnabled(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_CLEAR_COOKIES_EXIT, false)
    }

    fun getClearWebStorageExitEnabled(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_CLEAR_WEBSTORAGE_EXIT, false)
    }

    fun getClearHistoryExitEnabled(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_CLEAR_HISTORY_EXIT, false)
    }

    fun getSavePasswordsEnabled(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_SAVE_PASSWORDS, false)
    }

    fun getBlockThirdPartyCookiesEnabled(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_BLOCK_THIRD_PARTY, true)
    }


    /**
     * Reads the key named pref_passcode, not the one named passcode.
     */
    fun isPinProtectionEnabled(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_IS_LOCKED, false)
    }

    fun shouldShowContentInRecents(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_SHOULD_SHOW_CONTENT_RECENTS, false)
    }


    fun setPersonalizedAdsConsent(context: Context, consentGiven: Boolean) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.edit().putBoolean(PREF_PERSONALIZED_ADS, consentGiven).apply()
    }


    /**
     * Defaults to true, so ads are personalized until setPersonalizedAdsConsent stores false.
     */
    fun shouldShowPersonalizedAds(context: Context): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean(PREF_PERSONALIZED_ADS, true)
    }


    /**
     * The caller passes the current time. Example: last ad at 10:00 and currentDate 10:06 gives 6
     * minutes, which returns false; 10:07 gives 7, which returns true. A currentDate before the
     * stored time gives a negative diff and returns false. Nothing is written here.
     */
    fun shouldShowAd(context: Context, currentDate: Date): Boolean {
        val lastAdDisplayDate = getLastAdDisplayTime(context)

        if (lastAdDisplayDate != null) {
            val diff = currentDate.time - lastAdDisplayDate.time

            val isTimeExceedInterval = TimeUnit.MILLISECONDS.toMinutes(diff) >= AD_DISPLAY_INTERVAL
            if (isTimeExceedInterval) {
                Timber.d("Interstitial AD will be shown.")
                return true
            }
            Timber.d("Interstitial AD will not be shown.")
            return false
        }
        // With no stored time, an ad is allowed at once and nothing is logged.
        return true
    }

    /**
     * Uses the same 0-means-never rule as getLastRateDialogDisplayTime, so a time of exactly epoch
     * 0 would also read as null.
     */
    fun getLastAdDisplayTime(context: Context): Date? {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val savedTime = prefs.getLong(PREF_AD_DISPLAY_TIME, 0)
        return if (savedTime == 0L) {
            null
        } else {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = savedTime
            calendar.time
        }
    }

    /**
     * Stores the Date as epoch milliseconds, which restarts the 7-minute window checked by
     * shouldShowAd.
     */
    fun setLastAdDisplayTime(context: Context, date: Date) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
        editor.putLong(PREF_AD_DISPLAY_TIME, date.time)
        editor.apply()
    }

}
