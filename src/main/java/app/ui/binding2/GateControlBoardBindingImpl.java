/*
 * Binds the gate control board to a ControlBoardViewModel. Five observables are read from it:
 * module info, module text, the loading flag, gate info and app type. They are written into the
 * list items, the two groups whose visibility follows loading, and the unit text. Each observable
 * is registered under its own local slot, 0 to 4. A change reaches onFieldChange, which sets that
 * slot's dirty bit, and the next executeBindings recomputes and redraws only the blocks whose mask
 * matches. Replacing the view model sets bit 0x20, which is in every mask, so all five observables
 * are read again.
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

import app.control.model.DeviceDescriptor;
import app.control.model.DeviceInfo;
import app.control.model.ExtendedDeviceInfo;
import ui.binding.ViewBindingsKt;

import com.beltarex.rib.ui.gates.control.ControlBoardViewModel;
import com.beltarex.rib.ui.widget.TwoLinesListItem;
import com.ribind.ribgate.R;

public class GateControlBoardBindingImpl extends GateControlBoardBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * This group is shown while loading is true.
     */
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView1;
    /**
     * This group is shown while loading is false.
     */
    @NonNull
    private final androidx.constraintlayout.widget.Group mboundView12;
    /**
     * Bits follow the flag mapping at the end: 0x1 to 0x10 for the five observables, 0x20 for the
     * view model, 0x40 for a full rebind. The field is -1 until the constructor's invalidateAll
     * sets 0x40.
     */
    private long mDirtyFlags = -1L;

    static {
        // These six views have no binding tag, so they take slots 13 to 18, after the tagged views
        // in slots 0 to 12.
        sViewsWithIds.put(R.id.toolbar, 13);
        sViewsWithIds.put(R.id.btlogo, 14);
        sViewsWithIds.put(R.id.loadingtitle, 15);
        sViewsWithIds.put(R.id.loadingdesc, 16);
        sViewsWithIds.put(R.id.progress, 17);
        sViewsWithIds.put(R.id.textView16, 18);
    }

    public GateControlBoardBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 19 slots are 13 tagged views plus six views found only by ID.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 9 is the view model; any other id returns false.
        if (9 == variableId) {
            setViewModel((ControlBoardViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ControlBoardViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 0x20 is in every mask in executeBindings, so the next pass reads all five
            // observables from the new model and moves their registrations to it.
            mDirtyFlags |= 32L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshot and cleared under the lock, so a change that arrives during this
        // pass sets bits for another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        ControlBoardViewModel viewModel = this.mViewModel;
        String bleSerial = null;
        String bleModel = null;
        String bleFirmware = null;
        String bleHardware = null;
        String bleModulesText = null;
        boolean loading = false;
        boolean notLoading = false;
        String moduleSerial = null;
        String moduleModel = null;
        String moduleFirmware = null;
        String moduleHardware = null;
        String strUnit = null;

        // 0x7f covers all seven bits, so nothing is computed when no flag is set.
        if (((dirtyFlags & 0x7fL) != 0)) {
            // Each mask is one observable bit plus 0x20 and 0x40. For example, 0x61 = 0x1 | 0x20 |
            // 0x40, so this block runs when the module info changes, when the view model is
            // replaced, or on a full rebind.
            if (((dirtyFlags & 0x61L) != 0)) {
                ObservableField<ExtendedDeviceInfo> viewModelBleInfo = null;
                if (viewModel != null) {
                    viewModelBleInfo = viewModel.getModules();
                }
                // Registering slot 0 routes later changes of this field to onFieldChange with
                // localFieldId 0. Passing null, as happens with no view model, drops the earlier
                // registration for that slot.
                updateRegistration(0, viewModelBleInfo);
                DeviceDescriptor bleInfo = null;
                if (viewModelBleInfo != null) {
                    bleInfo = viewModelBleInfo.get();
                }
                // With no view model or an empty field, all four strings stay null. Quaternary
                // feeds the serial, primary the firmware, secondary the hardware and tertiary the
                // model.
                if (bleInfo != null) {
                    bleSerial = bleInfo.getQuaternary();
                    bleFirmware = bleInfo.getPrimary();
                    bleHardware = bleInfo.getSecondary();
                    bleModel = bleInfo.getTertiary();
                }
            }
            if (((dirtyFlags & 0x62L) != 0)) {
                ObservableField<String> viewModelBleModulesText = null;
                if (viewModel != null) {
                    viewModelBleModulesText = viewModel.getModulesText();
                }
                updateRegistration(1, viewModelBleModulesText);
                if (viewModelBleModulesText != null) {
                    bleModulesText = viewModelBleModulesText.get();
                }
            }
            if (((dirtyFlags & 0x64L) != 0)) {
                ObservableBoolean viewModelLoading = null;
                if (viewModel != null) {
                    viewModelLoading = viewModel.isLoading();
                }
                updateRegistration(2, viewModelLoading);
                if (viewModelLoading != null) {
                    loading = viewModelLoading.get();
                }
                // The negation lets the two groups toggle opposite each other. If the field is
                // missing, loading stays false, so group 12 is shown and group 1 hidden.
                notLoading = !loading;
            }
            if (((dirtyFlags & 0x68L) != 0)) {
                ObservableField<DeviceInfo> viewModelModuleInfo = null;
                if (viewModel != null) {
                    viewModelModuleInfo = viewModel.getGateInfo();
                }
                updateRegistration(3, viewModelModuleInfo);
                DeviceDescriptor moduleInfo = null;
                if (viewModelModuleInfo != null) {
                    moduleInfo = viewModelModuleInfo.get();
                }
                // Uses the same descriptor getters as the module block, but the results go to the
                // four gate info items.
                if (moduleInfo != null) {
                    moduleFirmware = moduleInfo.getPrimary();
                    moduleHardware = moduleInfo.getSecondary();
                    moduleModel = moduleInfo.getTertiary();
                    moduleSerial = moduleInfo.getQuaternary();
                }
            }
            if (((dirtyFlags & 0x70L) != 0)) {
                ObservableField<String> viewModelBleUnit = null;
                if (viewModel != null) {
                    viewModelBleUnit = viewModel.getAppType();
                }
                updateRegistration(4, viewModelBleUnit);
                String bleUnit = viewModelBleUnit != null ? viewModelBleUnit.get() : null;
                // The unit is formatted into the ribgate_controlboard_bleunit string, taken from
                // the text view's resources. A missing field passes null as the format argument.
                strUnit = String.format(this.bleUnitText.getResources().getString(R.string.ribgate_controlboard_bleunit), bleUnit);
            }
        }
        // Views are written in a separate phase, so each view is touched only when its own mask
        // matches.
        if (((dirtyFlags & 0x62L) != 0)) {
            TwoLinesListItem.setTexts(this.bleModulesItem, this.bleModulesItem.getResources().getString(R.string.ribgate_controlboard_blemodules), bleModulesText);
        }
        if (((dirtyFlags & 0x61L) != 0)) {
            TwoLinesListItem.setTexts(this.bleSerialItem, this.bleSerialItem.getResources().getString(R.string.ribgate_controlboard_bleserial), bleSerial);
            TwoLinesListItem.setTexts(this.bleModelItem, this.bleModelItem.getResources().getString(R.string.ribgate_controlboard_blemodel), bleModel);
            TwoLinesListItem.setTexts(this.bleFirmwareItem, this.bleFirmwareItem.getResources().getString(R.string.ribgate_controlboard_blefirmware), bleFirmware);
            TwoLinesListItem.setTexts(this.bleHardwareItem, this.bleHardwareItem.getResources().getString(R.string.ribgate_controlboard_blehardware), bleHardware);
        }
        if (((dirtyFlags & 0x68L) != 0)) {
            // Titles are passed as null here, unlike the module items, which take their titles
            // from string resources.
            TwoLinesListItem.setTexts(this.statusItem, null, moduleSerial);
            TwoLinesListItem.setTexts(this.firstInfoItem, null, moduleModel);
            TwoLinesListItem.setTexts(this.secondInfoItem, null, moduleFirmware);
            TwoLinesListItem.setTexts(this.thirdInfoItem, null, moduleHardware);
        }
        if (((dirtyFlags & 0x64L) != 0)) {
            // Group 1 gets the loading flag and group 12 its negation.
            ViewBindingsKt.setVisibility(this.mboundView1, loading, false);
            ViewBindingsKt.setVisibility(this.mboundView12, notLoading, false);
        }
        if (((dirtyFlags & 0x70L) != 0)) {
            TextViewBindingAdapter.setText(this.bleUnitText, strUnit);
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the updateRegistration calls in executeBindings: 0 module info, 1 module
        // text, 2 loading, 3 gate info, 4 app type. Returning true tells ViewDataBinding that a
        // rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeBleInfo((ObservableField<ExtendedDeviceInfo>) object, fieldId);
            case 1 :
                return onChangeBleModules((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeConnected((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeModuleInfo((ObservableField<DeviceInfo>) object, fieldId);
            case 4 :
                return onChangeBleUnit((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBleInfo(ObservableField<ExtendedDeviceInfo> BleInfo, int fieldId) {
        // Only fieldId 0, which data binding uses for a change of the whole field, sets the bit.
        // Any other id returns false and triggers no rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBleModules(ObservableField<String> BleModules, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * This handles slot 2, the isLoading observable. Bit 0x4 makes only the visibility block run
     * again.
     */
    private boolean onChangeConnected(ObservableBoolean Connected, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * This handles slot 3, the gate info field. Bit 0x8 refreshes only the four gate info items.
     */
    private boolean onChangeModuleInfo(ObservableField<DeviceInfo> ModuleInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBleUnit(ObservableField<String> BleUnit, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the 0x40 left by the constructor before the first
        // pass.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is in every block mask, so this one bit recomputes everything without a view
            // model change.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    private  GateControlBoardBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A local field count of 5 reserves the five observable slots. Views go to the superclass
        // in its declared parameter order; groups 1 and 12 are kept here.
        super(bindingComponent, root, 5
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[11]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[10]
            , (android.widget.ImageView) bindings[14]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ProgressBar) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[13]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[2]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[3]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[4]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[7]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[8]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[9]
            );
        // Clears the binding tags that mapBindings read to find each view.
        this.bleModulesItem.setTag(null);
        this.bleSerialItem.setTag(null);
        this.container.setTag(null);
        this.statusItem.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.Group) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (androidx.constraintlayout.widget.Group) bindings[12];
        this.mboundView12.setTag(null);
        this.bleUnitText.setTag(null);
        this.firstInfoItem.setTag(null);
        this.secondInfoItem.setTag(null);
        this.thirdInfoItem.setTag(null);
        this.bleModelItem.setTag(null);
        this.bleFirmwareItem.setTag(null);
        this.bleHardwareItem.setTag(null);
        setRootTag(root);
        // Schedules the first full bind.
        invalidateAll();
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.getModules()
        flag 1 (0x2L): viewModel.getModulesText()
        flag 2 (0x4L): viewModel.isLoading()
        flag 3 (0x8L): viewModel.getGateInfo()
        flag 4 (0x10L): viewModel.getAppType()
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
