/*
 * Fills the presenter field of a BaseMvpBottomSheetFragment from a Provider once the fragment
 * exists. injectMembers pulls one presenter per call and hands it to the static injectPresenter,
 * which other code can also call directly with a presenter it already holds.
 */
package com.calderen.mvp;

import android.os.Parcelable;

import com.calderen.presentation.MvpPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpBottomSheetFragment_MembersInjector<M extends Parcelable, V, P extends MvpPresenter<? super M, ? super V>> implements MembersInjector<BaseMvpBottomSheetFragment<M, V, P>> {
  private final Provider<P> presenterProvider;

  public BaseMvpBottomSheetFragment_MembersInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <M extends Parcelable, V, P extends MvpPresenter<? super M, ? super V>> MembersInjector<BaseMvpBottomSheetFragment<M, V, P>> create(
      Provider<P> presenterProvider) {
    return new BaseMvpBottomSheetFragment_MembersInjector<M, V, P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpBottomSheetFragment<M, V, P> instance) {
    // Each call asks the provider again, so whether fragments share a presenter depends on the
    // provider's scope.
    injectPresenter(instance, presenterProvider.get());
  }

  public static <M extends Parcelable, V, P extends MvpPresenter<? super M, ? super V>> void injectPresenter(
      BaseMvpBottomSheetFragment<M, V, P> instance, P presenter) {
    instance.presenter = presenter;
  }
}
