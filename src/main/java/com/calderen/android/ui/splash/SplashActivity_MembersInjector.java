/*
 * Fills a SplashActivity's injectable fields once the activity exists: the presenter is set
 * through the shared base-activity injector, and the ads config is set directly. The providers are
 * held from construction and asked again on every injectMembers call, so each injection gets
 * whatever instance the provider returns at that moment.
 */
package com.calderen.android.ui.splash;

import com.calderen.android.ads.AdsConfig;
import com.calderen.android.mvp.BaseMvpActivity_MembersInjector;
import com.calderen.presentation.splash.SplashPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector
    implements MembersInjector<SplashActivity> {
  private final Provider<SplashPresenter> presenterProvider;

  private final Provider<AdsConfig> adsConfigProvider;

  public SplashActivity_MembersInjector(Provider<SplashPresenter> presenterProvider,
      Provider<AdsConfig> adsConfigProvider) {
    this.presenterProvider = presenterProvider;
    this.adsConfigProvider = adsConfigProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashPresenter> presenterProvider, Provider<AdsConfig> adsConfigProvider) {
    return new SplashActivity_MembersInjector(presenterProvider, adsConfigProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
    injectAdsConfig(instance, adsConfigProvider.get());
  }

  /**
   * Writes the field directly, and being public and static it can set the ads config without going
   * through a provider.
   */
  public static void injectAdsConfig(SplashActivity instance, AdsConfig adsConfig) {
    instance.adsConfig = adsConfig;
  }
}
