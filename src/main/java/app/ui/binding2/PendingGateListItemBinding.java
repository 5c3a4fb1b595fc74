/*
 * Binds one pending gate row. The item's installedBy fills nameText, and the open and close
 * buttons pass the row's position to the list view model. Only the item changes what is drawn. The
 * position and the list view model are read at click time, so their bits 0x1 and 0x4 trigger a
 * pass that updates no view. No observable fields are registered, so views change only through the
 * setters or invalidateAll.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.BR;
import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.gates.gatelist.GateListViewModel;
import com.beltarex.rib.ui.gates.list.items.PendingGateListItem;
import com.ribind.ribgate.R;

/**
 * Binding for pending_gate_list_item: who installed the gate; open confirms it, close removes it.
 * Dirty bits: 0x1 gateId, 0x2 gateDetailViewModel, 0x4 gateListViewModel, 0x8 full rebind.
 */
public class PendingGateListItemBinding extends GateActionBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The icon carries no binding expression, so mapBindings finds it by id and places it at
        // index 4. The other views fill indices 0 to 3, five views in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // callback impls
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    // dirty flag
    private long mDirtyFlags = -1L;

    public PendingGateListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PendingGateListItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields. The views are passed in GateActionBinding's parameter order, not
        // index order: close (1), open (2), icon (4), name (3). The icon's tag is not cleared.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        this.closeButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.openButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.position == variableId) {
            setGateId((java.lang.Integer) variable);
        }
        else if (BR.item == variableId) {
            setGateDetailViewModel((PendingGateListItem) variable);
        }
        else if (BR.extra == variableId) {
            setGateListViewModel((GateListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGateId(java.lang.Integer GateId) {
        this.gateId = GateId;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    public void setGateDetailViewModel(PendingGateListItem GateDetailViewModel) {
        this.gateDetailViewModel = GateDetailViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setGateListViewModel(GateListViewModel GateListViewModel) {
        this.gateListViewModel = GateListViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.extra);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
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
        PendingGateListItem gateDetailViewModel = this.gateDetailViewModel;
        java.lang.String gateDetailViewModelInstalledBy = null;

        // 0xa is item or full refresh. The position (0x1) and list view model (0x4) bits match no
        // mask here, so setting only those leaves every view as it is.
        if ((dirtyFlags & 0xaL) != 0) {



                if (gateDetailViewModel != null) {
                    // read gateDetailViewModel.installedBy
                    gateDetailViewModelInstalledBy = gateDetailViewModel.getInstalledBy();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.closeButton.setOnClickListener(mCallback2);
            // The listeners depend on no variable, so they are attached once, on the full-refresh
            // pass.
            this.openButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.nameText, gateDetailViewModelInstalledBy);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // gateId
        java.lang.Integer gateId = this.gateId;
        // gateListViewModel
        GateListViewModel gateListViewModel = this.gateListViewModel;

        // A click before both the position and the list view model are set does nothing. The
        // fields are read directly, so a click uses the values set last, even before a rebind pass
        // has run.
        if (gateListViewModel == null || gateId == null) {
            return;
        }
        // Example: on a row bound at position 3, tapping close calls confirmDelete(3). Any other
        // source id matches no case and does nothing.
        switch(sourceId) {
            case 1: {
                // open: confirm the pending gate at this position
                gateListViewModel.openGateDetail(gateId);
                break;
            }
            case 2: {
                // close: ask before removing the gate at this position
                gateListViewModel.confirmDelete(gateId);
                break;
            }
        }
    }
}
