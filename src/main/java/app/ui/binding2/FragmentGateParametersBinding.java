/*
 * Keeps the gate parameters screen in step with its view model. It shows a progress bar while
 * parameters load or save, uses the gate name as the title and feeds the parameter list from the
 * model's groups. Setting a presenter, or a change to one of its three observables, sets a bit in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits under the
 * lock and redraws only the views whose inputs changed. updateRegistration ties local fields 0 to
 * 2 to the observables, which is how onFieldChange knows which bit a change belongs to.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.adapter.MultiTypeAdapter;
import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.ribind.ribgate.R;
import ui.binding.ViewBindingsKt;

/**
 * Binds fragment_gate_parameters to a GateParametersViewModel: the progress bar while loading or
 * saving, the gate name and the parameter groups (rows through MultiTypeAdapter, the view model as
 * their extra). Dirty bits: 0x1 presenter.parametersLoading, 0x2 presenter.saving, 0x4
 * presenter.gateName, 0x8 presenter, 0x10 full refresh.
 */
public class FragmentGateParametersBinding extends GateParametersBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Holds the views that are looked up by id but take no bound value; the toolbar goes to slot 4
     * of the array that mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    /**
     * Starts with every bit set; the constructor then narrows it to the full-refresh bit through
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentGateParametersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills five slots: root, progress bar, title, list and toolbar, in the order
        // the private constructor casts them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentGateParametersBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observable local fields and matches registrations 0 to 2 in
        // executeBindings; slots passed as null get no view.
        super(bindingComponent, root, 3
            , null
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , null
            , null
            , null
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.recyclerRoot.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.parameterList.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so every view is filled once even before a presenter is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because the full-refresh bit already falls inside every
                // mask that executeBindings tests.
                mDirtyFlags = 0x10L;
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
        boolean variableSet = true;
        // Any other variable id returns false, so the caller learns this layout has no such
        // variable.
        if (app.BR.viewModel == variableId) {
            setPresenter((GateParametersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable GateParametersViewModel Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // Bit 0x8 is in all three masks, so a new presenter re-reads every observable and
            // rebuilds the adapter.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(app.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the registration slots: 0 is loading, 1 is saving and 2 is the
        // gate name; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeField(0x1L, fieldId);
            case 1 :
                return onChangeField(0x2L, fieldId);
            case 2 :
                return onChangeField(0x4L, fieldId);
        }
        return false;
    }

    private boolean onChangeField(long flag, int fieldId) {
        // Only a whole-object notification marks the bit; a change under any other field id
        // returns false and triggers no rebind.
        if (fieldId == app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= flag;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a change that arrives during the pass sets
            // a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GateParametersViewModel presenter = this.presenter;
        boolean presenterParametersLoadingGet = false;
        boolean presenterSavingGet = false;
        String presenterGateNameGet = null;

        // Mask 0x1b covers loading, saving, presenter and full refresh. Both booleans are re-read
        // even when only one changed, because the progress bar depends on both.
        if ((dirtyFlags & 0x1bL) != 0) {
                ObservableBoolean presenterParametersLoading = null;
                ObservableBoolean presenterSaving = null;
                if (presenter != null) {
                    // read presenter.parametersLoading
                    presenterParametersLoading = presenter.getParametersLoading();
                    // read presenter.saving
                    presenterSaving = presenter.getSaving();
                }
                // With no presenter this registers null, which detaches the slot from an earlier
                // presenter's observable.
                updateRegistration(0, presenterParametersLoading);
                updateRegistration(1, presenterSaving);
                if (presenterParametersLoading != null) {
                    presenterParametersLoadingGet = presenterParametersLoading.get();
                }
                if (presenterSaving != null) {
                    presenterSavingGet = presenterSaving.get();
                }
        }
        // Mask 0x1c covers gate name, presenter and full refresh.
        if ((dirtyFlags & 0x1cL) != 0) {
                ObservableField<String> presenterGateName = null;
                if (presenter != null) {
                    // read presenter.gateName
                    presenterGateName = presenter.getGateName();
                }
                updateRegistration(2, presenterGateName);
                if (presenterGateName != null) {
                    presenterGateNameGet = presenterGateName.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x1bL) != 0) {
            // The bar is visible when either flag is true; for example, loading false and saving
            // true still shows it.
            ViewBindingsKt.setVisibility(this.progressBar, presenterParametersLoadingGet || presenterSavingGet, false);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // A null gate name, which is also the result when there is no presenter, is passed
            // straight to setText.
            TextViewBindingAdapter.setText(this.titleText, presenterGateNameGet);
        }
        // Mask 0x18 covers presenter and full refresh; without a presenter the list keeps whatever
        // adapter it already had.
        if ((dirtyFlags & 0x18L) != 0 && presenter != null) {
            // The groups list is the view model's own observable list, so a new adapter is needed
            // only when the presenter changes.
            MultiTypeAdapter.setupAdapter(this.parameterList, presenter.getGroups(), presenter, null, false);
        }
    }
    /*flag mapping
        flag 0 (0x1L): presenter.parametersLoading
        flag 1 (0x2L): presenter.saving
        flag 2 (0x4L): presenter.gateName
        flag 3 (0x8L): presenter
        flag 4 (0x10L): null
    flag mapping end*/
}
