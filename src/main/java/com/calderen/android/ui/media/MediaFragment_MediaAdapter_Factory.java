/*
 * Builds MediaFragment.MediaAdapter objects, each bound to a MediaFragment. get pulls the fragment
 * from a provider at call time, while newInstance takes a fragment the caller already holds.
 */
package com.calderen.android.ui.media;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "WeakerAccess",
    "unused"
})
public final class MediaFragment_MediaAdapter_Factory implements Factory<MediaFragment.MediaAdapter> {
  private final Provider<MediaFragment> mediaFragmentProvider;

  public MediaFragment_MediaAdapter_Factory(Provider<MediaFragment> mediaFragmentProvider) {
    this.mediaFragmentProvider = mediaFragmentProvider;
  }

  @Override
  public MediaFragment.MediaAdapter get() {
    // Every get call builds a fresh adapter instead of caching one, and asks the provider for the
    // fragment each time.
    return new MediaFragment.MediaAdapter(mediaFragmentProvider.get());
  }

  public static MediaFragment_MediaAdapter_Factory create(
      Provider<MediaFragment> mediaFragmentProvider) {
    return new MediaFragment_MediaAdapter_Factory(mediaFragmentProvider);
  }

  public static MediaFragment.MediaAdapter newInstance(MediaFragment mediaFragment) {
    return new MediaFragment.MediaAdapter(mediaFragment);
  }
}
