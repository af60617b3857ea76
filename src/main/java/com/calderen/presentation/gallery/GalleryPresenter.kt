/*
 * Loads the photo list when the gallery starts and passes it to the view with the position from
 * the presentation model. The query is held in a CompositeDisposable that stop clears, so a late
 * result is not delivered.
 */
package com.calderen.presentation.gallery

import com.calderen.android.data.FileDao
import com.calderen.presentation.BaseMvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import timber.log.Timber

class GalleryPresenter @Inject constructor(
        val fileDao: FileDao
) : BaseMvpPresenter<GalleryPresentationModel, GalleryView>() {
    private val subscriptions = CompositeDisposable()

    override fun start(view: GalleryView, presentationModel: GalleryPresentationModel) {
        super.start(view, presentationModel)
        fetchPhotos()
    }

    override fun stop() {
        // Clearing rather than disposing keeps the container usable for the next start.
        subscriptions.clear()
        super.stop()
    }

    private fun fetchPhotos() {
        subscriptions.add(fileDao.getPhotos()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ photoFiles -> view?.showPhotos(photoFiles, presentationModel.position) }, { Timber.e(it) }))
    }
}
