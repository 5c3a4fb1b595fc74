package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.BR;

public class FrameBinding extends BaseBinding {

    // views
    private final FrameLayout frameLayout;

    /**
     * all flags variable helps recalculate the data
     */
    private long mDirtyFlags = -1;


    //binding-----------------------------------------------------------------------------------
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    //ids
    private static final SparseIntArray sViewsWithIds = null;

    public FrameBinding(DataBindingComponent bindingComponent, View root) {
        // Only the root is mapped, so bindings has one entry, the FrameLayout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int fieldId, Object object, int localFieldId) { return false; }

    // the layout binds none of its variables, so the setters only accept them
    public void setItem( Object Item) {
    }


    public void setExtra( Object ParentViewModel) {
    }


    public void setPosition( Object Position) {
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true only for item, extra and position, the ids the adapters set; any other id
        // gives false.
        boolean variableSet = true;
         if (BR.item == variableId) {
            setItem((Object) variable);
        }
        else if (BR.extra == variableId) {
            setExtra((Object) variable);
        }
        else if (BR.position == variableId) {
            setPosition((Object) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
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
            // Any non-zero value marks the binding dirty for hasPendingBindings(): -1 at first, 8 here, 0 after
            // executeBindings().
            mDirtyFlags = 8;
        }

        requestRebind();
    }

    private FrameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.frameLayout = (FrameLayout)bindings[0];
        this.frameLayout.setTag((Object)null);
        setRootTag(root);
        // invalidateAll comes after setRootTag(root), so requestRebind() runs with the frame already assigned.
        this.invalidateAll();
    }
}
