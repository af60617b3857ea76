/*
 * Supplies the OkHttpClient from ApplicationModule through Dagger's Factory interface; each get()
 * calls the module again, so whether clients are shared depends on the module, not this class.
 */
package com.calderen.android.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApplicationModule_ProvideOkHttpClient$app_releaseFactory
    implements Factory<OkHttpClient> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideOkHttpClient$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient$app_release(module);
  }

  public static ApplicationModule_ProvideOkHttpClient$app_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideOkHttpClient$app_releaseFactory(module);
  }

  public static OkHttpClient provideOkHttpClient$app_release(ApplicationModule instance) {
    // A null client from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideOkHttpClient$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
