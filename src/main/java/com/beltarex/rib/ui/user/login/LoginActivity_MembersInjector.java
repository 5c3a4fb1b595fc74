package com.beltarex.rib.ui.user.login;

import dagger.MembersInjector;
import app.http.error.ErrorChannel;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  /**
   * Assigns the field directly, so navigator must stay non-private.
   */
  public static void injectNavigator(LoginActivity instance, ErrorChannel navigator) {
    instance.navigator = navigator;
  }
}
