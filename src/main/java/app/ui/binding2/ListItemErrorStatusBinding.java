/*
 * Shows one error status row. setItem stores the item and sets bit 0x1. On bit 0x1 or the
 * full-refresh bit 0x2, executeBindings writes the item's text into the title and picks the
 * separator tint from its critical flag. No field inside the item is observed, so changes to it
 * reach the views only through another setItem or an invalidateAll.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.diagnostics.ErrorStatusItem;
import com.ribind.ribgate.R;

/**
 * Binds an ErrorStatusItem (list_item_error_status) to the title text and tints the separator by
 * the item's critical state: red when critical, light grey otherwise.
 */
public class ListItemErrorStatusBinding extends TitleBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    // dirty flag
    private long mDirtyFlags = -1L;

    public ListItemErrorStatusBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are mapped: the root layout at index 0, the title text and the separator.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListItemErrorStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observer slots, which is why onFieldChange never receives a notice.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.separatorView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, since 0x2 alone hits the 0x3 mask that guards both
                // halves of executeBindings.
                mDirtyFlags = 0x2L;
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
        // Only BR.item is accepted and any other id returns false. A value that is not an
        // ErrorStatusItem fails its cast.
        boolean variableSet = true;
        if (app.BR.item == variableId) {
            setItem((ErrorStatusItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ErrorStatusItem item) {
        this.viewModel = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and cleared in one locked step, so bits set during the pass lead to another
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemCritical = false;
        java.lang.String itemText = null;
        ErrorStatusItem item = this.viewModel;
        // The colour is resolved through separatorView's resources on each pass rather than kept.
        int itemCriticalSeparatorColor = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the title is cleared and itemCritical stays false, so the
                // separator is tinted light grey.
                if (item != null) {
                    // read item.text
                    itemText = item.getText();
                    // read item.critical
                    itemCritical = item.getCritical();
                }
                // read item.critical ? @color/state_red : @color/lightGrey
                itemCriticalSeparatorColor = ((itemCritical) ? (getColorFromResource(separatorView, R.color.state_red)) : (getColorFromResource(separatorView, R.color.lightGrey)));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemText);
            // setBackgroundTintList exists from API 21 on; below that the separator is not tinted
            // at all.
            if (getBuildSdkInt() >= 21) { this.separatorView.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(itemCriticalSeparatorColor)); }
        }
    }
    /*flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
