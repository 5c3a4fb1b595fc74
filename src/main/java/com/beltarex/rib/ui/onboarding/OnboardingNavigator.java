/*
 * View model whose two methods send navigation requests that start either the login activity or
 * the signup activity, passing no extras.
 */
package com.beltarex.rib.ui.onboarding;

import app.navigation.NavigationKt;

import app.ui.base.BaseViewModel;

import com.beltarex.rib.ui.user.login.LoginActivity;
import com.beltarex.rib.ui.user.signup.SignupActivity;

public class OnboardingNavigator extends BaseViewModel {

    /**
     * The constructor is package-private, so OnboardingNavigatorFactory in the same package can
     * call it.
     */
    OnboardingNavigator() {
    }

    public void openLogin() {
        NavigationKt.goToActivity(getNavigationChannel(), LoginActivity.class, null, null);
    }

    public void openSignup() {
        NavigationKt.goToActivity(getNavigationChannel(), SignupActivity.class, null, null);
    }
}
