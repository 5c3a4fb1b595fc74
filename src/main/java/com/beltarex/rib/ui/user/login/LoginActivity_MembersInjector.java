/*
 * Dagger members injector for LoginActivity. It holds a provider of ErrorChannel and, for each
 * activity it injects, fetches one value from that provider and writes it into the package-private
 * navigator field.
 */
package com.beltarex.rib.ui.user.login;

import dagger.MembersInjector;
import app.http.error.ErrorChannel;
import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<ErrorChannel> navigatorProvider;

  public LoginActivity_MembersInjector(Provider<ErrorChannel> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<ErrorChannel> navigatorProvider) {
    return new LoginActivity_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A new get() runs on every call, so whether activities share one ErrorChannel depends on how
    // the provider is scoped.
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(LoginActivity instance, ErrorChannel navigator) {
    instance.navigator = navigator;
  }
}
