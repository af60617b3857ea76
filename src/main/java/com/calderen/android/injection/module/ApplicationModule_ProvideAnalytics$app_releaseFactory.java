/*
 * Hands out the Analytics instance from ApplicationModule through Dagger's Factory interface,
 * calling the module's provider method on each get() with no caching here.
 */
package com.calderen.android.injection.module;

import com.calderen.domain.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAnalytics$app_releaseFactory
    implements Factory<Analytics> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAnalytics$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Analytics get() {
    return provideAnalytics$app_release(module);
  }

  public static ApplicationModule_ProvideAnalytics$app_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideAnalytics$app_releaseFactory(module);
  }

  public static Analytics provideAnalytics$app_release(ApplicationModule instance) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null, so get() never yields null.
    return Preconditions.checkNotNull(
        instance.provideAnalytics$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
