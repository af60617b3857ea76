/*
 * Builds GalleryPresenter objects for Dagger from a single FileDao provider. get resolves the
 * provider each time, and newInstance passes the DAO straight to the constructor.
 */
package com.calderen.presentation.gallery;

import com.calderen.android.data.FileDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GalleryPresenter_Factory implements Factory<GalleryPresenter> {
  private final Provider<FileDao> fileDaoProvider;

  public GalleryPresenter_Factory(Provider<FileDao> fileDaoProvider) {
    this.fileDaoProvider = fileDaoProvider;
  }

  @Override
  public GalleryPresenter get() {
    // The factory holds no presenter, so each call creates a new one.
    return newInstance(fileDaoProvider.get());
  }

  public static GalleryPresenter_Factory create(Provider<FileDao> fileDaoProvider) {
    return new GalleryPresenter_Factory(fileDaoProvider);
  }

  public static GalleryPresenter newInstance(FileDao fileDao) {
    return new GalleryPresenter(fileDao);
  }
}
