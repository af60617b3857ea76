/*
 * Builds MultiThreadedDownloader objects for Dagger, keeping one provider for each constructor
 * argument. get resolves the five providers and passes their values to newInstance, which calls
 * the constructor. This class caches nothing, so every get call returns a new downloader. Any
 * sharing of context, client, database or notifier comes from the providers' own scoping.
 */
package com.calderen.domain.downloader;

import android.content.Context;

import com.calderen.domain.downloader.db.DownloadDatabase;
import com.calderen.domain.downloader.notifications.Notify;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MultiThreadedDownloader_Factory implements Factory<MultiThreadedDownloader> {
  private final Provider<Context> contextProvider;

  private final Provider<DownloadData> downloadDataProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<DownloadDatabase> downloadDatabaseProvider;

  private final Provider<Notify> notifyProvider;

  public MultiThreadedDownloader_Factory(Provider<Context> contextProvider,
      Provider<DownloadData> downloadDataProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DownloadDatabase> downloadDatabaseProvider,
      Provider<Notify> notifyProvider) {
    this.contextProvider = contextProvider;
    this.downloadDataProvider = downloadDataProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.downloadDatabaseProvider = downloadDatabaseProvider;
    this.notifyProvider = notifyProvider;
  }

  @Override
  public MultiThreadedDownloader get() {
    // The providers are read in constructor-argument order: context, download data, client,
    // database, notifier. If any provider throws, no downloader is built.
    return newInstance(contextProvider.get(), downloadDataProvider.get(), okHttpClientProvider.get(), downloadDatabaseProvider.get(), notifyProvider.get());
  }

  /**
   * Only keeps the providers. None of them is called until get runs, so building the factory has
   * no side effects.
   */
  public static MultiThreadedDownloader_Factory create(Provider<Context> contextProvider,
      Provider<DownloadData> downloadDataProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<DownloadDatabase> downloadDatabaseProvider,
      Provider<Notify> notifyProvider) {
    return new MultiThreadedDownloader_Factory(contextProvider, downloadDataProvider, okHttpClientProvider, downloadDatabaseProvider, notifyProvider);
  }

  /**
   * This lets callers build a downloader from values they already hold, without going through any
   * provider.
   */
  public static MultiThreadedDownloader newInstance(Context context, DownloadData downloadData,
      OkHttpClient okHttpClient, DownloadDatabase downloadDatabase, Notify notify) {
    return new MultiThreadedDownloader(context, downloadData, okHttpClient, downloadDatabase, notify);
  }
}
