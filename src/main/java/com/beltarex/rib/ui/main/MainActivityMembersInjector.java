/*
 * Fills the injected fields of a MainActivity with a SessionManager, an AppStateManager, a
 * ShakeSettings, an EventsPipeline and an ErrorChannel taken from five providers. The constructor
 * or create stores the providers. injectMembers then resolves each one and hands it to a matching
 * static setter, which writes straight into the activity's field. Because these setters assign the
 * fields from another class, those MainActivity fields cannot be private. Each static setter can
 * also be called alone to set one dependency without touching the others.
 */
package com.beltarex.rib.ui.main;

import app.http.error.ErrorChannel;

import app.state.AppStateManager;

import com.beltarex.rib.device.fcm.EventsPipeline;

import com.beltarex.rib.device.shake.ShakeSettings;

import account.session.SessionManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AppStateManager> appStateManagerProvider;

  private final Provider<ShakeSettings> shakeHelperProvider;

  private final Provider<EventsPipeline> eventsPipelineProvider;

  private final Provider<ErrorChannel> errorHandlerProvider;

  public MainActivityMembersInjector(Provider<SessionManager> sessionManagerProvider,
      Provider<AppStateManager> appStateManagerProvider, Provider<ShakeSettings> shakeHelperProvider,
      Provider<EventsPipeline> eventsPipelineProvider, Provider<ErrorChannel> errorHandlerProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.shakeHelperProvider = shakeHelperProvider;
    this.eventsPipelineProvider = eventsPipelineProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<SessionManager> sessionManagerProvider,
      Provider<AppStateManager> appStateManagerProvider, Provider<ShakeSettings> shakeHelperProvider,
      Provider<EventsPipeline> eventsPipelineProvider, Provider<ErrorChannel> errorHandlerProvider) {
    return new MainActivityMembersInjector(sessionManagerProvider, appStateManagerProvider,
        shakeHelperProvider, eventsPipelineProvider, errorHandlerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each provider is resolved once per injectMembers call, in this fixed order. If a provider
    // throws, the fields after it are left unset.
    injectSessionManager(instance, sessionManagerProvider.get());
    injectAppSetup(instance, appStateManagerProvider.get());
    injectShakeHelper(instance, shakeHelperProvider.get());
    injectEventsPipeline(instance, eventsPipelineProvider.get());
    injectErrorHandler(instance, errorHandlerProvider.get());
  }

  /**
   * The SessionManager lands in the field named sessionHandler, not sessionManager. Renaming
   * either side means updating this assignment.
   */
  public static void injectSessionManager(MainActivity instance, SessionManager sessionManager) {
    instance.sessionHandler = sessionManager;
  }

  /**
   * The AppStateManager is stored in the field named setup.
   */
  public static void injectAppSetup(MainActivity instance, AppStateManager appStateManager) {
    instance.setup = appStateManager;
  }

  public static void injectShakeHelper(MainActivity instance, ShakeSettings shakeHelper) {
    instance.shakeHelper = shakeHelper;
  }

  public static void injectEventsPipeline(MainActivity instance, EventsPipeline eventsPipeline) {
    instance.eventsPipeline = eventsPipeline;
  }

  /**
   * Writes the ErrorChannel into errorHandler. Like the other setters, it overwrites whatever
   * value the field already held.
   */
  public static void injectErrorHandler(MainActivity instance, ErrorChannel errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
