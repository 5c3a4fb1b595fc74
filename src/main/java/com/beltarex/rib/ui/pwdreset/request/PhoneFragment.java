/*
 * Phone tab of the request screen, bound to a PhoneViewModel from the app component's factory. It
 * starts loading the country list once per view model. A static, weak-keyed set records which view
 * models have already had loadCountries called, so recreating the fragment with the same view
 * model does not append the countries again.
 */
package com.beltarex.rib.ui.pwdreset.request;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import androidx.lifecycle.ViewModelProviders;

import com.beltarex.rib.ui.app.App;

import app.ui.base.ViewModelFragment;
import app.ui.binding2.FragmentPhoneInputBinding;

public class PhoneFragment extends ViewModelFragment<PhoneViewModel> {

    /**
     * Static, so it is shared by every PhoneFragment instance. With weak keys, a view model drops
     * out of the set once nothing else references it.
     */
    private static final Set<PhoneViewModel> LOADED_VIEW_MODELS =
            Collections.newSetFromMap(new WeakHashMap<PhoneViewModel, Boolean>());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentPhoneInputBinding binding = FragmentPhoneInputBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        binding.setViewModel(getViewModel());
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs on each onActivityCreated. loadCountries appends without clearing, so it is called
        // only once per view model instance.
        if (LOADED_VIEW_MODELS.add(getViewModel())) {
            // loadCountries runs asynchronously, so the country list may still be empty when the
            // user first sees the tab.
            getViewModel().loadCountries();
        }
    }

    @Override
    protected PhoneViewModel createViewModel() {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(PhoneViewModel.class);
    }

    public static PhoneFragment newInstance() {
        return new PhoneFragment();
    }
}
