/*
 * Shows the selected gate's plant name as the screen title and sends taps on the header to the
 * view model's onAddClick. One observable, the gate field, is registered as local field 0. Its
 * changes, and setViewModel, set bits in mDirtyFlags, and executeBindings rebinds from the bits it
 * takes. The header's click listener is a ClickHandler that calls back into onClick with source id
 * 1.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.gate.model.Plant;
import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.gates.authorizations.GatePermissionsMasterViewModel;
import com.ribind.ribgate.R;

/**
 * Binding for fragment_gate_permissions_master: the gate name over the authorization pages; the
 * header starts a new authorization. Dirty bits: 0x1 gate, 0x2 viewModel, 0x4 full rebind.
 */
public class FragmentGatePermissionsMasterBinding extends FragmentPermissionsMasterBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The toolbar and pager are found by id into slots 3 and 4 but take no bound values.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.pager, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;
    // callback impls
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentGatePermissionsMasterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentGatePermissionsMasterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local field, the gate.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (androidx.viewpager.widget.ViewPager) bindings[4]
            );
        this.coordinatorLayout.setTag(null);
        this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full rebind, which is the only case that attaches the click
                // listener.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((GatePermissionsMasterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(GatePermissionsMasterViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 re-reads the gate and title but leaves the click listener as it is.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Gate changes count only when reported with field id 0.
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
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
        GatePermissionsMasterViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<Plant> viewModelGate = null;
        Plant viewModelGateGet = null;
        java.lang.String viewModelGatePlantName = null;

        // Mask 0x7 covers gate, view model and full rebind. Each step of the chain from view model
        // to gate to plant can be null, and any null leaves the title null.
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.gate
                    viewModelGate = viewModel.getGate();
                }
                updateRegistration(0, viewModelGate);

                if (viewModelGate != null) {
                    // read viewModel.gate.get()
                    viewModelGateGet = viewModelGate.get();
                }
                if (viewModelGateGet != null) {
                    // read viewModel.gate.get().plantName
                    viewModelGatePlantName = viewModelGateGet.getPlantName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView2.setOnClickListener(mCallback1);
        }
        // The title is set on every pass that touches the gate, so a gate with no plant name
        // clears it.
        if ((dirtyFlags & 0x7L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.titleText, viewModelGatePlantName);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        GatePermissionsMasterViewModel viewModel = this.viewModel;

        // A tap before a view model is set does nothing.
        if (viewModel == null) {
            return;
        }
        // Source id 1 is the header; any other id falls through with no action.
        switch(sourceId) {
            case 1: {
                viewModel.onAddClick();
                break;
            }
        }
    }
}
