/*
 * Fills three dependencies of an existing PhotosFragment: its presenter, its adapter and its ads
 * configuration. The three providers are kept from construction, and injectMembers draws one value
 * from each and assigns them in a fixed order. The presenter goes first, through the base MVP
 * fragment helper, then the adapter and ads config fields through the static helpers. Callers can
 * also use those helpers with values they already have.
 */
package com.calderen.android.ui.photos;

import com.calderen.android.ads.AdsConfig;
import com.calderen.android.mvp.BaseMvpFragment_MembersInjector;
import com.calderen.presentation.photos.PhotosPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "WeakerAccess",
    "unused"
})
public final class PhotosFragment_MembersInjector implements MembersInjector<PhotosFragment> {
  private final Provider<PhotosPresenter> presenterProvider;

  private final Provider<PhotosAdapter> adapterProvider;

  private final Provider<AdsConfig> adsConfigProvider;

  public PhotosFragment_MembersInjector(Provider<PhotosPresenter> presenterProvider,
      Provider<PhotosAdapter> adapterProvider, Provider<AdsConfig> adsConfigProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
    this.adsConfigProvider = adsConfigProvider;
  }

  public static MembersInjector<PhotosFragment> create(Provider<PhotosPresenter> presenterProvider,
      Provider<PhotosAdapter> adapterProvider, Provider<AdsConfig> adsConfigProvider) {
    return new PhotosFragment_MembersInjector(presenterProvider, adapterProvider, adsConfigProvider);
  }

  @Override
  public void injectMembers(PhotosFragment instance) {
    // The presenter goes through the shared base fragment helper rather than through a field
    // assignment in this class.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
    injectAdsConfig(instance, adsConfigProvider.get());
  }

  public static void injectAdapter(PhotosFragment instance, PhotosAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectAdsConfig(PhotosFragment instance, AdsConfig adsConfig) {
    instance.adsConfig = adsConfig;
  }
}
