/*
 * Binds a MaintenanceListViewModel to a list screen. The maintenance items feed a RecyclerView
 * through GenericAdapter. The loading flag drives the container and, together with the item count,
 * the empty text. The Wi-Fi flag drives the add button, and a click on that button calls
 * requestAccess. Each input is observed in its own slot, and executeBindings touches only the
 * views whose mask meets the bits set since the last pass.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.gate.model.Maintenance;
import app.ui.adapter.GenericAdapter;
import ui.binding.ViewBindingsKt;
import app.ui.callback.ClickHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ribind.ribgate.R;

/**
 * Binds maintenance items, a status flag and a connectedViaWifi flag. Dirty bits: 0x1 status, 0x2
 * connectedViaWifi, 0x4 items, 0x8 view model, 0x10 full refresh. 0x20 and 0x40 only record the status
 * branch inside executeBindings.
 */
public class MaintenanceListBinding extends GateMaintenancesBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Id-only views: the toolbar gets slot 5 and the constraint layout slot 6, for seven slots
        // in all.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.constraint, 6);
    }
    /**
     * Built once with this binding and source id 1; onClick receives that id, but this binding has
     * a single click action.
     */
    private final View.OnClickListener clickListener;

    public MaintenanceListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are 0 coordinator root, 1 empty text, 2 list, 3 container, 4 add button, 5 toolbar, 6
     * constraint layout; 3 is the number of observable slots.
     */
    private MaintenanceListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (ConstraintLayout) bindings[6]
            , (CoordinatorLayout) bindings[0]
            , (TextView) bindings[1]
            , (FloatingActionButton) bindings[4]
            , (RecyclerView) bindings[2]
            , (FrameLayout) bindings[3]
            , (Toolbar) bindings[5]
            );
        this.coordinatorLayout.setTag(null);
        this.emptyText.setTag(null);
        this.addButton.setTag(null);
        this.list.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    /**
     * Replaces pending bits with 0x10, which every view mask below contains; it is also the only
     * bit that attaches the click listener.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
        if (9 == variableId) {
            setViewModel((com.beltarex.rib.ui.gates.maintenance.list.MaintenanceListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.beltarex.rib.ui.gates.maintenance.list.MaintenanceListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 status, 1 connectedViaWifi, 2 items.
        switch (localFieldId) {
            case 0 :
                return onChangeStatus((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeConnectedViaWifi((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeItems((androidx.databinding.ObservableArrayList<Maintenance>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a whole-value change, counts; the same rule holds for the two handlers
     * below.
     */
    private boolean onChangeStatus(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
    }
    private boolean onChangeConnectedViaWifi(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            return false;
    }
    private boolean onChangeItems(androidx.databinding.ObservableArrayList<Maintenance> ObservableArrayList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Locals default to false or null, which is what the views receive when the view model or
        // one of its fields is null.
        boolean viewModelStatusGetViewModelItemsIsEmptyViewModelStatusGet = false;
        ObservableBoolean viewModelStatus = null;
        boolean viewModelStatusGet = false;
        boolean notViewModelStatusGet = false;
        boolean viewModelItemsIsEmpty = false;
        androidx.databinding.ObservableArrayList<Maintenance> viewModelItems = null;
        boolean viewModelConnectedViaWifiGetViewModelConnectedViaWifi = false;
        ObservableBoolean viewModelConnectedViaWifi = null;
        boolean viewModelConnectedViaWifiGet = false;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beltarex.rib.ui.gates.maintenance.list.MaintenanceListViewModel viewModel = this.viewModel;

        // 0x1f covers all five input bits, so the reads run only if some input changed.
        if ((dirtyFlags & 0x1fL) != 0) {

            // 0x1d is status 0x1, items 0x4, view model 0x8 and full 0x10. The empty-text rule
            // needs the status whenever the items change, so an items change alone also rereads
            // status.
            if ((dirtyFlags & 0x1dL) != 0) {
                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatus = viewModel.isLoading();
                }
                updateRegistration(0, viewModelStatus);

                if (viewModelStatus != null) {
                    // read viewModel.status.get()
                    viewModelStatusGet = viewModelStatus.get();
                }

                // read !viewModel.status.get()
                notViewModelStatusGet = !viewModelStatusGet;
                // Not loading sets 0x40 and loading sets 0x20; only 0x40 is tested below.
                if((dirtyFlags & 0x1dL) != 0) {
                    if(notViewModelStatusGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }

            // 0x1a is Wi-Fi 0x2, view model 0x8 and full 0x10.
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.connectedViaWifi
                    viewModelConnectedViaWifi = viewModel.getConnectedViaWifi();
                }
                updateRegistration(1, viewModelConnectedViaWifi);

                if (viewModelConnectedViaWifi != null) {
                    // read viewModel.connectedViaWifi.get()
                    viewModelConnectedViaWifiGet = viewModelConnectedViaWifi.get();
                }

                // read !viewModel.connectedViaWifi.get()
                viewModelConnectedViaWifiGetViewModelConnectedViaWifi = !viewModelConnectedViaWifiGet;
            }

            // 0x1c is items 0x4, view model 0x8 and full 0x10.
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.getItems();
                }
                updateRegistration(2, viewModelItems);
            }
        }
        // the items are only checked while not loading
        if ((dirtyFlags & 0x40L) != 0) {

            if (viewModel != null) {
                // read viewModel.items
                viewModelItems = viewModel.getItems();
            }
            // Needed when only the status changed: 0x1 alone passes 0x1d but not 0x1c, so with
            // loading false this is the only place the items are read and registered. Example:
            // status goes from true to false, 0x1 is set, 0x40 follows, and isEmpty() is read
            // here.
            updateRegistration(2, viewModelItems);
            if (viewModelItems != null) {
                // read viewModel.items.isEmpty()
                viewModelItemsIsEmpty = viewModelItems.isEmpty();
            }
        }
        // While loading, isEmpty() is never read, so the flag stays false; with loading false and
        // zero items it is true.
        if ((dirtyFlags & 0x1dL) != 0) {
            // read (!viewModel.status.get() && viewModel.items.isEmpty())
            viewModelStatusGetViewModelItemsIsEmptyViewModelStatusGet = ((notViewModelStatusGet) && (viewModelItemsIsEmpty));
            ViewBindingsKt.setVisibility(this.emptyText, viewModelStatusGetViewModelItemsIsEmptyViewModelStatusGet, false);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener is attached only on a full refresh, since clickListener never changes
            // and onClick reads the current view model at click time.
            this.addButton.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // The flag passed is the negation of connectedViaWifi.get(). A null view model or field gives
            // true.
            ViewBindingsKt.setVisibility(this.addButton, viewModelConnectedViaWifiGetViewModelConnectedViaWifi, false);
        }
        // Passes a null list when the view model is null.
        if ((dirtyFlags & 0x1cL) != 0) {
            GenericAdapter.setupAdapter(this.list, R.layout.list_item_maintenance, viewModelItems, viewModel, null, null);
        }
        // 0x19 is status, view model and full; the container receives the raw loading value, true
        // while loading.
        if ((dirtyFlags & 0x19L) != 0) {
            ViewBindingsKt.setVisibility(this.container, viewModelStatusGet, false);
        }
    }
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        com.beltarex.rib.ui.gates.maintenance.list.MaintenanceListViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.requestAccess();
        }
    }
    /**
     * Every bit is set at first; the constructor's invalidateAll narrows it to 0x10.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
