/*
 * Builds a new ToastLogTree on each get from the provided Context. The tree keeps that Context so
 * it can show INFO messages as toasts on the main thread.
 */
package com.beltarex.rib.device.logging;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToastLogTreeFactory implements Factory<ToastLogTree> {
  private final Provider<Context> contextProvider;

  public ToastLogTreeFactory(Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
  }

  public static ToastLogTreeFactory create(Provider<Context> contextProvider) {
    return new ToastLogTreeFactory(contextProvider);
  }

  @Override
  public ToastLogTree get() {
    return new ToastLogTree(contextProvider.get());
  }
}
