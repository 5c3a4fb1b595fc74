/*
 * Binding for a layout with a CoordinatorLayout root, a Toolbar with id toolbar and a FrameLayout
 * with id child_container. The constructor maps the three views, hands the toolbar and container
 * to ToolbarBindingBase, keeps the root, and calls invalidateAll; with no variables declared,
 * executeBindings only clears the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

public class ToolbarCoordinatorBinding extends ToolbarBindingBase {

    // views
    private final CoordinatorLayout coordinatorLayout;

    /**
     * all flags variable helps recalculate the data
     */
    private long mDirtyFlags = -1;


    //binding-----------------------------------------------------------------------------------
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    //ids
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the mapBindings array, toolbar to 1 and child_container to
        // 2, with the root at 0, which is why the count passed below is 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.child_container, 2);
    }

    public ToolbarCoordinatorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings(){
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // A non-zero value marks the binding dirty, so hasPendingBindings() is true until
            // executeBindings() resets the flags to 0.
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    private ToolbarCoordinatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout)bindings[2], (Toolbar)bindings[1]);
        this.coordinatorLayout = (CoordinatorLayout)bindings[0];
        this.coordinatorLayout.setTag((Object)null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
