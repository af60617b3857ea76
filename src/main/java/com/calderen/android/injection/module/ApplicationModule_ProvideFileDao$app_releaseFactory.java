/*
 * Produces FileDao from ApplicationModule using a FileDatabase taken from another provider. get()
 * resolves the database and forwards it, while the static method asks the module for the DAO and
 * throws NullPointerException if it returns null.
 */
package com.calderen.android.injection.module;

import com.calderen.android.data.FileDao;
import com.calderen.android.data.FileDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideFileDao$app_releaseFactory implements Factory<FileDao> {
  private final ApplicationModule module;

  private final Provider<FileDatabase> fileDatabaseProvider;

  public ApplicationModule_ProvideFileDao$app_releaseFactory(ApplicationModule module,
      Provider<FileDatabase> fileDatabaseProvider) {
    this.module = module;
    this.fileDatabaseProvider = fileDatabaseProvider;
  }

  @Override
  public FileDao get() {
    // Each call resolves FileDatabase again, so this factory stores no database or DAO of its own.
    return provideFileDao$app_release(module, fileDatabaseProvider.get());
  }

  public static ApplicationModule_ProvideFileDao$app_releaseFactory create(ApplicationModule module,
      Provider<FileDatabase> fileDatabaseProvider) {
    return new ApplicationModule_ProvideFileDao$app_releaseFactory(module, fileDatabaseProvider);
  }

  public static FileDao provideFileDao$app_release(ApplicationModule instance,
      FileDatabase fileDatabase) {
    return Preconditions.checkNotNull(
        instance.provideFileDao$app_release(fileDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
