/*
 * Dagger factory for BookmarksAdapter, which takes no dependencies.
 */
package com.calderen.android.ui.bookmarks;

import dagger.internal.Factory;

public final class BookmarksAdapter_Factory implements Factory<BookmarksAdapter> {
  @Override
  public BookmarksAdapter get() {
    return new BookmarksAdapter();
  }

  /**
   * A single lazily created factory is shared by all callers, while each get() returns a new
   * adapter.
   */
  public static BookmarksAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BookmarksAdapter newInstance() {
    return new BookmarksAdapter();
  }

  private static final class InstanceHolder {
    private static final BookmarksAdapter_Factory INSTANCE = new BookmarksAdapter_Factory();
  }
}
