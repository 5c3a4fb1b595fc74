/*
 * Fills PwdResetActivity's viewModel field from a Provider of ErrorChannel. injectMembers takes
 * one instance from the provider on each call and passes it to the static injectViewModel, which
 * does a plain field assignment. That direct access is why the field is package-private.
 */
package com.beltarex.rib.ui.pwdreset;

import app.http.error.ErrorChannel;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PwdResetActivity_MembersInjector implements MembersInjector<PwdResetActivity> {
  private final Provider<ErrorChannel> viewModelProvider;

  public PwdResetActivity_MembersInjector(Provider<ErrorChannel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PwdResetActivity> create(Provider<ErrorChannel> viewModelProvider) {
    return new PwdResetActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(PwdResetActivity instance) {
    // get() is called once per injection. Whether that returns a shared instance depends on how
    // the provider is bound.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(PwdResetActivity instance, ErrorChannel viewModel) {
    instance.viewModel = viewModel;
  }
}
