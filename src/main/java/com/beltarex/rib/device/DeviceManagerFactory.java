/*
 * Builds a LogoutController, a new one on every get call, from the provided Context. App receives
 * one of these to carry out the logouts that its LogoutInterceptor triggers.
 */
package com.beltarex.rib.device;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceManagerFactory implements Factory<LogoutController> {
  private final Provider<Context> contextProvider;

  public DeviceManagerFactory(Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
  }

  public static DeviceManagerFactory create(Provider<Context> contextProvider) {
    return new DeviceManagerFactory(contextProvider);
  }

  @Override
  public LogoutController get() {
      return new LogoutController(contextProvider.get());
  }
}
