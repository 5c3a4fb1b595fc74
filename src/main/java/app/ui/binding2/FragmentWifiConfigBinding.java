/*
 * Shows the Wi-Fi setup progress, the empty state and the network list from a WifiConfigViewModel.
 * Two observable booleans, isSendingData and noNetworks, are registered in slots 0 and 1 and
 * report their changes to onFieldChange, while setting the view model or invalidating sets the
 * other bits. executeBindings then re-reads only the values whose masks match and updates just
 * those views, so a change of one boolean touches one view. The network list is not registered, so
 * it reaches the adapter only when the view model is set or on a full rebind.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.ui.adapter.GenericAdapter;
import com.beltarex.rib.ui.gates.wifi.WifiConfigViewModel;
import com.beltarex.rib.ui.gates.wifi.WifiNetwork;
import com.ribind.ribgate.R;
import ui.binding.ViewBindingsKt;

/**
 * Binds fragment_wifi_config to a WifiConfigViewModel: the progress bar while the network is being
 * sent, the empty text while no network was found, and the networks (list_item_wifi rows, the view
 * model as their extra). Dirty bits: 0x1 viewModel.isSendingData, 0x2 viewModel.noNetworks, 0x4
 * viewModel, 0x8 full refresh.
 */
public class FragmentWifiConfigBinding extends WifiConfigBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar, title and container carry no binding tag and are found by id at indices 4
        // to 6 of the seven-slot array; the tagged views fill indices 0 to 3.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.title_text, 5);
        sViewsWithIds.put(R.id.container, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    private long mDirtyFlags = -1L;

    public FragmentWifiConfigBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentWifiConfigBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, for isSendingData and noNetworks. Index 1 is passed here as the
        // progress bar and kept again below as mboundView1, so both fields refer to the same view.
        super(bindingComponent, root, 2
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Only the tagged views (list, root, progress bar and status text) have their binding tags
        // cleared; the views found by id are left as they are.
        this.list.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside all three masks (0xd, 0xe and 0xc), so the first pass reads and
                // draws everything.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // app.BR.viewModel is the only variable; any other id returns false.
        if (app.BR.viewModel == variableId) {
            setViewModel((WifiConfigViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable WifiConfigViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 also falls inside every mask, so a new view model re-registers both booleans and
            // sets up the list again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 maps to bit 0x1 and slot 1 to bit 0x2; other slots are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeField(0x1L, fieldId);
            case 1 :
                return onChangeField(0x2L, fieldId);
        }
        return false;
    }

    private boolean onChangeField(long flag, int fieldId) {
        // Only a whole-value change (BR._all) marks the bit; a true result lets the base class
        // request a rebind.
        if (fieldId == app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WifiConfigViewModel viewModel = mViewModel;
        boolean viewModelIsSendingDataGet = false;
        boolean viewModelNoNetworksGet = false;
        ObservableArrayList<WifiNetwork> viewModelNetworks = null;

        // 0xd is bits 0, 2 and 3: isSendingData itself, a new view model or a full rebind. For
        // example, when only noNetworks changes, the flags are 0x2, 0x2 & 0xd is 0, and the
        // progress bar is neither re-read nor redrawn.
        if ((dirtyFlags & 0xdL) != 0) {
                ObservableBoolean viewModelIsSendingData = null;
                if (viewModel != null) {
                    // read viewModel.isSendingData
                    viewModelIsSendingData = viewModel.isSendingData();
                }
                // Registering null when the view model is absent drops the listener on the
                // previous boolean, and the default false is what gets bound below.
                updateRegistration(0, viewModelIsSendingData);
                if (viewModelIsSendingData != null) {
                    viewModelIsSendingDataGet = viewModelIsSendingData.get();
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
                ObservableBoolean viewModelNoNetworks = null;
                if (viewModel != null) {
                    // read viewModel.noNetworks
                    viewModelNoNetworks = viewModel.getNoNetworks();
                }
                updateRegistration(1, viewModelNoNetworks);
                if (viewModelNoNetworks != null) {
                    viewModelNoNetworksGet = viewModelNoNetworks.get();
                }
        }
        // 0xc is bits 2 and 3 only: the list has no slot, so it is fetched again only for a new
        // view model or a full rebind.
        if ((dirtyFlags & 0xcL) != 0) {
                if (viewModel != null) {
                    // read viewModel.networks
                    viewModelNetworks = viewModel.getNetworks();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            ViewBindingsKt.setVisibility(this.mboundView1, viewModelIsSendingDataGet, false);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ViewBindingsKt.setVisibility(this.statusText, viewModelNoNetworksGet, false);
        }
        // With a null view model or a null list the adapter is not set up, so the RecyclerView
        // keeps whatever it showed before.
        if ((dirtyFlags & 0xcL) != 0 && viewModelNetworks != null) {
            GenericAdapter.setupAdapter(this.list, R.layout.list_item_wifi, viewModelNetworks, viewModel, null, false);
        }
    }
    /*flag mapping
        flag 0 (0x1L): viewModel.isSendingData
        flag 1 (0x2L): viewModel.noNetworks
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
