/*
 * Builds and holds the app-wide object graph: given an ApplicationModule, it wraps each module
 * factory in a caching provider, so each dependency is created on first request and then reused
 * for as long as the component lives. Callers get an instance through Builder, then either read
 * shared objects through the getters or pass an activity, fragment, view or worker to an inject
 * overload. Most overloads hand off to a private injectX method that writes fields through the
 * matching members injector. Those methods pull singletons from the cached providers and build
 * presenters, adapters and AdsConfig objects fresh on each call. initialize runs once, from the
 * constructor, before any getter or inject call can read the provider fields it assigns.
 */
package com.calderen.android.injection;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.calderen.android.ads.AdsConfig;
import com.calderen.android.data.ApplicationPreferences;
import com.calderen.android.data.FileDao;
import com.calderen.android.data.FileDatabase;
import com.calderen.android.injection.module.ApplicationModule;
import com.calderen.android.injection.module.ApplicationModule_ProvideAnalytics$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideApplication$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideApplicationContext$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideApplicationPreferences$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideDownloadDatabase$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideDownloadManager$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideDownloadsDao$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideFileDao$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideFileDatabase$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideMediaStore$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideOkHttpClient$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideSharedPreferences$app_releaseFactory;
import com.calderen.android.injection.module.ApplicationModule_ProvideWorkerCache$app_releaseFactory;
import com.calderen.android.mvp.BaseMvpActivity_MembersInjector;
import com.calderen.android.mvp.BaseMvpFragment_MembersInjector;
import com.calderen.android.ui.MainActivity;
import com.calderen.android.ui.available_downloads.AvailableDownloadsAdapter;
import com.calderen.android.ui.available_downloads.AvailableDownloadsFragment;
import com.calderen.android.ui.available_downloads.AvailableDownloadsFragment_MembersInjector;
import com.calderen.android.ui.bookmarks.BookmarksAdapter;
import com.calderen.android.ui.bookmarks.BookmarksFragment;
import com.calderen.android.ui.bookmarks.BookmarksFragment_MembersInjector;
import com.calderen.android.ui.browser.BrowserFragment;
import com.calderen.android.ui.browser.BrowserFragment_MembersInjector;
import com.calderen.android.ui.common.AppRateDialog;
import com.calderen.android.ui.common.AppRateDialog_MembersInjector;
import com.calderen.android.ui.downloads.DownloadsFragment;
import com.calderen.android.ui.gallery.GalleryActivity;
import com.calderen.android.ui.intro.IntroGDPRSlide;
import com.calderen.android.ui.intro.IntroGDPRSlide_MembersInjector;
import com.calderen.android.ui.photos.PhotosAdapter;
import com.calderen.android.ui.photos.PhotosFragment;
import com.calderen.android.ui.photos.PhotosFragment_MembersInjector;
import com.calderen.android.ui.player.PlayerActivity;
import com.calderen.android.ui.player.PlayerActivity_MembersInjector;
import com.calderen.android.ui.splash.SplashActivity;
import com.calderen.android.ui.splash.SplashActivity_MembersInjector;
import com.calderen.android.ui.videos.VideosAdapter;
import com.calderen.android.ui.videos.VideosFragment;
import com.calderen.android.ui.videos.VideosFragment_MembersInjector;
import com.calderen.android.views.DownloadView;
import com.calderen.android.views.PrivateWebView;
import com.calderen.android.views.PrivateWebView_MembersInjector;
import com.calderen.domain.Analytics;
import com.calderen.domain.downloader.DownloadManager;
import com.calderen.domain.downloader.DownloadWorker;
import com.calderen.domain.downloader.DownloadWorker_MembersInjector;
import com.calderen.domain.downloader.MultiThreadedDownloader;
import com.calderen.domain.downloader.SingleThreadedDownloader;
import com.calderen.domain.downloader.db.DownloadDao;
import com.calderen.domain.downloader.db.DownloadDatabase;
import com.calderen.domain.media.MediaStore;
import com.calderen.mvp.BaseMvpBottomSheetFragment_MembersInjector;
import com.calderen.presentation.available_downloads.AvailableDownloadsPresenter;
import com.calderen.presentation.bookmarks.BookmarksPresenter;
import com.calderen.presentation.browser.BrowserPresenter;
import com.calderen.presentation.downloads.DownloadsPresenter;
import com.calderen.presentation.gallery.GalleryPresenter;
import com.calderen.presentation.main.MainPresenter;
import com.calderen.presentation.photos.PhotosPresenter;
import com.calderen.presentation.splash.SplashPresenter;
import com.calderen.presentation.videos.VideosPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Each provider field is assigned once in initialize and never reassigned; the DoubleCheck
   * wrapper keeps the first object its factory returns and hands back that same instance on every
   * later get, so all presenters and injected objects share it.
   */
  private Provider<Analytics> provideAnalytics$app_releaseProvider;

  private Provider<Application> provideApplication$app_releaseProvider;

  private Provider<ApplicationPreferences> provideApplicationPreferences$app_releaseProvider;

  private Provider<Context> provideApplicationContext$app_releaseProvider;

  private Provider<OkHttpClient> provideOkHttpClient$app_releaseProvider;

  private Provider<DownloadDatabase> provideDownloadDatabase$app_releaseProvider;

  private Provider<FileDatabase> provideFileDatabase$app_releaseProvider;

  private Provider<FileDao> provideFileDao$app_releaseProvider;

  private Provider<DownloadDao> provideDownloadsDao$app_releaseProvider;

  /**
   * A single map from this provider goes to every DownloadWorker this component injects, so all of
   * those workers hold the same map object.
   */
  private Provider<Map<String, Integer>> provideWorkerCache$app_releaseProvider;

  private Provider<SharedPreferences> provideSharedPreferences$app_releaseProvider;

  private Provider<MediaStore> provideMediaStore$app_releaseProvider;

  /**
   * The DownloadManager factory is wired to the Application, DownloadDao and Analytics providers,
   * so the first get of this provider can also create any of those three that do not exist yet.
   */
  private Provider<DownloadManager> provideDownloadManager$app_releaseProvider;

  /**
   * Private so that instances come only from Builder.build, which has already checked that a
   * module was supplied.
   */
  private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {
    initialize(applicationModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Presenter getters build a new presenter on every call, so two GalleryActivity instances get
   * separate presenters while sharing the one cached FileDao.
   */
  private GalleryPresenter getGalleryPresenter() {
    return new GalleryPresenter(provideFileDao$app_releaseProvider.get());
  }

  private MainPresenter getMainPresenter() {
    return new MainPresenter(provideApplicationContext$app_releaseProvider.get(), provideFileDao$app_releaseProvider.get(), provideDownloadsDao$app_releaseProvider.get(), provideAnalytics$app_releaseProvider.get());
  }

  private BrowserPresenter getBrowserPresenter() {
    return new BrowserPresenter(provideApplicationContext$app_releaseProvider.get(), provideFileDao$app_releaseProvider.get(), provideMediaStore$app_releaseProvider.get(), provideDownloadManager$app_releaseProvider.get(), provideAnalytics$app_releaseProvider.get());
  }

  private DownloadsPresenter getDownloadsPresenter() {
    // The presenter gets the cached DownloadDatabase directly and the DownloadManager, whose
    // DownloadDao comes from that same cached database, so both paths reach one database instance.
    return new DownloadsPresenter(provideApplicationContext$app_releaseProvider.get(), provideAnalytics$app_releaseProvider.get(), new AdsConfig(), provideDownloadDatabase$app_releaseProvider.get(), provideDownloadManager$app_releaseProvider.get());
  }

  private VideosPresenter getVideosPresenter() {
    return new VideosPresenter(provideFileDao$app_releaseProvider.get(), provideAnalytics$app_releaseProvider.get(), new AdsConfig());
  }

  private PhotosPresenter getPhotosPresenter() {
    return new PhotosPresenter(provideFileDao$app_releaseProvider.get(), provideAnalytics$app_releaseProvider.get(), new AdsConfig());
  }

  private BookmarksPresenter getBookmarksPresenter() {
    return new BookmarksPresenter(provideFileDao$app_releaseProvider.get(), provideAnalytics$app_releaseProvider.get());
  }

  /**
   * Needs no cached provider, so building this presenter creates no shared object, only a fresh
   * AdsConfig.
   */
  private SplashPresenter getSplashPresenter() {
    return new SplashPresenter(new AdsConfig());
  }

  /**
   * Receives the same cached MediaStore and DownloadManager that BrowserPresenter and
   * PrivateWebView get.
   */
  private AvailableDownloadsPresenter getAvailableDownloadsPresenter() {
    return new AvailableDownloadsPresenter(provideMediaStore$app_releaseProvider.get(), provideDownloadManager$app_releaseProvider.get(), provideAnalytics$app_releaseProvider.get());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam) {
    // Order matters: each factory's create call captures the provider fields it is handed as they
    // stand at that moment, so every provider must be assigned before any line that passes it on;
    // Application comes first because SharedPreferences and DownloadManager depend on it.
    this.provideApplication$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideApplication$app_releaseFactory.create(applicationModuleParam));
    // Reads provideApplication$app_releaseProvider set on the line above; swapping these two lines
    // would hand the factory a null provider, and the first get of SharedPreferences would fail.
    this.provideSharedPreferences$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPreferences$app_releaseFactory.create(applicationModuleParam, provideApplication$app_releaseProvider));
    // ApplicationPreferences sits on top of the cached SharedPreferences, so both getters expose
    // views of the same preferences object.
    this.provideApplicationPreferences$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationPreferences$app_releaseFactory.create(applicationModuleParam, provideSharedPreferences$app_releaseProvider));
    this.provideMediaStore$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideMediaStore$app_releaseFactory.create(applicationModuleParam));
    this.provideDownloadDatabase$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideDownloadDatabase$app_releaseFactory.create(applicationModuleParam));
    // The DAO provider wraps the database provider, so the first DAO request opens the
    // DownloadDatabase if nothing else has yet.
    this.provideDownloadsDao$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideDownloadsDao$app_releaseFactory.create(applicationModuleParam, provideDownloadDatabase$app_releaseProvider));
    this.provideAnalytics$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideAnalytics$app_releaseFactory.create(applicationModuleParam));
    // All three providers this factory takes are assigned above it: Application, DownloadsDao and
    // Analytics.
    this.provideDownloadManager$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideDownloadManager$app_releaseFactory.create(applicationModuleParam, provideApplication$app_releaseProvider, provideDownloadsDao$app_releaseProvider, provideAnalytics$app_releaseProvider));
    this.provideFileDatabase$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideFileDatabase$app_releaseFactory.create(applicationModuleParam));
    // Same pattern as the download DAO: FileDatabase must be assigned first so the FileDao factory
    // captures a non-null provider.
    this.provideFileDao$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideFileDao$app_releaseFactory.create(applicationModuleParam, provideFileDatabase$app_releaseProvider));
    // Built from the module alone rather than from provideApplication, so it is cached in its own
    // provider independently of getApplication.
    this.provideApplicationContext$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideApplicationContext$app_releaseFactory.create(applicationModuleParam));
    this.provideOkHttpClient$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideOkHttpClient$app_releaseFactory.create(applicationModuleParam));
    // These last providers take no other provider, so their place at the end of the sequence is
    // free to change.
    this.provideWorkerCache$app_releaseProvider = DoubleCheck.provider(ApplicationModule_ProvideWorkerCache$app_releaseFactory.create(applicationModuleParam));
  }

  @Override
  public void inject(final Application application) {
  }

  @Override
  public Application getApplication() {
    // The first call creates and caches the Application through the module; later calls return
    // that cached object.
    return provideApplication$app_releaseProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return provideSharedPreferences$app_releaseProvider.get();
  }

  @Override
  public ApplicationPreferences getApplicationPreferences() {
    return provideApplicationPreferences$app_releaseProvider.get();
  }

  @Override
  public MediaStore getMediaStore() {
    return provideMediaStore$app_releaseProvider.get();
  }

  @Override
  public DownloadManager getDownloadManager() {
    // Example trace: if nothing has been requested yet, this get first obtains Application, then
    // DownloadDao, which opens DownloadDatabase, then Analytics, then builds and caches the
    // DownloadManager; a second call returns it with no further work.
    return provideDownloadManager$app_releaseProvider.get();
  }

  @Override
  public void inject(final GalleryActivity galleryActivity) {
    injectGalleryActivity(galleryActivity);
  }

  @Override
  public void inject(final MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(final BrowserFragment browserFragment) {
    injectBrowserFragment(browserFragment);
  }

  @Override
  public void inject(final PlayerActivity playerActivity) {
    injectPlayerActivity(playerActivity);
  }

  @Override
  public void inject(final PrivateWebView privateWebView) {
    injectPrivateWebView(privateWebView);
  }

  @Override
  public void inject(final DownloadView downloadView) {
  }

  @Override
  public void inject(final DownloadsFragment downloadsFragment) {
    injectDownloadsFragment(downloadsFragment);
  }

  @Override
  public void inject(final VideosFragment videosFragment) {
    injectVideosFragment(videosFragment);
  }

  @Override
  public void inject(final PhotosFragment photosFragment) {
    injectPhotosFragment(photosFragment);
  }

  @Override
  public void inject(final BookmarksFragment bookmarksFragment) {
    injectBookmarksFragment(bookmarksFragment);
  }

  @Override
  public void inject(final MultiThreadedDownloader multiThreadedDownloader) {
  }

  @Override
  public void inject(final SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(final SingleThreadedDownloader singleThreadedDownloader) {
  }

  @Override
  public void inject(final IntroGDPRSlide introGDPRSlide) {
    injectIntroGDPRSlide(introGDPRSlide);
  }

  @Override
  public void inject(final AppRateDialog appRateDialog) {
    injectAppRateDialog(appRateDialog);
  }

  @Override
  public void inject(final DownloadWorker downloadWorker) {
    injectDownloadWorker(downloadWorker);
  }

  @Override
  public void inject(final AvailableDownloadsFragment availableDownloadsFragment) {
    injectAvailableDownloadsFragment(availableDownloadsFragment);
  }

  /**
   * The injectX helpers return the instance they were given, but the inject overloads ignore the
   * result; all their effect is through the fields they set.
   */
  private GalleryActivity injectGalleryActivity(GalleryActivity instance) {
    BaseMvpActivity_MembersInjector.injectPresenter(instance, getGalleryPresenter());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    BaseMvpActivity_MembersInjector.injectPresenter(instance, getMainPresenter());
    return instance;
  }

  private BrowserFragment injectBrowserFragment(BrowserFragment instance) {
    BaseMvpFragment_MembersInjector.injectPresenter(instance, getBrowserPresenter());
    // This AdsConfig is new to this injection, not taken from any provider.
    BrowserFragment_MembersInjector.injectAdsConfig(instance, new AdsConfig());
    return instance;
  }

  private PlayerActivity injectPlayerActivity(PlayerActivity instance) {
    // PlayerActivity gets no presenter; its FileDao and Analytics fields are filled directly from
    // the cached singletons.
    PlayerActivity_MembersInjector.injectFileDao(instance, provideFileDao$app_releaseProvider.get());
    PlayerActivity_MembersInjector.injectAnalytics(instance, provideAnalytics$app_releaseProvider.get());
    return instance;
  }

  private PrivateWebView injectPrivateWebView(PrivateWebView instance) {
    // The MediaStore and DownloadManager set here are the same instances given to BrowserPresenter
    // and AvailableDownloadsPresenter, since all read the same cached providers.
    PrivateWebView_MembersInjector.injectApplicationPreferences(instance, provideApplicationPreferences$app_releaseProvider.get());
    PrivateWebView_MembersInjector.injectMediaStore(instance, provideMediaStore$app_releaseProvider.get());
    PrivateWebView_MembersInjector.injectDownloadManager(instance, provideDownloadManager$app_releaseProvider.get());
    return instance;
  }

  private DownloadsFragment injectDownloadsFragment(DownloadsFragment instance) {
    BaseMvpFragment_MembersInjector.injectPresenter(instance, getDownloadsPresenter());
    return instance;
  }

  private VideosFragment injectVideosFragment(VideosFragment instance) {
    BaseMvpFragment_MembersInjector.injectPresenter(instance, getVideosPresenter());
    // Adapters are built per injection, so each VideosFragment instance gets its own adapter
    // object.
    VideosFragment_MembersInjector.injectAdapter(instance, new VideosAdapter());
    // The fragment and its presenter each receive a separate new AdsConfig, because AdsConfig is
    // never cached in this class.
    VideosFragment_MembersInjector.injectAdsConfig(instance, new AdsConfig());
    return instance;
  }

  private PhotosFragment injectPhotosFragment(PhotosFragment instance) {
    BaseMvpFragment_MembersInjector.injectPresenter(instance, getPhotosPresenter());
    PhotosFragment_MembersInjector.injectAdapter(instance, new PhotosAdapter());
    PhotosFragment_MembersInjector.injectAdsConfig(instance, new AdsConfig());
    return instance;
  }

  private BookmarksFragment injectBookmarksFragment(BookmarksFragment instance) {
    BaseMvpFragment_MembersInjector.injectPresenter(instance, getBookmarksPresenter());
    BookmarksFragment_MembersInjector.injectAdapter(instance, new BookmarksAdapter());
    return instance;
  }

  /**
   * Both the presenter and the activity receive their own AdsConfig object from two separate
   * constructor calls.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    BaseMvpActivity_MembersInjector.injectPresenter(instance, getSplashPresenter());
    SplashActivity_MembersInjector.injectAdsConfig(instance, new AdsConfig());
    return instance;
  }

  private IntroGDPRSlide injectIntroGDPRSlide(IntroGDPRSlide instance) {
    IntroGDPRSlide_MembersInjector.injectAnalytics(instance, provideAnalytics$app_releaseProvider.get());
    return instance;
  }

  private AppRateDialog injectAppRateDialog(AppRateDialog instance) {
    AppRateDialog_MembersInjector.injectAnalytics(instance, provideAnalytics$app_releaseProvider.get());
    return instance;
  }

  private DownloadWorker injectDownloadWorker(DownloadWorker instance) {
    // Every dependency a DownloadWorker receives comes from a cached provider, so all workers
    // injected here share one OkHttpClient, database, FileDao, worker map and Analytics.
    DownloadWorker_MembersInjector.injectOkHttpClient(instance, provideOkHttpClient$app_releaseProvider.get());
    DownloadWorker_MembersInjector.injectDownloadsDatabase(instance, provideDownloadDatabase$app_releaseProvider.get());
    DownloadWorker_MembersInjector.injectFileDao(instance, provideFileDao$app_releaseProvider.get());
    DownloadWorker_MembersInjector.injectWorkerCache(instance, provideWorkerCache$app_releaseProvider.get());
    DownloadWorker_MembersInjector.injectAnalytics(instance, provideAnalytics$app_releaseProvider.get());
    return instance;
  }

  private AvailableDownloadsFragment injectAvailableDownloadsFragment(AvailableDownloadsFragment instance) {
    // Bottom sheet fragments get their presenter through a different base members injector from
    // the one the other fragments use.
    BaseMvpBottomSheetFragment_MembersInjector.injectPresenter(instance, getAvailableDownloadsPresenter());
    AvailableDownloadsFragment_MembersInjector.injectAdapter(instance, new AvailableDownloadsAdapter());
    return instance;
  }

  public static final class Builder {
    /**
     * Stays null until applicationModule is called; build depends on it being set.
     */
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // checkNotNull throws a NullPointerException on a null module, so a null never reaches the
      // field.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // If applicationModule was never called, checkBuilderRequirement throws an
      // IllegalStateException here instead of building a component with no module.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
