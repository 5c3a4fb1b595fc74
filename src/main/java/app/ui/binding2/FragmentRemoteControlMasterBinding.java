/*
 * Wires the remote-control master layout to a RemoteControlFragment2 view model. The constructor
 * maps the views, and invalidateAll then schedules a first full rebind. executeBindings runs after
 * requestRebind and installs the floating button's click listener only on that full rebind. A
 * click on the button comes back through onClick, which uses the view model current at click time.
 * Setting the view model therefore only marks its dirty bit and requests a rebind, because no view
 * shows its values.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.gates.gatedetail.RemoteControlFragment2;
import com.ribind.ribgate.R;

/**
 * Binding for fragment_remote_control_master: the gate pager; the button asks for a new picture
 * of the shown gate. Dirty bits: 0x1 viewModel, 0x2 full rebind.
 */
public class FragmentRemoteControlMasterBinding extends RemoteControlMasterBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding tag get fixed places in the bindings array: app bar
        // 2, view pager 3, toolbar 4. The remaining places, 0 for the root and 1 for the floating
        // button, come from the layout's binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBar, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // callback impls
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentRemoteControlMasterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 is the size of the bindings array, one entry for each mapped view, indices 0 through
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentRemoteControlMasterBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, so nothing is registered for change notification and onFieldChange
        // never has work to do.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[2]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // mapBindings has finished reading the binding tags, so they are cleared.
        this.fab.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Overwrites the -1 the field started with by the full-rebind bit and schedules the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 9 is this layout's id for its viewModel variable; any other id is reported as not set by
        // returning false.
        if (9 == variableId) {
            setViewModel((RemoteControlFragment2) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(RemoteControlFragment2 ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only 0x1 is set, and executeBindings does no view work for it. The click handler
            // reads the view model when clicked, so a swap takes effect without touching any view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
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
        // Copying and clearing the flags under the lock means changes that arrive during the pass
        // set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.fab.setOnClickListener(mCallback1);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        RemoteControlFragment2 viewModel = this.mViewModel;

        // Before a view model is set, or after it is cleared, clicks are dropped.
        if (viewModel == null) {
            return;
        }
        switch(sourceId) {
            case 1: {
                viewModel.showPictureSourceDialog();
                break;
            }
        }
    }
}
