/*
 * Sets the eventsPipeline field of a RIBFirebaseMessagingService from an EventsPipeline provider.
 * injectMembers takes one instance per injected service, and the static setter assigns it without
 * checks.
 */
package com.beltarex.rib.device.fcm;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FcmServiceInjector implements MembersInjector<RIBFirebaseMessagingService> {
  private final Provider<EventsPipeline> messagingHandlerProvider;

  public FcmServiceInjector(Provider<EventsPipeline> messagingHandlerProvider) {
    this.messagingHandlerProvider = messagingHandlerProvider;
  }

  public static MembersInjector<RIBFirebaseMessagingService> create(
      Provider<EventsPipeline> messagingHandlerProvider) {
    return new FcmServiceInjector(messagingHandlerProvider);
  }

  @Override
  public void injectMembers(RIBFirebaseMessagingService instance) {
    // When the provider is FcmServiceFactory, each service gets a new EventsPipeline, which, per
    // that factory's comment, shares the common event stream.
    injectMessagingHandler(instance, messagingHandlerProvider.get());
  }

  public static void injectMessagingHandler(RIBFirebaseMessagingService instance, EventsPipeline messagingHandler) {
      instance.eventsPipeline = messagingHandler;
  }
}
