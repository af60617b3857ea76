/*
 * Tests PlayerActivity and GalleryActivity on files written into the app's external files
 * directory. The player gets the file path as its data Uri. Whether it plays depends on
 * ShadowMediaPlayer having media info for that exact data source: the first test registers it, and
 * the second leaves it out to get the problem dialog. The gallery test stores three photo rows and
 * checks paging, the counter text and the toggling of the bar.
 */
package com.calderen

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.calderen.android.data.getFileDatabase
import com.calderen.android.data.model.PhotoFile
import com.calderen.android.data.model.VideoFile
import com.calderen.android.ui.gallery.GalleryActivity
import com.calderen.android.ui.player.PlayerActivity
import com.calderen.android.utils.PrefUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import uk.co.senab.photoview.PhotoView
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayerAndGalleryTest : AppTest() {
    private val fileDao by lazy { getFileDatabase(app).getFileDao() }

    /**
     * Creates the file with 100 zero bytes so the path exists; the gallery test uses it for its
     * photo files too.
     */
    private fun video(name: String) = File(PrefUtils.getExternalFilesDirName(app), name).apply { writeBytes(ByteArray(100)) }

    /**
     * Setup and idling let preparation, or the error dialog, happen before the test looks.
     */
    private fun player(file: File) = Robolectric.buildActivity(PlayerActivity::class.java,
        Intent(app, PlayerActivity::class.java).setData(Uri.parse(file.path))).setup().get().also { idleMainLooper() }

    @Test
    fun playerPlaysALocalVideoToItsEndWithControlsOnTouch() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val file = video("clip.mp4")
        // The data source must equal the one the player builds: the same Uri plus a User-Agent
        // header of Anonymous. MediaInfo gives a duration of 2000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.path), mapOf("User-Agent" to "Anonymous")),
            ShadowMediaPlayer.MediaInfo(2000, 0))
        val activity = player(file)
        val adContainer = activity.findViewById<View>(R.id.adContainer)
        // The ad container starts hidden.
        assertEquals(View.GONE, adContainer.visibility)

        activity.findViewById<View>(R.id.root).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(activity.supportActionBar!!.isShowing)
        // Advancing the main looper clock by 2500 ms runs the delayed step that shows the ad
        // container.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals(View.VISIBLE, adContainer.visibility)

        shadowOf(activity).clickMenuItem(R.id.action_share_video)
        // Both share and open externally launch a chooser, so the inner intent is read from its
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        shadowOf(activity).clickMenuItem(R.id.action_external)
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun unplayableVideoIsOfferedToAnotherAppAndMarkedForIt() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // No media info is registered for this file, so playback fails and the problem dialog
        // appears.
        val file = video("broken.mp4")
        inBackground { fileDao.insertVideoFile(VideoFile(srcUrl = "http://a/b.mp4", savedPath = file.path, thumbnailPath = "", fileName = "broken.mp4")) }
        val activity = player(file)

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.video_problem_desc), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainLooper()
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        // The flag is written to the stored row asynchronously, so the test waits for it.
        waitFor { fileDao.getVideos().blockingFirst().single().useExternalPlayer }

        val again = player(file)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Declining when the player is opened a second time closes it.
        idleMainLooper()
        assertTrue(again.isFinishing)

        // Marking it cannot be saved.
        inBackground { getFileDatabase(app).openHelper.writableDatabase.execSQL("DROP TABLE VideoFile") }
        player(file)
        // With the VideoFile table dropped, accepting must raise no unhandled error, so the
        // collected list must be empty.
        assertEquals(listOf<Throwable>(), unhandledErrorsOf {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        })
    }

    @Test
    fun galleryOpensAtTheTappedPhotoSwipesAndTogglesTheBar() {
        inBackground {
            // Three rows whose savedPath points at files that exist.
            for (i in 1..3) fileDao.insertPhotoFile(PhotoFile(srcUrl = "http://a/$i.jpg", savedPath = video("$i.jpg").path, fileName = "$i.jpg"))
        }
        val activity = Robolectric.buildActivity(GalleryActivity::class.java,
            Intent(app, GalleryActivity::class.java).putExtra("ARG_POSITION", 1)).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        val counter = activity.findViewById<TextView>(R.id.indicator)
        waitFor { pager.adapter?.count == 3 }
        // ARG_POSITION 1 opens the second photo, which the counter shows one-based as 2 of 3.
        assertEquals(1, pager.currentItem)
        assertEquals("2 of 3", counter.text)

        pager.currentItem = 2
        // The counter changes as soon as the page does, before the looper is idled.
        assertEquals("3 of 3", counter.text)
        idleMainLooper()
        // The pager can hold pages on either side, so only the visible PhotoView is tapped.
        val photo = pager.find<PhotoView> { it.isShown }!!
        // Each tap toggles the action bar: the first hides it and the second shows it again.
        photo.onViewTapListener.onViewTap(photo, 1f, 1f)
        assertFalse(activity.supportActionBar!!.isShowing)
        photo.onViewTapListener.onViewTap(photo, 1f, 1f)
        assertTrue(activity.supportActionBar!!.isShowing)

        shadowOf(activity).clickMenuItem(android.R.id.home)
        // The home item finishes the gallery.
        assertTrue(activity.isFinishing)
    }
}
