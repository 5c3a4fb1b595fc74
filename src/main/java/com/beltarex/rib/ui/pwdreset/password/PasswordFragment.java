/*
 * Shows the new-password screen, bound to a PasswordViewModel. Before returning the view, it
 * copies the "token" argument that CodeViewModel put in the bundle into the view model, so submit
 * has the token to send.
 */
package com.beltarex.rib.ui.pwdreset.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.beltarex.rib.ui.app.App;
import com.ribind.ribgate.R;

import app.ui.base.ViewModelFragment;
import app.ui.binding2.NewPasswordBinding;

public class PasswordFragment extends ViewModelFragment<PasswordViewModel> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NewPasswordBinding binding = NewPasswordBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        binding.setViewModel(getViewModel());
        // getArguments must be non-null here. A missing "token" key makes getString return null,
        // and the token is then null.
        getViewModel().setToken(getArguments().getString("token"));
        setToolbar(binding.toolbar);
        setToolbarTitleRes(R.string.ribgate_settings_password);
        setHomeButtonEnabled(true);
        return binding.getRoot();
    }

    @Override
    protected PasswordViewModel createViewModel() {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(PasswordViewModel.class);
    }
}
