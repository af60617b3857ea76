/*
 * Dagger factory that makes AvailableDownloadsAdapter through its no-argument constructor.
 */
package com.calderen.android.ui.available_downloads;

import dagger.internal.Factory;

public final class AvailableDownloadsAdapter_Factory implements Factory<AvailableDownloadsAdapter> {
  @Override
  public AvailableDownloadsAdapter get() {
    return new AvailableDownloadsAdapter();
  }

  /**
   * Returns one shared factory that InstanceHolder creates lazily on first use. get() still builds
   * a new adapter on every call.
   */
  public static AvailableDownloadsAdapter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Builds an adapter without going through any factory instance.
   */
  public static AvailableDownloadsAdapter newInstance() {
    return new AvailableDownloadsAdapter();
  }

  private static final class InstanceHolder {
    private static final AvailableDownloadsAdapter_Factory INSTANCE = new AvailableDownloadsAdapter_Factory();
  }
}
