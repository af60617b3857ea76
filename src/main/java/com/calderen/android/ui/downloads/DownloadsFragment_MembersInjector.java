/*
 * Sets only the presenter of DownloadsFragment, using the BaseMvpFragment injector's static
 * setter, because the fragment adds no injected fields of its own.
 */
package com.calderen.android.ui.downloads;

import com.calderen.android.mvp.BaseMvpFragment_MembersInjector;
import com.calderen.presentation.downloads.DownloadsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadsFragment_MembersInjector implements MembersInjector<DownloadsFragment> {

  private final Provider<DownloadsPresenter> presenterProvider;

  public DownloadsFragment_MembersInjector(Provider<DownloadsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DownloadsFragment> create(
      Provider<DownloadsPresenter> presenterProvider) {
    return new DownloadsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DownloadsFragment instance) {
    // Whether this presenter is the same instance given to DownloadsAdapter depends on the
    // providers passed to both classes.
    BaseMvpFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
  }
}
