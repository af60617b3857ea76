/*
 * Puts a presenter into the presenter field of a BaseMvpActivity, following Dagger's
 * MembersInjector contract. create wraps a presenter Provider in a new injector. injectMembers
 * takes one presenter from that provider on each call and passes it to the static injectPresenter,
 * which does the field write.
 */
package com.calderen.android.mvp;

import android.os.Parcelable;

import com.calderen.presentation.BaseMvpPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseMvpActivity_MembersInjector<M extends Parcelable, V, P extends BaseMvpPresenter<M, V>>
    implements MembersInjector<BaseMvpActivity<M, V, P>> {

  private final Provider<P> presenterProvider;

  public BaseMvpActivity_MembersInjector(Provider<P> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <M extends Parcelable, V, P extends BaseMvpPresenter<M, V>> MembersInjector<BaseMvpActivity<M, V, P>> create(
      Provider<P> presenterProvider) {
    return new BaseMvpActivity_MembersInjector<M, V, P>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseMvpActivity<M, V, P> instance) {
    // A presenter is fetched on every injection, so whether activities share one depends only on
    // the provider given to create.
    injectPresenter(instance, presenterProvider.get());
  }

  public static <M extends Parcelable, V, P extends BaseMvpPresenter<M, V>> void injectPresenter(
      BaseMvpActivity<M, V, P> instance, P presenter) {
    instance.presenter = presenter;
  }
}
