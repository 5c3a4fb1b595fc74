/*
 * Creates a CrashReporter from the provided Context on each get call. The CrashReporter
 * constructor starts Crashlytics and sets its keys, so every call repeats that setup.
 */
package com.beltarex.rib.device.crashreporting;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CrashReporterFactory implements Factory<CrashReporter> {
  private final Provider<Context> contextProvider;

  public CrashReporterFactory(Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
  }

  public static CrashReporterFactory create(Provider<Context> contextProvider) {
    return new CrashReporterFactory(contextProvider);
  }

  @Override
  public CrashReporter get() {
    return new CrashReporter(contextProvider.get());
  }
}
