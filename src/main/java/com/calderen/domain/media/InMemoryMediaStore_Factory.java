/*
 * Supplies InMemoryMediaStore objects through Dagger's Factory interface: one shared factory
 * object serves every caller, and each get call builds a new store.
 */
package com.calderen.domain.media;

import dagger.internal.Factory;

public final class InMemoryMediaStore_Factory implements Factory<InMemoryMediaStore> {
  private static final InMemoryMediaStore_Factory INSTANCE = new InMemoryMediaStore_Factory();

  @Override
  public InMemoryMediaStore get() {
    return newInstance();
  }

  public static InMemoryMediaStore_Factory create() {
    return INSTANCE;
  }

  public static InMemoryMediaStore newInstance() {
    return new InMemoryMediaStore();
  }
}
