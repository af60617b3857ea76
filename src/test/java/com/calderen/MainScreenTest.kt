/*
 * Exercises MainActivity in Robolectric: the bottom bar's tab labels and switching, links that
 * arrive by share or view intents, the storage permission flow with its snackbar and rationale
 * dialog, and the FLAG_SECURE window flag. start and controller build and set up the activity and
 * then idle the main looper; controller is kept when a test must deliver a new intent later. A tab
 * view is reached by its child position, taken from Tab.ordinal, and the area shown by the id the
 * view animator reports.
 */
package com.calderen

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.calderen.android.data.getFileDatabase
import com.calderen.android.data.model.PhotoFile
import com.calderen.android.data.model.VideoFile
import com.calderen.android.ui.MainActivity
import com.calderen.android.ui.common.BetterViewAnimator
import com.calderen.android.utils.PrefUtils
import com.calderen.android.views.PrivateWebView
import com.calderen.domain.downloader.db.entity.Download
import com.calderen.domain.downloader.db.getDatabase
import com.calderen.presentation.main.Tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTest() {
    /**
     * MainActivity is expected to request this pair on start, in this order, because contentEquals
     * compares by position.
     */
    private val storage = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun start(intent: Intent = Intent()) = controller(intent).get()

    private fun controller(intent: Intent = Intent()) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idleMainLooper() }

    /**
     * Relies on the bottom bar's child order matching the order of the Tab enum.
     */
    private fun MainActivity.tab(tab: Tab) = findViewById<AHBottomNavigation>(R.id.bottomNavigation).getChildAt(tab.ordinal) as TextView

    private fun MainActivity.shownContainer() = findViewById<BetterViewAnimator>(R.id.mainViewAnimator).displayedChildId

    private fun MainActivity.loadedUrl() = shadowOf(findViewById<PrivateWebView>(R.id.webView)).lastLoadedUrl

    /** Answers the app's pending permission request as the user would. */
    private fun MainActivity.answerPermissions(granted: Boolean) {
        val request = shadowOf(this).lastRequestedPermission
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // A grant is also recorded on the application shadow, so later permission checks see it as
        // held.
        if (granted) shadowOf(application).grantPermissions(*request.requestedPermissions)
        // Each requested permission gets the same result, and the request code is echoed so the
        // activity can match the answer to its request.
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        idleMainLooper()
    }

    @Test
    fun bottomBarSwitchesTabsShowsCountsAndBackReturnsToTheBrowser() {
        // Seeds two videos, one photo and one in-progress download, which the tab labels must
        // count.
        inBackground {
            val files = getFileDatabase(app).getFileDao()
            files.insertVideoFile(VideoFile(srcUrl = "http://a/1.mp4", savedPath = "/1.mp4", thumbnailPath = "", fileName = "1.mp4"))
            files.insertVideoFile(VideoFile(srcUrl = "http://a/2.mp4", savedPath = "/2.mp4", thumbnailPath = "", fileName = "2.mp4"))
            files.insertPhotoFile(PhotoFile(srcUrl = "http://a/1.jpg", savedPath = "/1.jpg", fileName = "1.jpg"))
            getDatabase(app).downloadDao.insert(Download(0, "http://a/3.mp4", 0, Download.DownloadStatus.InProgress, false, "", "", 0))
        }
        val activity = start()
        // The counts arrive asynchronously, so the test waits on one label and then reads the
        // others directly.
        waitFor { activity.tab(Tab.Videos).text == "Videos (2)" }
        assertEquals("Photos (1)", activity.tab(Tab.Photos).text)
        assertEquals("Downloads (1)", activity.tab(Tab.Downloads).text)
        assertEquals(R.id.webViewContainer, activity.shownContainer())

        activity.tab(Tab.Photos).performClick()
        idleMainLooper()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("PHOTOS_FRAGMENT"))
        assertEquals(R.id.othersContainer, activity.shownContainer())

        // Back from a non-browser tab returns to the web view instead of closing the activity.
        activity.onBackPressed()
        assertEquals(R.id.webViewContainer, activity.shownContainer())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun linksOpenInTheBrowserTabOnStartAndLater() {
        val shared = start(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "http://shared.test/page"))
        // Shared text becomes the URL loaded on start.
        assertEquals("http://shared.test/page", shared.loadedUrl())

        val controller = controller(Intent(Intent.ACTION_VIEW, Uri.parse("http://viewed.test/")))
        val activity = controller.get()
        assertEquals("http://viewed.test/", activity.loadedUrl())
        activity.tab(Tab.Videos).performClick()
        // A view intent delivered to the running activity loads its URL and switches from the
        // Videos tab back to the browser.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://other.test/")))
        idleMainLooper()
        assertEquals("http://other.test/", activity.loadedUrl())
        assertEquals(R.id.webViewContainer, activity.shownContainer())
    }

    @Test
    fun deniedStoragePermissionOffersTheAppSettingsAndAsksAgainOnReturn() {
        val activity = start()
        // The request is made on start, with no user action.
        assertTrue(shadowOf(activity).lastRequestedPermission.requestedPermissions.contentEquals(storage))
        activity.answerPermissions(granted = false)

        val snackbarText = app.getString(R.string.error_no_write_permission)
        val action = activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_action)
        assertEquals(snackbarText, activity.window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).text)
        action.performClick()
        // The snackbar action opens the app details settings for a result.
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)

        val firstRequest = shadowOf(activity).lastRequestedPermission
        // Returning from settings, even with RESULT_CANCELED, must make a fresh request; !==
        // checks for a new request object, not just equal contents.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertTrue(firstRequest !== shadowOf(activity).lastRequestedPermission)
        activity.answerPermissions(granted = true)
        // After the grant the snackbar must not be visible; a snackbar view that has been removed
        // counts as GONE.
        assertEquals(View.GONE, activity.window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_text)?.visibility ?: View.GONE)
    }

    @Test
    fun rationaleDialogAsksAgain() {
        val activity = start()
        // Flags a rationale for both permissions, so the denial below leads to the rationale
        // dialog.
        storage.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        activity.answerPermissions(granted = false)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.permissions_rationale_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        val firstRequest = shadowOf(activity).lastRequestedPermission
        // The positive button makes a new request.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainLooper()
        assertTrue(firstRequest !== shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun contentIsHiddenFromRecentsUnlessTheSettingAllowsIt() {
        assertTrue(start().window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        // commit writes synchronously, so the next start reads the new value.
        PrefUtils.PREF_SHOULD_SHOW_CONTENT_RECENTS.let { android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(it, true).commit() }
        assertTrue(start().window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE == 0)
    }
}
