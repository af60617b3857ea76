/*
 * Sets the analytics field of AppRateDialog from a Provider.
 */
package com.calderen.android.ui.common;

import com.calderen.domain.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppRateDialog_MembersInjector implements MembersInjector<AppRateDialog> {

  private final Provider<Analytics> analyticsProvider;

  public AppRateDialog_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AppRateDialog> create(Provider<Analytics> analyticsProvider) {
    return new AppRateDialog_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(AppRateDialog instance) {
    // Each call pulls one Analytics instance; whether dialogs share it depends on the provider's
    // scope.
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Writes the field directly, so analytics stays unset until injection runs on the dialog.
   */
  public static void injectAnalytics(AppRateDialog instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
