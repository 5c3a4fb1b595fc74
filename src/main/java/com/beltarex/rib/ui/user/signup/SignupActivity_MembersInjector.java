package com.beltarex.rib.ui.user.signup;

import dagger.MembersInjector;
import app.http.error.ErrorChannel;

public final class SignupActivity_MembersInjector implements MembersInjector<SignupActivity> {
  /**
   * Assigns the field directly, so navigator must stay non-private.
   */
  public static void injectNavigator(SignupActivity instance, ErrorChannel navigator) {
    instance.navigator = navigator;
  }
}
