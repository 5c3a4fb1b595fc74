package com.beltarex.rib.ui.pwdreset;

import app.http.error.ErrorChannel;

import e.b_2;

/**
 * Field injector for PwdResetActivity.
 */
public final class PwdResetActivity_MembersInjector implements b_2<PwdResetActivity> {
  /**
   * Writes the field directly, so viewModel must stay visible to this package.
   */
  public static void injectViewModel(PwdResetActivity instance, ErrorChannel viewModel) {
    instance.viewModel = viewModel;
  }
}
