/*
 * Supplies a DeviceActivity with four collaborators: a DeviceManager, an EventsPipeline, an
 * ErrorChannel and a ConnectionTimer. The constructor and create keep one provider per
 * collaborator. injectMembers asks each provider for an instance and passes it to the matching
 * static setter, which assigns the activity's package-visible field. Nothing is checked, so a
 * provider returning null leaves that field null.
 */
package com.beltarex.rib.ui.gates;

import app.http.error.ErrorChannel;
import device.gateway.ConnectionTimer;
import device.gateway.DeviceManager;
import com.beltarex.rib.device.fcm.EventsPipeline;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceActivityInjector implements MembersInjector<DeviceActivity> {
  private final Provider<DeviceManager> deviceCacheProvider;

  private final Provider<EventsPipeline> fcmHandlerProvider;

  private final Provider<ErrorChannel> errorHandlerProvider;

  private final Provider<ConnectionTimer> deviceTimeoutHandlerProvider;

  public DeviceActivityInjector(Provider<DeviceManager> deviceCacheProvider,
      Provider<EventsPipeline> fcmHandlerProvider, Provider<ErrorChannel> errorHandlerProvider,
      Provider<ConnectionTimer> deviceTimeoutHandlerProvider) {
    this.deviceCacheProvider = deviceCacheProvider;
    this.fcmHandlerProvider = fcmHandlerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.deviceTimeoutHandlerProvider = deviceTimeoutHandlerProvider;
  }

  public static MembersInjector<DeviceActivity> create(Provider<DeviceManager> deviceCacheProvider,
      Provider<EventsPipeline> fcmHandlerProvider, Provider<ErrorChannel> errorHandlerProvider,
      Provider<ConnectionTimer> deviceTimeoutHandlerProvider) {
    return new DeviceActivityInjector(deviceCacheProvider, fcmHandlerProvider, errorHandlerProvider, deviceTimeoutHandlerProvider);
  }

  @Override
  public void injectMembers(DeviceActivity instance) {
    // Field names do not follow the types. The DeviceManager goes into devicesManager, the
    // EventsPipeline into eventsPipeline, the ErrorChannel into errorHandler, and the
    // ConnectionTimer into deviceTimeoutHandler.
    injectDeviceCache(instance, deviceCacheProvider.get());
    injectFcmHandler(instance, fcmHandlerProvider.get());
    injectErrorHandler(instance, errorHandlerProvider.get());
    injectDeviceTimeoutHandler(instance, deviceTimeoutHandlerProvider.get());
  }

  public static void injectDeviceCache(DeviceActivity instance, DeviceManager deviceCache) {
    instance.devicesManager = deviceCache;
  }

  public static void injectFcmHandler(DeviceActivity instance, EventsPipeline fcmHandler) {
    // If FcmServiceFactory backs this provider, the activity gets a new EventsPipeline instance,
    // which by that factory's comment shares the one event stream.
    instance.eventsPipeline = fcmHandler;
  }

  public static void injectErrorHandler(DeviceActivity instance, ErrorChannel errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectDeviceTimeoutHandler(DeviceActivity instance, ConnectionTimer deviceTimeoutHandler) {
    instance.deviceTimeoutHandler = deviceTimeoutHandler;
  }
}
