/*
 * Screen that lists downloads and acts as the view for the downloads presenter. After the layout
 * is inflated, initViews attaches the adapter to the list and sends pull-to-refresh to
 * fetchDownloads(true). It also maps toolbar menu items to presenter calls and builds an ad banner
 * in the layout's ad slot. The presenter calls back through the DownloadsView methods. These
 * switch a ViewAnimator between the progress, empty and list children, start other activities, or
 * show the rate dialog. The banner must be built in initViews before onDestroyView destroys it.
 */
package com.calderen.android.ui.downloads

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calderen.R
import com.calderen.android.ads.fb.FacebookNativeBannerAd
import com.calderen.android.data.model.DownloadItem
import com.calderen.android.injection.ApplicationComponent
import com.calderen.android.mvp.BaseMvpFragment
import com.calderen.android.ui.about.AboutActivity
import com.calderen.android.ui.common.AppRateDialog
import com.calderen.android.ui.ext.configureAsList
import com.calderen.android.ui.intro.AppIntroActivity
import com.calderen.android.ui.player.PlayerActivity
import com.calderen.android.ui.settings.SettingsActivity
import com.calderen.presentation.downloads.DownloadsPresentationModel
import com.calderen.presentation.downloads.DownloadsPresenter
import com.calderen.presentation.downloads.DownloadsView
import kotlinx.android.synthetic.main.fragment_downloads.view.*

class DownloadsFragment :
    BaseMvpFragment<DownloadsPresentationModel, DownloadsView, DownloadsPresenter>(), DownloadsView {
    // Created on first access from initViews or showDownloadItems, using presenter as it is at
    // that moment. The same adapter then stays in use when the fragment's view is recreated.
    val adapter: DownloadsAdapter by lazy {
        DownloadsAdapter(presenter)
    }

    // Built by initViews for each new view, since it binds that view's ad layout.
    private lateinit var banner: FacebookNativeBannerAd

    // Fills this fragment's injected fields from the application component.
    override fun performInjection(appComponent: ApplicationComponent) {
        appComponent.inject(this)
    }

    // Each call returns a new, empty model.
    override fun createPresentationModel() = DownloadsPresentationModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_downloads, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews relies on requireView, so it can only run here, once the view exists.
        initViews()
    }

    override fun onDestroyView() {
        // This runs before super so the ad is released while its layout is still attached. The
        // banner of this view already exists from initViews.
        banner.destroy()
        super.onDestroyView()
    }

    override fun showDownloadItems(downloadItems: List<DownloadItem>) {
        // The adapter's setter redraws every row.
        adapter.downloads = downloadItems
        // The swipe container holds the list, so showing it reveals the new items. Any refresh
        // spinner is then stopped.
        requireView().viewAnimator.setDisplayedChildId(requireView().swipeRefreshView.id)
        requireView().swipeRefreshView.isRefreshing = false
    }

    override fun showProgress(swipeToRefresh: Boolean) {
        // A pull-to-refresh keeps the current list on screen under the spinner. Any other load
        // swaps the whole content for the progress child.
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
        // There is no separate error child. The list container is shown with whatever items it
        // already holds, and the spinner stops.
        requireView().swipeRefreshView.isRefreshing = false
        requireView().viewAnimator.setDisplayedChildId(requireView().swipeRefreshView.id)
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
        // Opens the privacy policy address with whichever app handles ACTION_VIEW for it.
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacy_policy)))
        )
    }

    override fun showAppRateDialog() {
        // Uses the child fragment manager so the dialog is tied to this fragment, under the tag
        // "AppRateDialog".
        AppRateDialog().show(childFragmentManager, "AppRateDialog")
    }

    override fun hideAds() {
        // GONE takes the ad slot out of the layout, so the rest of the screen takes its space.
        requireView().nativeAdLayout.visibility = View.GONE
    }

    override fun playVideo(uri: Uri) {
        val intent = Intent(context, PlayerActivity::class.java)
        // The player receives the video to play as the intent's data URI.
        intent.data = uri
        startActivity(intent)
    }

    private fun initViews() {
        requireView().recyclerView.configureAsList(adapter)
        requireView().swipeRefreshView.setOnRefreshListener {
            presenter.fetchDownloads(true)
        }

        requireView().toolbar.inflateMenu(R.menu.menu_download)
        requireView().toolbar.setOnMenuItemClickListener {
            // Flips the checked state of whichever item was tapped, then dispatches on its id. Ids
            // not listed do nothing, and returning true marks the click as handled.
            it.isChecked = !it.isChecked
            when (it.itemId) {
                R.id.action_about -> presenter.menuAboutClicked()
                R.id.action_help -> presenter.menuHelpClicked()
                R.id.action_settings -> presenter.menuSettingsClicked()
                R.id.action_policy -> presenter.menuPrivacyPolicyClicked()
                R.id.action_rate -> presenter.menuRateClicked()
            }
            true
        }
        // Built again for each new view, bound to that view's ad layout and the banner placement
        // id from resources.
        banner = FacebookNativeBannerAd(
            requireContext(),
            requireView().nativeAdLayout,
            getString(R.string.fb_download_banner_id)
        )
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle.
         */
        fun newInstance(): DownloadsFragment {
            return DownloadsFragment()
        }
    }
}
