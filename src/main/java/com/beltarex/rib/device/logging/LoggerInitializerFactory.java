/*
 * Creates a LoggerInitializer from the CrashlyticsLogTree and ToastLogTree its two providers
 * supply. LoggerInitializer plants trees in its constructor, so each get call registers another
 * pair of trees with Timber, and every later log line is then handled once per planted pair.
 */
package com.beltarex.rib.device.logging;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoggerInitializerFactory implements Factory<LoggerInitializer> {
  private final Provider<CrashlyticsLogTree> treeProvider;

  private final Provider<ToastLogTree> toastTreeProvider;

  public LoggerInitializerFactory(
      Provider<CrashlyticsLogTree> treeProvider, Provider<ToastLogTree> toastTreeProvider) {
    this.treeProvider = treeProvider;
    this.toastTreeProvider = toastTreeProvider;
  }

  public static LoggerInitializerFactory create(
      Provider<CrashlyticsLogTree> treeProvider, Provider<ToastLogTree> toastTreeProvider) {
      return new LoggerInitializerFactory(treeProvider, toastTreeProvider);
  }

  @Override
  public LoggerInitializer get() {
      return new LoggerInitializer(treeProvider.get(), toastTreeProvider.get());
  }
}
