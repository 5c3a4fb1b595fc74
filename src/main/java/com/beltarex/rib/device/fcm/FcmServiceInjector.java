package com.beltarex.rib.device.fcm;

import dagger.MembersInjector;

public final class FcmServiceInjector implements MembersInjector<RIBFirebaseMessagingService> {
  /**
   * Sets eventsPipeline directly; the field must stay accessible from this package.
   */
  public static void injectMessagingHandler(RIBFirebaseMessagingService instance, EventsPipeline messagingHandler) {
      instance.eventsPipeline = messagingHandler;
  }
}
