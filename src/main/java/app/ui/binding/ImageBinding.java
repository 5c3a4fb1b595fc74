/*
 * Binding for an image layout: the FrameLayout root is bindings[0] and the ImageView with id image
 * is bindings[1], handed to ImageViewBindingBase. It declares no variables; setVariable accepts
 * every id and executeBindings only clears the dirty flags, so invalidateAll requests a rebind
 * that sets nothing on the views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

public class ImageBinding extends ImageViewBindingBase {

    // views
    private final FrameLayout frameLayout;

    /**
     * all flags variable helps recalculate the data
     */
    private long mDirtyFlags = -1;


    //binding-----------------------------------------------------------------------------------
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    //ids
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
    }

    public ImageBinding(DataBindingComponent bindingComponent, View root) {
        // The count 2 covers the root at index 0 and the single id in sViewsWithIds at index 1.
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
            return mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets a non-zero value, so hasPendingBindings() reports true until executeBindings() runs.
            mDirtyFlags = 1L;
        }

        requestRebind();
    }

    private ImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView)bindings[1]);
        this.frameLayout = (FrameLayout)bindings[0];
        this.frameLayout.setTag((Object)null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every id without storing it, so the adapters' item, position and extra calls
        // succeed but nothing is bound.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

}
