/*
 * Shows the welcome screen at the end of signup and decides where to go next. onCreateView runs
 * injection before inflating the binding and binds this fragment to the layout.
 */
package com.beltarex.rib.ui.user.signup.finish;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beltarex.rib.ui.app.App;
import com.beltarex.rib.ui.main.MainActivity;
import com.beltarex.rib.ui.user.signup.permissions.PermissionsFragment;

import app.ui.binding2.FragmentWelcomeBinding;
import app.ui.base.BaseFragment;
import app.navigation.NavigationKt;

public class FinishFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        App.getComponent().inject(this);
        final FragmentWelcomeBinding binding = FragmentWelcomeBinding.inflate(inflater, container, false);
        binding.setFragment(this);

        return binding.getRoot();
    }

    public void navigateNext() {
        // Runtime permissions exist from API 23 (M), so on those devices the back stack is cleaned
        // and the permissions screen is shown. Older devices start MainActivity with NEW_TASK and
        // CLEAR_TASK, which replace the current task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NavigationKt.cleanBackStack(getNavigationChannel());
            NavigationKt.goToFragment(getNavigationChannel(), PermissionsFragment.class, null, true);
        } else NavigationKt.goToActivity(getNavigationChannel(), MainActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

}
