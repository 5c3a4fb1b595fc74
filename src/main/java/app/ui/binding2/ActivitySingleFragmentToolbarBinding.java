/*
 * Binds activity_single_fragment_toolbar, a layout with no variables or expressions. The binding
 * only hands its three views to the parent class and keeps a dirty flag that each rebind pass
 * clears.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

/**
 * Binding of activity_single_fragment_toolbar: a coordinator root (the container) with a toolbar
 * and a loading frame. The layout has no variables or expressions.
 */
public class ActivitySingleFragmentToolbarBinding extends LoadingContainerBinding {

    // Values
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 and 2 are slots in the array that mapBindings fills. Slot 0 is the root, which
        // needs no id entry.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.v_loading, 2);
    }

    // Properties
    private long mDirtyFlags = -1L;

    public ActivitySingleFragmentToolbarBinding(DataBindingComponent bindingComponent, View view) {
        // Three slots for the root, the toolbar and the loading frame, matching the indexes
        // registered above.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private ActivitySingleFragmentToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots are declared, so onFieldChange never receives a change and
        // returning false there is enough.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so every call reports that the variable was not used.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
