/*
 * On creation, inflates a fullscreen single-fragment layout and hooks UI messages to its
 * coordinator layout. It then navigates to OnboardingFragment in the container that getContainerId
 * returns.
 */
package com.beltarex.rib.ui.onboarding;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import app.ui.binding.CoordinatorBindingBase;

import app.navigation.NavigationKt;

import app.ui.base.BaseActivity;

import com.ribind.ribgate.R;

public class OnboardingActivity extends BaseActivity {
    @Override
    public Integer getContainerId() {
        return R.id.container;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CoordinatorBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_single_fragment_fullscreen);
        // Subscribing needs the coordinator layout from the binding, so it must follow
        // setContentView.
        subscribeUiMessages(binding.coordinatorLayout);

        NavigationKt.goToKClassFragment(getNavigationChannel(), OnboardingFragment.class, null, false);
    }
}
