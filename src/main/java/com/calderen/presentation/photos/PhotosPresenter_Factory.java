/*
 * Builds PhotosPresenter objects for Dagger from providers of FileDao, Analytics and AdsConfig.
 * create and the constructor only keep the providers. get resolves them in that order, and
 * newInstance passes them on to the presenter constructor.
 */
package com.calderen.presentation.photos;

import com.calderen.android.ads.AdsConfig;
import com.calderen.android.data.FileDao;
import com.calderen.domain.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhotosPresenter_Factory implements Factory<PhotosPresenter> {
  private final Provider<FileDao> fileDaoProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<AdsConfig> adsConfigProvider;

  public PhotosPresenter_Factory(Provider<FileDao> fileDaoProvider,
      Provider<Analytics> analyticsProvider, Provider<AdsConfig> adsConfigProvider) {
    this.fileDaoProvider = fileDaoProvider;
    this.analyticsProvider = analyticsProvider;
    this.adsConfigProvider = adsConfigProvider;
  }

  @Override
  public PhotosPresenter get() {
    // Each call builds a new presenter. Whether the DAO, analytics and ads config objects are
    // shared follows from how their providers are scoped.
    return newInstance(fileDaoProvider.get(), analyticsProvider.get(), adsConfigProvider.get());
  }

  public static PhotosPresenter_Factory create(Provider<FileDao> fileDaoProvider,
      Provider<Analytics> analyticsProvider, Provider<AdsConfig> adsConfigProvider) {
    return new PhotosPresenter_Factory(fileDaoProvider, analyticsProvider, adsConfigProvider);
  }

  public static PhotosPresenter newInstance(FileDao fileDao, Analytics analytics,
      AdsConfig adsConfig) {
    return new PhotosPresenter(fileDao, analytics, adsConfig);
  }
}
