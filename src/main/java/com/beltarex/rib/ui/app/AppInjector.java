/*
 * Fills App's five package-visible fields from five providers; it is the MembersInjector that
 * App.onCreate reaches through component.inject. The constructor and create just store the
 * providers. injectMembers asks each provider for one object and hands it to a static setter, one
 * setter per field. Because the setters are static, a single field can be set on an App without
 * building the whole injector.
 */
package com.beltarex.rib.ui.app;

import app.http.error.ErrorChannel;
import account.session.SessionManager;
import com.beltarex.rib.device.LogoutController;
import com.beltarex.rib.device.crashreporting.CrashReporter;
import com.beltarex.rib.device.logging.LoggerInitializer;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppInjector implements MembersInjector<App> {
  private final Provider<LoggerInitializer> loggerInitializerProvider;

  private final Provider<CrashReporter> crashReporterProvider;

  private final Provider<SessionManager> eventTrackerProvider;

  private final Provider<LogoutController> deviceManagerProvider;

  private final Provider<ErrorChannel> pushHelperProvider;

  public AppInjector(Provider<LoggerInitializer> loggerInitializerProvider,
      Provider<CrashReporter> crashReporterProvider, Provider<SessionManager> eventTrackerProvider,
      Provider<LogoutController> deviceManagerProvider, Provider<ErrorChannel> pushHelperProvider) {
    this.loggerInitializerProvider = loggerInitializerProvider;
    this.crashReporterProvider = crashReporterProvider;
    this.eventTrackerProvider = eventTrackerProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.pushHelperProvider = pushHelperProvider;
  }

  public static MembersInjector<App> create(Provider<LoggerInitializer> loggerInitializerProvider,
      Provider<CrashReporter> crashReporterProvider, Provider<SessionManager> eventTrackerProvider,
      Provider<LogoutController> deviceManagerProvider, Provider<ErrorChannel> pushHelperProvider) {
    return new AppInjector(loggerInitializerProvider, crashReporterProvider, eventTrackerProvider,
        deviceManagerProvider, pushHelperProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // Order matters for side effects. Getting the LoggerInitializer plants the Timber trees before
    // the CrashReporter is built and starts Crashlytics. All five fields are set before
    // App.onCreate wires the interceptors.
    injectLoggerInitializer(instance, loggerInitializerProvider.get());
    injectCrashReporter(instance, crashReporterProvider.get());
    injectEventTracker(instance, eventTrackerProvider.get());
    injectDeviceManager(instance, deviceManagerProvider.get());
    injectPushHelper(instance, pushHelperProvider.get());
  }

  /**
   * Each setter writes straight to an App field, so those fields must stay non-private and in this
   * package.
   */
  public static void injectLoggerInitializer(App instance, LoggerInitializer loggerInitializer) {
    instance.loggerInitializer = loggerInitializer;
  }

  public static void injectCrashReporter(App instance, CrashReporter crashReporter) {
    instance.crashReporter = crashReporter;
  }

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
