/*
 * Shows the last screen of the reset flow, which PasswordViewModel opens after resetPassword
 * completes. It binds its layout to a PasswordResetRedirect view model from the app component's
 * factory, sets the toolbar title and enables the home button. It reads no arguments.
 */
package com.beltarex.rib.ui.pwdreset.done;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.beltarex.rib.ui.app.App;
import com.ribind.ribgate.R;

import app.ui.base.ViewModelFragment;
import app.ui.binding2.PwdResetCompleteBinding;

public class DoneFragment extends ViewModelFragment<PasswordResetRedirect> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PwdResetCompleteBinding binding = PwdResetCompleteBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        binding.setViewModel(getViewModel());
        setToolbar(binding.toolbar);
        setToolbarTitleRes(R.string.ribgate_passworddone_title);
        setHomeButtonEnabled(true);
        return binding.getRoot();
    }

    @Override
    protected PasswordResetRedirect createViewModel() {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(PasswordResetRedirect.class);
    }
}
