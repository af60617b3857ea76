/*
 * Supplies a Map from String to Integer out of ApplicationModule through Dagger's Factory
 * interface, calling the module on every get() with no caching in this class.
 */
package com.calderen.android.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

public final class ApplicationModule_ProvideWorkerCache$app_releaseFactory
    implements Factory<Map<String, Integer>> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideWorkerCache$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Map<String, Integer> get() {
    return provideWorkerCache$app_release(module);
  }

  public static ApplicationModule_ProvideWorkerCache$app_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideWorkerCache$app_releaseFactory(module);
  }

  public static Map<String, Integer> provideWorkerCache$app_release(ApplicationModule instance) {
    // Only a null map is rejected, with NullPointerException and the message below; an empty map
    // passes through unchanged.
    return Preconditions.checkNotNull(
        instance.provideWorkerCache$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
