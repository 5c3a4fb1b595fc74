/*
 * Dagger members injector for SignupActivity. On each injectMembers call it draws an ErrorChannel
 * from its provider and assigns it to the activity's package-private navigator field.
 */
package com.beltarex.rib.ui.user.signup;

import dagger.MembersInjector;
import app.http.error.ErrorChannel;
import javax.inject.Provider;

public final class SignupActivity_MembersInjector implements MembersInjector<SignupActivity> {
  private final Provider<ErrorChannel> navigatorProvider;

  public SignupActivity_MembersInjector(Provider<ErrorChannel> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  public static MembersInjector<SignupActivity> create(Provider<ErrorChannel> navigatorProvider) {
    return new SignupActivity_MembersInjector(navigatorProvider);
  }

  @Override
  public void injectMembers(SignupActivity instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  /**
   * This static form takes the ErrorChannel directly, so a caller can inject an existing instance
   * without going through the provider.
   */
  public static void injectNavigator(SignupActivity instance, ErrorChannel navigator) {
    instance.navigator = navigator;
  }
}
