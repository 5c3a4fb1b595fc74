/*
 * Factory with no dependencies: create always returns one shared instance, while get builds a new
 * OnboardingNavigator on every call.
 */
package com.beltarex.rib.ui.onboarding;

import dagger.internal.Factory;

public final class OnboardingNavigatorFactory implements Factory<OnboardingNavigator> {
  private static final OnboardingNavigatorFactory INSTANCE = new OnboardingNavigatorFactory();

  @Override
  public OnboardingNavigator get() {
    return new OnboardingNavigator();
  }

  public static OnboardingNavigatorFactory create() {
    return INSTANCE;
  }
}
