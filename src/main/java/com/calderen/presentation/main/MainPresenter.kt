/*
 * Drives the main screen. On start it shows the stored tab, applies the recents and rate-dialog
 * preferences, and loads the photo, video and download counts. Tab selection, back presses and
 * incoming URLs update the presentation model, redraw the view and record the screen shown to
 * analytics. Permission calls only forward to the view, and unlockActivity clears the flag that
 * maybeLockActivity checks.
 */
package com.calderen.presentation.main

import android.content.Context
import com.calderen.android.data.FileDao
import com.calderen.android.utils.PrefUtils
import com.calderen.domain.Analytics
import com.calderen.domain.Screen
import com.calderen.domain.downloader.db.DownloadDao
import com.calderen.presentation.BaseMvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

class MainPresenter @Inject constructor(
        val context: Context,
        val fileDao: FileDao,
        val downloadDao: DownloadDao,
        val analytics: Analytics
) : BaseMvpPresenter<MainPresentationModel, MainView>() {

    private val subscriptions = CompositeDisposable()

    override fun start(view: MainView, presentationModel: MainPresentationModel) {
        // The steps below read view and presentationModel from the base class, so the base start
        // runs first.
        super.start(view, presentationModel)
        showCurrentTab()
        if (!PrefUtils.shouldShowContentInRecents(context)) view.disableShowingContentInRecents() else view.enableShowingContentInRecents()
        if (PrefUtils.shouldShowRateDialog(context)) view.showAppRateDialog()
        calculateStats()
    }

    override fun stop() {
        // The queries are disposed before the base stop, so no count reaches the view afterwards;
        // clear leaves the container reusable for a later start.
        subscriptions.clear()
        super.stop()
    }

    fun onTabSelected(position: Int, wasSelected: Boolean): Boolean {
        // The model is updated even when the tab is reselected, but only a newly selected tab is
        // redrawn and tracked; the result is always true.
        presentationModel.setCurrentTab(position)
        if (wasSelected) return true
        showCurrentTab()
        return true
    }

    fun newUrlReceived(url: String) {
        // The URL is kept so that later returns to the browser tab reopen it.
        presentationModel.incomingUrl = url
        view?.showBrowserTab(presentationModel.incomingUrl)
        analytics.trackScreen(activity, Screen.Browser)
    }

    /**
     * On the browser tab this returns false and leaves the press unhandled. From any other tab it
     * switches to the browser with the stored URL and returns true. Because the when must be
     * exhaustive, a new Tab must be handled here.
     */
    fun handleBackPress(): Boolean =
            when (presentationModel.currentTab) {
                Tab.Browser -> false
                Tab.Photos, Tab.Videos, Tab.Downloads -> {
                    view?.showBrowserTab(presentationModel.incomingUrl)
                    analytics.trackScreen(activity, Screen.Browser)
                    presentationModel.currentTab = Tab.Browser
                    true
                }
            }

    fun permissionsDenied() {
        Timber.w("Permissions denied.")
        view?.handlePermissionDenied()
    }

    fun permissionsGranted() {
        Timber.d("Permissions granted.")
        view?.handlePermissionsGranted()
    }

    fun permissionRationaleNeeded() {
        Timber.d("Permissions rationale needed.")
        view?.handlePermissionRationaleNeeded()
    }

    fun onAppSettingsActionClicked() {
        view?.showAppSettings()
    }

    fun requestPermissions() {
        view?.requestPermissions()
    }

    fun maybeLockActivity() {
        // The PIN screen appears only when protection is on and the model is still locked; after
        // unlockActivity it is not shown.
        if (PrefUtils.isPinProtectionEnabled(context) && presentationModel.isLocked)
            view?.showEnterPinScreen()
    }

    fun unlockActivity() {
        presentationModel.isLocked = false
    }

    private fun calculateStats() {
        // Each count runs on the io scheduler and arrives on the main thread; a failure is only
        // logged, and that count is not shown.
        subscriptions.add(fileDao.getPhotosCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.showPhotosCount(it) }, { Timber.e(it) })
        )

        subscriptions.add(fileDao.getVideosCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.showVideosCount(it) }, { Timber.e(it) })
        )

        subscriptions.add(downloadDao.getActiveDownloadsCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.showDownloadsCount(it) }, { Timber.e(it) })
        )
    }

    private fun showCurrentTab() {
        when (presentationModel.currentTab) {
            Tab.Browser -> {
                view?.showBrowserTab(presentationModel.incomingUrl)
                analytics.trackScreen(activity, Screen.Browser)
            }
            Tab.Photos -> {
                view?.showPhotosTab()
                analytics.trackScreen(activity, Screen.Photos)
            }
            Tab.Videos -> {
                view?.showVideosTab()
                analytics.trackScreen(activity, Screen.Videos)
            }
            Tab.Downloads -> {
                view?.showDownloadsTab()
                analytics.trackScreen(activity, Screen.Downloads)
            }
        }
    }
}
