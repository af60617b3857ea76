/*
 * Drives MainActivity under Robolectric through its Videos, Photos and Downloads tabs. Each test
 * first writes files into the download folder and rows into the file database off the main thread,
 * then opens a tab by clicking its entry in the bottom bar. It acts through row overflow menus,
 * the toolbar menu, swipe refresh and dialogs, and checks the rows shown, the intents started and
 * the files left on disk. Lists fill from database queries on other threads, so each action is
 * followed by idling the main looper or by waitFor until the expected state appears.
 */
package com.calderen

import android.content.Intent
import android.net.Uri
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.calderen.android.data.getFileDatabase
import com.calderen.android.data.model.PhotoFile
import com.calderen.android.data.model.VideoFile
import com.calderen.android.ui.MainActivity
import com.calderen.android.ui.about.AboutActivity
import com.calderen.android.ui.common.BetterViewAnimator
import com.calderen.android.ui.gallery.GalleryActivity
import com.calderen.android.ui.player.PlayerActivity
import com.calderen.android.utils.PrefUtils
import com.calderen.domain.downloader.db.getDatabase
import com.calderen.presentation.main.Tab
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideosAndPhotosTest : AppTest() {
    private val fileDao by lazy { getFileDatabase(app).getFileDao() }
    private val dir by lazy { File(PrefUtils.getExternalFilesDirName(app)) }

    /**
     * Writes size zero bytes, so the byte sizes on disk match the sizes given to the database rows
     * and the sort by size has distinct values.
     */
    private fun file(name: String, size: Int) = File(dir, name).apply { writeBytes(ByteArray(size)) }

    /**
     * Clicks the bar child at the tab's ordinal, which only works while the bar's children are in
     * the same order as the Tab entries; idling lets the posted tab switch run.
     */
    private fun openTab(tab: Tab): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<AHBottomNavigation>(R.id.bottomNavigation).getChildAt(tab.ordinal).performClick()
        idleMainLooper()
        return activity
    }

    /**
     * Laying out on a 4000-pixel screen binds a row for every item, so for these short lists
     * childCount is the item count and the titles come out in adapter order.
     */
    private fun MainActivity.titles(): List<String> {
        val list = findViewById<RecyclerView>(R.id.recyclerView).layOutAll()
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.titleView).text.toString() }
    }

    /**
     * Finds the title view with that text, then climbs to the nearest ancestor holding an overflow
     * button, which is that row.
     */
    private fun MainActivity.row(title: String) = window.decorView.find<TextView> { it.text == title && it.id == R.id.titleView }!!.enclosing(R.id.overflowButton)

    /**
     * Calls the popup's item listener directly with the chosen item, as a tap on it would; idling
     * then runs what the app posts in response.
     */
    private fun MainActivity.itemMenu(title: String, item: Int) {
        row(title).findViewById<View>(R.id.overflowButton).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        idleMainLooper()
    }

    /** The toolbar of the tab, not the browser's. */
    private fun MainActivity.toolbar() = findViewById<View>(R.id.othersContainer).findViewById<Toolbar>(R.id.toolbar)

    /**
     * performIdentifierAction fires the item as a tap would; the idle lets the new sort or screen
     * start take effect.
     */
    private fun MainActivity.toolbarMenu(item: Int) {
        toolbar().menu.performIdentifierAction(item, 0)
        idleMainLooper()
    }

    /**
     * The id of the animator's visible child tells the empty view apart from the list.
     */
    private fun MainActivity.shownChild() = findViewById<BetterViewAnimator>(R.id.viewAnimator).displayedChildId

    @Test
    fun videosTabListsSortsRefreshesSharesPlaysAndRemoves() {
        // Both dateAdded and size differ between the two rows: the default order shows small
        // first, with dateAdded 2 ahead of 1, while the size sort puts large first.
        val small = file("small.mp4", 10)
        val large = file("large.mp4", 2000)
        val thumbnail = File.createTempFile("thumb", ".png")
        inBackground {
            fileDao.insertVideoFile(VideoFile(srcUrl = "http://a/s.mp4", savedPath = small.path, thumbnailPath = thumbnail.path, fileName = "small.mp4", size = 10, dateAdded = 2))
            fileDao.insertVideoFile(VideoFile(srcUrl = "http://a/l.mp4", savedPath = large.path, thumbnailPath = "", fileName = "large.mp4", size = 2000, dateAdded = 1))
        }
        val activity = openTab(Tab.Videos)
        waitFor { activity.titles() == listOf("small.mp4", "large.mp4") }
        // 2000 bytes show as "2.0 kB", so sizes are shown in units of 1000 bytes.
        assertEquals("2.0 kB", activity.row("large.mp4").findViewById<TextView>(R.id.subtitleView).text)

        activity.toolbarMenu(R.id.filter_size)
        waitFor { activity.titles() == listOf("large.mp4", "small.mp4") }
        assertTrue(activity.toolbar().menu.findItem(R.id.filter_size).isChecked)

        val swipe = activity.swipeToRefresh()
        waitFor { !swipe.isRefreshing }

        activity.itemMenu("small.mp4", R.id.action_share_video)
        // The share intent is wrapped as EXTRA_INTENT, and its stream is a content URI rather than
        // a raw file path.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        activity.row("large.mp4").performClick()
        // With the default settings, tapping a row opens the app's own player.
        assertEquals(PlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.itemMenu("large.mp4", R.id.action_play_in_app)
        assertEquals(Uri.parse(large.path), shadowOf(activity).nextStartedActivity.data)
        // commit writes synchronously, so the next tap already sees the built-in player turned off
        // and sends a VIEW intent typed from the file's extension.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(PrefUtils.PREF_USE_BUILT_IN_PLAYER, false).commit()
        activity.row("large.mp4").performClick()
        val other = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW to "video/mp4", other.action to other.type)

        // The negative button removes only the row: the video file stays on disk, while its
        // thumbnail file is deleted.
        activity.itemMenu("small.mp4", R.id.action_remove)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitFor { activity.titles() == listOf("large.mp4") }
        assertTrue(small.exists())
        assertFalse(thumbnail.exists())
        // The positive button deletes the file as well; once the last row is gone, the animator
        // shows the empty view.
        activity.itemMenu("large.mp4", R.id.action_remove)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.shownChild() == R.id.emptyView }
        assertFalse(large.exists())
        assertTrue(fileDao.getVideos().blockingFirst().isEmpty())
    }

    @Test
    fun photosTabListsSortsSharesRemovesAndOpensTheGallery() {
        val first = file("first.jpg", 300)
        val second = file("second.jpg", 100)
        inBackground {
            fileDao.insertPhotoFile(PhotoFile(srcUrl = "http://a/1.jpg", savedPath = first.path, fileName = "first.jpg", size = 300, dateAdded = 1))
            fileDao.insertPhotoFile(PhotoFile(srcUrl = "http://a/2.jpg", savedPath = second.path, fileName = "second.jpg", size = 100, dateAdded = 2))
        }
        val activity = openTab(Tab.Photos)
        // Photo rows are titled by their source URL and listed newest first by dateAdded (2, then
        // 1).
        waitFor { activity.titles() == listOf("http://a/2.jpg", "http://a/1.jpg") }

        activity.row("http://a/2.jpg").performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(GalleryActivity::class.java.name, intent.component!!.className)
        // Builds the gallery from the very intent the tap started, so the pager must open on the
        // tapped photo.
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        val pager = gallery.findViewById<ViewPager>(R.id.view_pager)
        waitFor { pager.adapter != null }
        assertEquals("http://a/2.jpg", gallery.galleryPagerAdapter.photos[pager.currentItem].srcUrl)

        activity.toolbarMenu(R.id.filter_size)
        // Sorting by size puts the 300-byte photo ahead of the 100-byte one.
        waitFor { activity.titles() == listOf("http://a/1.jpg", "http://a/2.jpg") }

        activity.itemMenu("http://a/1.jpg", R.id.action_share_photo)
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", share.type)
        // Photo removal is clicked through no dialog, and the file goes with the row.
        activity.itemMenu("http://a/1.jpg", R.id.action_remove)
        waitFor { activity.titles() == listOf("http://a/2.jpg") }
        assertFalse(first.exists())
    }

    @Test
    fun listsTheDatabaseCannotReadOrChangeKeepTheAppRunning() {
        val photo = file("kept.jpg", 10)
        val video = file("kept.mp4", 10)
        inBackground {
            // These rows leave size and dateAdded at their defaults; only the titles are checked.
            fileDao.insertPhotoFile(PhotoFile(srcUrl = "http://a/1.jpg", savedPath = photo.path, fileName = "kept.jpg"))
            fileDao.insertVideoFile(VideoFile(srcUrl = "http://a/1.mp4", savedPath = video.path, thumbnailPath = "", fileName = "kept.mp4"))
        }
        val photos = openTab(Tab.Photos)
        waitFor { photos.titles() == listOf("http://a/1.jpg") }
        val videos = openTab(Tab.Videos)
        waitFor { videos.titles() == listOf("kept.mp4") }
        // Dropping the tables on a background thread makes every later query and change on them
        // fail inside the app.
        inBackground {
            getFileDatabase(app).openHelper.writableDatabase.execSQL("DROP TABLE PhotoFile")
            getFileDatabase(app).openHelper.writableDatabase.execSQL("DROP TABLE VideoFile")
            getDatabase(app).openHelper.writableDatabase.execSQL("DROP TABLE Download")
        }

        // An empty list means the failure was logged rather than left to RxJava's error handler.
        assertEquals(listOf<Throwable>(), unhandledErrorsOf { photos.itemMenu("http://a/1.jpg", R.id.action_remove) })
        assertTrue("a photo whose row stays keeps its file", photo.exists())
        val photosSwipe = photos.swipeToRefresh()
        // The refresh must still end although its query fails; 10 seconds gives it less time than
        // the default timeout.
        waitFor(10_000) { !photosSwipe.isRefreshing }
        // The gallery is started with no intent extras while its table is missing.
        assertEquals(listOf<Throwable>(), unhandledErrorsOf {
            Robolectric.buildActivity(GalleryActivity::class.java).setup()
        })

        assertEquals(listOf<Throwable>(), unhandledErrorsOf {
            videos.itemMenu("kept.mp4", R.id.action_remove)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        })
        val videosSwipe = videos.swipeToRefresh()
        waitFor(10_000) { !videosSwipe.isRefreshing }

        val downloads = openTab(Tab.Downloads)
        // Without its Download table, the Downloads tab is expected to show its list container
        // rather than the empty view, and its refresh must also end.
        waitFor(10_000) { downloads.shownChild() == R.id.swipeRefreshView }
        val downloadsSwipe = downloads.swipeToRefresh()
        waitFor(10_000) { !downloadsSwipe.isRefreshing }
    }

    @Test
    fun emptyTabsSayIt() {
        // With no rows seeded, every tab shows its empty view.
        for (tab in listOf(Tab.Videos, Tab.Photos, Tab.Downloads)) {
            val activity = openTab(tab)
            waitFor { activity.shownChild() == R.id.emptyView }
        }
    }

    @Test
    fun eachTabMenuOpensTheAboutScreen() {
        for (tab in listOf(Tab.Videos, Tab.Photos, Tab.Downloads)) {
            val activity = openTab(tab)
            activity.toolbarMenu(R.id.action_about)
            assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get().window.decorView
        // The version line is matched as a fixed string, so it must change whenever the shown
        // version changes.
        for (text in listOf(app.getString(R.string.desc), "Version 3.0.2")) {
            assertTrue(text, about.find<TextView> { it.text.toString() == text } != null)
        }
    }
}
