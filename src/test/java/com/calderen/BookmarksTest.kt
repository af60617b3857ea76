/*
 * Tests the bookmarks screen against the app's file database. Bookmarks are inserted off the main
 * thread, the screen is built, and each check waits for the list to show the expected rows before
 * acting on them. The first test takes one row's overflow menu through share and then remove. It
 * then picks a bookmark and replays the screen's result into the main activity, which must load
 * that URL. The second test breaks the database under a shown list and expects a refresh to end
 * without a stray error.
 */
package com.calderen

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calderen.android.data.getFileDatabase
import com.calderen.android.data.model.Bookmark
import com.calderen.android.ui.bookmarks.BookmarksActivity
import com.calderen.android.views.PrivateWebView
import com.calderen.android.ui.MainActivity
import com.calderen.android.utils.AppConsts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BookmarksTest : AppTest() {
    private val fileDao by lazy { getFileDatabase(app).getFileDao() }

    @Test
    fun bookmarksScreenListsSharesRemovesAndOpensBookmarks() {
        // A real file, so the remove step can check that deleting a bookmark also deletes its
        // photo.
        val photo = File.createTempFile("bookmark", ".png")
        inBackground {
            fileDao.insertBookmark(Bookmark(url = "http://one.test/", photo = photo.path))
            fileDao.insertBookmark(Bookmark(url = "http://two.test/", photo = ""))
        }
        val screen = Robolectric.buildActivity(BookmarksActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // A row is found by its URL text and widened to the enclosing view that holds an overflow
        // button; it is null while that URL is not listed, which the removal wait relies on.
        fun row(url: String): View? {
            return list.layOutAll().find<TextView> { it.text == url }?.enclosing(R.id.overflowButton)
        }
        waitFor { row("http://one.test/") != null && row("http://two.test/") != null }

        row("http://one.test/")!!.findViewById<View>(R.id.overflowButton).performClick()
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.action_share))
        // Sharing starts a wrapper intent whose EXTRA_INTENT carries the share, and that inner
        // intent's text is the bookmark URL.
        assertEquals("http://one.test/", shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        row("http://one.test/")!!.findViewById<View>(R.id.overflowButton).performClick()
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().menu.findItem(R.id.action_remove))
        // Removal is asynchronous, so the file and database checks come only after the row has
        // gone; the database must then hold just the second bookmark.
        waitFor { row("http://one.test/") == null }
        assertFalse(photo.exists())
        assertEquals(listOf("http://two.test/"), fileDao.getBookmarks().blockingFirst().map { it.url })

        // Tapping a row picks it: the screen finishes with RESULT_OK, and its result intent is
        // kept to replay into the main activity.
        row("http://two.test/")!!.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_bookmarks, 0)
        // The main activity must start the bookmarks screen for a result; the saved result is fed
        // back, and the main looper is drained before the web view is checked.
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(BookmarksActivity::class.java.name, request.intent.component!!.className)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result)
        idleMainLooper()
        assertEquals("http://two.test/", shadowOf(main.findViewById<PrivateWebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun aBookmarkListTheDatabaseCannotReadStopsItsSpinner() {
        inBackground { fileDao.insertBookmark(Bookmark(url = "http://one.test/", photo = "")) }
        val screen = Robolectric.buildActivity(BookmarksActivity::class.java).setup().get()
        waitFor { screen.findViewById<RecyclerView>(R.id.recyclerView).layOutAll().find<TextView> { it.text == "http://one.test/" } != null }
        // The table is dropped only after a row has been shown, so it is the later refresh that
        // meets the missing table.
        inBackground { getFileDatabase(app).openHelper.writableDatabase.execSQL("DROP TABLE Bookmark") }

        // The refresh may raise no error outside the app's own handling, and the spinner must
        // still stop; this wait gets a larger bound than the default.
        assertEquals(listOf<Throwable>(), unhandledErrorsOf { screen.swipeToRefresh() })
        waitFor(10_000) { !screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshView).isRefreshing }
    }
}
