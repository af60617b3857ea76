/*
 * Shows a list of photo files for a presenter that drives it through the PhotosView methods, and
 * routes taps back to that presenter. The presenter's calls switch a view animator between the
 * progress, empty and list children, and also set the refresh spinner and the checked sort item.
 * Toolbar menu taps and pull-to-refresh are forwarded to the presenter. The adapter gets both the
 * fragment and the presenter so its rows can report actions. The interstitial and the banner are
 * built for each view in onViewCreated and destroyed in onDestroyView.
 */
package com.calderen.android.ui.photos

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calderen.R
import com.calderen.android.ads.AdsConfig
import com.calderen.android.ads.Interstitial
import com.calderen.android.ads.fb.FacebookAdsInterstitial
import com.calderen.android.ads.fb.FacebookNativeBannerAd
import com.calderen.android.data.model.PhotoFile
import com.calderen.android.injection.ApplicationComponent
import com.calderen.android.mvp.BaseMvpFragment
import com.calderen.android.ui.about.AboutActivity
import com.calderen.android.ui.common.AppRateDialog
import com.calderen.android.ui.ext.configureAsList
import com.calderen.android.ui.gallery.GalleryActivity
import com.calderen.android.ui.intro.AppIntroActivity
import com.calderen.android.ui.settings.SettingsActivity
import com.calderen.android.utils.ShareUtils
import com.calderen.presentation.photos.PhotosPresentationModel
import com.calderen.presentation.photos.PhotosPresenter
import com.calderen.presentation.photos.PhotosView
import kotlinx.android.synthetic.main.fragment_photos.view.*
import javax.inject.Inject

class PhotosFragment : BaseMvpFragment<PhotosPresentationModel, PhotosView, PhotosPresenter>(), PhotosView {
    @Inject
    lateinit var adapter: PhotosAdapter

    @Inject
    lateinit var adsConfig: AdsConfig

    // Both ads are built anew for each view and destroyed with it.
    internal lateinit var interstitial: Interstitial

    /**
     * Assigned at the end of initViews, and onDestroyView reads it, so initViews must finish
     * first.
     */
    private lateinit var banner: FacebookNativeBannerAd

    /**
     * Fills the injected adapter and adsConfig fields, which onViewCreated reads when it builds
     * the interstitial and initViews reads when it sets up the list.
     */
    override fun performInjection(appComponent: ApplicationComponent) {
        appComponent.inject(this)
    }

    override fun createPresentationModel(): PhotosPresentationModel = PhotosPresentationModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_photos, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The interstitial is built as soon as the view exists, so it is ready before the first
        // photo tap instead of being created inside showPhoto.
        interstitial = FacebookAdsInterstitial( requireContext(), getString(R.string.fb_photos_interstitial),adsConfig)
        initViews()
    }

    /**
     * Both ads are released before the base class tears the view down, while the view they were
     * built for still exists.
     */
    override fun onDestroyView() {
        interstitial.destroy()
        banner.destroy()
        super.onDestroyView()
    }

    /**
     * Only Date and Size have a menu item to check, so any other comparator leaves the checks as
     * they were. The list is copied into a new ArrayList, so the adapter holds its own list rather
     * than the caller's. Refreshing stops and the list child is shown.
     */
    override fun showPhotos(photos: List<PhotoFile>, comparator: PhotosPresentationModel.Comparator) {
        when(comparator) {
            PhotosPresentationModel.Comparator.Date -> requireView().toolbar.menu.findItem(R.id.filter_download_date).isChecked = true
            PhotosPresentationModel.Comparator.Size -> requireView().toolbar.menu.findItem(R.id.filter_size).isChecked = true
            else -> { /* no op */ }
        }
        adapter.photos = ArrayList(photos)
        requireView().swipeRefreshView.isRefreshing = false
        requireView().viewAnimator.setDisplayedChildId(requireView().swipeRefreshView.id)
    }

    /**
     * With swipe-to-refresh only the spinner turns on and the current list stays visible.
     * Otherwise the full progress child replaces the list.
     */
    override fun showProgress(swipeToRefresh: Boolean) {
        if (swipeToRefresh) requireView().swipeRefreshView.isRefreshing = true
        else requireView().viewAnimator.setDisplayedChildId(requireView().progressView.id)
    }

    override fun showEmptyView() = requireView().viewAnimator.setDisplayedChildId(requireView().emptyView.id)

    /**
     * The list child is shown again with its spinner stopped, so the user keeps the photos already
     * loaded.
     */
    override fun showErrorView() {
        requireView().swipeRefreshView.isRefreshing = false
        requireView().viewAnimator.setDisplayedChildId(requireView().swipeRefreshView.id)
    }

    override fun sharePhoto(photoFile: PhotoFile) {
        ShareUtils.shareImage(photoFile, context)
    }

    override fun removePhoto(photoFile: PhotoFile) {
        adapter.removeItem(photoFile)
    }

    /**
     * The gallery opens only in the interstitial's callback. If the fragment has no activity,
     * nothing runs. The index is the photo's position once the list is sorted by _id. For example,
     * ids 7, 3 and 5 with a tap on 5 sort to 3, 5, 7 and give index 1. A photo not in the list
     * gives -1.
     */
    override fun showPhoto(photoFile: PhotoFile) {
        activity?.runOnUiThread{
            interstitial.show {
                GalleryActivity.startGalleryActivity(
                    requireContext(),
                    // The gallery lists the photos in table order, which is the order of their ids.
                    adapter.photos.sortedBy { it._id }.indexOf(photoFile)
                )
            }
        }
    }

    override fun onAboutClicked() {
        startActivity(Intent(context, AboutActivity::class.java))
    }

    override fun onHelpClicked() {
        startActivity(Intent(context, AppIntroActivity::class.java))
    }

    override fun onSettingsClicked() {
        startActivity(Intent(context, SettingsActivity::class.java))
    }

    override fun onPrivacyPolicyClicked() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacy_policy))))
    }

    override fun showAppRateDialog() {
        AppRateDialog().show(childFragmentManager, "AppRateDialog")
    }

    override fun hideAds() {
        requireView().nativeAdLayout.visibility = View.GONE
    }

    private fun initViews() {
        requireView().toolbar.inflateMenu(R.menu.menu_filter)
        requireView().toolbar.setOnMenuItemClickListener {
            // Every tapped item has its check flipped before dispatch, including items that are
            // not sort filters.
            it.isChecked = !it.isChecked

            when (it.itemId) {
                R.id.action_about -> presenter.menuAboutClicked()
                R.id.action_help -> presenter.menuHelpClicked()
                R.id.action_policy -> presenter.menuPrivacyPolicyClicked()
                R.id.action_rate -> presenter.menuRateClicked()
                R.id.action_settings -> presenter.menuSettingsClicked()
                R.id.filter_download_date -> presenter.setComparator(PhotosPresentationModel.Comparator.Date)
                R.id.filter_size -> presenter.setComparator(PhotosPresentationModel.Comparator.Size)
            }

            // Returning true marks each menu click as handled.
            true
        }

        requireView().swipeRefreshView.setOnRefreshListener {
            presenter.fetchPhotos(true)
        }

        // The adapter is configured on the list first, then given the fragment and the presenter
        // it uses for row actions.
        requireView().recyclerView.configureAsList(adapter)
        adapter.fragment = this
        adapter.presenter = presenter

        // The banner binds this view's ad layout, so it is created here, after the view exists.
        banner = FacebookNativeBannerAd( requireContext(), requireView().nativeAdLayout, getString(R.string.fb_photos_banner_id))
    }

    companion object {
        fun newInstance(): PhotosFragment = PhotosFragment()
    }
}
