/*
 * Shows the login form by inflating the login binding and wiring it to a LoginViewModel built by
 * the app component's factory. It also sets up the toolbar with the sign-in title and the home
 * button.
 */
package com.beltarex.rib.ui.user.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.beltarex.rib.ui.app.App;
import com.ribind.ribgate.R;

import app.ui.binding2.FragmentLoginBinding;
import app.ui.base.ViewModelFragment;

public class LoginFragment extends ViewModelFragment<LoginViewModel> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentLoginBinding binding;
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        // The binding gets the fragment as lifecycle owner and the view model, so layout
        // expressions can read its observable fields.
        binding.setLifecycleOwner(this);
        binding.setViewModel(getViewModel());

        setToolbar(binding.toolbar);
        setToolbarTitleRes(R.string.ribgate_signin_title);
        setHomeButtonEnabled(true);

        return binding.getRoot();
    }

    @Override
    protected LoginViewModel createViewModel() {
        // ViewModelProviders scopes the instance to this fragment, so the app component's factory
        // builds it once and it then outlives view recreation within that scope.
        return ViewModelProviders.of(this,
                App.getComponent().getViewModelFactory()).get(LoginViewModel.class);
    }
}
