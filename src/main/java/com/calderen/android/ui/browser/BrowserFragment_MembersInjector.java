/*
 * Fills BrowserFragment's presenter and ads configuration from two providers. The presenter goes
 * into the field inherited from BaseMvpFragment through that class's static injector. The
 * AdsConfig goes into the fragment's own adsConfig field.
 */
package com.calderen.android.ui.browser;

import com.calderen.android.ads.AdsConfig;
import com.calderen.android.mvp.BaseMvpFragment_MembersInjector;
import com.calderen.presentation.browser.BrowserPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BrowserFragment_MembersInjector implements MembersInjector<BrowserFragment> {

  private final Provider<BrowserPresenter> presenterProvider;

  private final Provider<AdsConfig> adsConfigProvider;

  public BrowserFragment_MembersInjector(Provider<BrowserPresenter> presenterProvider,
      Provider<AdsConfig> adsConfigProvider) {
    this.presenterProvider = presenterProvider;
    this.adsConfigProvider = adsConfigProvider;
  }

  public static MembersInjector<BrowserFragment> create(
      Provider<BrowserPresenter> presenterProvider, Provider<AdsConfig> adsConfigProvider) {
    return new BrowserFragment_MembersInjector(presenterProvider, adsConfigProvider);
  }

  @Override
  public void injectMembers(BrowserFragment instance) {
    // Order matches the class hierarchy, base presenter first, then adsConfig. Neither value is
    // checked for null.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    injectAdsConfig(instance, adsConfigProvider.get());
  }

  /**
   * Lets callers set the ads configuration alone, for example when supplying a different config
   * object.
   */
  public static void injectAdsConfig(BrowserFragment instance, AdsConfig adsConfig) {
    instance.adsConfig = adsConfig;
  }
}
