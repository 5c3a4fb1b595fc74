/*
 * Draws the gate's time zone screen from a TimezoneViewModel. setViewModel or a change in one of
 * its four observables sets a bit in mDirtyFlags and asks for a rebind. executeBindings then takes
 * and clears those bits and updates only the views whose mask they hit. The click and
 * item-selected callbacks send user input back to the view model, and they are attached only on a
 * full refresh. mDirtyFlags is read and written under the binding's lock, because observables may
 * report changes while a pass is running.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;

import java.util.Date;
import java.util.List;

import app.ui.callback.ClickHandler;
import app.ui.callback.ItemSelectedListener;
import com.beltarex.rib.ui.gates.device.TimezoneViewModel;
import com.ribind.ribgate.R;
import ui.binding.SpinnerBindingsKt;
import ui.binding.ViewBindingsKt;

/**
 * Binds fragment_gate_timezone to a TimezoneViewModel: the zone list and its selection, the time in
 * the chosen zone, and the confirm button, enabled once a zone is chosen, the device is connected
 * and nothing is loading. Dirty bits: 0x1 viewModel.date, 0x2 viewModel.isLoading, 0x4
 * viewModel.selectedTimezone, 0x8 viewModel.deviceEnabled, 0x10 viewModel, 0x20 full refresh.
 */
public class FragmentGateTimezoneBinding extends GateTimezoneBinding implements ClickHandler.ClickCallback, ItemSelectedListener.ItemSelectedCallback {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no expression take slots 4 to 6, after the bound views: 0
        // root, 1 time text, 2 spinner, 3 button.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fragment_gate_timezone_v1, 4);
        sViewsWithIds.put(R.id.description_text, 5);
        sViewsWithIds.put(R.id.textView19, 6);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // listeners
    private final View.OnClickListener mCallback1;
    private final AdapterViewBindingAdapter.OnItemSelected mCallback2;
    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x20; any nonzero
     * value makes hasPendingBindings return true.
     */
    private long mDirtyFlags = -1L;

    public FragmentGateTimezoneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-slot array indexed as in sViewsWithIds and the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentGateTimezoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, the local ids 0 to 3 that updateRegistration and
        // onFieldChange use.
        super(bindingComponent, root, 4
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        // Clears the layout tags that mapBindings used to find these views.
        this.confirmButton.setTag(null);
        this.currentTimezoneText.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.timezoneSpinner.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // The ids 1 and 2 come back as sourceId, but each callback has only one source, so neither
        // method checks it.
        mCallback2 = new ItemSelectedListener(this, 2);
        // Runs last, so the first pass finds every field assigned and installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing. 0x20 is in every mask of executeBindings, so a full
                // refresh alone redraws all views and also attaches the listeners.
                mDirtyFlags = 0x20L;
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
        // Only the viewModel variable is accepted; any other id returns false.
        if (app.BR.viewModel == variableId) {
            setViewModel((TimezoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TimezoneViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in the masks 0x31, 0x3e and 0x30, so a new view model redraws every view. It
            // does not reattach listeners, because 0x20 stays clear.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(app.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local slots 0 to 3 map to bits 0x1 to 0x8; unknown slots return false and mark nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeField(0x1L, fieldId);
            case 1 :
                return onChangeField(0x2L, fieldId);
            case 2 :
                return onChangeField(0x4L, fieldId);
            case 3 :
                return onChangeField(0x8L, fieldId);
        }
        return false;
    }

    private boolean onChangeField(long flag, int fieldId) {
        // Only whole-object change notifications mark the bit. Notices for any other field id are
        // ignored and return false.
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
            // Copying and then clearing under the lock means a change that arrives mid-pass sets
            // bits for the next pass and is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TimezoneViewModel viewModel = mViewModel;
        Date viewModelDateGet = null;
        boolean confirmEnabled = false;
        List<String> viewModelTimezones = null;
        int viewModelTimezoneIndex = 0;

        // 0x31 covers date, viewModel and full refresh.
        if ((dirtyFlags & 0x31L) != 0) {
                ObservableField<Date> viewModelDate = null;
                if (viewModel != null) {
                    // read viewModel.date
                    viewModelDate = viewModel.getDate();
                }
                // Registering null drops the listener on a previous date field, for example after
                // the view model is replaced.
                updateRegistration(0, viewModelDate);
                if (viewModelDate != null) {
                    viewModelDateGet = viewModelDate.get();
                }
        }
        // 0x3e covers isLoading, selectedTimezone, deviceEnabled, viewModel and full refresh. For
        // example, a change in isLoading gives 0x2: 0x2 & 0x31 is 0 and 0x2 & 0x3e is 0x2, so only
        // the button state is recomputed. A null selectedTimezone or deviceEnabled gives false,
        // while a null isLoading counts as not loading.
        if ((dirtyFlags & 0x3eL) != 0) {
                ObservableBoolean viewModelIsLoading = null;
                ObservableBoolean viewModelSelectedTimezone = null;
                ObservableBoolean viewModelDeviceEnabled = null;
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading();
                    viewModelSelectedTimezone = viewModel.getSelectedTimezone();
                    viewModelDeviceEnabled = viewModel.getDeviceEnabled();
                }
                // Slot numbers here must match the cases in onFieldChange, or a change would set
                // the wrong dirty bit.
                updateRegistration(1, viewModelIsLoading);
                updateRegistration(2, viewModelSelectedTimezone);
                updateRegistration(3, viewModelDeviceEnabled);
                // viewModel.selectedTimezone && viewModel.deviceEnabled && !viewModel.isLoading
                confirmEnabled = viewModelSelectedTimezone != null && viewModelSelectedTimezone.get()
                        && viewModelDeviceEnabled != null && viewModelDeviceEnabled.get()
                        && !(viewModelIsLoading != null && viewModelIsLoading.get());
        }
        // Only a new view model or a full refresh reaches this. timezones and timezoneIndex are
        // plain getters with no registration, so a change to them alone does not redraw the
        // spinner.
        if ((dirtyFlags & 0x30L) != 0) {
                if (viewModel != null) {
                    // read viewModel.timezones, viewModel.timezoneIndex
                    viewModelTimezones = viewModel.getTimezones();
                    viewModelTimezoneIndex = viewModel.getTimezoneIndex();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // Without a view model the date passed is null.
            ViewBindingsKt.setDate(this.currentTimezoneText, viewModelDateGet);
        }
        if ((dirtyFlags & 0x3eL) != 0) {
            this.confirmButton.setEnabled(confirmEnabled);
        }
        // A null list, including the case with no view model, leaves the spinner's current items
        // in place.
        if ((dirtyFlags & 0x30L) != 0 && viewModelTimezones != null) {
            SpinnerBindingsKt.setItems(this.timezoneSpinner, viewModelTimezones, viewModelTimezoneIndex);
        }
        // Listeners are attached only on a full refresh; they read mViewModel when fired, so a
        // later view model needs no reattach.
        if ((dirtyFlags & 0x20L) != 0) {
            this.confirmButton.setOnClickListener(mCallback1);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.timezoneSpinner, mCallback2, null, null);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        TimezoneViewModel viewModel = mViewModel;
        // A click with no view model does nothing.
        if (viewModel != null) {
            viewModel.save();
        }
    }

    @Override
    public final void onItemSelected(int sourceId, AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        // The selected row and its zone id go to setTimezone; row 0 is the placeholder title.
        TimezoneViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // The position indexes the same list that the spinner was filled from, so the row and
            // the zone string passed must stay aligned.
            viewModel.setTimezone(callbackArg_2, viewModel.getTimezones().get(callbackArg_2));
        }
    }
    /*flag mapping
        flag 0 (0x1L): viewModel.date
        flag 1 (0x2L): viewModel.isLoading
        flag 2 (0x4L): viewModel.selectedTimezone
        flag 3 (0x8L): viewModel.deviceEnabled
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
