/*
 * Shows the signup form for email and password. onCreateView binds the layout to this fragment and
 * its view model. It then copies six strings from the fragment arguments into the view model,
 * which sends them along with the credentials when signup runs.
 */
package com.beltarex.rib.ui.user.signup.details2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.beltarex.rib.ui.app.App;
import com.ribind.ribgate.R;

import app.ui.binding2.FragmentSignupProfileBinding;
import app.ui.base.ViewModelFragment;

public class DetailsFragment extends ViewModelFragment<DetailsViewModel> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final FragmentSignupProfileBinding binding = FragmentSignupProfileBinding.inflate(inflater, container, false);

        binding.setFragment(this);

        binding.setViewModel(getViewModel());

        // set activation code
        getViewModel().setActivationCode(getArguments().getString("activation_code"));
        // The remaining fields come from the same arguments Bundle. getString returns null for any
        // key the caller did not put, and that null is stored as is.
        getViewModel().setBusinessName(getArguments().getString("business_name"));
        getViewModel().setAddress(getArguments().getString("address"));
        getViewModel().setVatNumber(getArguments().getString("vat_number"));
        getViewModel().setPhoneNumber(getArguments().getString("phone_number"));
        getViewModel().setName(getArguments().getString("name"));
        // configure toolbar
        setToolbar(binding.toolbar);
        setToolbarTitleRes(R.string.ribgate_signup_title);
        setHomeButtonEnabled(true);

        return binding.getRoot();
    }


    @Override
    protected DetailsViewModel createViewModel() {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(DetailsViewModel.class);
    }

}
