package com.beltarex.rib.ui.gates;

import app.http.error.ErrorChannel;
import device.gateway.ConnectionTimer;
import device.gateway.DeviceManager;
import com.beltarex.rib.device.fcm.EventsPipeline;

import dagger.MembersInjector;

/**
 * Writes the activity's fields directly, so they must stay non-private.
 */
public final class DeviceActivityInjector implements MembersInjector<DeviceActivity> {
  /**
   * Stores the DeviceManager in devicesManager.
   */
  public static void injectDeviceCache(DeviceActivity instance, DeviceManager deviceCache) {
    instance.devicesManager = deviceCache;
  }

  /**
   * Stores the EventsPipeline in eventsPipeline.
   */
  public static void injectFcmHandler(DeviceActivity instance, EventsPipeline fcmHandler) {
    instance.eventsPipeline = fcmHandler;
  }

  public static void injectErrorHandler(DeviceActivity instance, ErrorChannel errorHandler) {
    instance.errorHandler = errorHandler;
  }

  public static void injectDeviceTimeoutHandler(DeviceActivity instance, ConnectionTimer deviceTimeoutHandler) {
    instance.deviceTimeoutHandler = deviceTimeoutHandler;
  }
}
