/*
 * Dagger factory that builds DownloadsAdapter with a DownloadsPresenter passed to its constructor.
 */
package com.calderen.android.ui.downloads;

import com.calderen.presentation.downloads.DownloadsPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadsAdapter_Factory implements Factory<DownloadsAdapter> {
  private final Provider<DownloadsPresenter> presenterProvider;

  public DownloadsAdapter_Factory(Provider<DownloadsPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public DownloadsAdapter get() {
    // The presenter is requested at build time, so each adapter gets whatever the provider returns
    // at that moment.
    return new DownloadsAdapter(presenterProvider.get());
  }

  /**
   * Unlike the no-argument adapter factories, this makes a new factory on each call because it
   * holds a provider.
   */
  public static DownloadsAdapter_Factory create(Provider<DownloadsPresenter> presenterProvider) {
    return new DownloadsAdapter_Factory(presenterProvider);
  }

  public static DownloadsAdapter newInstance(DownloadsPresenter presenter) {
    return new DownloadsAdapter(presenter);
  }
}
