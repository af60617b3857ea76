/*
 * As Dagger's MembersInjector for PrivateWebView, injectMembers sets the view's
 * applicationPreferences, downloadManager and mediaStore fields. The values come from the
 * providers given to create or to the constructor. Each static inject method sets one field and
 * can be called on its own. Because get() runs on each injection, whether two views share an
 * instance depends on how each provider is scoped.
 */
package com.calderen.android.views;

import com.calderen.android.data.ApplicationPreferences;
import com.calderen.domain.downloader.DownloadManager;
import com.calderen.domain.media.MediaStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the three injected fields of PrivateWebView, one provider get() each per injection.
 */
public final class PrivateWebView_MembersInjector implements MembersInjector<PrivateWebView> {
  private final Provider<ApplicationPreferences> applicationPreferencesProvider;

  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<MediaStore> mediaStoreProvider;

  public PrivateWebView_MembersInjector(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<MediaStore> mediaStoreProvider) {
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.mediaStoreProvider = mediaStoreProvider;
  }

  /**
   * Only forwards to the constructor; the providers are kept and asked again on every
   * injectMembers.
   */
  public static MembersInjector<PrivateWebView> create(
      Provider<ApplicationPreferences> applicationPreferencesProvider,
      Provider<DownloadManager> downloadManagerProvider, Provider<MediaStore> mediaStoreProvider) {
    return new PrivateWebView_MembersInjector(applicationPreferencesProvider, downloadManagerProvider, mediaStoreProvider);
  }

  @Override
  public void injectMembers(PrivateWebView instance) {
    // The three fields are set in this fixed order, each from its own provider call.
    injectApplicationPreferences(instance, applicationPreferencesProvider.get());
    injectDownloadManager(instance, downloadManagerProvider.get());
    injectMediaStore(instance, mediaStoreProvider.get());
  }

  public static void injectApplicationPreferences(PrivateWebView instance,
      ApplicationPreferences applicationPreferences) {
    // Assigns the field directly, so the field must be visible from this package.
    instance.applicationPreferences = applicationPreferences;
  }

  public static void injectDownloadManager(PrivateWebView instance,
      DownloadManager downloadManager) {
    instance.downloadManager = downloadManager;
  }

  public static void injectMediaStore(PrivateWebView instance, MediaStore mediaStore) {
    instance.mediaStore = mediaStore;
  }
}
