/*
 * Concrete binding for the device list layout: it watches a device list and a loading flag from a
 * DevicesListViewModel, shows or hides a RelativeLayout, and hands the list to GenericAdapter.
 * Setters and observable callbacks only OR bits into mDirtyFlags under the object lock and request
 * a rebind. executeBindings then takes those bits and updates only the views whose inputs changed.
 * Bits: 0x1 list, 0x2 loading flag, 0x4 view model, 0x8 full refresh.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.GenericAdapter;
import com.beltarex.rib.ui.gates.devices.DeviceItem;
import com.ribind.ribgate.R;

public class DeviceListBinding extends DevicesListBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no binding expression: the toolbar goes to slot 3 and the progress bar
     * to slot 4 of the five-slot array.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.progressBar, 4);
    }
    // views
    private final RelativeLayout relativeLayout;

    public DeviceListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are 0 coordinator root, 1 recycler, 2 relative layout, 3 toolbar, 4 progress bar; the
     * 2 passed to super is the number of observable slots registered in executeBindings.
     */
    private DeviceListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (CoordinatorLayout) bindings[0]
            , (ProgressBar) bindings[4]
            , (RecyclerView) bindings[1]
            , (Toolbar) bindings[3]
            );
        this.coordinatorLayout.setTag(null);
        this.relativeLayout = (RelativeLayout) bindings[2];
        this.relativeLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces, rather than ORs, the pending bits with 0x8, which both read masks in
     * executeBindings include, so the next pass rebinds every view.
     */
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((com.beltarex.rib.ui.gates.devices.DevicesListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.beltarex.rib.ui.gates.devices.DevicesListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDeviceList((androidx.databinding.ObservableList<DeviceItem>) object, fieldId);
            case 1 :
                return onChangeDeviceState((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to fieldId 0, a change of the whole observable; other field ids return false and
     * set no bit.
     */
    private boolean onChangeDeviceList(androidx.databinding.ObservableList<DeviceItem> ObservableList, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
    }
    private boolean onChangeDeviceState(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing happen in one locked step, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableList<DeviceItem> deviceListDevicesViewModel = null;
        ObservableBoolean deviceStateGet = null;
        int deviceStateViewVISIBLEViewGONE = 0;
        com.beltarex.rib.ui.gates.devices.DevicesListViewModel viewModel = this.viewModel;
        boolean deviceStateBoolean = false;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0xd is 0x1|0x4|0x8: a list change, a new view model or a full refresh rereads the
            // list, while a loading change alone (0x2) skips it.
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read deviceList
                    deviceListDevicesViewModel = viewModel.getDevices();
                }
                // Moves slot 0 onto the current list so its changes reach onChangeDeviceList; with
                // a null view model the slot gets null.
                updateRegistration(0, deviceListDevicesViewModel);
            }

            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read deviceState
                    deviceStateGet = viewModel.getLoading();
                }
                updateRegistration(1, deviceStateGet);

                if (deviceStateGet != null) {
                    // read deviceState.get()
                    deviceStateBoolean = deviceStateGet.get();
                }
                // Records in the local copy which branch the loading value took.
                if((dirtyFlags & 0xeL) != 0) {
                    if(deviceStateBoolean) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read deviceState.get() ? View.INVISIBLE : View.VISIBLE
                deviceStateViewVISIBLEViewGONE = ((deviceStateBoolean) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Loading true gives INVISIBLE; false, or a null view model or flag, gives VISIBLE.
            this.relativeLayout.setVisibility(deviceStateViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            GenericAdapter.setupAdapter(this.recyclerView, R.layout.device_list_item, deviceListDevicesViewModel, viewModel, null, null);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x8 before the
     * first pass.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
