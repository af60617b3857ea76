/*
 * A WebView subclass that gets its services by injection and sets up its own clients and settings.
 * It sends extra privacy request headers that are driven by preferences. While attached to a
 * window it re-applies those preferences whenever any of them changes. Page-start, progress, icon
 * and resource events go to an optional listener and to the media store. When ad blocking is on,
 * ad requests are answered with an empty resource. performExitCleanUp clears cache, history,
 * cookies and web storage according to separate preferences.
 */
package com.calderen.android.views

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Message
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebIconDatabase
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.WebViewDatabase
import android.widget.EditText
import android.widget.LinearLayout

import androidx.annotation.NonNull
import androidx.appcompat.app.AlertDialog
import androidx.collection.ArrayMap

import com.calderen.R
import com.calderen.android.getAppComponent
import com.calderen.android.ads.AdBlocker
import com.calderen.android.data.ApplicationPreferences
import com.calderen.android.data.model.Media
import com.calderen.android.utils.PrefUtils
import com.calderen.android.utils.Utils
import com.calderen.domain.downloader.DownloadManager
import com.calderen.domain.media.MediaStore

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject

import timber.log.Timber

class PrivateWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : WebView(context, attrs, defStyleAttr), SharedPreferences.OnSharedPreferenceChangeListener {

  companion object {

    val MOBILE_USER_AGENT_STRING = "Mozilla/5.0 (Linux; Android 7.0; SM-G892A Build/NRD90M; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/60.0.3112.107 Mobile Safari/537.36"

    val DESKTOP_USER_AGENT_STRING = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3112.113 Safari/537.36"

    val VIDEO = "video"

    val IMAGE = "image"

    val MIME_TYPE_TEXT_PLAIN = "text/plain"

    val URL_ENCODING = "UTF-8"

    val HEADER_REQUESTED_WITH = "X-Requested-With"

    val HEADER_WAP_PROFILE = "X-Wap-Profile"

    val HEADER_DNT = "DNT"

    val APPCACHE = "appcache"

    val GEOLOCATION = "geolocation"

    val DATABASES = "databases"

    /**
     * Read once when the class loads; every version check below compares against this value or
     * directly against Build.VERSION.SDK_INT.
     */
    val API = Build.VERSION.SDK_INT


    /**
     * Deletes depth-first: a directory's children are removed before the directory itself. It
     * returns false at the first child that fails, leaving any later siblings in place. For
     * example, dir/a/b.txt is deleted as b.txt, then a, then dir. A plain file is simply deleted,
     * and null gives false.
     */
    private fun deleteDir(dir: File?): Boolean {
      if (dir != null && dir.isDirectory) {
        val children = dir.list()
        for (i in children.indices) {
          val success = deleteDir(File(dir, children[i]))
          if (!success) {
            return false
          }
        }
      }
      return dir != null && dir.delete()
    }

    /**
     * Removes the whole app cache directory, including the directory itself. The boolean result is
     * ignored, and any exception is only logged.
     */
    fun trimCache(@NonNull context: Context) {
      try {
        val dir = context.cacheDir
        if (dir != null && dir.isDirectory) {
          deleteDir(dir)
        }
      } catch (e: Exception) {
        Timber.e(e)
      }
    }
  }

  interface OnWebViewEventsListener {
    fun onUrlStartedLoading(url: String)
    fun onProgressChanged(progress: Int)
    fun onReceivedIcon(favicon: Bitmap)
    fun onVideoFound(video: Media)
  }

  /**
   * Every callback is invoked with a safe call, so while this is null the events are dropped.
   */
  var webViewEventListener: OnWebViewEventsListener? = null

  @Inject
  lateinit var applicationPreferences: ApplicationPreferences

  @Inject
  lateinit var downloadManager: DownloadManager

  @Inject
  lateinit var mediaStore: MediaStore

  /**
   * Holds the three storage-path subscriptions started in initializeSettings. It is disposed on
   * detach, and initializeSettings runs only from init, so a view that is re-attached does not
   * start them again.
   */
  var subscription: CompositeDisposable = CompositeDisposable()

  /**
   * Passed with every one-argument loadUrl. initializePreferences adds and removes entries
   * whenever preferences change.
   */
  var requestHeaders: MutableMap<String, String> = ArrayMap()

  /**
   * Injection runs first, so the lateinit services are set before the clients and the download
   * listener installed by setupWebViewParams can call them.
   */
  init {
    context.getAppComponent().inject(this)
    setupWebViewParams()
  }

  /**
   * The preference listener is registered only while the view is attached. It is removed again in
   * onDetachedFromWindow.
   */
  override fun onAttachedToWindow() {
    super.onAttachedToWindow()

    applicationPreferences.addListener(this)

  }

  /**
   * Disposing cancels any path lookups still pending. Until the listener is removed, a preference
   * change would still reapply settings on a detached view.
   */
  override fun onDetachedFromWindow() {
    if (!subscription.isDisposed)
      subscription.dispose()

    applicationPreferences.removeListener(this)

    super.onDetachedFromWindow()
  }

  /**
   * Only this one-argument overload adds requestHeaders. Calls that pass their own header map go
   * straight to WebView.
   */
  override fun loadUrl(url: String) {
    super.loadUrl(url, requestHeaders)
  }

  /**
   * The key is not inspected: any change reapplies every preference-driven header and setting.
   */
  override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
    initializePreferences()
  }

  /*

    PUBLIC API

   */

  fun performExitCleanUp() {

    // Each step is independent and guarded by its own preference. With true, clearCache also
    // removes the cached files on disk.
    if (PrefUtils.getClearCacheExit(context))
      clearCache(true)

    if (PrefUtils.getClearHistoryExitEnabled(context))
      clearAllHistory()

    if (PrefUtils.getClearCookiesExitEnabled(context))
      clearCookies()

    if (PrefUtils.getClearWebStorageExitEnabled(context))
      clearWebStorage()
  }


  /**
   * title is the WebView's current page title. The media store hands the resulting Media to the
   * callback, which passes it on to the listener.
   */
  private fun handleVideo(url: String, mimeType: String) {
    mediaStore.addVideo(url, title, mimeType) {
      webViewEventListener?.onVideoFound(it)
    }
  }

  /**
   * Photos are stored in the media store but not reported to the listener; the callback only logs.
   */
  private fun handleImage(url: String, mimeType: String) {
    mediaStore.addPhoto(url, title, mimeType) {
      Timber.d("Photo found.")
    }
  }

  /*

    SETUP

   */

  private fun setupWebViewParams() {

    // The clients are installed before preferences and settings are applied, so the first load
    // already goes through them.
    webViewClient = PrivateWebViewClient()
    webChromeClient = object : WebChromeClient() {

      override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
      }

      // Progress is forwarded after the default handling.
      override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

        webViewEventListener?.onProgressChanged(newProgress)
      }

      override fun onReceivedIcon(view: WebView, icon: Bitmap) {
        super.onReceivedIcon(view, icon)
        webViewEventListener?.onReceivedIcon(icon)
      }
    }

    initializePreferences()
    initializeSettings()

    setSaveEnabled(true)
  }

  /**
   * Called at setup and again on every preference change. Each option both sets and clears its
   * effect, so turning an option off undoes exactly what turning it on added.
   */
  private fun initializePreferences() {
    val webSettings = settings
    if (PrefUtils.getDoNotTrackEnabled(context)) {
      requestHeaders.put(HEADER_DNT, "1")
    } else {
      requestHeaders.remove(HEADER_DNT)
    }

    if (PrefUtils.getRemoveIdentifyingHeadersEnabled(context)) {
      // The map gets these header names with empty values, and they are sent with each loadUrl.
      requestHeaders.put(HEADER_REQUESTED_WITH, "")
      requestHeaders.put(HEADER_WAP_PROFILE, "")
    } else {
      requestHeaders.remove(HEADER_REQUESTED_WITH)
      requestHeaders.remove(HEADER_WAP_PROFILE)
    }

    webSettings.setGeolocationEnabled(PrefUtils.getLocationEnabled(context))

    isFocusable = true
    isFocusableInTouchMode = true

    if (PrefUtils.getSavePasswordsEnabled(context)) {
      // savePassword is only touched below JELLY_BEAN_MR2 (API 18); the form-data setting applies
      // on every version.
      if (API < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        webSettings.savePassword = true
      }
      webSettings.saveFormData = true
    } else {
      if (API < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        webSettings.savePassword = false
      }
      webSettings.saveFormData = false
    }

    // Third-party cookie acceptance can only be set per WebView from Lollipop on; older versions
    // keep the default.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      val cookieMan = CookieManager.getInstance()
      cookieMan.setAcceptThirdPartyCookies(this, !PrefUtils.getBlockThirdPartyCookiesEnabled(context))
    }
  }

  /**
   * Runs once, from init via setupWebViewParams.
   */
  @SuppressLint("NewApi", "SetJavaScriptEnabled")
  private fun initializeSettings() {
    val webSettings = settings

    if (API < Build.VERSION_CODES.JELLY_BEAN_MR2)
      webSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)

    if (API < Build.VERSION_CODES.JELLY_BEAN_MR1) {
      webSettings.setEnableSmoothTransition(true)
    }

    // Greater than JELLY_BEAN means API 17 and up; media will not autoplay without a user gesture.
    if (API > Build.VERSION_CODES.JELLY_BEAN) {
      webSettings.mediaPlaybackRequiresUserGesture = true
    }

    if (API >= Build.VERSION_CODES.LOLLIPOP) {
      // HTTPS pages will not load HTTP subresources.
      webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
    }

    webSettings.setSupportMultipleWindows(true)
    webSettings.pluginState = WebSettings.PluginState.ON

    webSettings.javaScriptEnabled = true
    webSettings.domStorageEnabled = true
    webSettings.setAppCacheEnabled(true)
    webSettings.databaseEnabled = true
    webSettings.cacheMode = WebSettings.LOAD_DEFAULT

    webSettings.setSupportZoom(true)
    webSettings.builtInZoomControls = true
    webSettings.displayZoomControls = false

    webSettings.allowContentAccess = true
    webSettings.allowFileAccess = true

    // Every download the page triggers is passed to downloadManager by URL only. The user agent,
    // content disposition, MIME type and length are ignored.
    setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
      downloadManager.startDownload(url)
    }

    // From API 16, file: URLs may not read other file: URLs or content from other origins.
    if (API >= Build.VERSION_CODES.JELLY_BEAN) {
      webSettings.setAllowFileAccessFromFileURLs(false)
      webSettings.setAllowUniversalAccessFromFileURLs(false)
    }

    // getDir may create the folder, so the lookup runs on the io scheduler and the path is applied
    // on the main thread. These paths are therefore set shortly after construction rather than
    // synchronously.
    subscription.add(getPathObservable(APPCACHE).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ file -> webSettings.setAppCachePath(file.path) },
                 { throwable -> Timber.e(throwable) }))

    subscription.add(getPathObservable(GEOLOCATION).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ file -> webSettings.setGeolocationDatabasePath(file.path) },
                 { throwable -> Timber.e(throwable) }))

    // The database path is only applied below KitKat. On later versions the directory is still
    // looked up and created, but the result is dropped.
    subscription.add(getPathObservable(DATABASES).subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({ file ->
        if (API < Build.VERSION_CODES.KITKAT) {

      webSettings.databasePath = file.path
        }
      },
          { throwable -> Timber.e(throwable) }))
  }

  /**
   * Context.getDir creates the private folder if it is missing, so subscribing has a disk side
   * effect.
   */
  private fun getPathObservable(subFolder: String): Observable<File> {
    // Emits exactly one File and then completes.
    return Observable.create { subscriber ->
      subscriber.onNext(context.getDir(subFolder, Context.MODE_PRIVATE))
      subscriber.onComplete()
    }
  }

  /**
   * From Lollipop, cookies are removed asynchronously with no completion callback. Older versions
   * need a CookieSyncManager instance to exist before CookieManager is used.
   */
  private fun clearCookies() {
    val cookieMan = CookieManager.getInstance()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      cookieMan.removeAllCookies(null)
    } else {
      CookieSyncManager.createInstance(context)
      cookieMan.removeAllCookie()
    }
  }

  private fun clearWebStorage() {
    // WebStorage is process-wide, so this clears stored data for all origins, not only those this
    // view visited.
    WebStorage.getInstance().deleteAllData()
  }

  /**
   * Clears saved form data and HTTP auth credentials, the whole app cache directory, and this
   * view's back/forward list. Saved passwords and favicons are cleared only below API 18.
   */
  private fun clearAllHistory() {
    val webViewDatabase = WebViewDatabase.getInstance(context)
    webViewDatabase.clearFormData()
    webViewDatabase.clearHttpAuthUsernamePassword()
    trimCache(context)
    clearHistory()
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      webViewDatabase.clearUsernamePassword()
      WebIconDatabase.getInstance().removeAllIcons()
    }
  }

  /*

    WEB CLIENT

   */

  inner class PrivateWebViewClient : WebViewClient() {

    /**
     * Keyed by the full URL string. Nothing here clears it, so it grows with every distinct URL
     * requested while ad blocking is on. The web view asks from several threads at once.
     */
    var loadedUrls: MutableMap<String, Boolean> = ConcurrentHashMap()

    /**
     * Shows a sign-in dialog for HTTP auth. Sign-in proceeds with trimmed input, for example " bob
     * " becomes "bob". Both the cancel button and dismissing the dialog call handler.cancel, so
     * the request is always resolved one way or the other.
     */
    override fun onReceivedHttpAuthRequest(view: WebView, @NonNull handler: HttpAuthHandler,
                                           host: String, realm: String) {
      val builder = AlertDialog.Builder(context, R.style.Calderen_Dialog)
      val usernameInput = EditText(context)
      val passwordInput = EditText(context)
      val layout = LinearLayout(context)

      layout.orientation = LinearLayout.VERTICAL

      layout.addView(usernameInput)
      layout.addView(passwordInput)

      usernameInput.hint = context.getString(R.string.hint_username)
      usernameInput.setSingleLine()

      passwordInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
      passwordInput.setSingleLine()
      passwordInput.transformationMethod = PasswordTransformationMethod()
      passwordInput.hint = context.getString(R.string.hint_password)

      builder.setTitle(context.getString(R.string.title_sign_in))
      builder.setView(layout)
      builder.setCancelable(true)
          .setPositiveButton(context.getString(R.string.title_sign_in)) { _, _ ->
            val name = usernameInput.text.toString().trim { it <= ' ' }
            val password = passwordInput.text.toString().trim { it <= ' ' }
            handler.proceed(name, password)
          }
          .setNegativeButton(context.getString(R.string.action_cancel)) { _, _ -> handler.cancel() }
          .setOnCancelListener { handler.cancel() }
      builder.create().show()
    }

    /**
     * Each page start records the new URL and empties the media store, so media collected
     * afterwards belongs to the current page.
     */
    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
      super.onPageStarted(view, url, favicon)

      webViewEventListener?.onUrlStartedLoading(url)
      mediaStore.currentUrl = url
      mediaStore.clear()
    }


    /**
     * Maps each flag set on the SslError to a message resource, in a fixed order. For example, an
     * error that is both expired and untrusted gives [expired, untrusted]. The initial capacity of
     * 1 is only a sizing hint; the list grows as needed.
     */
    @NonNull
    private fun getAllSslErrorMessageCodes(@NonNull error: SslError): List<Int> {
      val messageIdList = ArrayList<Int>(1)

      if (error.hasError(SslError.SSL_DATE_INVALID)) {
        messageIdList.add(R.string.message_certificate_date_invalid)
      }

      if (error.hasError(SslError.SSL_EXPIRED)) {
        messageIdList.add(R.string.message_certificate_expired)
      }

      if (error.hasError(SslError.SSL_IDMISMATCH)) {
        messageIdList.add(R.string.message_certificate_domain_mismatch)
      }

      if (error.hasError(SslError.SSL_NOTYETVALID)) {
        messageIdList.add(R.string.message_certificate_not_yet_valid)
      }

      if (error.hasError(SslError.SSL_UNTRUSTED)) {
        messageIdList.add(R.string.message_certificate_untrusted)
      }

      if (error.hasError(SslError.SSL_INVALID)) {
        messageIdList.add(R.string.message_certificate_invalid)
      }

      return messageIdList
    }

    /**
     * Exactly one of the two messages is sent: Yes resends, while No and dismissing the dialog
     * both keep the form from being resent.
     */
    override fun onFormResubmission(view: WebView, dontResend: Message, resend: Message) {
      val builder = AlertDialog.Builder(context, R.style.Calderen_Dialog)
      builder.setTitle(context.getString(R.string.title_form_resubmission))
      builder.setMessage(context.getString(R.string.message_form_resubmission))
          .setCancelable(true)
          .setPositiveButton(context.getString(R.string.action_yes)) { _, _ -> resend.sendToTarget() }
          .setNegativeButton(context.getString(R.string.action_no)) { _, _ -> dontResend.sendToTarget() }
          .setOnCancelListener { dontResend.sendToTarget() }
      builder.create().show()
    }

    /**
     * The MIME type is guessed from the URL alone, and a null guess skips media detection. URLs
     * judged to be ads are not recorded as media. Matching is by substring and checks video before
     * image, so "video/mp4" goes to handleVideo.
     */
    override fun onLoadResource(view: WebView, url: String) {

      super.onLoadResource(view, url)

      val mimeType = Utils.getMimeType(url)

      var shouldBlock = false

      if (PrefUtils.isAdblockEnabled(context)) {
        // we should block ads now
        shouldBlock = AdBlocker.isAd(url)
      }

      if (mimeType != null && !shouldBlock) {
        if (mimeType.contains(VIDEO)) {
          handleVideo(url, mimeType)
        } else if (mimeType.contains(IMAGE)) {
          handleImage(url, mimeType)
        }
      }
    }

    /**
     * This overload is the one used before Lollipop. The first request for a URL asks AdBlocker
     * and caches the answer; later requests for the same URL reuse it.
     */
    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {

      if (!PrefUtils.isAdblockEnabled(context))
        return super.shouldInterceptRequest(view, url)

      val ad: Boolean
      if (!loadedUrls.containsKey(url)) {
        ad = AdBlocker.isAd(url)
        loadedUrls.put(url, ad)
      } else {
        // Falls back to false, so a missing value is treated as not an ad.
        ad = loadedUrls[url] ?: false
      }
      // Returning the empty resource answers the request locally instead of loading the ad.
      return if (ad) AdBlocker.createEmptyResource() else super.shouldInterceptRequest(view, url)
    }

    /**
     * The Lollipop-and-later overload keys the same shared cache on the request's URL string.
     * Either overload can therefore reuse a decision made by the other.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
      if (!PrefUtils.isAdblockEnabled(context))
        return super.shouldInterceptRequest(view, request)

      val url = request.url.toString()
      val ad: Boolean
      if (!loadedUrls.containsKey(url)) {
        ad = AdBlocker.isAd(url)
        loadedUrls.put(url, ad)
      } else {
        ad = loadedUrls[url] ?: false
      }
      return if (ad) AdBlocker.createEmptyResource() else super.shouldInterceptRequest(view, request)
    }
  }
}
