/*
 * Dagger factory that supplies AdsConfig: create returns one shared factory instance, while get
 * and newInstance build a fresh AdsConfig on every call.
 */
package com.calderen.android.ads;

import dagger.internal.Factory;

public final class AdsConfig_Factory implements Factory<AdsConfig> {
  private static final AdsConfig_Factory INSTANCE = new AdsConfig_Factory();

  @Override
  public AdsConfig get() {
    return newInstance();
  }

  public static AdsConfig_Factory create() {
    return INSTANCE;
  }

  public static AdsConfig newInstance() {
    return new AdsConfig();
  }
}
