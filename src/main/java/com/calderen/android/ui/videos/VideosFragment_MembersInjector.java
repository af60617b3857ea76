/*
 * Injects a VideosFragment's fields from three providers held since construction. The presenter is
 * set through the base-fragment injector, then the adapter and the ads config are set directly.
 * Each injectMembers call asks every provider again, so injecting the same fragment a second time
 * replaces its current references.
 */
package com.calderen.android.ui.videos;

import com.calderen.android.ads.AdsConfig;
import com.calderen.android.mvp.BaseMvpFragment_MembersInjector;
import com.calderen.presentation.videos.VideosPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideosFragment_MembersInjector
    implements MembersInjector<VideosFragment> {
  private final Provider<VideosPresenter> presenterProvider;

  private final Provider<VideosAdapter> adapterProvider;

  private final Provider<AdsConfig> adsConfigProvider;

  public VideosFragment_MembersInjector(Provider<VideosPresenter> presenterProvider,
      Provider<VideosAdapter> adapterProvider, Provider<AdsConfig> adsConfigProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.adsConfigProvider = adsConfigProvider;
  }

  public static MembersInjector<VideosFragment> create(Provider<VideosPresenter> presenterProvider,
      Provider<VideosAdapter> adapterProvider, Provider<AdsConfig> adsConfigProvider) {
    return new VideosFragment_MembersInjector(presenterProvider, adapterProvider, adsConfigProvider);
  }

  @Override
  public void injectMembers(VideosFragment instance) {
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectAdsConfig(instance, adsConfigProvider.get());
  }

  /**
   * Assigns the field directly; if adapterProvider is backed by VideosAdapter_Factory, each
   * fragment injected gets its own new adapter rather than a shared one.
   */
  public static void injectAdapter(VideosFragment instance, VideosAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectAdsConfig(VideosFragment instance, AdsConfig adsConfig) {
    instance.adsConfig = adsConfig;
  }
}
