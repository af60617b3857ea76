/*
 * Obtains DownloadDao from ApplicationModule by first getting a DownloadDatabase from another
 * provider and passing it in. get() resolves the database on every call, and the static method
 * calls the module with it and rejects a null DAO with NullPointerException.
 */
package com.calderen.android.injection.module;

import com.calderen.domain.downloader.db.DownloadDao;
import com.calderen.domain.downloader.db.DownloadDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDownloadsDao$app_releaseFactory
    implements Factory<DownloadDao> {
  private final ApplicationModule module;

  private final Provider<DownloadDatabase> downloadDatabaseProvider;

  public ApplicationModule_ProvideDownloadsDao$app_releaseFactory(
      ApplicationModule module,
      Provider<DownloadDatabase> downloadDatabaseProvider) {
    this.module = module;
    this.downloadDatabaseProvider = downloadDatabaseProvider;
  }

  @Override
  public DownloadDao get() {
    // A database is fetched from the provider each time, so two get() calls may hand the module
    // different databases unless that provider returns the same one.
    return provideDownloadsDao$app_release(module, downloadDatabaseProvider.get());
  }

  public static ApplicationModule_ProvideDownloadsDao$app_releaseFactory create(
      ApplicationModule module,
      Provider<DownloadDatabase> downloadDatabaseProvider) {
    return new ApplicationModule_ProvideDownloadsDao$app_releaseFactory(module, downloadDatabaseProvider);
  }

  public static DownloadDao provideDownloadsDao$app_release(ApplicationModule instance,
      DownloadDatabase downloadDatabase) {
    return Preconditions.checkNotNull(
        instance.provideDownloadsDao$app_release(downloadDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
