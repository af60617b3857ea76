/*
 * Builds AvailableDownloadsPresenter objects for Dagger from three providers that are kept for the
 * factory's lifetime. get resolves the media store, download manager and analytics providers in
 * that order and passes them to newInstance, which calls the constructor. create and the public
 * constructor only store the providers.
 */
package com.calderen.presentation.available_downloads;

import com.calderen.domain.Analytics;
import com.calderen.domain.downloader.DownloadManager;
import com.calderen.domain.media.MediaStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvailableDownloadsPresenter_Factory implements Factory<AvailableDownloadsPresenter> {
  private final Provider<MediaStore> mediaStoreProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  public AvailableDownloadsPresenter_Factory(Provider<MediaStore> mediaStoreProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<Analytics> analyticsProvider) {
    this.mediaStoreProvider = mediaStoreProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AvailableDownloadsPresenter get() {
    // Dependencies are fetched at each get call, not when the factory is built, so each provider's
    // own scoping decides whether those objects are reused.
    return newInstance(mediaStoreProvider.get(), downloadManagerProvider.get(), analyticsProvider.get());
  }

  public static AvailableDownloadsPresenter_Factory create(Provider<MediaStore> mediaStoreProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<Analytics> analyticsProvider) {
    return new AvailableDownloadsPresenter_Factory(mediaStoreProvider, downloadManagerProvider, analyticsProvider);
  }

  public static AvailableDownloadsPresenter newInstance(MediaStore mediaStore,
      DownloadManager downloadManager, Analytics analytics) {
    return new AvailableDownloadsPresenter(mediaStore, downloadManager, analytics);
  }
}
