/*
 * Shows the gate list screen. It inflates a data-bound layout tied to a GateListViewModel, sets up
 * the toolbar and an options menu, and reloads favorites through the view model each time the
 * fragment resumes. The view model comes from the app component's factory and is scoped to this
 * fragment.
 */
package com.beltarex.rib.ui.gates.gatelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.beltarex.rib.ui.app.App;
import com.ribind.ribgate.R;

import app.ui.base.ViewModelFragment;

import app.ui.binding2.GatesListFragmentBinding;

public class GatesFragment extends ViewModelFragment<GateListViewModel> {



    /**
     * Runs the base implementation first, then reloads favorites, so the list is refreshed each
     * time the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework attaches the returned root to the
        // container itself.
        GatesListFragmentBinding binding = GatesListFragmentBinding.inflate(inflater, container, false);
        // Without a lifecycle owner, LiveData-backed expressions in the layout would not update.
        binding.setLifecycleOwner(this);
        binding.setViewModel(getViewModel());
        setToolbar(binding.toolbar);
        setToolbarTitleRes(R.string.ribgate_plants_title);
        // Required so that onCreateOptionsMenu is called and the gates menu is shown.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.gates, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
                getViewModel().openAddGate();
                return true;
        }
        // Any other item is reported as unhandled, without delegating to the base implementation.
        return false;
    }

    public void refresh() {
        getViewModel().loadFavorites();
    }

    @Override
    protected GateListViewModel createViewModel() {
        ViewModelProvider.Factory f = App.getComponent().getViewModelFactory();
        return ViewModelProviders.of(this, f).get(GateListViewModel.class);
    }
}
