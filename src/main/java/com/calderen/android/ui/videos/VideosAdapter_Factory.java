/*
 * Supplies VideosAdapter objects for injection; the factory keeps no state, so one shared instance
 * serves all callers, while each get or newInstance call builds a new adapter.
 */
package com.calderen.android.ui.videos;

import dagger.internal.Factory;

public final class VideosAdapter_Factory implements Factory<VideosAdapter> {
  private static final VideosAdapter_Factory INSTANCE = new VideosAdapter_Factory();

  @Override
  public VideosAdapter get() {
    return new VideosAdapter();
  }

  public static VideosAdapter_Factory create() {
    return INSTANCE;
  }

  public static VideosAdapter newInstance() {
    return new VideosAdapter();
  }
}
