/*
 * Fills the statistics screen from a StatisticsViewModel. A progress bar follows isLoading, and
 * ten two-line rows show the fields of the RangeSettings held in statistics as secondary text. The
 * two observables are local fields 0 and 1; their changes, and setModel, set bits in mDirtyFlags.
 * executeBindings takes those bits and updates the progress bar, the rows, or both. The text
 * helper turns each nullable number into the string shown.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.control.model.RangeSettings;
import com.beltarex.rib.ui.gates.sensor.StatisticsViewModel;
import com.beltarex.rib.ui.widget.TwoLinesListItem;
import com.ribind.ribgate.R;
import ui.binding.ViewBindingsKt;

/**
 * Binds fragment_gate_statistics to a StatisticsViewModel: the progress while loading and the ten
 * statistics values. Dirty bits: 0x1 model.isLoading, 0x2 model.statistics, 0x4 model, 0x8 full
 * refresh.
 */
public class FragmentGateStatisticsBinding extends FragmentStatisticsBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar goes to slot 12 by id and takes no bound values.
        sViewsWithIds.put(R.id.toolbar, 12);
    }
    /**
     * This is the same view as the progress bar passed to the parent; this reference is what the
     * binding pass uses to set its visibility.
     */
    private final ProgressBar mboundView11;
    /**
     * All bits are set at first; the constructor narrows this to the full-refresh bit.
     */
    private long mDirtyFlags = -1L;

    public FragmentGateStatisticsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots: root, the ten rows, the progress bar and the toolbar.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentGateStatisticsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable local fields; slots passed as null get no view. Rows go in order to
        // firstItem through tenthItem.
        super(bindingComponent, root, 2
            , null
            , (CoordinatorLayout) bindings[0]
            , (TwoLinesListItem) bindings[1]
            , (TwoLinesListItem) bindings[2]
            , (TwoLinesListItem) bindings[3]
            , (TwoLinesListItem) bindings[4]
            , (TwoLinesListItem) bindings[5]
            , (TwoLinesListItem) bindings[6]
            , (TwoLinesListItem) bindings[7]
            , (TwoLinesListItem) bindings[8]
            , (TwoLinesListItem) bindings[9]
            , (TwoLinesListItem) bindings[10]
            , null
            , null
            , (ProgressBar) bindings[11]
            , (Toolbar) bindings[12]
            );
        this.coordinatorLayout.setTag(null);
        this.firstItem.setTag(null);
        this.secondItem.setTag(null);
        this.thirdItem.setTag(null);
        this.fourthItem.setTag(null);
        this.fifthItem.setTag(null);
        this.sixthItem.setTag(null);
        this.seventhItem.setTag(null);
        this.eighthItem.setTag(null);
        this.ninthItem.setTag(null);
        this.tenthItem.setTag(null);
        this.mboundView11 = (ProgressBar) bindings[11];
        this.mboundView11.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is in both masks of executeBindings, so the first pass reads everything.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other variable ids return false; the one accepted variable goes to setModel.
        if (app.BR.viewModel == variableId) {
            setModel((StatisticsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable StatisticsViewModel Model) {
        this.model = Model;
        synchronized(this) {
            // Bit 0x4 is in both masks, so a new model re-reads both loading and statistics.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is isLoading and 1 is statistics; any other id changes nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeField(0x1L, fieldId);
            case 1 :
                return onChangeField(0x2L, fieldId);
        }
        return false;
    }

    private boolean onChangeField(long flag, int fieldId) {
        // Only a whole-object notification counts as a change.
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
            dirtyFlags = mDirtyFlags;
            // Swapping the flags out under the lock keeps changes made during this pass for the
            // next one.
            mDirtyFlags = 0;
        }
        StatisticsViewModel model = this.model;
        ObservableBoolean modelIsLoading = null;
        boolean modelIsLoadingGet = false;
        ObservableField<RangeSettings> modelStatistics = null;
        RangeSettings modelStatisticsGet = null;

        // Mask 0xd covers loading, model and full refresh.
        if ((dirtyFlags & 0xdL) != 0) {
                if (model != null) {
                    // read model.isLoading
                    modelIsLoading = model.isLoading();
                }
                updateRegistration(0, modelIsLoading);
                if (modelIsLoading != null) {
                    modelIsLoadingGet = modelIsLoading.get();
                }
        }
        // Mask 0xe covers statistics, model and full refresh.
        if ((dirtyFlags & 0xeL) != 0) {
                if (model != null) {
                    // read model.statistics
                    modelStatistics = model.getStatistics();
                }
                updateRegistration(1, modelStatistics);
                if (modelStatistics != null) {
                    modelStatisticsGet = modelStatistics.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // Without a model, the loading flag reads false.
            ViewBindingsKt.setVisibility(this.mboundView11, modelIsLoadingGet, false);
        }
        // A null statistics value leaves each row's earlier text in place. The getters fill the
        // rows in the order start, current, max, step, end, offset, min, precision, threshold,
        // default.
        if ((dirtyFlags & 0xeL) != 0 && modelStatisticsGet != null) {
            this.firstItem.setSecondaryText(text(modelStatisticsGet.getStartValue()));
            this.secondItem.setSecondaryText(text(modelStatisticsGet.getCurrentValue()));
            this.thirdItem.setSecondaryText(text(modelStatisticsGet.getMaxValue()));
            this.fourthItem.setSecondaryText(text(modelStatisticsGet.getStepValue()));
            this.fifthItem.setSecondaryText(text(modelStatisticsGet.getEndValue()));
            this.sixthItem.setSecondaryText(text(modelStatisticsGet.getOffsetValue()));
            this.seventhItem.setSecondaryText(text(modelStatisticsGet.getMinValue()));
            this.eighthItem.setSecondaryText(text(modelStatisticsGet.getPrecision()));
            this.ninthItem.setSecondaryText(text(modelStatisticsGet.getThreshold()));
            this.tenthItem.setSecondaryText(text(modelStatisticsGet.getDefaultValue()));
        }
    }

    /**
     * Null becomes an empty string and any other value its decimal form, so 42 shows as "42" and
     * -5 as "-5".
     */
    private static String text(Integer value) {
        return value == null ? "" : String.valueOf(value);
    }
    /*flag mapping
        flag 0 (0x1L): model.isLoading
        flag 1 (0x2L): model.statistics
        flag 2 (0x4L): model
        flag 3 (0x8L): null
    flag mapping end*/
}
