/*
 * Loads saved videos from FileDao on an IO thread, sorts them and shows the list, an empty view or
 * an error view on the main thread. The sort order lives both in the parcelable model, which
 * survives recreation, and in currentComparator, which start and setComparator rebuild from it.
 * Removing a video first asks the user through a dialog, then deletes files and the DAO entry.
 * Load and delete subscriptions share one CompositeDisposable that stop clears. Menu clicks are
 * forwarded to the view, and two of them are tracked in analytics first.
 */
package com.calderen.presentation.videos

import androidx.appcompat.app.AlertDialog
import com.calderen.R
import com.calderen.android.ads.AdsConfig
import com.calderen.android.data.FileDao
import com.calderen.android.data.model.VideoFile
import com.calderen.domain.Action
import com.calderen.domain.Analytics
import com.calderen.presentation.BaseMvpPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Collections
import java.util.Comparator
import javax.inject.Inject
import timber.log.Timber

class VideosPresenter @Inject constructor(
    val fileDao: FileDao,
    val analytics: Analytics,
    val adsConfig: AdsConfig
) : BaseMvpPresenter<VideosPresentationModel, VideosView>() {

    /**
     * Null until start runs; while it is null, fetchVideos leaves the list in DAO order.
     */
    private var currentComparator: Comparator<VideoFile>? = null
    /**
     * clear() in stop, unlike dispose, leaves this usable when start runs again.
     */
    private val disposables = CompositeDisposable()

    override fun start(view: VideosView, presentationModel: VideosPresentationModel) {
        super.start(view, presentationModel)

        currentComparator = when (presentationModel.comparator) {
            VideosPresentationModel.Comparator.Date -> DATE_COMPARATOR
            VideosPresentationModel.Comparator.Size -> SIZE_COMPARATOR
        }

        // Runs after the comparator is chosen, so the first list shown is already sorted.
        fetchVideos()

        if (!adsConfig.isShowingAdsEnabled) {
            view.hideAds()
        }
    }

    override fun stop() {
        disposables.clear()
        super.stop()
    }

    /**
     * Updates both the stored enum and the live comparator, then reloads from the DAO rather than
     * resorting the list already shown.
     */
    fun setComparator(comparator: VideosPresentationModel.Comparator) {
        currentComparator = when (comparator) {
            VideosPresentationModel.Comparator.Date -> DATE_COMPARATOR
            VideosPresentationModel.Comparator.Size -> SIZE_COMPARATOR
        }

        presentationModel.comparator = comparator
        fetchVideos()
    }

    /**
     * swipeToRefresh only reaches showProgress. Sorting happens in doOnNext on the IO thread, in
     * place on each emitted list, before the result is moved to the main thread.
     */
    fun fetchVideos(swipeToRefresh: Boolean = false) {
        view?.showProgress(swipeToRefresh)
        disposables.add(
            fileDao.getVideos()
                .doOnNext { lst -> currentComparator?.let { Collections.sort(lst, it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ videos ->
                    if (videos.isEmpty()) view?.showEmptyView()
                    else view?.showVideos(videos, presentationModel.comparator)
                }, {
                    // Errors from the DAO or from sorting are logged and end in the error view.
                    Timber.e(it)
                    view?.showErrorView()
                })
        )
    }

    fun removeItemClicked(videoFile: VideoFile) {
        removeVideo(videoFile)
    }

    fun shareVideoClicked(videoFile: VideoFile) {
        view?.shareVideo(videoFile)
    }

    fun playInAppClicked(videoFile: VideoFile) {
        view?.playInApp(videoFile)
    }

    fun videoClicked(videoFile: VideoFile) {
        view?.playVideo(videoFile)
    }

    /**
     * The chain waits for the dialog's answer. File deletes run on the thread of the dialog
     * callback, and only the DAO delete is moved to IO. The view is told only after that
     * completable finishes.
     */
    fun removeVideo(videoFile: VideoFile) {
        disposables.add(
            getDeleteFileDialogObservable()
                // true: the saved file is deleted as well; the thumbnail and the entry always go
                .doOnNext{ ok ->
                    if (ok) File(videoFile.savedPath).delete()
                    File(videoFile.thumbnailPath).delete()
                }
                .flatMapCompletable { fileDao.deleteVideo(videoFile).subscribeOn(Schedulers.io()) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.videoRemoved(videoFile) }, { Timber.e(it) })
        )
    }

    /**
     * Each subscribe builds a new dialog that emits one Boolean and completes. With no fragment,
     * or when the dialog is dismissed without a button, nothing is emitted and the removal never
     * proceeds.
     */
    private fun getDeleteFileDialogObservable(): Observable<Boolean> {
        return Observable.create { emitter ->
            fragment?.apply {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.videos_remove_file)
                    .setMessage(R.string.videos_remove_file_desc)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        emitter.onNext(true)
                        emitter.onComplete()
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                        emitter.onNext(false)
                        emitter.onComplete()
                    }
                    .show()
            }
        }
    }

    companion object {
        /**
         * Sorts descending: for sizes 5 and 3 it returns -1, so 5 comes first. Equal sizes return
         * 0, and because Collections.sort is stable, ties keep their DAO order.
         */
        val SIZE_COMPARATOR =
                Comparator<VideoFile> { v1, v2 -> if (v1.size > v2.size) -1 else if (v1.size < v2.size) 1 else 0 }
        /**
         * Newest dateAdded first, using the same three-way pattern as size.
         */
        val DATE_COMPARATOR =
                Comparator<VideoFile> { v1, v2 -> if (v1.dateAdded > v2.dateAdded) -1 else if (v1.dateAdded < v2.dateAdded) 1 else 0 }
    }

    fun menuAboutClicked() {
        view?.onAboutClicked()
    }

    fun menuHelpClicked() {
        view?.onHelpClicked()
    }

    fun menuSettingsClicked() {
        view?.onSettingsClicked()
    }

    /**
     * Only the privacy-policy and rate clicks are tracked, and tracking happens before the view
     * reacts.
     */
    fun menuPrivacyPolicyClicked() {
        analytics.trackAction(Action.Browser_PrivacyPolicy)
        view?.onPrivacyPolicyClicked()
    }

    fun menuRateClicked() {
        analytics.trackAction(Action.Browser_RateThisApp)
        view?.showAppRateDialog()
    }
}
