package com.beltarex.rib.device.fcm;

import dagger.internal.Factory;

public final class FcmServiceFactory implements Factory<EventsPipeline> {
  private static final FcmServiceFactory INSTANCE = new FcmServiceFactory();

  public static FcmServiceFactory getInstance() {
      return INSTANCE;
  }

  /**
   * Returns a new EventsPipeline per call, so callers do not share one.
   */
  @Override
  public EventsPipeline get() {
      return new EventsPipeline();
  }
}
