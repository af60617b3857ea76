/*
 * Fills the injectable fields of a DownloadWorker from five Dagger providers. The constructor or
 * create stores one provider per field, and injectMembers takes one value from each provider and
 * writes it through the matching static inject method. Every injection calls get on all five
 * providers again. Whether workers share one client, database, DAO, map or analytics object
 * therefore depends on how each provider is scoped where it is bound.
 */
package com.calderen.domain.downloader;

import com.calderen.android.data.FileDao;
import com.calderen.domain.Analytics;
import com.calderen.domain.downloader.db.DownloadDatabase;

import dagger.MembersInjector;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DownloadWorker_MembersInjector
    implements MembersInjector<DownloadWorker> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<DownloadDatabase> downloadsDatabaseProvider;

  private final Provider<FileDao> fileDaoProvider;

  /**
   * Supplies the String-to-Integer map that is written into DownloadWorker.workerCache; this class
   * only hands the map over and never reads or changes it.
   */
  private final Provider<Map<String, Integer>> workerCacheProvider;

  private final Provider<Analytics> analyticsProvider;

  public DownloadWorker_MembersInjector(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DownloadDatabase> downloadsDatabaseProvider,
      Provider<FileDao> fileDaoProvider,
      Provider<Map<String, Integer>> workerCacheProvider,
      Provider<Analytics> analyticsProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.downloadsDatabaseProvider = downloadsDatabaseProvider;
    this.fileDaoProvider = fileDaoProvider;
    this.workerCacheProvider = workerCacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<DownloadWorker> create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DownloadDatabase> downloadsDatabaseProvider,
      Provider<FileDao> fileDaoProvider,
      Provider<Map<String, Integer>> workerCacheProvider,
      Provider<Analytics> analyticsProvider) {
    return new DownloadWorker_MembersInjector(okHttpClientProvider, downloadsDatabaseProvider, fileDaoProvider, workerCacheProvider, analyticsProvider);
  }

  /**
   * The worker must already exist, because only its fields are set here. Injecting the same worker
   * twice overwrites all five fields with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(DownloadWorker instance) {
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectDownloadsDatabase(instance, downloadsDatabaseProvider.get());
    injectFileDao(instance, fileDaoProvider.get());
    injectWorkerCache(instance, workerCacheProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * These static setters let code that builds a DownloadWorker itself assign one field without a
   * provider. They write straight to the field, so each field must be visible inside this package.
   */
  public static void injectOkHttpClient(DownloadWorker instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectDownloadsDatabase(DownloadWorker instance,
      DownloadDatabase downloadsDatabase) {
    instance.downloadsDatabase = downloadsDatabase;
  }

  public static void injectFileDao(DownloadWorker instance, FileDao fileDao) {
    instance.fileDao = fileDao;
  }

  public static void injectWorkerCache(DownloadWorker instance,
      Map<String, Integer> workerCache) {
    instance.workerCache = workerCache;
  }

  public static void injectAnalytics(DownloadWorker instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
