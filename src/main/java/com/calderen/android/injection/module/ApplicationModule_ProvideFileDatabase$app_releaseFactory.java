/*
 * Supplies FileDatabase from ApplicationModule through Dagger's Factory interface; get() and the
 * static method share one path that calls the module and keeps no result.
 */
package com.calderen.android.injection.module;

import com.calderen.android.data.FileDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFileDatabase$app_releaseFactory
    implements Factory<FileDatabase> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideFileDatabase$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public FileDatabase get() {
    return provideFileDatabase$app_release(module);
  }

  public static ApplicationModule_ProvideFileDatabase$app_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideFileDatabase$app_releaseFactory(module);
  }

  public static FileDatabase provideFileDatabase$app_release(ApplicationModule instance) {
    // A null database from the module throws NullPointerException here, so callers of get() never
    // receive a null FileDatabase.
    return Preconditions.checkNotNull(
        instance.provideFileDatabase$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
