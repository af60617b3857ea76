/*
 * Puts a presenter into the presenter field of a BaseMvpFragment, the same way the activity
 * injector does. The presenter bound uses `? super M` and `? super V`, so a presenter written for
 * a supertype of the fragment's model or view also fits. The Bookmarks, Browser and Downloads
 * fragment injectors call the static injectPresenter directly to fill this inherited field.
 */
package com.calderen.android.mvp;

import android.os.Parcelable;

import com.calderen.presentation.MvpPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpFragment_MembersInjector<M extends Parcelable, V, P extends MvpPresenter<? super M, ? super V>>
    implements MembersInjector<BaseMvpFragment<M, V, P>> {

  private final Provider<P> presenterProvider;

  public BaseMvpFragment_MembersInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <M extends Parcelable, V, P extends MvpPresenter<? super M, ? super V>> MembersInjector<BaseMvpFragment<M, V, P>> create(
      Provider<P> presenterProvider) {
    return new BaseMvpFragment_MembersInjector<M, V, P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpFragment<M, V, P> instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static <M extends Parcelable, V, P extends MvpPresenter<? super M, ? super V>> void injectPresenter(
      BaseMvpFragment<M, V, P> instance, P presenter) {
    // Plain field write with no null check, so a null presenter from the provider is stored as is.
    instance.presenter = presenter;
  }
}
