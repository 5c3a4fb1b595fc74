/*
 * Binds the authorizations page to an AuthorizationsViewModel. A progress bar tracks isLoading,
 * and the list shows the authorizations through GenericAdapter, using the list_item_authorization
 * row and the view model as handler. setViewModel and observable changes set bits in mDirtyFlags
 * and request a rebind. executeBindings takes and clears those bits and updates only the parts
 * they touch. The inflate methods build the binding from its layout.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.gate.model.Authorization;
import app.ui.adapter.GenericAdapter;
import com.beltarex.rib.ui.gates.authorizations.AuthorizationsViewModel;
import com.ribind.ribgate.R;
import ui.binding.ViewBindingsKt;

/**
 * Binding for fragment_gate_permissions: one page of authorizations (rows list_item_authorization,
 * with the view model as their handler) and a progress bar while they load.
 * Dirty bits: 0x1 isLoading, 0x2 authorizations, 0x4 viewModel, 0x8 full rebind.
 */
public class FragmentGatePermissionsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views looked up by id alone; every mapped view is
        // bound.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    /**
     * This is the root frame, held only so its binding tag can be cleared.
     */
    private final android.widget.FrameLayout mboundView0;
    // variables
    @Nullable
    protected AuthorizationsViewModel mViewModel;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentGatePermissionsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root frame, list and progress bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentGatePermissionsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable local fields: isLoading at 0 and the authorizations list at 1.
        super(bindingComponent, root, 2);
        this.list = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.list.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in every mask that executeBindings tests, so the first pass fills
                // every view.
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
        // Only variable id 9 is accepted; other ids return false and leave the binding unchanged.
        if (9 == variableId) {
            setViewModel((AuthorizationsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Nullable
    public AuthorizationsViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable AuthorizationsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both masks, so a new view model re-reads both observables and rebuilds
            // the adapter.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A registered observable marks its bit only when it reports field id 0; other field ids
        // return false.
        switch (localFieldId) {
            case 0 :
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
            // Swapping the flags out under the lock lets changes made during this pass queue a new
            // rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AuthorizationsViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        boolean viewModelIsLoadingGet = false;
        androidx.databinding.ObservableArrayList<Authorization> viewModelAuthorizations = null;

        // Mask 0xf is every bit; the two inner masks then split the work.
        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd covers loading, view model and full rebind.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // With no view model this registers null, which detaches slot 0 from any
                    // earlier observable.
                    updateRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.get()
                        viewModelIsLoadingGet = viewModelIsLoading.get();
                    }
            }
            // Mask 0xe covers authorizations, view model and full rebind.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.authorizations
                        viewModelAuthorizations = viewModel.getAuthorizations();
                    }
                    updateRegistration(1, viewModelAuthorizations);
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1

            ViewBindingsKt.setVisibility(this.progressBar, viewModelIsLoadingGet, false);
        }
        // The adapter is set up again whenever the list or the view model changes; with no view
        // model, both the list and the handler are passed as null.
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1

            GenericAdapter.setupAdapter(this.list, R.layout.list_item_authorization, viewModelAuthorizations, viewModel, null, null);
        }
    }

    @NonNull
    public static FragmentGatePermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentGatePermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_gate_permissions and returns its binding cast to this type.
        return ViewDataBinding.<FragmentGatePermissionsBinding>inflateInternal(inflater, R.layout.fragment_gate_permissions, root, attachToRoot, component);
    }
}
