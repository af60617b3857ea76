/*
 * Obtains DownloadWithPartsDao from ApplicationModule, given a DownloadDatabase resolved through
 * another provider. The flow matches the plain download DAO factory: get() fetches the database,
 * the static method asks the module for the DAO, and a null result throws NullPointerException
 * with the message shown.
 */
package com.calderen.android.injection.module;

import com.calderen.domain.downloader.db.DownloadDatabase;
import com.calderen.domain.downloader.db.DownloadWithPartsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDownloadsWithPartsDao$app_releaseFactory implements Factory<DownloadWithPartsDao> {
  private final ApplicationModule module;

  private final Provider<DownloadDatabase> downloadDatabaseProvider;

  public ApplicationModule_ProvideDownloadsWithPartsDao$app_releaseFactory(ApplicationModule module,
      Provider<DownloadDatabase> downloadDatabaseProvider) {
    this.module = module;
    this.downloadDatabaseProvider = downloadDatabaseProvider;
  }

  @Override
  public DownloadWithPartsDao get() {
    // The DownloadDatabase provider is consulted on every call; this class keeps neither the
    // database nor the DAO between calls.
    return provideDownloadsWithPartsDao$app_release(module, downloadDatabaseProvider.get());
  }

  public static ApplicationModule_ProvideDownloadsWithPartsDao$app_releaseFactory create(
      ApplicationModule module,
      Provider<DownloadDatabase> downloadDatabaseProvider) {
    return new ApplicationModule_ProvideDownloadsWithPartsDao$app_releaseFactory(module, downloadDatabaseProvider);
  }

  public static DownloadWithPartsDao provideDownloadsWithPartsDao$app_release(
      ApplicationModule instance, DownloadDatabase downloadDatabase) {
    // The database argument goes to the module unchanged.
    return Preconditions.checkNotNull(
        instance.provideDownloadsWithPartsDao$app_release(downloadDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
