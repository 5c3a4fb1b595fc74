/*
 * First signup form screen. It inflates the user-data binding, copies the "is_installer" argument
 * into the view model's isIndividual flag and binds the view model. It also sets the toolbar with
 * the signup title and the home button, and gets the view model from the app component's factory,
 * scoped to this fragment.
 */
package com.beltarex.rib.ui.user.signup.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.beltarex.rib.ui.app.App;
import com.ribind.ribgate.R;

import app.ui.binding2.SignupUserDataBinding;
import app.ui.base.ViewModelFragment;

public class DetailsFragment extends ViewModelFragment<DetailsViewModel> {

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        SignupUserDataBinding binding;
        binding = SignupUserDataBinding.inflate(inflater, container, false);
        // If the key is absent the flag defaults to false, which sends DetailsViewModel.validate
        // down its name-only path. It is set again on every view creation.
        getViewModel().isIndividual.set(getArguments().getBoolean("is_installer", false));

        binding.setLifecycleOwner(this);
        binding.setViewModel(getViewModel());

        setToolbar(binding.toolbar);
        setToolbarTitleRes(R.string.ribgate_signup_title);
        setHomeButtonEnabled(true);

        return binding.getRoot();
    }

    @Override
    protected DetailsViewModel createViewModel() {
        return ViewModelProviders.of(this,
                App.getComponent().getViewModelFactory()).get(DetailsViewModel.class);
    }


}
