/*
 * Shows one maintenance record as a tappable row. BR.item goes to setRowViewModel and BR.extra
 * goes to setItemViewModel; each setter sets a dirty bit and requests a rebind. On bit 0x1 or the
 * full-refresh bit 0x4, executeBindings writes the date, maintainer and cycle count, and on 0x4
 * alone it attaches the tap listener. Nothing inside the record is observed, so edits to it show
 * only after another setRowViewModel or an invalidateAll. A tap hands the current record to the
 * list view model's openMaintenance.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.BR;
import app.gate.model.Maintenance;
import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.gates.maintenance.list.MaintenanceListViewModel;
import ui.binding.ViewBindingsKt;

/**
 * Binding for list_item_maintenance: date, maintainer and cycles of one record; a tap opens it.
 * Dirty bits: 0x1 rowViewModel, 0x2 itemViewModel, 0x4 full rebind.
 */
public class ListItemMaintenanceBinding extends GateRowBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // callback impls
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ListItemMaintenanceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four views are mapped: the root layout at index 0 and three text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ListItemMaintenanceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observer slots, matching the empty switch in onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone hits both the 0x5 mask for the texts and the 0x4 mask for the tap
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
        // Any id other than BR.item or BR.extra returns false. A value of the wrong class fails
        // its cast.
        boolean variableSet = true;
        if (BR.item == variableId) {
            setRowViewModel((Maintenance) variable);
        }
        else if (BR.extra == variableId) {
            setItemViewModel((MaintenanceListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setRowViewModel(Maintenance RowViewModel) {
        this.rowViewModel = RowViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setItemViewModel(MaintenanceListViewModel ItemViewModel) {
        this.itemViewModel = ItemViewModel;
        synchronized(this) {
            // Bit 0x2 is in no mask, so a new list view model redraws nothing; onClick reads it
            // only when the row is tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.extra);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are ever registered, so no notice reaches this switch.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bit 0x4 comes only from invalidateAll, which the constructor calls. The tap listener is
        // therefore set on the first pass and depends on no record value.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Maintenance rowViewModel = this.rowViewModel;
        java.util.Date rowViewModelDate = null;
        java.lang.String rowViewModelMaintainer = null;
        java.lang.String rowViewModelCyclesString = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null record leaves all three texts null, including the cycles text, which
                // stays null instead of becoming a number string.
                if (rowViewModel != null) {
                    // read rowViewModel.date
                    rowViewModelDate = rowViewModel.getDate();
                    // read rowViewModel.maintainer
                    rowViewModelMaintainer = rowViewModel.getMaintainer();
                    // read String.valueOf(rowViewModel.cycles)
                    rowViewModelCyclesString = java.lang.String.valueOf(rowViewModel.getCycles());
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.subtitleText, rowViewModelMaintainer);
            ViewBindingsKt.setDate(this.titleText, rowViewModelDate);
            TextViewBindingAdapter.setText(this.valueText, rowViewModelCyclesString);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // rowViewModel
        Maintenance rowViewModel = this.rowViewModel;
        // itemViewModel
        MaintenanceListViewModel itemViewModel = this.itemViewModel;

        // With no list view model set, a tap does nothing. Once one is set, a null record is still
        // passed on.
        if (itemViewModel != null) {

            itemViewModel.openMaintenance(rowViewModel);
        }
    }
}
