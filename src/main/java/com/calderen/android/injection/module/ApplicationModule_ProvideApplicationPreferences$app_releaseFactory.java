/*
 * Builds ApplicationPreferences from ApplicationModule after first pulling SharedPreferences from
 * a separate provider. get() resolves that dependency and passes it to the static method, which
 * calls the module and rejects a null result. The SharedPreferences provider must therefore be
 * able to supply a value before this factory is asked for one.
 */
package com.calderen.android.injection.module;

import android.content.SharedPreferences;

import com.calderen.android.data.ApplicationPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideApplicationPreferences$app_releaseFactory
    implements Factory<ApplicationPreferences> {
  private final ApplicationModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ApplicationModule_ProvideApplicationPreferences$app_releaseFactory(
      ApplicationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ApplicationPreferences get() {
    // The SharedPreferences provider is asked anew on every call, so whatever it returns at that
    // moment is what the module wraps.
    return provideApplicationPreferences$app_release(module, sharedPreferencesProvider.get());
  }

  public static ApplicationModule_ProvideApplicationPreferences$app_releaseFactory create(
      ApplicationModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ApplicationModule_ProvideApplicationPreferences$app_releaseFactory(module, sharedPreferencesProvider);
  }

  public static ApplicationPreferences provideApplicationPreferences$app_release(
      ApplicationModule instance, SharedPreferences sharedPreferences) {
    return Preconditions.checkNotNull(
        instance.provideApplicationPreferences$app_release(sharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
