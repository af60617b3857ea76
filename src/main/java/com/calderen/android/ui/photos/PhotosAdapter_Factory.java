/*
 * Creates PhotosAdapter instances that need no dependencies, so one shared factory serves every
 * create call, while get and newInstance each return a new adapter.
 */
package com.calderen.android.ui.photos;

import dagger.internal.Factory;

@SuppressWarnings({
    "WeakerAccess",
    "unused"
})
public final class PhotosAdapter_Factory implements Factory<PhotosAdapter> {
  private static final PhotosAdapter_Factory INSTANCE = new PhotosAdapter_Factory();

  @Override
  public PhotosAdapter get() {
    return new PhotosAdapter();
  }

  public static PhotosAdapter_Factory create() {
    return INSTANCE;
  }

  public static PhotosAdapter newInstance() {
    return new PhotosAdapter();
  }
}
