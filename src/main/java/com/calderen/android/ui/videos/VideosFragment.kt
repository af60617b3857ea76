/*
 * Shows a list of saved video files with sort options, menu links, a pull-to-refresh gesture, a
 * native banner and an interstitial ad. The presenter drives the screen through the VideosView
 * callbacks below, while the fragment sends toolbar, swipe and adapter events back to the
 * presenter. Injected fields must be filled before onViewCreated, which builds the interstitial
 * and then calls initViews to wire listeners and build the banner. Both ads are rebuilt for each
 * new view and destroyed in onDestroyView, and every requireView() call needs a live view.
 */
package com.calderen.android.ui.videos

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
import com.calderen.android.data.model.VideoFile
import com.calderen.android.injection.ApplicationComponent
import com.calderen.android.mvp.BaseMvpFragment
import com.calderen.android.ui.about.AboutActivity
import com.calderen.android.ui.common.AppRateDialog
import com.calderen.android.ui.ext.configureAsList
import com.calderen.android.ui.intro.AppIntroActivity
import com.calderen.android.ui.player.PlayerActivity
import com.calderen.android.ui.settings.SettingsActivity
import com.calderen.android.utils.PrefUtils
import com.calderen.android.utils.ShareUtils
import com.calderen.presentation.videos.VideosPresentationModel
import com.calderen.presentation.videos.VideosPresentationModel.Comparator
import com.calderen.presentation.videos.VideosPresenter
import com.calderen.presentation.videos.VideosView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_videos.view.*

class VideosFragment : BaseMvpFragment<VideosPresentationModel, VideosView, VideosPresenter>(), VideosView {

    // The list adapter; initViews hands it the presenter so item actions reach the presenter too.
    @Inject
    lateinit var adapter: VideosAdapter

    @Inject
    lateinit var adsConfig: AdsConfig

    /**
     * Built in onViewCreated for each new view, which needs an attached context and injected
     * adsConfig.
     */
    internal lateinit var interstitial: Interstitial

    /**
     * Looks up nativeAdLayout with requireView(), so it is built in initViews for each new view.
     */
    private lateinit var banner: FacebookNativeBannerAd

    // Fills adapter and adsConfig, which onViewCreated and initViews read, so this has to run
    // before the view is created.
    override fun performInjection(appComponent: ApplicationComponent) {
        appComponent.inject(this)
    }

    override fun createPresentationModel(): VideosPresentationModel {
        return VideosPresentationModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_videos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Built at startup, anew for each view
        interstitial = FacebookAdsInterstitial(requireContext(), getString(R.string.fb_videos_interstitial), adsConfig)

        // Runs after super.onViewCreated, so requireView() inside it finds the view that was just
        // inflated.
        initViews()
    }

    /**
     * Both ads of this view were already built when it was created.
     */
    override fun onDestroyView() {
        // Both lateinit ads are built in onViewCreated for this view, so they exist here; they are
        // released before super tears down the view.
        interstitial.destroy()
        banner.destroy()
        super.onDestroyView()
    }

    override fun showVideos(videos: List<VideoFile>, comparator: Comparator) {
        // Checks the menu item that matches the active sort, for example Size checks filter_size,
        // so the filter menu shows the order the presenter used.
        when (comparator) {
            Comparator.Date -> requireView().toolbar.menu.findItem(R.id.filter_download_date).isChecked = true
            Comparator.Size -> requireView().toolbar.menu.findItem(R.id.filter_size).isChecked = true
        }
        // Hands the adapter its own ArrayList copy, so removeItem changes that copy and not the
        // list the presenter passed in.
        adapter.videos = ArrayList(videos)

        // Stops any spinner started by showProgress(true), then switches the animator to the list
        // container.
        requireView().swipeRefreshView.isRefreshing = false
        requireView().viewAnimator.setDisplayedChildId(requireView().swipeRefreshView.id)
    }

    override fun showProgress(swipeToRefresh: Boolean) {
        // A swipe refresh keeps the list on screen with the refresh spinner; any other load swaps
        // the whole content for progressView.
        if (swipeToRefresh) {
            requireView().swipeRefreshView.isRefreshing = true
        } else {
            requireView().viewAnimator.setDisplayedChildId(requireView().progressView.id)
        }
    }

    override fun showEmptyView() {
        requireView().viewAnimator.setDisplayedChildId(requireView().emptyView.id)
    }

    override fun showErrorView() {
        // The error state displays the same list container as showVideos, without the spinner.
        requireView().swipeRefreshView.isRefreshing = false
        requireView().viewAnimator.setDisplayedChildId(requireView().swipeRefreshView.id)
    }

    override fun shareVideo(videoFile: VideoFile) {
        ShareUtils.shareVideo(videoFile.savedPath, context)
    }

    override fun playVideo(videoFile: VideoFile) {
        // For example, useExternalPlayer true opens another app whatever the setting; false with
        // the built-in player preference on starts PlayerActivity.
        if (videoFile.useExternalPlayer || !PrefUtils.shouldUseBuiltInPlayer(requireContext())) {
            ShareUtils.openInOtherApp(videoFile.savedPath, context)
        } else {
            startPlayerActivity(videoFile)
        }
    }

    // Goes straight to the built-in player, skipping the external-player flag and preference.
    override fun playInApp(videoFile: VideoFile) {
        startPlayerActivity(videoFile)
    }

    override fun videoRemoved(videoFile: VideoFile) {
        adapter.removeItem(videoFile)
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
        // Opens the policy URL in whichever app handles ACTION_VIEW.
        val policyIntent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacy_policy)))
        startActivity(policyIntent)
    }

    override fun showAppRateDialog() {
        // Uses childFragmentManager so the dialog belongs to this fragment; the tag names the
        // transaction.
        AppRateDialog().show(childFragmentManager, "AppRateDialog")
    }

    override fun hideAds() {
        // Only hides the banner container; the banner object is still released in onDestroyView.
        requireView().nativeAdLayout.visibility = View.GONE
    }

    private fun startPlayerActivity(videoFile: VideoFile) {
        // Does nothing if the fragment has no activity; otherwise the launch is passed as a
        // callback to interstitial.show, so the interstitial decides when the player opens.
        activity?.runOnUiThread {
            interstitial.show {
                startActivity(Intent(context, PlayerActivity::class.java).apply {
                    // The saved file path becomes the intent data that PlayerActivity receives.
                    data = Uri.parse(videoFile.savedPath)
                })
            }
        }
    }

    private fun initViews() {
        requireView().toolbar.inflateMenu(R.menu.menu_filter)
        // Flips isChecked on every clicked item before dispatching by id; returning true marks the
        // click as handled.
        requireView().toolbar.setOnMenuItemClickListener { item ->
            item.isChecked = !item.isChecked
            when (item.itemId) {
                R.id.action_about -> presenter.menuAboutClicked()
                R.id.action_help -> presenter.menuHelpClicked()
                R.id.action_policy -> presenter.menuPrivacyPolicyClicked()
                R.id.action_rate -> presenter.menuRateClicked()
                R.id.action_settings -> presenter.menuSettingsClicked()
                R.id.filter_download_date -> presenter.setComparator(Comparator.Date)
                R.id.filter_size -> presenter.setComparator(Comparator.Size)
            }
            true
        }

        requireView().swipeRefreshView.setOnRefreshListener {
            // true marks this fetch as swipe-driven, which matches the swipeToRefresh branch of
            // showProgress.
            presenter.fetchVideos(true)
        }

        requireView().recyclerView.configureAsList(adapter)
        adapter.presenter = presenter

        // A new banner for this view's ad layout
        banner = FacebookNativeBannerAd(
            requireContext(),
            requireView().nativeAdLayout, getString(R.string.fb_videos_banner_id)
        )
    }

    companion object {

        /**
         * Takes no arguments, so the fragment needs no Bundle to be created.
         */
        fun newInstance(): VideosFragment {
            return VideosFragment()
        }
    }
}
