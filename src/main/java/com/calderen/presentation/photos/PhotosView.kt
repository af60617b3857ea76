/*
 * Lists the callbacks the presenter uses to drive the photo screen, from progress, empty and error
 * states to photo actions and menu navigation; showPhotos also receives the active sort choice.
 */
package com.calderen.presentation.photos

import com.calderen.android.data.model.PhotoFile

interface PhotosView {

    fun showProgress(swipeToRefresh: Boolean)
    fun showErrorView()
    fun showEmptyView()
    fun onHelpClicked()
    fun onAboutClicked()
    fun onSettingsClicked()
    fun onPrivacyPolicyClicked()
    fun showAppRateDialog()
    fun showPhotos(photos: List<PhotoFile>, comparator: PhotosPresentationModel.Comparator)
    fun removePhoto(photoFile: PhotoFile)
    fun showPhoto(photoFile: PhotoFile)
    fun sharePhoto(photoFile: PhotoFile)
    fun hideAds()
}
