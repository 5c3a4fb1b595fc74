/*
 * Shows the confirmation-code screen, bound to a CodeViewModel obtained through ViewModelProviders
 * with the app component's factory. It passes the address from its arguments to the view model,
 * checking "email" before "phone". These are the keys EmailViewModel and PhoneViewModel put in the
 * bundle when they navigate here.
 */
package com.beltarex.rib.ui.pwdreset.code;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.beltarex.rib.ui.app.App;
import com.ribind.ribgate.R;

import app.ui.base.ViewModelFragment;
import app.ui.binding2.ConfirmCodeBinding;

public class CodeFragment extends ViewModelFragment<CodeViewModel> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ConfirmCodeBinding binding = ConfirmCodeBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        binding.setViewModel(getViewModel());
        // getArguments must be non-null here. If neither key is present, setAddress is not called
        // and the view model's address stays as it was, which is null on a new instance.
        if(getArguments().containsKey("email")) {
            getViewModel().setAddress(getArguments().getString("email"));
        } else if(getArguments().containsKey("phone")) {
            getViewModel().setAddress(getArguments().getString("phone"));
        }
        setToolbar(binding.toolbar);
        setToolbarTitleRes(R.string.ribgate_code_code);
        setHomeButtonEnabled(true);
        return binding.getRoot();
    }

    @Override
    protected CodeViewModel createViewModel() {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(CodeViewModel.class);
    }
}
