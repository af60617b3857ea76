/*
 * Turns input from the address bar, the download button and the toolbar menu into presenter calls.
 * The BrowserView overrides act on the views: they load pages, tick menu items, switch the user
 * agent and open other screens. The web view reports page starts, progress, icons and found videos
 * through the OnWebViewEventsListener overrides. Those update the address bar, the progress bar
 * and the download button's label, and give the presenter the current URL. The start URL goes from
 * newInstance's arguments into the presentation model, and a bookmark picked on the bookmarks
 * screen returns through onActivityResult to be submitted like a typed URL.
 */
package com.calderen.android.ui.browser

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.calderen.R
import com.calderen.android.ads.AdsConfig
import com.calderen.android.data.BundleConst
import com.calderen.android.data.model.Media
import com.calderen.android.injection.ApplicationComponent
import com.calderen.android.mvp.BaseMvpFragment
import com.calderen.android.ui.about.AboutActivity
import com.calderen.android.ui.available_downloads.AvailableDownloadsFragment
import com.calderen.android.ui.bookmarks.BookmarksActivity
import com.calderen.android.ui.common.AppRateDialog
import com.calderen.android.ui.intro.AppIntroActivity
import com.calderen.android.ui.media.MediaActivity
import com.calderen.android.ui.settings.SettingsActivity
import com.calderen.android.utils.AppConsts
import com.calderen.android.utils.ShareUtils
import com.calderen.android.views.PrivateWebView
import com.calderen.presentation.browser.BrowserPresentationModel
import com.calderen.presentation.browser.BrowserPresenter
import com.calderen.presentation.browser.BrowserView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_browser.*

/**
 * The browser tab: an address bar, the private web view, the page's progress, a button that
 * offers the videos the page loaded, and the browser's menu.
 */
class BrowserFragment : BaseMvpFragment<BrowserPresentationModel, BrowserView, BrowserPresenter>(),
    BrowserView, PrivateWebView.OnWebViewEventsListener {

    @Inject
    lateinit var adsConfig: AdsConfig

    // Fills this fragment's @Inject fields, such as adsConfig, from the application's component.
    override fun performInjection(appComponent: ApplicationComponent) = appComponent.inject(this)

    // The URL stored by newInstance seeds the model; it is null when newInstance got null or the
    // fragment has no arguments.
    override fun createPresentationModel() = BrowserPresentationModel(arguments?.getString(BundleConst.ARG_URL))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_browser, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Several methods below look items up with findItem and set isChecked on the result
        // directly, so the menu must be inflated before any of them runs.
        toolbar.inflateMenu(R.menu.menu_browser)
    }

    override fun onDestroyView() {
        // Clean up only when the app leaves, not when the screen is recreated.
        if (requireActivity().isFinishing) webView.performExitCleanUp()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a bookmark picked on the screen that onShowBookmarksClicked starts is handled. A
        // cancelled pick, or a result without a URL extra, leaves the page as it is.
        if (requestCode == AppConsts.REQUEST_BOOKMARK && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra(BundleConst.ARG_URL)?.let { presenter.handleSubmitUrl(it) }
        }
    }

    /**
     * Goes back in the page's history; false when there is nothing to go back to.
     */
    fun handleBackPress(): Boolean {
        // A null web view also gives false, because the null-safe call then yields null and not
        // true.
        if (webView?.canGoBack() != true) return false
        webView.goBack()
        return true
    }

    override fun initViews() {
        webView.webViewEventListener = this
        // Submits on the keyboard's Go action or on an Enter key event. The lambda returns
        // submitted, so only those two cases count as consumed and other editor actions keep their
        // default handling.
        addressBar.setOnEditorActionListener { _, actionId, event ->
            val submitted = actionId == EditorInfo.IME_ACTION_GO || event?.keyCode == KeyEvent.KEYCODE_ENTER
            if (submitted) {
                presenter.handleSubmitUrl(addressBar.text.toString())
                // Moving focus to the web view takes it off the address bar once the URL is sent.
                webView.requestFocus()
            }
            submitted
        }
        downloadButton.setOnClickListener { presenter.onDownloadButtonClicked() }
        // Every tap returns true, so any item, including an id not listed here, counts as handled.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_back -> presenter.menuGoBackClicked()
                R.id.action_forward -> presenter.menuGoForwardClicked()
                R.id.action_refresh -> presenter.menuRefreshClicked()
                R.id.action_bookmark -> presenter.menuBookmarkClicked(webView)
                R.id.action_bookmarks -> presenter.menuShowBookmarksClicked()
                R.id.action_desktop -> presenter.menuRequestDesktopSiteClicked()
                R.id.action_show_all -> presenter.menuShowAllDownloadsClicked()
                R.id.action_share_link -> presenter.menuShareUrlClicked()
                R.id.action_settings -> presenter.menuSettingsClicked()
                R.id.action_help -> presenter.menuHelpClicked()
                R.id.action_policy -> presenter.menuPrivacyPolicyClicked()
                R.id.action_rate -> presenter.menuRateClicked()
                R.id.action_about -> presenter.menuAboutClicked()
            }
            true
        }
    }

    override fun loadUrl(urlToLoad: String) {
        // The typed or given URL shows at once. onUrlStartedLoading later overwrites it with the
        // URL the web view actually starts, for example after a redirect.
        addressBar.setText(urlToLoad)
        webView.loadUrl(urlToLoad)
    }

    override fun initializeOptionsMenuItems(isInBookmarks: Boolean, isDesktopSiteRequest: Boolean) {
        // Both check marks come from the caller, so the menu shows the saved bookmark and
        // desktop-site state when the fragment opens.
        toolbar.menu.findItem(R.id.action_bookmark).isChecked = isInBookmarks
        toolbar.menu.findItem(R.id.action_desktop).isChecked = isDesktopSiteRequest
    }

    override fun onBookmarkAdded() {
        toolbar.menu.findItem(R.id.action_bookmark).isChecked = true
    }

    override fun onBookmarkDeleted() {
        toolbar.menu.findItem(R.id.action_bookmark).isChecked = false
    }

    override fun onRequestDesktopSiteClicked(desktopSiteRequest: Boolean) {
        toolbar.menu.findItem(R.id.action_desktop).isChecked = desktopSiteRequest
        // The new user agent applies only to later requests, so the reload below is what fetches
        // the desktop or mobile version of the current page.
        webView.settings.userAgentString = if (desktopSiteRequest) {
            PrivateWebView.DESKTOP_USER_AGENT_STRING
        } else {
            PrivateWebView.MOBILE_USER_AGENT_STRING
        }
        webView.reload()
    }

    override fun clearWebView() {
        // Stopping the load and dropping the listener keeps late page events from reaching this
        // fragment's views.
        webView.stopLoading()
        webView.webViewEventListener = null
    }

    override fun onGoBackClicked() {
        if (webView.canGoBack()) webView.goBack()
    }

    override fun onGoForwardClicked() {
        if (webView.canGoForward()) webView.goForward()
    }

    override fun onRefreshClicked() {
        webView.reload()
    }

    override fun showDownloadsBottomSheet() {
        AvailableDownloadsFragment().show(childFragmentManager, "AvailableDownloadsFragment")
    }

    override fun onShowBookmarksClicked() {
        // The REQUEST_BOOKMARK code lets onActivityResult pick out the bookmark that comes back.
        startActivityForResult(Intent(context, BookmarksActivity::class.java), AppConsts.REQUEST_BOOKMARK)
    }

    // Each set is copied into an ArrayList while holding that set's own lock. Code that changes
    // the set under the same lock cannot do so mid-copy, and the extras get a list type an intent
    // can carry.
    override fun onShowAllDownloadsClicked(videos: Set<Media>, images: Set<Media>) {
        startActivity(Intent(context, MediaActivity::class.java)
            .putExtra(AppConsts.KEY_VIDEOS, synchronized(videos) { ArrayList(videos) })
            .putExtra(AppConsts.KEY_IMAGES, synchronized(images) { ArrayList(images) }))
    }

    override fun onShareDialogClicked(currentUrl: String) {
        ShareUtils.shareTextUrl(currentUrl, context)
    }

    override fun onSettingsClicked() {
        startActivity(Intent(context, SettingsActivity::class.java))
    }

    override fun onAboutClicked() {
        startActivity(Intent(context, AboutActivity::class.java))
    }

    override fun onHelpClicked() {
        startActivity(Intent(context, AppIntroActivity::class.java))
    }

    override fun onPrivacyPolicyClicked() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_privacy_policy))))
    }

    override fun showAppRateDialog() {
        AppRateDialog().show(childFragmentManager, AppRateDialog.TAG)
    }

    override fun onUrlStartedLoading(url: String) {
        // Each new page resets the button label to the plain download text until onVideoFound
        // counts again.
        addressBar.setText(url)
        presenter.setCurrentUrl(url)
        downloadButton.text = getString(R.string.download)
    }

    override fun onProgressChanged(progress: Int) {
        // The bar hides at 100 and shows below it; for example, 40 shows it 40% full, and 100
        // hides it.
        progressBar.progress = progress
        progressBar.visibility = if (progress < 100) View.VISIBLE else View.GONE
    }

    /**
     * The page's icon goes at the start of the address bar.
     */
    override fun onReceivedIcon(favicon: Bitmap) {
        val size = AppConsts.FAVICON_SIZE
        // The icon is scaled to a FAVICON_SIZE square. setCompoundDrawables draws a drawable by
        // its own bounds, so they are set explicitly.
        val icon = BitmapDrawable(resources, Bitmap.createScaledBitmap(favicon, size, size, true))
        icon.setBounds(0, 0, size, size)
        // Index 2 is the end drawable, which is kept; the top and bottom slots are cleared.
        addressBar.setCompoundDrawables(icon, null, addressBar.compoundDrawables[2], null)
    }

    override fun onVideoFound(video: Media) {
        // The label shows the size of the presenter's whole video set, not only this one video;
        // after the third distinct video it reads with 3.
        downloadButton.text = getString(R.string.download_found, presenter.mediaStore.videos.size)
    }

    companion object {
        fun newInstance(url: String?) = BrowserFragment().apply {
            arguments = Bundle().apply { putString(BundleConst.ARG_URL, url) }
        }
    }
}
