package com.beltarex.rib.ui.app;

import app.http.error.ErrorChannel;
import account.session.SessionManager;
import com.beltarex.rib.device.LogoutController;
import com.beltarex.rib.device.crashreporting.CrashReporter;
import com.beltarex.rib.device.logging.LoggerInitializer;

import dagger.MembersInjector;

/**
 * Assigns App's package-visible fields; onCreate reads eventTracker and pushHelper right after
 * injection.
 */
public final class AppInjector implements MembersInjector<App> {
  public static void injectLoggerInitializer(App instance, LoggerInitializer loggerInitializer) {
    instance.loggerInitializer = loggerInitializer;
  }

  public static void injectCrashReporter(App instance, CrashReporter crashReporter) {
    instance.crashReporter = crashReporter;
  }

  /**
   * This SessionManager becomes the token source for AuthInterceptor and the session for
   * LogoutInterceptor.
   */
  public static void injectEventTracker(App instance, SessionManager eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void injectDeviceManager(App instance, LogoutController deviceManager) {
    instance.deviceManager = deviceManager;
  }

  public static void injectPushHelper(App instance, ErrorChannel pushHelper) {
    instance.pushHelper = pushHelper;
  }
}
