/*
 * Runs the main screen as the view half of an MVP pair. It builds the starting presentation model
 * from the launching intent and the pin setting, then passes lifecycle events, tab taps, back
 * presses and permission results to the presenter, which calls back into the show and handle
 * methods here. The browser fragment has its own container and is added once, while the photos,
 * videos and downloads fragments replace one another in a shared container, and a view animator
 * picks which container is visible. Storage permissions are requested on create and again after
 * the user comes back from app settings.
 */
package com.calderen.android.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog

import com.aurelhubert.ahbottomnavigation.notification.AHNotification
import com.google.android.material.snackbar.Snackbar
import com.calderen.R
import com.calderen.android.injection.ApplicationComponent
import com.calderen.android.mvp.BaseMvpActivity
import com.calderen.android.ui.browser.BrowserFragment
import com.calderen.android.ui.common.AppRateDialog
import com.calderen.android.ui.downloads.DownloadsFragment
import com.calderen.android.ui.ext.action
import com.calderen.android.ui.ext.setupBottomNavigation
import com.calderen.android.ui.photos.PhotosFragment
import com.calderen.android.ui.pin.SetPinActivity
import com.calderen.android.ui.videos.VideosFragment
import com.calderen.android.utils.AppConsts
import com.calderen.android.utils.PrefUtils
import com.calderen.presentation.main.MainPresentationModel
import com.calderen.presentation.main.MainPresenter
import com.calderen.presentation.main.MainView
import com.calderen.presentation.main.Tab
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_main.*

import timber.log.Timber

class MainActivity : BaseMvpActivity<MainPresentationModel, MainView, MainPresenter>(), MainView {

    /**
     * Built on first use, which is the requestPermissions call in onCreate, not while the activity
     * is being constructed.
     */
    private val rxPermissions by lazy { RxPermissions(this) }
    /**
     * Kept so that handlePermissionsGranted can dismiss the indefinite snackbar shown when
     * permission is denied.
     */
    private var snackbar: Snackbar? = null
    /**
     * Kept so that onDestroy can dismiss the rationale dialog instead of leaving it attached to a
     * destroyed activity.
     */
    private var dialog: AlertDialog? = null
    /**
     * Each call to requestPermissions overwrites this, so onDestroy disposes only the latest
     * subscription.
     */
    private var disposable: Disposable? = null

    /**
     * Looked up by tag on every access instead of being cached, so it sees fragments the fragment
     * manager restored after recreation and is null until one has been added.
     */
    private val browserFragment: BrowserFragment?
        get() = supportFragmentManager.findFragmentByTag(AppConsts.TAG_BROWSER_FRAGMENT) as? BrowserFragment
    private val photosFragment: PhotosFragment?
        get() = supportFragmentManager.findFragmentByTag(AppConsts.TAG_PHOTOS_FRAGMENT) as? PhotosFragment
    private val videosFragment: VideosFragment?
        get() = supportFragmentManager.findFragmentByTag(AppConsts.TAG_VIDEOS_FRAGMENT) as? VideosFragment

    private val downloadsFragment: DownloadsFragment?
        get() = supportFragmentManager.findFragmentByTag(AppConsts.TAG_DOWNLOADS_FRAGMENT) as? DownloadsFragment

    override fun performInjection(appComponent: ApplicationComponent) {
        appComponent.inject(this)
    }

    override fun createPresentationModel(): MainPresentationModel {
        // The URL comes from the intent data first and from EXTRA_TEXT second; it is null when the
        // intent has neither.
        val incomingUrl = intent?.data?.toString() ?: intent?.getStringExtra(Intent.EXTRA_TEXT)
        // The lock state is read only once, when the model is created.
        val pinLocked = PrefUtils.isPinProtectionEnabled(this)
        return MainPresentationModel(incomingUrl = incomingUrl, isLocked = pinLocked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        setupViews()

        requestPermissions()

    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, so coming back from the background lets the presenter bring up
        // the pin screen again.
        presenter.maybeLockActivity()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only a VIEW intent with data is handled here; unlike createPresentationModel, this path
        // ignores EXTRA_TEXT.
        handleIncomingIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The settings screen returns no useful result, so permissions are requested again to pick
        // up whatever the user changed there.
        if (requestCode == REQUEST_SETTINGS) {
            requestPermissions()
        }

        if (requestCode == REQUEST_UNLOCK) {
            // Any result other than OK, including backing out of the pin screen, finishes the
            // activity so its content stays hidden.
            if (resultCode == Activity.RESULT_OK)
                presenter.unlockActivity()
            else
                finish()
        }
    }

    override fun onBackPressed() {
        // The bottom bar is restored before anything else, so it reappears even when the press is
        // consumed.
        bottomNavigation.restoreBottomNavigation(true)
        // The presenter gets the first chance and the browser fragment the second; only if neither
        // consumes the press does the default back run. A missing browser fragment counts as not
        // handled.
        if (presenter.handleBackPress()) {
            return
        }
        if (browserFragment?.handleBackPress() != true) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        dialog?.dismiss()

        disposable?.let { if (!it.isDisposed) it.dispose() }
        super.onDestroy()
    }

    override fun requestPermissions() {
        // requestEachCombined emits one combined result for both storage permissions: granted only
        // if both are granted, a rationale case if a denied one can still be asked for, otherwise
        // denied.
        disposable = rxPermissions
            .requestEachCombined(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { permission ->
                when {
                    permission.granted -> presenter.permissionsGranted()
                    permission.shouldShowRequestPermissionRationale -> presenter.permissionRationaleNeeded()
                    else -> presenter.permissionsDenied()
                }
            }
    }

    override fun handlePermissionDenied() {
        // LENGTH_INDEFINITE keeps the snackbar on screen until handlePermissionsGranted dismisses
        // it; its action sends the user's choice to the presenter.
        val snackbar = Snackbar.make(
            mainLayout,
            mainLayout.resources.getString(R.string.error_no_write_permission),
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.action(R.string.error_permissions_grant_access) { presenter.onAppSettingsActionClicked() }
        snackbar.show()
        this.snackbar = snackbar
    }

    override fun handlePermissionsGranted() {
        snackbar?.dismiss()
    }

    override fun handlePermissionRationaleNeeded() {
        // The positive button asks again through the presenter and the negative button reports a
        // denial.
        dialog = AlertDialog.Builder(this)
            .setMessage(R.string.permissions_rationale_message)
            .setPositiveButton(R.string.permissions_rationale_grant_access_action) { _: DialogInterface, _: Int ->
                presenter.requestPermissions()
            }
            .setNegativeButton(R.string.permissions_rationale_cancel_action) { _: DialogInterface, _: Int ->
                presenter.permissionsDenied()
            }
            .show()
    }

    override fun showAppSettings() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        // The package scheme with this app's package name opens this app's details page; its
        // return is matched by REQUEST_SETTINGS.
        intent.data = Uri.fromParts("package", packageName, null)
        startActivityForResult(intent, REQUEST_SETTINGS)

    }

    override fun showEnterPinScreen() {
        val intent = Intent(this, SetPinActivity::class.java)
        intent.putExtra("type", 3)
        startActivityForResult(intent, REQUEST_UNLOCK)
        // Passing zero for both animations makes the pin screen appear without a transition.
        overridePendingTransition(0, 0)
    }

    override fun disableShowingContentInRecents() {
        // FLAG_SECURE hides the window contents in the recents list and blocks screenshots;
        // enableShowingContentInRecents clears it.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun enableShowingContentInRecents() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    override fun showVideosTab() {
        // When the fragment already exists, only the visible container is switched and the bottom
        // bar selection is left as it is.
        if (videosFragment != null) {
            mainViewAnimator.setDisplayedChildId(othersContainer.id)
            return
        }

        Timber.d("Showing videos tab.")
        bottomNavigation.setCurrentItem(Tab.Videos.ordinal, false)
        // Replace discards whichever fragment was in othersContainer, so at most one of photos,
        // videos or downloads exists at a time. commitAllowingStateLoss lets this run after the
        // state has been saved, but the change can then be lost on restore.
        supportFragmentManager.beginTransaction()
            .replace(R.id.othersContainer, VideosFragment.newInstance(), AppConsts.TAG_VIDEOS_FRAGMENT)
            .commitAllowingStateLoss()
        mainViewAnimator.setDisplayedChildId(othersContainer.id)
    }

    override fun showPhotosTab() {
        if (photosFragment != null) {
            mainViewAnimator.setDisplayedChildId(othersContainer.id)
            return
        }

        Timber.d("Showing photos tab.")
        bottomNavigation.setCurrentItem(Tab.Photos.ordinal, false)
        supportFragmentManager.beginTransaction()
            .replace(R.id.othersContainer, PhotosFragment.newInstance(), AppConsts.TAG_PHOTOS_FRAGMENT)
            .commitAllowingStateLoss()
        mainViewAnimator.setDisplayedChildId(othersContainer.id)
    }

    override fun showDownloadsTab() {
        if (downloadsFragment != null) {
            mainViewAnimator.setDisplayedChildId(othersContainer.id)
            return
        }

        Timber.d("Showing downloads tab.")
        bottomNavigation.setCurrentItem(Tab.Downloads.ordinal, false)
        supportFragmentManager.beginTransaction()
            .replace(R.id.othersContainer, DownloadsFragment.newInstance(), AppConsts.TAG_DOWNLOADS_FRAGMENT)
            .commitAllowingStateLoss()
        mainViewAnimator.setDisplayedChildId(othersContainer.id)
    }

    override fun showBrowserTab(url: String?) {
        Timber.d("Showing browser tab with url: $url.")
        bottomNavigation.setCurrentItem(Tab.Browser.ordinal, false)

        // The browser is added into its own container instead of replacing another fragment, so
        // its page survives tab switches; an existing browser loads a new page only when a
        // non-null URL is given.
        if (browserFragment == null) {
            val fragment = BrowserFragment.newInstance(url)
            supportFragmentManager.beginTransaction()
                .add(R.id.webViewContainer, fragment, AppConsts.TAG_BROWSER_FRAGMENT)
                .commitAllowingStateLoss()
        }
        else if (url != null) {
            browserFragment?.loadUrl(url)
        }
        mainViewAnimator.setDisplayedChildId(webViewContainer.id)
    }

    override fun showAppRateDialog() {
        AppRateDialog().show(supportFragmentManager, "AppRateDialog")
    }

    override fun showVideosCount(videosCount: Long) {
        // The count is shown as plain text on the tab badge, so zero appears as "0".
        bottomNavigation.setNotification(AHNotification.justText("$videosCount"), Tab.Videos.ordinal)
    }

    override fun showPhotosCount(photosCount: Long) {
        bottomNavigation.setNotification(AHNotification.justText("$photosCount"), Tab.Photos.ordinal)
    }

    override fun showDownloadsCount(downloadsCount: Long) {
        bottomNavigation.setNotification(AHNotification.justText("$downloadsCount"), Tab.Downloads.ordinal)
    }

    private fun handleIncomingIntent(intent: Intent) {
        val action = intent.action
        if (action != null) {
            if (Intent.ACTION_VIEW == action) {
                val urlSentForBrowsing = intent.data
                if (urlSentForBrowsing != null) {
                    val url = urlSentForBrowsing.toString()
                    presenter.newUrlReceived(url)
                }
            }
        }
    }

    private fun setupViews() {
        bottomNavigation.setupBottomNavigation {
            // Both the position and whether the tab was already selected go to the presenter,
            // which decides which show method runs.
            position, wasSelected -> presenter.onTabSelected(position, wasSelected)
        }
    }

    companion object {
        /**
         * These codes tell the two results apart in onActivityResult.
         */
        private const val REQUEST_SETTINGS = 1001
        private const val REQUEST_UNLOCK = 1002

        /**
         * JvmStatic lets Java callers write MainActivity.intent(context) without going through
         * Companion.
         */
        @JvmStatic
        fun intent(context: Context) = Intent(context, MainActivity::class.java)
    }
}
