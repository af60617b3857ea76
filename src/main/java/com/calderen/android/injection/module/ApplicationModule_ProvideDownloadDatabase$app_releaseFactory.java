/*
 * Supplies DownloadDatabase from ApplicationModule through Dagger's Factory interface; each get()
 * calls the module's provider method again, so whether one database or several are opened depends
 * on the module, not on this class.
 */
package com.calderen.android.injection.module;

import com.calderen.domain.downloader.db.DownloadDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideDownloadDatabase$app_releaseFactory
    implements Factory<DownloadDatabase> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDownloadDatabase$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DownloadDatabase get() {
    return provideDownloadDatabase$app_release(module);
  }

  public static ApplicationModule_ProvideDownloadDatabase$app_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideDownloadDatabase$app_releaseFactory(module);
  }

  public static DownloadDatabase provideDownloadDatabase$app_release(
      ApplicationModule instance) {
    // A null database from the module throws NullPointerException here with the message below.
    return Preconditions.checkNotNull(
        instance.provideDownloadDatabase$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
