/*
 * Shows one Maintenance record in four text views: the maintainer in titleText, the cycle count as
 * decimal text in durationText, the partial cycle count in sizeText and the notes in subtitleText.
 * Maintenance is read as plain values, not observed, so the views refresh only when setViewModel
 * or invalidateAll sets a bit in mDirtyFlags and executeBindings runs. Changes inside the same
 * Maintenance object do not show until one of those calls.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

public class GateMaintenanceDetailBindingImpl extends GateMaintenanceDetailBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    // dirty flag
    private  long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views reached by id and their slots in the 11-slot bindings array: toolbar 5, textView22
        // 6, separator1 7, textView24 8, textView26 9, separator5 10. Slots 0 to 4 are the root
        // and the four tagged text views.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.textView22, 6);
        sViewsWithIds.put(R.id.separator1, 7);
        sViewsWithIds.put(R.id.textView24, 8);
        sViewsWithIds.put(R.id.textView26, 9);
        sViewsWithIds.put(R.id.separator5, 10);
    }


    public GateMaintenanceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private GateMaintenanceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing here is observed. Argument order follows the base
        // constructor, so slot 1 becomes titleText, 2 durationText, 3 sizeText and 4 subtitleText.
        super(bindingComponent, root, 0
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (androidx.appcompat.widget.Toolbar) bindings[5]
                );
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.durationText.setTag(null);
        this.sizeText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x2 marks a full rebind; executeBindings treats it the same as bit 0x1 from
            // setViewModel, since both fall in mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 11 maps to setViewModel; other ids return false.
        if (11 == variableId) {
            setViewModel((app.gate.model.Maintenance) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(app.gate.model.Maintenance ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change can require a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMaintainer = null;
        app.gate.model.Maintenance viewModel = this.viewModel;
        int viewModelCyclesPartial = 0;
        int viewModelCyls = 0;
        java.lang.String viewModelNotes = null;
        java.lang.String viewModelMaintainerJavaLangStringViewModelCyclesPartialJavaLangInt = null;
        java.lang.String viewModelCylsJavaLangStringViewModelMaintainerString = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model the counts stay 0 and the strings null, so both count
                // fields show "0" and the title and subtitle are set from null.
                if (viewModel != null) {
                    // read viewModel.cyclesPartial
                    viewModelCyclesPartial = viewModel.getCyclesPartial();
                    // read viewModel.cycles
                    viewModelCyls = viewModel.getCycles();
                    // read viewModel.maintainer
                    viewModelMaintainer = viewModel.getMaintainer();
                    // read viewModel.notes
                    viewModelNotes = viewModel.getNotes();
                }


                // read Integer.toString(viewModel.cyclesPartial)
                viewModelMaintainerJavaLangStringViewModelCyclesPartialJavaLangInt = java.lang.Integer.toString(viewModelCyclesPartial);
                // read Integer.toString(viewModel.cycles)
                viewModelCylsJavaLangStringViewModelMaintainerString = java.lang.Integer.toString(viewModelCyls);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelMaintainer);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, viewModelCylsJavaLangStringViewModelMaintainerString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sizeText, viewModelMaintainerJavaLangStringViewModelCyclesPartialJavaLangInt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelNotes);
        }
    }
}
