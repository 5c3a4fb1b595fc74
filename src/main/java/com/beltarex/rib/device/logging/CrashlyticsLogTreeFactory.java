/*
 * One factory instance is shared through getInstance, yet each get call returns a fresh
 * CrashlyticsLogTree.
 */
package com.beltarex.rib.device.logging;

import dagger.internal.Factory;

public final class CrashlyticsLogTreeFactory implements Factory<CrashlyticsLogTree> {
  private static final CrashlyticsLogTreeFactory INSTANCE = new CrashlyticsLogTreeFactory();

  public static CrashlyticsLogTreeFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public CrashlyticsLogTree get() {
    return new CrashlyticsLogTree();
  }
}
