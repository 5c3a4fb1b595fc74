/*
 * Email tab of the request screen, bound to an EmailViewModel from the app component's factory.
 * Unlike the other screens it sets no toolbar, because RequestTabsFragment hosts it in a pager
 * under its own toolbar. newInstance returns a fragment with no arguments.
 */
package com.beltarex.rib.ui.pwdreset.request;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.beltarex.rib.ui.app.App;

import app.ui.base.ViewModelFragment;
import app.ui.binding2.FragmentEmailInputBinding;

public class EmailFragment extends ViewModelFragment<EmailViewModel> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentEmailInputBinding binding = FragmentEmailInputBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        binding.setViewModel(getViewModel());
        return binding.getRoot();
    }

    @Override
    protected EmailViewModel createViewModel() {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(EmailViewModel.class);
    }

    public static EmailFragment newInstance() {
        return new EmailFragment();
    }
}
