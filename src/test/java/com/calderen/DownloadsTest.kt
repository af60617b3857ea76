/*
 * Drives the app's download manager against a local MockWebServer whose dispatcher, files, serves
 * fixed byte arrays, then checks the download row, the saved bytes, the file database, the
 * notification and the logged events. startServer starts the server and the work manager before
 * each test, and stopServer shuts the server after it. The helpers row, awaitStatus and savedBytes
 * look a download up by its full URL, so a test must pass the exact string from server.url.
 * Notifications are read under the URL's hashCode as their id.
 */
package com.calderen

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import com.calderen.android.data.getFileDatabase
import com.calderen.android.getAppComponent
import com.calderen.android.utils.PrefUtils
import com.calderen.domain.Action
import com.calderen.domain.downloader.db.entity.Download.DownloadStatus
import com.calderen.domain.downloader.db.getDatabase
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadsTest : AppTest() {
    /**
     * The bytes follow a varying pattern instead of a constant, so a part stored at the wrong
     * offset or stored twice would normally fail the array comparisons.
     */
    private val video = ByteArray(300_000) { (it * 31 % 251).toByte() }
    /**
     * The photo is the first 50_000 bytes of the video, so it differs from the full video that the
     * first test expects to replace it.
     */
    private val photo = video.copyOf(50_000)
    private val server = MockWebServer()
    /**
     * The ranged, plain and fail prefixes are paired with the tests that expect split fetching,
     * whole fetching and failure. files.requests keeps the requests that the Range and count
     * assertions read. bytesPerSecond is changed later by the tests that need a slow download.
     */
    private val files = FileServer(mapOf(
        "/ranged/clip.mp4" to ("video/mp4" to video),
        "/plain/clip.mp4" to ("video/mp4" to video),
        "/plain/photo.jpg" to ("image/jpeg" to photo),
        "/plain/snapshot" to ("image/jpeg" to photo),
        "/ranged/blocked.mp4" to ("video/mp4" to video),
        "/fail/clip.mp4" to ("video/mp4" to video)
    ), bytesPerSecond = 1_000_000)
    /**
     * These are lazy, so the component and databases are resolved on first use inside a test, not
     * when the test object is built.
     */
    private val downloadManager by lazy { app.getAppComponent().downloadManager }
    private val downloadDao by lazy { getDatabase(app).downloadDao }
    private val fileDao by lazy { getFileDatabase(app).getFileDao() }

    @Before
    fun startServer() {
        server.setDispatcher(files)
        server.start()
        startWorkManager()
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * Returns null once the row has been deleted, which cancelledDownloadIsRemoved waits for.
     */
    private fun row(url: String) = inBackground { downloadDao.getDownloadByUrl(url) }

    private fun awaitStatus(url: String, status: DownloadStatus) = waitFor { row(url)?.downloadStatus == status }

    /**
     * Rebuilds the saved path from the row's dir and fileName, so it throws a null-pointer error
     * if the row is gone.
     */
    private fun savedBytes(url: String) = row(url)!!.let { File(it.dir, it.fileName).readBytes() }

    private fun notification(url: String) =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(url.hashCode())

    /**
     * android.title is the notification's title extra, compared below with texts such as Download
     * completed and with the progress pattern.
     */
    private fun notificationTitle(url: String) = notification(url)?.extras?.getString("android.title")

    @Test
    fun rangedVideoIsFetchedInTwelvePartsAndSavedAsAVideoWithAThumbnail() {
        val url = server.url("/ranged/clip.mp4").toString()
        // ShadowMediaMetadataRetriever gives this 4x3 bitmap at time 0 only to a retriever whose
        // data source is this URL with an empty header map; the thumbnail checked below comes from
        // that frame.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(url, HashMap()), 0,
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888))
        // An older download of the same name, which the new one replaces.
        File(PrefUtils.getExternalFilesDirName(app), "clip.mp4").writeBytes(photo)

        downloadManager.startDownload(url)
        // Waiting on the video list instead of the status makes sure the file entry exists before
        // single() reads it.
        waitFor { fileDao.getVideos().blockingFirst().isNotEmpty() }

        assertEquals(DownloadStatus.Completed, row(url)!!.downloadStatus)
        assertArrayEquals(video, savedBytes(url))
        // Twelve Range requests is the number of parts expected for this 300_000-byte file on a
        // ranged path.
        assertEquals(12, files.requests.count { it.getHeader("Range") != null })
        val videoFile = fileDao.getVideos().blockingFirst().single()
        assertEquals(url, videoFile.srcUrl)
        assertTrue(File(videoFile.thumbnailPath).isFile)
        assertEquals("Download completed", notificationTitle(url))
    }

    @Test
    fun unrangedImageIsFetchedWholeAndSavedAsAPhoto() {
        val url = server.url("/plain/photo.jpg").toString()

        downloadManager.startDownload(url)
        waitFor { fileDao.getPhotos().blockingFirst().isNotEmpty() }

        assertEquals(DownloadStatus.Completed, row(url)!!.downloadStatus)
        assertArrayEquals(photo, savedBytes(url))
        // The plain path must be fetched without a single Range header.
        assertTrue(files.requests.none { it.getHeader("Range") != null })
        assertEquals(File(row(url)!!.dir, row(url)!!.fileName).path, fileDao.getPhotos().blockingFirst().single().savedPath)
        // A whole successful download logs exactly these two events, in this order.
        assertEquals(listOf(Action.Download_Start.name, Action.Download_Completed.name), loggedEvents())

        // A name without an extension takes the one of the type that the server gives.
        val bare = server.url("/plain/snapshot").toString()
        downloadManager.startDownload(bare)
        awaitStatus(bare, DownloadStatus.Completed)
        // snapshot has no extension, and the server sends it as image/jpeg, so the saved name
        // becomes snapshot.jpg.
        assertEquals("snapshot.jpg", row(bare)!!.fileName)
    }

    @Test
    fun pausedDownloadsResumeToTheSameBytes() {
        // Slowing the server keeps each download running long enough to be paused partway.
        files.bytesPerSecond = 50_000
        for (path in listOf("/ranged/clip.mp4", "/plain/clip.mp4")) {
            val url = server.url(path).toString()
            downloadManager.startDownload(url)
            // More than 50_000 of the 300_000 bytes must already be stored, so the resume has to
            // continue a partial file. The elvis gives 0 before the row exists and binds tighter
            // than the comparison.
            waitFor { inBackground { getDatabase(app).downloadsWithPartsDao.getDownloadsWithPartsByUrl(url) }?.finishedLen() ?: 0 > 50_000 }
            // A matching title looks like 17%, 52.4 kB/300.0 kB. The [1-9] start rules out a zero
            // amount, and the total is the 300_000-byte video shown in kB.
            waitFor { notificationTitle(url)!!.matches(Regex("\\d+%, [1-9][0-9.]* kB/300.0 kB")) }

            downloadManager.pauseDownload(url)
            awaitPaused(url)
            // The progress notification must be gone before the download is started again.
            waitFor { notification(url) == null }
            downloadManager.startDownload(url)
            awaitStatus(url, DownloadStatus.Completed)

            // path is the failure message, so a failure names which kind of fetch produced the
            // wrong bytes.
            assertArrayEquals(path, video, savedBytes(url))
        }
        // Pausing and resuming must not add rows: each of the two URLs keeps one.
        assertEquals(2, inBackground { downloadDao.getAllDownloads().blockingFirst() }.size)
    }

    @Test
    fun cancelledDownloadIsRemoved() {
        val url = server.url("/ranged/clip.mp4").toString()
        downloadManager.startDownload(url)
        // Cancelling only after InProgress checks the removal of a running download.
        awaitStatus(url, DownloadStatus.InProgress)

        downloadManager.cancelDownload(url)
        // Cancelling deletes the row and clears the notification instead of leaving a failed
        // entry.
        waitFor { row(url) == null && notification(url) == null }

        assertTrue(fileDao.getVideos().blockingFirst().isEmpty())
    }

    @Test
    fun failingServerIsTriedFiveTimesThenTheDownloadFails() {
        val url = server.url("/fail/clip.mp4").toString()
        downloadManager.startDownload(url)
        // Each call drives one retry for this URL. With the first attempt that makes the five
        // requests asserted below.
        for (attempt in 1..4) runRetriedWork(url, attempt)
        awaitStatus(url, DownloadStatus.Failed)

        assertEquals(5, files.requests.size)
        // Retries log no events of their own; only the start and the failure appear.
        assertEquals(listOf(Action.Download_Start.name, Action.Download_Failed.name), loggedEvents())
    }

    @Test
    fun downloadsThatCannotFinishSayTheyFailed() {
        // A folder stands where the parts are to be merged.
        val blocked = server.url("/ranged/blocked.mp4").toString()
        File(PrefUtils.getExternalFilesDirName(app), "blocked.mp4").mkdir()
        downloadManager.startDownload(blocked)
        awaitStatus(blocked, DownloadStatus.Failed)
        assertEquals("Download failed", notificationTitle(blocked))
        // A download that fails adds no video entry.
        assertTrue(fileDao.getVideos().blockingFirst().isEmpty())

        // Second case: the slowed server keeps this download InProgress until the connection is
        // cut by the shutdown below.
        files.bytesPerSecond = 50_000
        val url = server.url("/plain/clip.mp4").toString()
        downloadManager.startDownload(url)
        awaitStatus(url, DownloadStatus.InProgress)

        server.shutdown()
        awaitStatus(url, DownloadStatus.Failed)
        assertEquals("Download failed", notificationTitle(url))
    }
}
