package com.beltarex.rib.device.fcm;

import dagger.internal.Factory;

public final class FcmServiceFactory implements Factory<EventsPipeline> {
  private static final FcmServiceFactory INSTANCE = new FcmServiceFactory();

  public static FcmServiceFactory getInstance() {
      return INSTANCE;
  }

  /**
   * Returns a new EventsPipeline per call; all of them share one stream of events.
   */
  @Override
  public EventsPipeline get() {
      return new EventsPipeline();
  }
}
