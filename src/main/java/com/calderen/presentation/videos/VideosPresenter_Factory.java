/*
 * Builds VideosPresenter instances for dependency injection from three providers, for FileDao,
 * Analytics and AdsConfig. create wraps the providers in a factory, and get() then pulls one value
 * from each and hands them to newInstance, which calls the constructor.
 */
package com.calderen.presentation.videos;

import com.calderen.android.ads.AdsConfig;
import com.calderen.android.data.FileDao;
import com.calderen.domain.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideosPresenter_Factory implements Factory<VideosPresenter> {
  private final Provider<FileDao> fileDaoProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<AdsConfig> adsConfigProvider;

  public VideosPresenter_Factory(Provider<FileDao> fileDaoProvider,
      Provider<Analytics> analyticsProvider, Provider<AdsConfig> adsConfigProvider) {
    this.fileDaoProvider = fileDaoProvider;
    this.analyticsProvider = analyticsProvider;
    this.adsConfigProvider = adsConfigProvider;
  }

  @Override
  public VideosPresenter get() {
    // The providers are queried in constructor-argument order on every call, and a new presenter
    // is built each time, so whether values are shared depends only on the providers.
    return newInstance(fileDaoProvider.get(), analyticsProvider.get(), adsConfigProvider.get());
  }

  public static VideosPresenter_Factory create(Provider<FileDao> fileDaoProvider,
      Provider<Analytics> analyticsProvider, Provider<AdsConfig> adsConfigProvider) {
    return new VideosPresenter_Factory(fileDaoProvider, analyticsProvider, adsConfigProvider);
  }

  public static VideosPresenter newInstance(FileDao fileDao, Analytics analytics,
      AdsConfig adsConfig) {
    return new VideosPresenter(fileDao, analytics, adsConfig);
  }
}
