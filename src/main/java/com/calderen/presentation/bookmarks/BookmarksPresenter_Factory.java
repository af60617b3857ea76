/*
 * Builds BookmarksPresenter objects for Dagger from a FileDao provider and an Analytics provider.
 * get reads both providers at call time and forwards them to newInstance, which can also be called
 * directly to build a presenter from objects already in hand.
 */
package com.calderen.presentation.bookmarks;

import com.calderen.android.data.FileDao;
import com.calderen.domain.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarksPresenter_Factory implements Factory<BookmarksPresenter> {
  private final Provider<FileDao> fileDaoProvider;

  private final Provider<Analytics> analyticsProvider;

  public BookmarksPresenter_Factory(Provider<FileDao> fileDaoProvider,
      Provider<Analytics> analyticsProvider) {
    this.fileDaoProvider = fileDaoProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public BookmarksPresenter get() {
    return newInstance(fileDaoProvider.get(), analyticsProvider.get());
  }

  public static BookmarksPresenter_Factory create(Provider<FileDao> fileDaoProvider,
      Provider<Analytics> analyticsProvider) {
    return new BookmarksPresenter_Factory(fileDaoProvider, analyticsProvider);
  }

  /**
   * Arguments reach the constructor in the same order, file DAO first and then analytics.
   */
  public static BookmarksPresenter newInstance(FileDao fileDao, Analytics analytics) {
    return new BookmarksPresenter(fileDao, analytics);
  }
}
