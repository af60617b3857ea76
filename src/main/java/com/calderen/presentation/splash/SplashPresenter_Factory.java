/*
 * Builds SplashPresenter instances for dependency injection: get() asks the stored AdsConfig
 * provider for a value and passes it to newInstance, which calls the constructor.
 */
package com.calderen.presentation.splash;

import com.calderen.android.ads.AdsConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  private final Provider<AdsConfig> adsConfigProvider;

  public SplashPresenter_Factory(Provider<AdsConfig> adsConfigProvider) {
    this.adsConfigProvider = adsConfigProvider;
  }

  @Override
  public SplashPresenter get() {
    // Each call queries the provider again and constructs a new presenter, so this factory caches
    // nothing itself.
    return newInstance(adsConfigProvider.get());
  }

  public static SplashPresenter_Factory create(Provider<AdsConfig> adsConfigProvider) {
    return new SplashPresenter_Factory(adsConfigProvider);
  }

  public static SplashPresenter newInstance(AdsConfig adsConfig) {
    return new SplashPresenter(adsConfig);
  }
}
