/*
 * Builds BrowserPresenter objects for Dagger from five providers: Android Context, FileDao,
 * MediaStore, DownloadManager and Analytics. The constructor or create captures the providers
 * once, and they are never replaced. Each get call resolves all five in that order and passes them
 * to newInstance, which calls the presenter's constructor with the same argument order.
 */
package com.calderen.presentation.browser;

import android.content.Context;

import com.calderen.android.data.FileDao;
import com.calderen.domain.Analytics;
import com.calderen.domain.downloader.DownloadManager;
import com.calderen.domain.media.MediaStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrowserPresenter_Factory implements Factory<BrowserPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<FileDao> fileDaoProvider;

  private final Provider<MediaStore> mediaStoreProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  public BrowserPresenter_Factory(Provider<Context> contextProvider,
      Provider<FileDao> fileDaoProvider, Provider<MediaStore> mediaStoreProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.fileDaoProvider = fileDaoProvider;
    this.mediaStoreProvider = mediaStoreProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public BrowserPresenter get() {
    // Providers are read fresh on every call, so two get calls yield two presenters. Whether their
    // dependencies are shared depends on each provider's scope.
    return newInstance(contextProvider.get(), fileDaoProvider.get(), mediaStoreProvider.get(), downloadManagerProvider.get(), analyticsProvider.get());
  }

  public static BrowserPresenter_Factory create(Provider<Context> contextProvider,
      Provider<FileDao> fileDaoProvider, Provider<MediaStore> mediaStoreProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<Analytics> analyticsProvider) {
    return new BrowserPresenter_Factory(contextProvider, fileDaoProvider, mediaStoreProvider, downloadManagerProvider, analyticsProvider);
  }

  public static BrowserPresenter newInstance(Context context, FileDao fileDao,
      MediaStore mediaStore, DownloadManager downloadManager, Analytics analytics) {
    // Each parameter has a distinct type, so an order that does not match the constructor fails to
    // compile rather than routing a dependency to the wrong slot.
    return new BrowserPresenter(context, fileDao, mediaStore, downloadManager, analytics);
  }
}
