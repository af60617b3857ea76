/*
 * Drives MainActivity's browser by calling its WebViewClient and WebChromeClient hooks directly,
 * as the web engine would, and checks what the screen does in reply. A MockWebServer serves a
 * small video and a photo, so media found on a page can be sized, listed and queued for download.
 * The activity controller is built per test but set up only in startBrowser, so a test can write
 * preferences first. The activity, fragment and view getters look things up on every use, so they
 * stay current after a recreate.
 */
package com.calderen

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.calderen.android.ads.AdBlocker
import com.calderen.android.data.getFileDatabase
import com.calderen.android.ui.MainActivity
import com.calderen.android.ui.about.AboutActivity
import com.calderen.android.ui.browser.BrowserFragment
import com.calderen.android.ui.common.ClearableEditText
import com.calderen.android.ui.intro.AppIntroActivity
import com.calderen.android.ui.media.MediaActivity
import com.calderen.android.ui.settings.SettingsActivity
import com.calderen.android.utils.AppConsts
import com.calderen.android.utils.PrefUtils
import com.calderen.android.views.PrivateWebView
import com.calderen.domain.Tracker
import com.calderen.domain.downloader.db.getDatabase
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BrowserTest : AppTest() {
    /**
     * 3000 bytes, which the download sheet must show as "3.0 kB"; the photo is the first 1000 of
     * them.
     */
    private val clip = ByteArray(3000) { it.toByte() }
    /**
     * Started while the test instance is built and shut down in stopServer after each test.
     */
    private val server = MockWebServer().apply {
        setDispatcher(FileServer(mapOf("/media/clip.mp4" to ("video/mp4" to clip), "/media/photo.jpg" to ("image/jpeg" to clip.copyOf(1000)))))
        start()
    }
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private val activity: MainActivity get() = controller.get()
    /**
     * Found by tag, so it is the fragment of whichever activity the controller currently holds.
     */
    private val browser get() = activity.supportFragmentManager.findFragmentByTag("BROWSER_FRAGMENT") as BrowserFragment
    private val webView get() = activity.findViewById<PrivateWebView>(R.id.webView)
    private val client get() = shadowOf(webView).webViewClient
    private val addressBar get() = activity.findViewById<ClearableEditText>(R.id.addressBar)

    @After
    fun stopServer() = server.shutdown()

    /**
     * setup runs create through resume; draining the main looper lets posted start-up work, such
     * as the first page load, run before the assertions.
     */
    private fun startBrowser() {
        controller.setup()
        idleMainLooper()
    }

    private fun submit(text: String) {
        addressBar.setText(text)
        addressBar.onEditorAction(EditorInfo.IME_ACTION_GO)
    }

    /** Plays the engine: a page starts loading. */
    private fun pageStarted(url: String) {
        client.onPageStarted(webView, url, null)
        idleMainLooper()
    }

    /** The page loads url, and its size look-up answers at once: the answer waits for the main thread. */
    private fun loadAnswered(url: String) {
        // With the IO scheduler swapped for trampoline, the look-up runs inside onLoadResource on
        // this thread; reset then restores the normal schedulers for the rest of the test.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        client.onLoadResource(webView, url)
        RxJavaPlugins.reset()
    }

    private fun menu(id: Int) {
        activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        idleMainLooper()
    }

    @Test
    fun addressBarLoadsUrlsAndSearchesAndFollowsThePage() {
        startBrowser()
        assertEquals(PrefUtils.getDefaultWebPage(app), shadowOf(webView).lastLoadedUrl)

        submit("example.com/page")
        assertEquals("http://example.com/page", shadowOf(webView).lastLoadedUrl)
        submit("funny cats")
        assertEquals("http://www.google.com/search?q=funny cats", shadowOf(webView).lastLoadedUrl)
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(PrefUtils.PREF_DEFAULT_SEARCH, "https://duckduckgo.com/?q=").commit()
        submit("dogs")
        assertEquals("https://duckduckgo.com/?q=dogs", shadowOf(webView).lastLoadedUrl)

        pageStarted("https://followed.test/next")
        // A started page, even one the address bar did not ask for, replaces the bar's text with
        // its URL.
        assertEquals("https://followed.test/next", addressBar.text.toString())
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 40)
        assertEquals(40, activity.findViewById<ProgressBar>(R.id.progressBar).progress)
        shadowOf(webView).webChromeClient.onProgressChanged(webView, 100)
        // Progress below 100 is shown on the bar; at 100 the bar is hidden.
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progressBar).visibility)

        addressBar.requestFocus()
        addressBar.layout(0, 0, 600, 100)
        // A tap at x=595 in a bar laid out 600 wide lands 5 px from its right edge, and this
        // ACTION_UP must empty the text.
        addressBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 595f, 50f, 0))
        assertEquals("", addressBar.text.toString())
    }

    @Test
    fun privacyHeadersHistoryAndDesktopSite() {
        startBrowser()
        val headers = shadowOf(webView).lastAdditionalHttpHeaders
        // The first load sends DNT=1 and blanks X-Requested-With and X-Wap-Profile.
        assertEquals(mapOf("DNT" to "1", "X-Requested-With" to "", "X-Wap-Profile" to ""), headers)

        shadowOf(webView).setCanGoBack(true)
        menu(R.id.action_back)
        menu(R.id.action_refresh)
        // Back and refresh are counted separately, one call each.
        assertEquals(1, shadowOf(webView).goBackInvocations)
        assertEquals(1, shadowOf(webView).reloadInvocations)
        activity.onBackPressed()
        // With history to go back to, the system back key goes back in the page (second goBack)
        // instead of closing the activity.
        assertEquals(2, shadowOf(webView).goBackInvocations)
        assertFalse(activity.isFinishing)

        menu(R.id.action_desktop)
        // The desktop item switches the user agent and reloads, raising the reload count to 2.
        assertEquals(PrivateWebView.DESKTOP_USER_AGENT_STRING, webView.settings.userAgentString)
        assertEquals(2, shadowOf(webView).reloadInvocations)

        shadowOf(webView).setCanGoBack(false)
        activity.onBackPressed()
        // With no history left, back closes the activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun mediaThePageLoadsIsOfferedForDownload() {
        startWorkManager()
        startBrowser()
        val page = server.url("/page.html").toString()
        val video = server.url("/media/clip.mp4").toString()
        val photo = server.url("/media/photo.jpg").toString()
        pageStarted(page)
        client.onLoadResource(webView, video)
        client.onLoadResource(webView, photo)
        val downloadButton = activity.findViewById<Button>(R.id.downloadButton)
        // The video and the photo are both loaded, but the button counts only one item.
        waitFor { downloadButton.text == "Download (1)" }
        // The same video URL loaded again, with its answer delivered, must leave the count at 1.
        loadAnswered(video)
        idleMainLooper()
        assertEquals("Download (1)", downloadButton.text)

        downloadButton.performClick()
        idleMainLooper()
        val sheet = browser.childFragmentManager.fragments.single() as DialogFragment
        val row = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView).find<TextView> { it.text == video }!!.enclosing(R.id.downloadButton)
        // The sheet's row for the video shows the 3000-byte size as "3.0 kB".
        assertEquals("3.0 kB", row.findViewById<TextView>(R.id.sizeView).text)
        row.findViewById<Button>(R.id.downloadButton).performClick()
        idleMainLooper()
        waitFor { inBackground { getDatabase(app).downloadDao.getDownloadByUrl(video) } != null }
        // Starting a download must create its database record and close the sheet.
        assertTrue(browser.childFragmentManager.fragments.isEmpty())

        menu(R.id.action_show_all)
        val media = shadowOf(activity).nextStartedActivity
        assertEquals(MediaActivity::class.java.name, media.component!!.className)
        val mediaActivity = Robolectric.buildActivity(MediaActivity::class.java, media).setup().get()
        // The photo is listed on page 1 of the media screen, where its own download button creates
        // a record for it.
        mediaActivity.findViewById<ViewPager>(R.id.container).currentItem = 1
        idleMainLooper()
        mediaActivity.window.decorView.find<TextView> { it.text == photo }!!.enclosing(R.id.download_button)
            .findViewById<Button>(R.id.download_button).performClick()
        waitFor { inBackground { getDatabase(app).downloadDao.getDownloadByUrl(photo) } != null }

        // The video's answer is queued before the new page starts, and pageStarted drains the
        // looper only after onPageStarted, so this late answer must not bring the old page's item
        // back.
        loadAnswered(video)
        pageStarted(server.url("/other.html").toString())
        assertEquals("Download", downloadButton.text)
        downloadButton.performClick()
        idleMainLooper()
        val emptySheet = browser.childFragmentManager.fragments.single() as DialogFragment
        // With no media, the sheet shows its empty view, whose report button thanks the user and
        // logs NotWorkingVideoUrl.
        assertEquals(R.id.emptyView, emptySheet.requireView().findViewById<com.calderen.android.ui.common.BetterViewAnimator>(R.id.viewAnimator).displayedChildId)
        emptySheet.requireView().findViewById<Button>(R.id.reportButton).performClick()
        assertEquals(app.getString(R.string.available_downloads_thank_you), ShadowToast.getTextOfLatestToast())
        assertTrue(Tracker.Event.NotWorkingVideoUrl.name in loggedEvents())
    }

    @Test
    fun listedAdHostsAreBlockedWhileTheSettingIsOn() {
        startBrowser()
        // The host list loads asynchronously, so interception is tested only once this host is
        // recognised.
        waitFor { AdBlocker.isAd("http://ads.doubleclick.net/") }
        val ad = "http://ads.doubleclick.net/clip.mp4"
        // A blocked request is answered with an empty body instead of being passed through.
        assertEquals(0, client.shouldInterceptRequest(webView, ad)!!.data.available())

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PrefUtils.PREF_ADBLOCK, false).commit()
        // Null lets the web view load the request itself: every request once the setting is off,
        // and a host not on the list in any case.
        assertNull(client.shouldInterceptRequest(webView, ad))
        assertNull(client.shouldInterceptRequest(webView, "http://example.com/"))
    }

    @Test
    fun bookmarkingThePageTogglesItsBookmark() {
        startBrowser()
        pageStarted("http://page.test/")
        menu(R.id.action_bookmark)
        val fileDao = getFileDatabase(app).getFileDao()
        waitFor { fileDao.getBookmarks().blockingFirst().isNotEmpty() }
        val bookmark = fileDao.getBookmarks().blockingFirst().single()
        assertEquals("http://page.test/", bookmark.url)
        // The bookmark keeps the page URL and a photo file that exists on disk.
        assertTrue(File(bookmark.photo).isFile)
        val item = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_bookmark)
        waitFor { item.isChecked }

        // The same item toggles: a second press unchecks it and removes the bookmark.
        menu(R.id.action_bookmark)
        waitFor { !item.isChecked }
        assertTrue(fileDao.getBookmarks().blockingFirst().isEmpty())
    }

    @Test
    fun menuOpensItsScreensAndLinks() {
        startBrowser()
        pageStarted("http://page.test/")
        val started = mapOf(
            R.id.action_settings to SettingsActivity::class.java.name,
            R.id.action_about to AboutActivity::class.java.name,
            R.id.action_help to AppIntroActivity::class.java.name
        )
        for ((id, screen) in started) {
            menu(id)
            // Each of these items starts its own screen, checked by the next started activity's
            // class name.
            assertEquals(screen, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        menu(R.id.action_policy)
        assertEquals(app.getString(R.string.url_privacy_policy), shadowOf(activity).nextStartedActivity.dataString)
        menu(R.id.action_share_link)
        // Share link starts a wrapper intent whose EXTRA_INTENT text is the current page URL.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://page.test/", share.getStringExtra(Intent.EXTRA_TEXT))
        menu(R.id.action_rate)
        assertNotNull(browser.childFragmentManager.findFragmentByTag("AppRateDialog"))
    }

    @Test
    fun signInAndResubmissionDialogsAnswerThePage() {
        startBrowser()
        var credentials: Pair<String, String>? = null
        client.onReceivedHttpAuthRequest(webView, object : HttpAuthHandler() {
            override fun proceed(username: String, password: String) {
                credentials = username to password
            }
        }, "page.test", "realm")
        val signIn = ShadowDialog.getLatestDialog() as AlertDialog
        // The first EditText's parent holds the user name at index 0 and the password at index 1.
        val inputs = signIn.window!!.decorView.find<EditText> { true }!!.parent as android.view.ViewGroup
        (inputs.getChildAt(0) as EditText).setText("ann ")
        (inputs.getChildAt(1) as EditText).setText("secret")
        signIn.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainLooper()
        // The trailing space in "ann " is dropped before proceed is called, and the password is
        // passed unchanged.
        assertEquals("ann" to "secret", credentials)
        var cancelled = false
        client.onReceivedHttpAuthRequest(webView, object : HttpAuthHandler() {
            override fun cancel() { cancelled = true }
        }, "page.test", "realm")
        // Cancelling the dialog, as the back key does, must call the handler's cancel.
        ShadowDialog.getLatestDialog().cancel()
        idleMainLooper()
        assertTrue("a sign-in dismissed with back cancels", cancelled)

        val sent = mutableListOf<Int>()
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) { sent += msg.what }
        }
        // onFormResubmission takes the don't-resend message first and the resend message second,
        // so "what" 0 means don't resend and 1 means resend.
        client.onFormResubmission(webView, handler.obtainMessage(0), handler.obtainMessage(1))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainLooper()
        // The positive button sends only message 1, the resend.
        assertEquals(listOf(1), sent)
        client.onFormResubmission(webView, handler.obtainMessage(0), handler.obtainMessage(1))
        ShadowDialog.getLatestDialog().cancel()
        idleMainLooper()
        assertEquals("a resubmission dismissed with back does not resend", listOf(1, 0), sent)
    }

    @Test
    fun clearOnExitSettingsApplyWhenTheBrowserCloses() {
        // Written before startBrowser, so the browser reads both clear-on-exit flags when it
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean(PrefUtils.PREF_CLEAR_COOKIES_EXIT, true).putBoolean(PrefUtils.PREF_CLEAR_HISTORY_EXIT, true).commit()
        startBrowser()
        CookieManager.getInstance().setCookie("http://page.test/", "session=1")
        val recreated = webView
        // A recreate is not an exit, so the old web view's history must stay.
        controller.recreate()
        assertFalse(shadowOf(recreated).wasClearHistoryCalled())
        val view = webView
        activity.finish()
        // Only a finishing activity taken through pause, stop and destroy applies the flags:
        // cookies and history are cleared, but the cache is not.
        controller.pause().stop().destroy()

        assertNull(CookieManager.getInstance().getCookie("http://page.test/"))
        assertTrue(shadowOf(view).wasClearHistoryCalled())
        assertFalse(shadowOf(view).wasClearCacheCalled())
    }
}
