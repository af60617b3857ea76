/*
 * Holds, in memory for the app's singleton lifetime, the videos and images found for the current
 * page, in sorted synchronized sets. addVideo and addPhoto probe the URL's content length on an IO
 * thread and drop lengths not above zero. On the main thread they then build a Media, add it to
 * its set and pass it to the callback. Pending probes sit in a CompositeDisposable, so clear
 * cancels them as well as emptying both sets.
 */
package com.calderen.domain.media

import com.calderen.android.data.model.Media

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Collections
import java.util.TreeSet

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class InMemoryMediaStore @Inject constructor() : MediaStore {
    override var currentUrl: String = ""

    /**
     * The comparator decides both order and duplicates: a Media that compares equal to an entry
     * already held is not added. The synchronized wrapper guards single calls only; iterating
     * needs a lock on the set.
     */
    override val videos: MutableSet<Media> = Collections.synchronizedSet(TreeSet(Media.DESCENDING_COMPARATOR))
    override val images: MutableSet<Media> = Collections.synchronizedSet(TreeSet(Media.DESCENDING_COMPARATOR))
    private val disposables = CompositeDisposable()

    override fun clear() {
        videos.clear()
        images.clear()
        // Unlike dispose, clear leaves the CompositeDisposable usable, so adds after clear still
        // work.
        disposables.clear()
    }

    override fun addVideo(url: String, title: String?, mimeType: String, callback: (video: Media) -> Unit) {
        Timber.d("PrivateWebViewClient: Video found $url mime type: $mimeType")
        // A length of -1 (unknown) or 0 emits nothing, so no Media is stored and the callback
        // never runs.
        disposables.add(getMediaSize(url)
                .filter { size -> size > 0 }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ size: Int ->
                    val media = Media(url)
                    media.video.videoUrl = url
                    media.video.title = title
                    media.size = size.toLong()
                    videos += media
                    // Runs on the main thread after the Media is already in the set.
                    callback(media)
                }) { e -> Timber.e(e) })
    }

    override fun addPhoto(url: String, title: String?, mimeType: String, callback: (image: Media) -> Unit) {
        Timber.d("PrivateWebViewClient: Image found $url mime type: $mimeType")
        disposables.add(getMediaSize(url)
                .filter { size -> size > 0 }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ size: Int ->
                    val media = Media(url)
                    media.photo.photoUrl = url
                    media.photo.title = title
                    media.size = size.toLong()
                    images += media
                    callback(media)
                }) { e -> Timber.e(e) })
    }

    /**
     * Emits URLConnection.contentLength, which is -1 when the header is absent or the value does
     * not fit in an Int. An IOException is emitted as an error. The connection is let go once the
     * length is read.
     */
    private fun getMediaSize(remoteFileUrl: String): Observable<Int> {
        // The body runs on subscription, which here happens on the IO scheduler.
        return Observable.create<Int> { emitter: ObservableEmitter<Int> ->
            try {
                val conn = URL(remoteFileUrl).openConnection()
                conn.connect()
                emitter.onNext(conn.contentLength)
                (conn as? HttpURLConnection)?.disconnect()
                emitter.onComplete()
            } catch (ex: IOException) {
                // MalformedURLException is an IOException, so a bad URL also ends here and is only
                // logged.
                emitter.onError(ex)
            }
        }
    }
}
