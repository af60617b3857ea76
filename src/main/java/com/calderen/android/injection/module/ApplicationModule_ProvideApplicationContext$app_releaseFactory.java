/*
 * Exposes the application Context held by ApplicationModule as a Dagger Factory, with each get()
 * going back to the module rather than storing a result.
 */
package com.calderen.android.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationContext$app_releaseFactory
    implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationContext$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideApplicationContext$app_release(module);
  }

  public static ApplicationModule_ProvideApplicationContext$app_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationContext$app_releaseFactory(module);
  }

  public static Context provideApplicationContext$app_release(ApplicationModule instance) {
    // The module result is checked for null at this point; a null raises NullPointerException with
    // the message shown, so callers of get() never receive a null Context.
    return Preconditions.checkNotNull(
        instance.provideApplicationContext$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
