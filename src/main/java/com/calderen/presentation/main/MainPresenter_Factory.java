/*
 * Builds MainPresenter objects for Dagger from providers of the Android Context, FileDao,
 * DownloadDao and Analytics. The providers are fixed at construction. get resolves all four in
 * that order and forwards them to newInstance, which builds the presenter with the same ordering.
 */
package com.calderen.presentation.main;

import android.content.Context;

import com.calderen.android.data.FileDao;
import com.calderen.domain.Analytics;
import com.calderen.domain.downloader.db.DownloadDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainPresenter_Factory implements Factory<MainPresenter> {
  private final Provider<Context> contextProvider;

  private final Provider<FileDao> fileDaoProvider;

  /**
   * Two DAOs of different types reach the presenter, one for files and one for downloads.
   */
  private final Provider<DownloadDao> downloadDaoProvider;

  private final Provider<Analytics> analyticsProvider;

  public MainPresenter_Factory(Provider<Context> contextProvider,
      Provider<FileDao> fileDaoProvider, Provider<DownloadDao> downloadDaoProvider,
      Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.fileDaoProvider = fileDaoProvider;
    this.downloadDaoProvider = downloadDaoProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public MainPresenter get() {
    // Providers are resolved at each call, and the factory keeps no presenter, so every get
    // returns a new one.
    return newInstance(contextProvider.get(), fileDaoProvider.get(), downloadDaoProvider.get(), analyticsProvider.get());
  }

  public static MainPresenter_Factory create(Provider<Context> contextProvider,
      Provider<FileDao> fileDaoProvider, Provider<DownloadDao> downloadDaoProvider,
      Provider<Analytics> analyticsProvider) {
    return new MainPresenter_Factory(contextProvider, fileDaoProvider, downloadDaoProvider, analyticsProvider);
  }

  public static MainPresenter newInstance(Context context, FileDao fileDao,
      DownloadDao downloadDao, Analytics analytics) {
    return new MainPresenter(context, fileDao, downloadDao, analytics);
  }
}
