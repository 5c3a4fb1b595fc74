/*
 * Binds one InfoStatusItem into a two-line row: its value goes to titleView and its category to
 * subtitleView. No observables are registered, so the texts change only when setItem or
 * invalidateAll marks the binding dirty and executeBindings runs. Bits: 0x2 item set, 0x4 full
 * refresh.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.diagnostics.InfoStatusItem;
import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;

public class InfoItemBinding extends TextItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no id-only views; the three slots are 0 the ConstraintLayout root, 1 subtitleView,
     * 2 titleView.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout constraintLayout;

    public InfoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private InfoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes slot 2 as the title view and slot 1 as the subtitle view; the 0 means no
        // observable slots.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.titleView.setTag(null);
        this.constraintLayout = (ConstraintLayout) bindings[0];
        this.constraintLayout.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setPresenter((com.beltarex.rib.ui.gates.parameters.GateParametersViewModel) variable);
        }
        else if (1 == variableId) {
            setItem((com.beltarex.rib.ui.gates.diagnostics.InfoStatusItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the item in the inherited viewModel field that executeBindings reads, then sets 0x2
     * and notifies property 1.
     */
    public void setItem(InfoStatusItem item) {
        this.viewModel = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    // the presenter is not used by this layout
    public void setPresenter(GateParametersViewModel presenter) {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemCategory = null;
        java.lang.String itemValue = null;
        com.beltarex.rib.ui.gates.diagnostics.InfoStatusItem item = this.viewModel;

        // 0x6 is 0x2|0x4; with a null item both locals stay null and both texts are set to null.
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.category
                    itemCategory = item.getCategory();
                    // read item.value
                    itemValue = item.getValue();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Title shows item.getValue() and subtitle shows item.getCategory().
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, itemValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, itemCategory);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
