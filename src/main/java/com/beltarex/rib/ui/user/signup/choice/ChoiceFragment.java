/*
 * Shows the screen where a new user picks a signup type. onCreateView inflates the binding, gives
 * it this fragment and the view model so the layout can reach both, and sets the toolbar title and
 * up button.
 */
package com.beltarex.rib.ui.user.signup.choice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.beltarex.rib.ui.app.App;
import com.ribind.ribgate.R;

import app.ui.binding2.SignupUserTypeBinding;
import app.ui.base.ViewModelFragment;

public class ChoiceFragment extends ViewModelFragment<ChoiceViewModel> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final SignupUserTypeBinding binding = SignupUserTypeBinding.inflate(inflater, container, false);

        binding.setFragment(this);

        binding.setViewModel(getViewModel());

        // configure toolbar
        setToolbar(binding.toolbar);
        setToolbarTitleRes(R.string.ribgate_signup_title);
        setHomeButtonEnabled(true);

        return binding.getRoot();
    }

    @Override
    protected ChoiceViewModel createViewModel() {
        // ViewModelProviders scopes the instance to this fragment, so the same ChoiceViewModel is
        // returned across configuration changes, and the app-wide factory builds it the first
        // time.
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(ChoiceViewModel.class);
    }

}
