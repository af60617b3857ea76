/*
 * Dagger component that builds the app's object graph from ApplicationModule. The property getters
 * hand out bindings to code that is not itself injected. Each inject method fills the @Inject
 * members of an object that Android or the app creates itself, such as activities, fragments,
 * views, workers and downloaders. An object must be passed to its inject method before any of its
 * injected members are used.
 */
package com.calderen.android.injection

import android.app.Application
import android.content.SharedPreferences

import com.calderen.android.data.ApplicationPreferences
import com.calderen.android.injection.module.ApplicationModule
import com.calderen.android.ui.MainActivity
import com.calderen.android.ui.available_downloads.AvailableDownloadsFragment
import com.calderen.android.ui.bookmarks.BookmarksFragment
import com.calderen.android.ui.browser.BrowserFragment
import com.calderen.android.ui.common.AppRateDialog
import com.calderen.android.ui.downloads.DownloadsFragment
import com.calderen.android.ui.gallery.GalleryActivity
import com.calderen.android.ui.intro.IntroGDPRSlide
import com.calderen.android.ui.photos.PhotosFragment
import com.calderen.android.ui.player.PlayerActivity
import com.calderen.android.ui.splash.SplashActivity
import com.calderen.android.ui.videos.VideosFragment
import com.calderen.android.views.DownloadView
import com.calderen.android.views.PrivateWebView
import com.calderen.domain.downloader.DownloadManager
import com.calderen.domain.downloader.DownloadWorker
import com.calderen.domain.downloader.MultiThreadedDownloader
import com.calderen.domain.downloader.SingleThreadedDownloader
import com.calderen.domain.media.MediaStore

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [ApplicationModule::class])
interface ApplicationComponent {
    val application: Application

    val sharedPreferences: SharedPreferences

    val applicationPreferences: ApplicationPreferences

    /**
     * This is the same singleton DownloadManager that the injected classes receive, so anything it
     * holds is shared across screens and workers.
     */
    val downloadManager: DownloadManager

    val mediaStore: MediaStore

    fun inject(introGDPRSlide: IntroGDPRSlide)

    fun inject(browserFragment: BrowserFragment)

    fun inject(bottomSheetFragment: AvailableDownloadsFragment)

    fun inject(downloadsFragment: DownloadsFragment)

    fun inject(videosFragment: VideosFragment)

    fun inject(galleryActivity: GalleryActivity)

    fun inject(playerActivity: PlayerActivity)

    fun inject(photosFragment: PhotosFragment)

    fun inject(bookmarksFragment: BookmarksFragment)

    fun inject(privateWebView: PrivateWebView)

    fun inject(view: DownloadView)

    fun inject(appRateDialog: AppRateDialog)

    fun inject(mainActivity: MainActivity)

    fun inject(splashActivity: SplashActivity)

    fun inject(application: Application)

    fun inject(singleThreadedDownloader: SingleThreadedDownloader)

    fun inject(multiThreadedDownloader: MultiThreadedDownloader)

    fun inject(downloadWorker: DownloadWorker)
}
