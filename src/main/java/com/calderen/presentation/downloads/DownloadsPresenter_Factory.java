/*
 * Builds DownloadsPresenter objects for Dagger from providers of the Android Context, Analytics,
 * AdsConfig, DownloadDatabase and DownloadManager. The constructor and the static create method
 * only store the providers, and nothing is resolved until get runs. get then pulls each dependency
 * in that order and hands them to newInstance, which calls the presenter constructor with the same
 * order.
 */
package com.calderen.presentation.downloads;

import android.content.Context;

import com.calderen.android.ads.AdsConfig;
import com.calderen.domain.Analytics;
import com.calderen.domain.downloader.DownloadManager;
import com.calderen.domain.downloader.db.DownloadDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadsPresenter_Factory implements Factory<DownloadsPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<AdsConfig> adsConfigProvider;

  /**
   * Supplies the whole download database object, whereas MainPresenter is given only a
   * DownloadDao.
   */
  private final Provider<DownloadDatabase> databaseProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  public DownloadsPresenter_Factory(Provider<Context> contextProvider,
      Provider<Analytics> analyticsProvider, Provider<AdsConfig> adsConfigProvider,
      Provider<DownloadDatabase> databaseProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.adsConfigProvider = adsConfigProvider;
    this.databaseProvider = databaseProvider;
    this.downloadManagerProvider = downloadManagerProvider;
  }

  @Override
  public DownloadsPresenter get() {
    // Every call pulls from each provider again and builds a new presenter, so reuse of the
    // dependencies follows each provider's scoping.
    return newInstance(contextProvider.get(), analyticsProvider.get(), adsConfigProvider.get(), databaseProvider.get(), downloadManagerProvider.get());
  }

  public static DownloadsPresenter_Factory create(Provider<Context> contextProvider,
      Provider<Analytics> analyticsProvider, Provider<AdsConfig> adsConfigProvider,
      Provider<DownloadDatabase> databaseProvider,
      Provider<DownloadManager> downloadManagerProvider) {
    return new DownloadsPresenter_Factory(contextProvider, analyticsProvider, adsConfigProvider, databaseProvider, downloadManagerProvider);
  }

  public static DownloadsPresenter newInstance(Context context, Analytics analytics,
      AdsConfig adsConfig, DownloadDatabase database, DownloadManager downloadManager) {
    return new DownloadsPresenter(context, analytics, adsConfig, database, downloadManager);
  }
}
