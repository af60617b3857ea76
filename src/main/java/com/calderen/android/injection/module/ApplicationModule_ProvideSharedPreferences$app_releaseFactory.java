/*
 * Obtains SharedPreferences from ApplicationModule using the Application resolved through another
 * provider. get() fetches the Application and forwards it, and the static method calls the module
 * and throws NullPointerException if it returns null.
 */
package com.calderen.android.injection.module;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSharedPreferences$app_releaseFactory
    implements Factory<SharedPreferences> {
  private final ApplicationModule module;

  private final Provider<Application> appProvider;

  public ApplicationModule_ProvideSharedPreferences$app_releaseFactory(ApplicationModule module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application provider is asked on every call and its result goes straight to the module;
    // nothing is cached here.
    return provideSharedPreferences$app_release(module, appProvider.get());
  }

  public static ApplicationModule_ProvideSharedPreferences$app_releaseFactory create(
      ApplicationModule module,
      Provider<Application> appProvider) {
    return new ApplicationModule_ProvideSharedPreferences$app_releaseFactory(module, appProvider);
  }

  public static SharedPreferences provideSharedPreferences$app_release(ApplicationModule instance,
      Application app) {
    return Preconditions.checkNotNull(
        instance.provideSharedPreferences$app_release(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
