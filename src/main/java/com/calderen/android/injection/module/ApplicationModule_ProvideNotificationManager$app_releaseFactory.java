/*
 * Obtains the NotificationManager from ApplicationModule, given the Application resolved through
 * another provider. get() fetches the Application and passes it to the static method, which calls
 * the module and rejects a null result with NullPointerException.
 */
package com.calderen.android.injection.module;

import android.app.Application;
import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideNotificationManager$app_releaseFactory
    implements Factory<NotificationManager> {
  private final ApplicationModule module;

  private final Provider<Application> applicationProvider;

  public ApplicationModule_ProvideNotificationManager$app_releaseFactory(
      ApplicationModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NotificationManager get() {
    // The Application provider is asked on every call; the NotificationManager is not stored here,
    // so repeated get() calls reach the module each time.
    return provideNotificationManager$app_release(module, applicationProvider.get());
  }

  public static ApplicationModule_ProvideNotificationManager$app_releaseFactory create(
      ApplicationModule module,
      Provider<Application> applicationProvider) {
    return new ApplicationModule_ProvideNotificationManager$app_releaseFactory(module, applicationProvider);
  }

  public static NotificationManager provideNotificationManager$app_release(
      ApplicationModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideNotificationManager$app_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
