/*
 * Fills the presenter and adapter fields of AvailableDownloadsFragment from two providers. create
 * wraps both providers, and each injectMembers call asks each provider for a value once, then
 * writes the values in a fixed order.
 */
package com.calderen.android.ui.available_downloads;

import com.calderen.mvp.BaseMvpBottomSheetFragment_MembersInjector;
import com.calderen.presentation.available_downloads.AvailableDownloadsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AvailableDownloadsFragment_MembersInjector implements MembersInjector<AvailableDownloadsFragment> {

  private final Provider<AvailableDownloadsPresenter> presenterProvider;

  private final Provider<AvailableDownloadsAdapter> adapterProvider;

  public AvailableDownloadsFragment_MembersInjector(
      Provider<AvailableDownloadsPresenter> presenterProvider,
      Provider<AvailableDownloadsAdapter> adapterProvider) {
    this.presenterProvider = presenterProvider;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<AvailableDownloadsFragment> create(
      Provider<AvailableDownloadsPresenter> presenterProvider,
      Provider<AvailableDownloadsAdapter> adapterProvider) {
    return new AvailableDownloadsFragment_MembersInjector(presenterProvider, adapterProvider);
  }

  @Override
  public void injectMembers(AvailableDownloadsFragment instance) {
    // The presenter field is inherited from the bottom-sheet base class, so the base injector's
    // static setter writes it. The presenter is set before the adapter.
    BaseMvpBottomSheetFragment_MembersInjector.injectPresenter(instance, presenterProvider.get());
    injectAdapter(instance, adapterProvider.get());
  }

  /**
   * Static so that other injectors or tests can set the adapter without building this injector.
   */
  public static void injectAdapter(AvailableDownloadsFragment instance,
      AvailableDownloadsAdapter adapter) {
    instance.adapter = adapter;
  }
}
