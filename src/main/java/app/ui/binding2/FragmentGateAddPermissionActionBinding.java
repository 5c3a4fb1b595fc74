/*
 * Binds fragment_gate_add_permission_action to an AddPermissionViewModel and also holds an
 * AddPermissionFragment presenter. The view model's isActing and hasError observables fill slots 0
 * and 1. Changes to them, or a new view model, set dirty bits. Each rebind pass reads both values
 * and chooses between three displays: the progress bar, the error text with the retry button, or
 * the done button. Clicks on retry and done go through two ClickHandlers, told apart by source id,
 * to retry() and removeAccess() on the view model.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.gates.addauth.AddPermissionViewModel;
import com.beltarex.rib.ui.gates.addauth.AddPermissionFragment;
import com.ribind.ribgate.R;
import ui.binding.ViewBindingsKt;

/**
 * Binding for fragment_gate_add_permission_action: progress while isActing is set, the error text and retry button while hasError
 * is set, the done button once neither is. Dirty bits: 0x1 isActing, 0x2 hasError, 0x4 viewModel,
 * 0x8 full rebind.
 */
public class FragmentGateAddPermissionActionBinding extends GateAddAuthBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar is found by id, at slot 5. Slots 0 to 4 are the views whose tags the
        // constructor clears.
        sViewsWithIds.put(R.id.toolbar, 5);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // callback impls
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback2;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentGateAddPermissionActionBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentGateAddPermissionActionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for isActing and 1 for hasError.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ProgressBar) bindings[1]
            , (android.widget.Button) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.doneButton.setTag(null);
        this.errorText.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.retryButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Source id 1 goes on the retry button and id 2 on the done button in executeBindings, and
        // onClick switches on these ids.
        mCallback2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x8 is set, and it falls inside 0xf, so the first pass attaches the
                // listeners and sets every visibility.
                mDirtyFlags = 0x8L;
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
        // 9 is BR.viewModel, and 2 is BR.extra, which here carries the presenter.
        if (9 == variableId) {
            setViewModel((AddPermissionViewModel) variable);
        }
        else if (2 == variableId) {
            setPresenter((AddPermissionFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable AddPermissionFragment Presenter) {
        // Only stores the presenter. No dirty bit is set and no rebind is requested, since
        // executeBindings never reads it.
        this.mPresenter = Presenter;
    }

    @Override
    public void setViewModel(@Nullable AddPermissionViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // fieldId 0 is BR._all. Any other field id leaves the flags as they are and
                // returns false.
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddPermissionViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelBusy = null;
        androidx.databinding.ObservableBoolean viewModelHasError = null;
        boolean viewModelBusyGet = false;
        boolean viewModelHasErrorGet = false;

        // 0xf covers all four bits, so any change rereads both observables and redoes all four
        // visibilities.
        if ((dirtyFlags & 0xfL) != 0) {

                if (viewModel != null) {
                    // read viewModel.isActing
                    viewModelBusy = viewModel.isActing();
                    // read viewModel.hasError
                    viewModelHasError = viewModel.getHasError();
                }
                // With a null view model both slots register null, which drops the listeners on
                // the previous view model's observables.
                updateRegistration(0, viewModelBusy);
                updateRegistration(1, viewModelHasError);

                if (viewModelBusy != null) {
                    viewModelBusyGet = viewModelBusy.get();
                }
                if (viewModelHasError != null) {
                    viewModelHasErrorGet = viewModelHasError.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.doneButton.setOnClickListener(mCallback2);
            this.retryButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // api target 1

            ViewBindingsKt.setVisibility(this.progressBar, viewModelBusyGet, false);
            // Busy takes priority over error. Example: isActing true with hasError true shows only
            // the progress bar. isActing false with hasError true shows the error text and retry.
            // Both false shows only done.
            ViewBindingsKt.setVisibility(this.errorText, !viewModelBusyGet && viewModelHasErrorGet, false);
            ViewBindingsKt.setVisibility(this.retryButton, !viewModelBusyGet && viewModelHasErrorGet, false);
            ViewBindingsKt.setVisibility(this.doneButton, !viewModelBusyGet && !viewModelHasErrorGet, false);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        AddPermissionViewModel viewModel = mViewModel;

        // Clicks that arrive before a view model is set, or after it is cleared, are ignored.
        if (viewModel == null) {
            return;
        }
        switch(sourceId) {
            case 1: {
                viewModel.retry();
                break;
            }
            case 2: {
                viewModel.removeAccess();
                break;
            }
        }
    }
}
