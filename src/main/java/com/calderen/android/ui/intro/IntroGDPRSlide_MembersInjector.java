/*
 * Supplies an IntroGDPRSlide with its Analytics instance by writing straight into the slide's
 * analytics field. The value comes either from the stored provider through injectMembers or from
 * the caller through the static helper.
 */
package com.calderen.android.ui.intro;

import com.calderen.domain.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "WeakerAccess",
    "unused"
})
public final class IntroGDPRSlide_MembersInjector implements MembersInjector<IntroGDPRSlide> {
  private final Provider<Analytics> analyticsProvider;

  public IntroGDPRSlide_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<IntroGDPRSlide> create(Provider<Analytics> analyticsProvider) {
    return new IntroGDPRSlide_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(IntroGDPRSlide instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  // The instance must be non-null, and the field must be visible from this package for this
  // assignment to compile.
  public static void injectAnalytics(IntroGDPRSlide instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
