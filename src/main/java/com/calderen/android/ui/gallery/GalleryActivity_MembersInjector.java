/*
 * Fills a GalleryActivity's dependencies after the activity object already exists: it takes a
 * GalleryPresenter from the stored provider and hands it to the base MVP activity's presenter
 * helper.
 */
package com.calderen.android.ui.gallery;

import com.calderen.android.mvp.BaseMvpActivity_MembersInjector;
import com.calderen.presentation.gallery.GalleryPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "WeakerAccess",
    "unused"
})
public final class GalleryActivity_MembersInjector implements MembersInjector<GalleryActivity> {
  private final Provider<GalleryPresenter> presenterProvider;

  public GalleryActivity_MembersInjector(Provider<GalleryPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GalleryActivity> create(
      Provider<GalleryPresenter> presenterProvider) {
    return new GalleryActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GalleryActivity instance) {
    // A presenter is requested from the provider on every call, so injecting the same activity
    // twice asks the provider twice.
    BaseMvpActivity_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
