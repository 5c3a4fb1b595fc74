/*
 * Binding for a layout whose root is a CoordinatorLayout and whose view with id container is a
 * FrameLayout; it declares no variables and binds nothing. The constructor maps the views, clears
 * the root's tag and marks the binding dirty; executeBindings only clears the dirty flags, and
 * setVariable accepts any id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

public class CoordinatorBinding extends CoordinatorBindingBase {

    /**
     * all flags variable helps recalculate the data
     */
    private long mDirtyFlags = -1;


    //binding-----------------------------------------------------------------------------------
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    //ids
    private static final SparseIntArray sViewsWithIds;
    static {
        // mapBindings puts the root at index 0 and each id listed here at its given index, so the
        // container is bindings[1]; the count 2 passed to mapBindings covers both slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
    }

    public CoordinatorBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
            // The flags start at -1, so this reports true until executeBindings() sets them to 0.
            return mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    private CoordinatorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (FrameLayout)bindings[1], (CoordinatorLayout)bindings[0]);
        this.coordinatorLayout.setTag((Object)null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id, so the adapters' item, position and extra calls are accepted
        // and ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
