/*
 * Tests the Downloads tab of MainActivity over real downloads served by a MockWebServer. One
 * download is started through the app's download manager, and two more are written straight into
 * the database, one failed with a part and one completed. The tab's rows are found by URL and
 * polled until they show the expected state. Their buttons then pause, resume, retry, cancel and
 * open those downloads, and the final states are checked in the database and on disk.
 */
package com.calderen

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation
import com.calderen.android.getAppComponent
import com.calderen.android.ui.MainActivity
import com.calderen.android.utils.PrefUtils
import com.calderen.android.ui.player.PlayerActivity
import com.calderen.domain.downloader.db.entity.Download
import com.calderen.domain.downloader.db.entity.Download.DownloadStatus
import com.calderen.domain.downloader.db.entity.DownloadPart
import com.calderen.domain.downloader.db.getDatabase
import com.calderen.presentation.main.Tab
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadsTabTest : AppTest() {
    /**
     * The bytes vary with their position, so the byte-for-byte comparison after pause and resume
     * would catch data written at the wrong offset.
     */
    private val video = ByteArray(600_000) { (it * 7 % 253).toByte() }
    private val server = MockWebServer().apply {
        setDispatcher(FileServer(mapOf("/ranged/clip.mp4" to ("video/mp4" to video), "/plain/movie.mp4" to ("video/mp4" to video.copyOf(30_000))), 20_000))
        start()
    }
    private val downloadDao by lazy { getDatabase(app).downloadDao }

    @After
    fun stopServer() = server.shutdown()

    private fun status(url: String) = inBackground { downloadDao.getDownloadByUrl(url)?.downloadStatus }

    /**
     * Lays the list out and matches a child by its name text; the row is looked up again on every
     * call, because RecyclerView can rebind a held view to another item.
     */
    private fun RecyclerView.row(url: String): View? {
        layOutAll()
        return (0 until childCount).map { getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.tvName).text == url }
    }

    private fun RecyclerView.shownRow(url: String): View {
        lateinit var row: View
        // Polls until the row shows, capturing it inside the condition so it can be returned
        // afterwards.
        waitFor { row(url)?.also { row = it } != null }
        return row
    }

    private fun RecyclerView.button(url: String): Button = shownRow(url).findViewById(R.id.btnDownload)

    @Test
    fun downloadsTabListsEachDownloadAndItsButtonsDriveIt() {
        startWorkManager()
        val ranged = server.url("/ranged/clip.mp4").toString()
        val failed = server.url("/plain/movie.mp4").toString()
        val old = "http://localhost:1/old.mp4"
        inBackground {
            downloadDao.insertWithParts(Download(0, failed, 300_000, DownloadStatus.Failed, false, "movie.mp4", app.cacheDir.path, 1), listOf(DownloadPart(0, 0, failed, 1000, 0, 0)))
            downloadDao.insert(Download(0, old, 10, DownloadStatus.Completed, false, "old.mp4", "/sdcard", 2))
        }
        app.getAppComponent().downloadManager.startDownload(ranged)
        waitFor { status(ranged) == DownloadStatus.InProgress }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<AHBottomNavigation>(R.id.bottomNavigation).getChildAt(Tab.Downloads.ordinal).performClick()
        idleMainLooper()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)

        val failedRow = list.shownRow(failed)
        assertEquals("Try Again", failedRow.findViewById<Button>(R.id.btnDownload).text)
        assertEquals("0%", failedRow.findViewById<TextView>(R.id.percentView).text)
        // The failed row shows 1.0 kB of 300.0 kB, pairing the part's 1000 with the download's
        // 300_000; 1000/300_000 is about 0.3%, shown as "0%".
        assertEquals("1.0 kB/300.0 kB", failedRow.findViewById<TextView>(R.id.currentDownloadLenView).text)
        assertEquals("Open", list.button(old).text)
        waitFor { list.button(ranged).text == "Pause" }
        // Progress under 100 shows the ranged download is still running when the tab opens.
        assertTrue(list.shownRow(ranged).findViewById<ProgressBar>(R.id.progressBar).progress < 100)

        list.button(ranged).performClick()
        // The button label alone does not prove the pause, so the test also waits for the download
        // to be paused.
        awaitPaused(ranged)
        waitFor { list.button(ranged).text == "Resume" }
        list.button(ranged).performClick()
        list.button(failed).performClick()
        waitFor { status(ranged) == DownloadStatus.Completed && status(failed) == DownloadStatus.Completed }
        // Resuming must complete the file with exactly the served 600_000 bytes.
        assertArrayEquals(video, File(PrefUtils.getExternalFilesDirName(app), "clip.mp4").readBytes())

        // Cancelling the completed download removes both its database record and its row.
        list.shownRow(old).button(app.getString(R.string.action_cancel)).performClick()
        waitFor { status(old) == null && list.row(old) == null }

        waitFor { list.button(ranged).text == "Open" }
        // Once done, the ranged row's Open button starts PlayerActivity on the saved clip.
        list.button(ranged).performClick()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        assertTrue(player.data.toString().endsWith("/clip.mp4"))
    }
}
