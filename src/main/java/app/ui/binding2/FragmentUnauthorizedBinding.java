/*
 * Binds a layout with nothing to bind. The constructor maps only the root view and schedules one
 * rebind, and executeBindings just clears the dirty flag. As a result, hasPendingBindings reports
 * true from construction until that first pass runs. setVariable refuses every variable id.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_unauthorized. The layout has no variables or expressions; only the root view
 * is mapped.
 */
public class FragmentUnauthorizedBinding extends ViewDataBinding {

    // Values
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    // Properties
    private long mDirtyFlags = -1L;

    // Root
    private final View mRootView;

    public FragmentUnauthorizedBinding(DataBindingComponent bindingComponent, View view) {
        // One mapping entry, the root, and no id table.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds));
    }

    private FragmentUnauthorizedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, so onFieldChange is never given a change to handle.
        super(bindingComponent, root, 0);
        this.mRootView = (View) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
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
            // Its only effect is to make hasPendingBindings true until the next executeBindings
            // clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
