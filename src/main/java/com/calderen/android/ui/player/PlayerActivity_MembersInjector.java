/*
 * Assigns a PlayerActivity's FileDao and Analytics dependencies directly to its fields, drawing
 * each value from a provider held since construction. The static inject helpers let a caller set
 * either field on its own with a value it supplies.
 */
package com.calderen.android.ui.player;

import com.calderen.android.data.FileDao;
import com.calderen.domain.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "WeakerAccess",
    "unused"
})
public final class PlayerActivity_MembersInjector implements MembersInjector<PlayerActivity> {
  private final Provider<FileDao> fileDaoProvider;

  private final Provider<Analytics> analyticsProvider;

  public PlayerActivity_MembersInjector(Provider<FileDao> fileDaoProvider,
      Provider<Analytics> analyticsProvider) {
    this.fileDaoProvider = fileDaoProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<PlayerActivity> create(Provider<FileDao> fileDaoProvider,
      Provider<Analytics> analyticsProvider) {
    return new PlayerActivity_MembersInjector(fileDaoProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(PlayerActivity instance) {
    // The file DAO is requested and assigned before analytics; if the analytics provider throws,
    // the already assigned DAO stays set.
    injectFileDao(instance, fileDaoProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectFileDao(PlayerActivity instance, FileDao fileDao) {
    instance.fileDao = fileDao;
  }

  public static void injectAnalytics(PlayerActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
