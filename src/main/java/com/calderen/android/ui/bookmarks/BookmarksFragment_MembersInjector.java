/*
 * Fills BookmarksFragment's presenter and adapter from providers. The presenter lives in the
 * BaseMvpFragment base, so its injector's static setter writes it, and this class sets only the
 * adapter field itself.
 */
package com.calderen.android.ui.bookmarks;

import com.calderen.android.mvp.BaseMvpFragment_MembersInjector;
import com.calderen.presentation.bookmarks.BookmarksPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookmarksFragment_MembersInjector implements MembersInjector<BookmarksFragment> {

  private final Provider<BookmarksPresenter> presenterProvider;

  private final Provider<BookmarksAdapter> adapterProvider;

  public BookmarksFragment_MembersInjector(Provider<BookmarksPresenter> presenterProvider,
      Provider<BookmarksAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<BookmarksFragment> create(
      Provider<BookmarksPresenter> presenterProvider, Provider<BookmarksAdapter> adapterProvider) {
    return new BookmarksFragment_MembersInjector(presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(BookmarksFragment instance) {
    // The base-class field is written first, then the subclass field. Each provider is called once
    // per injection.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  /**
   * Direct field assignment, so the adapter field must be visible to this package and not private.
   */
  public static void injectAdapter(BookmarksFragment instance, BookmarksAdapter adapter) {
    instance.adapter = adapter;
  }
}
