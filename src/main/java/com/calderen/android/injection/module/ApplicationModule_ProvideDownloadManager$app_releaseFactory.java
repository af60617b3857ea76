/*
 * Assembles DownloadManager from ApplicationModule using three dependencies supplied by other
 * providers: Application, DownloadDao and Analytics. get() resolves all three and hands them to
 * the static method, which calls the module and throws if it returns null. This class keeps no
 * DownloadManager between calls, so each get() builds its inputs and asks the module again.
 */
package com.calderen.android.injection.module;

import android.app.Application;

import com.calderen.domain.Analytics;
import com.calderen.domain.downloader.DownloadManager;
import com.calderen.domain.downloader.db.DownloadDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDownloadManager$app_releaseFactory
    implements Factory<DownloadManager> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<DownloadDao> downloadDaoProvider;

  private final Provider<Analytics> analyticsProvider;

  public ApplicationModule_ProvideDownloadManager$app_releaseFactory(
      ApplicationModule module,
      Provider<Application> applicationProvider,
      Provider<DownloadDao> downloadDaoProvider,
      Provider<Analytics> analyticsProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.downloadDaoProvider = downloadDaoProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public DownloadManager get() {
    // Java evaluates the arguments left to right, so the Application, DownloadDao and Analytics
    // providers are queried in that order, each once per call.
    return provideDownloadManager$app_release(module, applicationProvider.get(), downloadDaoProvider.get(), analyticsProvider.get());
  }

  public static ApplicationModule_ProvideDownloadManager$app_releaseFactory create(
      ApplicationModule module,
      Provider<Application> applicationProvider,
      Provider<DownloadDao> downloadDaoProvider,
      Provider<Analytics> analyticsProvider) {
    return new ApplicationModule_ProvideDownloadManager$app_releaseFactory(module, applicationProvider, downloadDaoProvider, analyticsProvider);
  }

  public static DownloadManager provideDownloadManager$app_release(ApplicationModule instance,
      Application application, DownloadDao downloadDao, Analytics analytics) {
    // The three resolved values go to the module unchanged; a null DownloadManager coming back
    // raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideDownloadManager$app_release(application, downloadDao, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
