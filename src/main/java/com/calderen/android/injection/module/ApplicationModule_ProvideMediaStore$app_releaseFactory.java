/*
 * Supplies MediaStore from ApplicationModule through Dagger's Factory interface, going back to the
 * module on each get() call instead of caching.
 */
package com.calderen.android.injection.module;

import com.calderen.domain.media.MediaStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMediaStore$app_releaseFactory
    implements Factory<MediaStore> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMediaStore$app_releaseFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MediaStore get() {
    return provideMediaStore$app_release(module);
  }

  public static ApplicationModule_ProvideMediaStore$app_releaseFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideMediaStore$app_releaseFactory(module);
  }

  public static MediaStore provideMediaStore$app_release(ApplicationModule instance) {
    // Preconditions.checkNotNull passes a non-null MediaStore through unchanged and throws
    // NullPointerException with the message below for a null one.
    return Preconditions.checkNotNull(
        instance.provideMediaStore$app_release(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
