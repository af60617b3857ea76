/*
 * Hands out the Application from ApplicationModule through Dagger's Factory interface; get() and
 * the static method follow one path, so either can be used with the same module.
 */
package com.calderen.android.injection.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplication$app_releaseFactory
    implements Factory<Application> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplication$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication$app_release(module);
  }

  public static ApplicationModule_ProvideApplication$app_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideApplication$app_releaseFactory(module);
  }

  public static Application provideApplication$app_release(ApplicationModule instance) {
    // A null from the module fails here with a NullPointerException and the message below, instead
    // of reaching the code that asked for the Application.
    return Preconditions.checkNotNull(
        instance.provideApplication$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
