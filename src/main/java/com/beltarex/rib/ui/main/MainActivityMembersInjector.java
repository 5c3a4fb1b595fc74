package com.beltarex.rib.ui.main;

import app.http.error.ErrorChannel;

import app.state.AppStateManager;

import com.beltarex.rib.device.fcm.EventsPipeline;

import com.beltarex.rib.device.shake.ShakeSettings;

import account.session.SessionManager;

import e.b_2;

/**
 * Static setters that write straight into MainActivity fields, so those fields must stay
 * non-private and visible from this package.
 */
public final class MainActivityMembersInjector implements b_2<MainActivity> {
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
   * None of these setters checks for null, so a null argument is stored as it is.
   */
  public static void injectErrorHandler(MainActivity instance, ErrorChannel errorHandler) {
    instance.errorHandler = errorHandler;
  }
}
