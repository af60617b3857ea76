package com.calderen

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.room.RoomDatabase
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.calderen.android.utils.PrefUtils
import com.calderen.domain.downloader.db.entity.Download
import com.calderen.domain.downloader.db.getDatabase
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.plugins.RxJavaPlugins
import java.nio.file.Files
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import timber.log.Timber

/**
 * Runs what is posted to the main thread, e.g. the results of the app's background work.
 */
fun idleMainLooper() = shadowOf(Looper.getMainLooper()).idle()

/**
 * The first view below this one, itself included, of type T that matches.
 */
inline fun <reified T : View> View.find(crossinline matches: (T) -> Boolean = { true }): T? =
    findView { it is T && matches(it) } as T?

fun View.findView(matches: (View) -> Boolean): View? {
    if (matches(this)) return this
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findView(matches)?.let { return it }
    return null
}

/**
 * Lays the list out on a tall screen, so that it binds a row for each of its items.
 */
fun RecyclerView.layOutAll(): RecyclerView {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return this
}

/**
 * The nearest view above this one, itself included, that holds a view with the id.
 */
fun View.enclosing(id: Int): View = if (findViewById<View>(id) != null) this else (parent as View).enclosing(id)

/**
 * The shown button labelled text.
 */
fun View.button(text: String): Button = find<Button> { it.text.toString() == text && it.isShown }!!

private val background = Executors.newSingleThreadExecutor()

/**
 * Runs block off the main thread, as Room wants for its blocking calls, and gives its result.
 */
fun <T> inBackground(block: () -> T): T = background.submit(block).get()

/**
 * Starts WorkManager for this test's application, as its initializer does when Android starts the
 * app, on a device whose network is up and validated.
 */
fun startWorkManager() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    val configuration = Configuration.Builder().build()
    WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
        WorkManagerTaskExecutor(configuration.taskExecutor)))
}

/**
 * Waits until the app's unique work has run attempts times and is waiting for its backoff, then
 * runs it again, as the system's job scheduler does once the backoff is over.
 */
fun runRetriedWork(name: String, attempts: Int) {
    val workManager = WorkManagerImpl.getInstance()!!
    val work = { workManager.getWorkInfosForUniqueWork(name).get().single() }
    waitFor { work().runAttemptCount == attempts && work().state == WorkInfo.State.ENQUEUED }
    val id = work().id.toString()
    inBackground { workManager.workDatabase.workSpecDao().setPeriodStartTime(id, System.currentTimeMillis() - 3_600_000) }
    workManager.startWork(id)
}

/**
 * A fresh start for each test: Robolectric gives each one a new application, while the app keeps
 * its databases in statics, the analytics stand-in keeps the events of earlier tests and the
 * external storage keeps earlier downloads, so each test downloads into a folder of its own.
 */
abstract class AppTest {
    val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun resetSingletons() {
        for (file in listOf("com.calderen.android.data.FileDatabaseKt", "com.calderen.domain.downloader.db.DownloadsDatabaseKt")) {
            val instance = Class.forName(file).getDeclaredField("INSTANCE").apply { isAccessible = true }
            (instance.get(null) as RoomDatabase?)?.close()
            instance.set(null, null)
        }
        FirebaseAnalytics.getInstance(app).events.clear()
        PrefUtils.setExternalFilesDirName(app, Files.createTempDirectory("downloads").toString())
        // Robolectric's MIME table is empty; a device knows these types.
        mapOf("mp4" to "video/mp4", "jpg" to "image/jpeg", "png" to "image/png").forEach { (extension, type) ->
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping(extension, type)
        }
    }

    /** The names of the analytics events logged so far. */
    fun loggedEvents() = FirebaseAnalytics.getInstance(app).events.map { it.name }
}

/**
 * Idles the main thread until condition holds, for at most timeoutMs.
 */
fun waitFor(timeoutMs: Long = 60_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idleMainLooper()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting." }
        Thread.sleep(20)
    }
}

/** Pulls the list down; gives the layout, which spins until the list answers. */
fun Activity.swipeToRefresh(): SwipeRefreshLayout {
    val swipe = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshView)
    (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    assertTrue(swipe.isRefreshing)
    return swipe
}

/**
 * Runs block, then waits until the app has logged a failure or let one go unhandled, which ends
 * the app on a device; gives the unhandled ones.
 */
fun unhandledErrorsOf(block: () -> Unit): List<Throwable> {
    val unhandled = Collections.synchronizedList(mutableListOf<Throwable>())
    val logged = AtomicBoolean()
    val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) { if (t != null) logged.set(true) }
    }
    RxJavaPlugins.setErrorHandler { unhandled += it }
    Timber.plant(tree)
    try {
        block()
        waitFor { logged.get() || unhandled.isNotEmpty() }
    } finally {
        Timber.uproot(tree)
        RxJavaPlugins.setErrorHandler(null)
    }
    return unhandled
}

/**
 * Waits until the download of url is Stopped and has written its last bytes: its saved progress
 * stays the same for half a second.
 */
fun awaitPaused(url: String) {
    val dao = getDatabase(RuntimeEnvironment.getApplication()).downloadsWithPartsDao
    var last: Long? = null
    waitFor {
        val download = inBackground { dao.getDownloadsWithPartsByUrl(url) }!!
        val settled = download.status() == Download.DownloadStatus.Stopped && download.finishedLen() == last
        last = download.finishedLen()
        if (!settled) Thread.sleep(500)
        settled
    }
}

/**
 * Serves files by path. A file under /ranged/ answers HEAD and ranged GETs as a server with
 * Accept-Ranges: bytes does; others send the whole body; a path under /fail/ always fails.
 */
class FileServer(
    private val files: Map<String, Pair<String, ByteArray>>,
    var bytesPerSecond: Long? = null
) : Dispatcher() {
    val requests = mutableListOf<RecordedRequest>()

    override fun dispatch(request: RecordedRequest): MockResponse {
        synchronized(requests) { requests.add(request) }
        val path = request.path
        val (type, bytes) = files[path] ?: return MockResponse().setResponseCode(404)
        if (path.startsWith("/fail/")) return MockResponse().setResponseCode(500)
        val ranged = path.startsWith("/ranged/")
        val range = request.getHeader("Range")?.takeIf { ranged }
        val response = MockResponse().setHeader("Content-Type", type)
        if (ranged) response.setHeader("Accept-Ranges", "bytes")
        val (start, end) = range?.removePrefix("bytes=")?.split("-")
            ?.let { it[0].toLong() to minOf(it[1].toLong(), bytes.size - 1L) }
            ?: (0L to bytes.size - 1L)
        if (range != null) {
            if (start > end) return MockResponse().setResponseCode(416)
            response.setResponseCode(206).setHeader("Content-Range", "bytes $start-$end/${bytes.size}")
        }
        val body = bytes.copyOfRange(start.toInt(), end.toInt() + 1)
        bytesPerSecond?.let { response.throttleBody(it / 10, 100, TimeUnit.MILLISECONDS) }
        return if (request.method == "HEAD") {
            response.setHeader("Content-Length", body.size)
        } else {
            response.setBody(Buffer().write(body))
        }
    }
}
