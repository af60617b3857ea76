/*
 * Drives the photo list screen. start picks a sort order from the presentation model, loads photos
 * from FileDao on an IO thread, and sends the sorted list, an empty state or an error state to the
 * view on the main thread. Subscriptions collect in one CompositeDisposable that stop clears. The
 * other methods read presentationModel and the comparator that start sets, so start must run
 * first. Menu clicks are passed to the view, and two of them log an analytics action first.
 */
package com.calderen.presentation.photos

import com.calderen.android.ads.AdsConfig
import com.calderen.android.data.FileDao
import com.calderen.android.data.model.PhotoFile
import com.calderen.domain.Action
import com.calderen.domain.Analytics
import com.calderen.presentation.BaseMvpPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Collections
import java.util.Comparator

import javax.inject.Inject
import timber.log.Timber

open class PhotosPresenter  @Inject constructor(
    val fileDao: FileDao,
    val analytics: Analytics,
    val adsConfig: AdsConfig
)
    : BaseMvpPresenter<PhotosPresentationModel, PhotosView>() {

    /**
     * Null until start runs; fetchPhotos skips sorting while it is null.
     */
    private var currentComparator: Comparator<PhotoFile>? = null
    private val disposables = CompositeDisposable()

    override fun start(view: PhotosView,
                       presentationModel: PhotosPresentationModel) {
        super.start(view, presentationModel)

        currentComparator = when(presentationModel.comparator) {
            PhotosPresentationModel.Comparator.Date -> DATE_COMPARATOR
            PhotosPresentationModel.Comparator.Size -> SIZE_COMPARATOR
        }

        fetchPhotos()

        if(!adsConfig.isShowingAdsEnabled) {
            view.hideAds()
        }
    }

    override fun stop() {
        // clear rather than dispose, so the same container can take new subscriptions after a
        // later start.
        disposables.clear()
        super.stop()
    }

    fun setComparator(comparator: PhotosPresentationModel.Comparator) {
        currentComparator = when(comparator) {
            PhotosPresentationModel.Comparator.Date -> DATE_COMPARATOR
            PhotosPresentationModel.Comparator.Size -> SIZE_COMPARATOR
        }
        // Storing the choice in the parcelable model keeps it for the next start, which maps it
        // back to a comparator.
        presentationModel.comparator = comparator
        fetchPhotos()
    }

    fun removePhotoClicked(photoFile: PhotoFile) {
        disposables.add(
            fileDao.deletePhotoFileById(photoFile)
                .doOnComplete {
                    // Runs only after the record is deleted; if that fails, the file stays on disk
                    // and only the error is logged.
                    File(photoFile.savedPath).delete()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.removePhoto(photoFile)
                }, { Timber.e(it) })
        )
    }

    fun sharePhotoClicked(model: PhotoFile) {
        view?.sharePhoto(model)
    }

    fun fetchPhotos(swipeToRefresh: Boolean = false) {
        view?.showProgress(swipeToRefresh)
        disposables.add(
            fileDao.getPhotos()
                .doOnNext {
                    // Sorts the emitted list in place before observeOn, so the sorting is done
                    // before results reach the main thread.
                    if (currentComparator != null) {
                        Collections.sort(it, currentComparator)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(it.isEmpty()) {
                        view?.showEmptyView()
                    } else {
                        view?.showPhotos(it, presentationModel.comparator)
                    }
                }, {
                    Timber.e(it)
                    view?.showErrorView()
                }))
    }

    fun photoClicked(model: PhotoFile) {
        view?.showPhoto(model)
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

    fun menuPrivacyPolicyClicked() {
        // Both privacy-policy and rate clicks log an analytics action before the view reacts.
        analytics.trackAction(Action.Browser_PrivacyPolicy)
        view?.onPrivacyPolicyClicked()
    }

    fun menuRateClicked() {
        analytics.trackAction(Action.Browser_RateThisApp)
        view?.showAppRateDialog()
    }

    companion object {
        // Largest files first
        val SIZE_COMPARATOR = Comparator<PhotoFile> { first, second ->
            when {
                // Returning -1 when first is larger puts it earlier: sizes 10, 30, 20 sort to 30,
                // 20, 10.
                first.size > second.size -> -1
                first.size < second.size -> 1
                else -> 0
            }
        }

        // Newest files first
        val DATE_COMPARATOR = Comparator<PhotoFile> { first, second ->
            when {
                // Same pattern on dateAdded, so a larger dateAdded comes first; equal values
                // return 0 and keep their order because Collections.sort is stable.
                first.dateAdded > second.dateAdded -> -1
                first.dateAdded < second.dateAdded -> 1
                else -> 0
            }
        }
    }
}
