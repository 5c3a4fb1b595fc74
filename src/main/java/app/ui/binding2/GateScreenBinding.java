/*
 * Binds a gate detail screen's views to a GateDetailViewModel. It shows the device's address,
 * business name, logo and phone number, turns ten ObservableBoolean flags into item visibility and
 * switch states, keeps two switches in sync in both directions, and routes item clicks to the view
 * model's navigation methods. Changes reach the views through one dirty-bit word: setViewModel,
 * invalidateAll and the onChangeField handlers set bits under the object lock and request a
 * rebind. executeBindings later takes and clears that word, reads only what the set bits need, and
 * pushes those values to the views. Click and checked events arrive through ClickHandler and
 * CheckedListener objects built with a numeric id, which onClick and onCheckedChanged switch on;
 * every event is ignored while no view model is set.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import app.gate.model.Company;
import app.ui.callback.CheckedListener;
import app.ui.callback.ClickHandler;
import ui.binding.ViewBindingsKt;
import com.beltarex.rib.ui.gates.detail.GateDetailViewModel;
import com.ribind.ribgate.R;

/**
 * Implements both callback interfaces so that one method per kind of event serves every item, with
 * items told apart by the id each listener object was built with.
 */
public class GateScreenBinding extends GateSettingsBinding2 implements CheckedListener.CheckedChangeCallback, ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, mapped to slots 19 to 23 of the bindings
     * array so mapBindings can place them for the superclass; nothing in this class binds them.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 19);
        sViewsWithIds.put(R.id.header1, 20);
        sViewsWithIds.put(R.id.line3, 21);
        sViewsWithIds.put(R.id.header3, 22);
        sViewsWithIds.put(R.id.logo_barrier, 23);
    }

    /**
     * Bits 0x1 to 0x200 mark changes of the ten observed flags in the order of registration slots
     * 0 to 9 (second permission status, geofence, RTC, LAN, loading, Wi-Fi, active, permission
     * status, third permission status, shake). Bit 0x400 marks a new view model and 0x800 a full
     * refresh. executeBindings adds bits 0x1000 to 0x80000 to its local copy only. Starting at -1
     * keeps hasPendingBindings true from the start, and the constructor's invalidateAll then
     * replaces the value with 0x800.
     */
    private long mDirtyFlags = -1L;
    private final FrameLayout mContainer;
    private final View.OnClickListener mClickListener12;
    private final View.OnClickListener mClickListener8;
    private final CompoundButton.OnCheckedChangeListener mCheckedCallback5;
    /**
     * Inverse binding for autoSwitch: when the user toggles it, the checked state is written back
     * into the view model's shake flag, and with no view model or no flag the change is not
     * stored. Setting the flag makes it notify, which marks bit 0x200, so the next pass sets the
     * switch to the value it already has.
     */
    private InverseBindingListener mOnSwitchTwoChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse binding
            boolean shakeEnabledJavaLangBooleanViewisChecked = autoSwitch.isChecked();
            // localize variables for thread safety
            GateDetailViewModel viewModel = GateScreenBinding.this.mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getShakeEnabled()
            ObservableBoolean shakeEnableddotGetShakeEnabled = null;
            // viewModel.getShakeEnabled() != null
            boolean viewModelShakeEnabledJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                shakeEnableddotGetShakeEnabled = viewModel.getShakeEnabled();
                viewModelShakeEnabledJavaLangObjectNull = (shakeEnableddotGetShakeEnabled) != (null);
                if (viewModelShakeEnabledJavaLangObjectNull) {
                    shakeEnableddotGetShakeEnabled.set(shakeEnabledJavaLangBooleanViewisChecked);
                }
            }
        }
    };
    private final CompoundButton.OnCheckedChangeListener mCheckedCallback4;
    private final View.OnClickListener mClickListener6;
    private final View.OnClickListener mClickListener1;
    private final View.OnClickListener mClickListener13;
    private final View.OnClickListener mClickListener9;
    private final View.OnClickListener mClickListener7;
    private final View.OnClickListener mClickListener2;
    /**
     * Inverse binding for notifySwitch, writing its checked state into the view model's geofence
     * flag. That write comes back as bit 0x2 and re-checks the same switch.
     */
    private InverseBindingListener mOnSwitchOneChange = new InverseBindingListener() {
        @Override
        public void onChange() {
            // inverse binding
            boolean notifySwitchJavaLangBooleanViewisChecked = notifySwitch.isChecked();
            // localize variables for thread safety
            GateDetailViewModel viewModel = GateScreenBinding.this.mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getGeofenceEnabled()
            ObservableBoolean geofenceEnableddotGetGeofenceEnabled = null;
            // viewModel.getGeofenceEnabled() != null
            boolean viewModelGeofenceEnabledJavaLangObjectNull = false;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                geofenceEnableddotGetGeofenceEnabled = viewModel.getGeofenceEnabled();
                viewModelGeofenceEnabledJavaLangObjectNull = (geofenceEnableddotGetGeofenceEnabled) != (null);
                if (viewModelGeofenceEnabledJavaLangObjectNull) {
                    geofenceEnableddotGetGeofenceEnabled.set(notifySwitchJavaLangBooleanViewisChecked);
                }
            }
        }
    };
    private final View.OnClickListener mClickListener10;
    private final View.OnClickListener mClickListener3;
    private final View.OnClickListener mClickListener11;

    /**
     * mapBindings walks the inflated tree and fills a 24-slot array: tagged bound views go to
     * their binding index, and the id-only views go to the slots listed in sViewsWithIds.
     */
    public GateScreenBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private GateScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 10 reserves the observable slots that updateRegistration fills, one for each
        // onChangeField handler. The casts fix which array slot is which view, so the indexes
        // here, in sViewsWithIds and in the layout must stay in step.
        super(bindingComponent, root, 10
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[16]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[15]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[14]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[7]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[9]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[10]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[3]
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[22]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[13]
            , (android.view.View) bindings[21]
            , (android.widget.ImageView) bindings[17]
            , (androidx.constraintlayout.widget.Barrier) bindings[23]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[1]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[2]
            , (android.widget.Switch) bindings[5]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[8]
            , (android.widget.Switch) bindings[4]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[19]
            , (com.beltarex.ducklib.base.ui.list.OneLineListItem) bindings[12]
            );
        // Clearing each bound view's tag removes the marker mapBindings used to find it, which
        // frees the view's tag again.
        this.headerItem.setTag(null);
        this.itemOne.setTag(null);
        this.itemTwo.setTag(null);
        this.coordinator.setTag(null);
        this.itemThree.setTag(null);
        this.itemFour.setTag(null);
        this.itemFive.setTag(null);
        this.itemSix.setTag(null);
        this.frame.setTag(null);
        this.itemSeven.setTag(null);
        this.icon.setTag(null);
        // Slot 18 is a container held only by this class and not passed to the superclass; its
        // visibility follows the loading flag.
        this.mContainer = (android.widget.FrameLayout) bindings[18];
        this.mContainer.setTag(null);
        this.itemEight.setTag(null);
        this.itemNine.setTag(null);
        this.notifySwitch.setTag(null);
        this.itemTen.setTag(null);
        this.autoSwitch.setTag(null);
        this.itemEleven.setTag(null);
        this.itemTwelve.setTag(null);
        // Links this binding to the root view so it can be found from the view later.
        setRootTag(root);
        // listeners
        mCheckedCallback5 = new CheckedListener(this, 5);
        mCheckedCallback4 = new CheckedListener(this, 4);
        mClickListener12 = new ClickHandler(this, 12);
        mClickListener8 = new ClickHandler(this, 8);
        mClickListener6 = new ClickHandler(this, 6);
        mClickListener1 = new ClickHandler(this, 1);
        mClickListener13 = new ClickHandler(this, 13);
        mClickListener9 = new ClickHandler(this, 9);
        mClickListener7 = new ClickHandler(this, 7);
        mClickListener2 = new ClickHandler(this, 2);
        mClickListener10 = new ClickHandler(this, 10);
        mClickListener3 = new ClickHandler(this, 3);
        mClickListener11 = new ClickHandler(this, 11);
        // Requests the first pass; until that pass runs, no text, visibility or listener is set on
        // any view.
        invalidateAll();
    }

    /**
     * Slot 8, the third permission status, drives itemNine. Only fieldId 0, the whole-value change
     * that ObservableBoolean.set reports, sets bit 0x100, and returning true makes the base class
     * schedule a rebind. Any other field id is ignored and returns false.
     */
    private boolean onChangeField8(ObservableBoolean FieldThirdPermissionStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
                return true;
        }
        return false;
    }

    /**
     * Slot 0, the second permission status: bit 0x1, which drives itemSix's visibility.
     */
    private boolean onChangeField0(ObservableBoolean FieldSecondPermissionStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
                return true;
        }
        return false;
    }

    /**
     * Slot 3, LAN support: bit 0x8, which re-evaluates itemSeven, because executeBindings ANDs
     * this flag with the permission status.
     */
    private boolean onChangeField3(ObservableBoolean FieldLanSupported, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
                return true;
        }
        return false;
    }

    /**
     * Slot 2, RTC support: bit 0x4, which feeds itemEleven's visibility through the same AND.
     */
    private boolean onChangeField2(ObservableBoolean FieldRtcSupported, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
                return true;
        }
        return false;
    }

    /**
     * Slot 6, the active flag: bit 0x40, which feeds itemFour's visibility.
     */
    private boolean onChangeField6(ObservableBoolean FieldActive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
                return true;
        }
        return false;
    }

    /**
     * Slot 1, the geofence flag: bit 0x2, which re-checks notifySwitch. It also fires when the
     * switch's own inverse listener stored the value.
     */
    private boolean onChangeField1(ObservableBoolean FieldGeofenceEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
                return true;
        }
        return false;
    }

    /**
     * Slot 4, loading: bit 0x10, which shows or hides the container from slot 18.
     */
    private boolean onChangeField4(ObservableBoolean FieldLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
                return true;
        }
        return false;
    }

    /**
     * Slot 9, the shake flag: bit 0x200, which re-checks autoSwitch.
     */
    private boolean onChangeField9(ObservableBoolean FieldShakeEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
                return true;
        }
        return false;
    }

    /**
     * Slot 5, Wi-Fi support: bit 0x20, which feeds itemTwelve's visibility.
     */
    private boolean onChangeField5(ObservableBoolean FieldWifiSupported, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
                return true;
        }
        return false;
    }

    /**
     * Slot 7, the permission status: bit 0x80 appears in the masks of all eight views it gates.
     * Those are frame, itemThree, itemFive and itemTen directly, and itemFour, itemSeven,
     * itemEleven and itemTwelve through their ANDs, so one change re-evaluates all of them.
     */
    private boolean onChangeField7(ObservableBoolean FieldPermissionStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
                return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 9, the id setViewModel reports through notifyPropertyChanged. Any
     * other id is left alone, and returning false tells the caller this layout has no such
     * variable. A value of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((GateDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * True while any dirty bit is set, that is, from construction or any change until
     * executeBindings takes the word.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 0x800 instead of ORing it in. Every mask tested in executeBindings includes 0x800,
     * so other bits add nothing to the next pass, and 0x800 is the only bit that attaches the
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(GateDetailViewModel viewModel) {
        // The view model is stored before bit 0x400 is marked so the next pass reads the new one.
        // 0x400 is in every value mask but not in the listener mask, so a new view model refreshes
        // texts, visibilities and switches and re-registers all ten observables, replacing the old
        // view model's. The listeners are not reattached; they read mViewModel only when they
        // fire.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Routes a notification from registration slot localFieldId to its handler. The slot numbers
     * are the first argument of the updateRegistration calls in executeBindings, so both must
     * change together; an unknown slot returns false and triggers no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeField0((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeField1((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeField2((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeField3((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeField4((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeField5((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeField6((ObservableBoolean) object, fieldId);
            case 7:
                return onChangeField7((ObservableBoolean) object, fieldId);
            case 8:
                return onChangeField8((ObservableBoolean) object, fieldId);
            case 9:
                return onChangeField9((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Reads mViewModel once so the null check and the call use the same object. Ids 4 and 5 never
     * arrive here because they belong to the CheckedListener instances. For example, tapping
     * headerItem, which holds the listener built with id 13, reaches case 13 and calls dialPhone.
     */
    @Override
    public final void onClick(int mSourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        GateDetailViewModel viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Ids match items as attached in executeBindings: 1 itemEight, 2 itemNine, 3 itemSix, 6
        // itemThree, 7 itemTen, 8 itemFour, 9 itemFive, 10 itemEleven, 11 itemTwelve, 12
        // itemSeven, 13 headerItem.
        switch(mSourceId) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openTertiaryScreen();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openQuaternaryScreen();
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openSensorScreen();
                }
                break;
            }
            case 6: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openDialogScreen();
                }
                break;
            }
            case 7: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openPrimaryScreen();
                }
                break;
            }
            case 8: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openSecondaryScreen();
                }
                break;
            }
            case 9: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openDeviceScreen();
                }
                break;
            }
            case 10: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openInfoScreen();
                }
                break;
            }
            case 11: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openHistoryScreen();
                }
                break;
            }
            case 12: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openSettingsScreen();
                }
                break;
            }
            case 13: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.dialPhone();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the dirty word under the lock, then does all reads and view updates
        // outside it. A change that arrives during the pass sets a fresh bit and leads to another
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel
        GateDetailViewModel viewModel = this.mViewModel;
        // viewModel.getDevice()
        Company viewModelDeviceGet = null;
        // viewModel.getPhoneNumber()
        String viewModelPhoneNumberGet = null;
        // viewModel.getDevice().getAddress()
        String viewModelDeviceGetAddress = null;
        // viewModel.getDevice().getLogo()
        String viewModelDeviceGetLogo = null;
        // viewModel.getDevice().getBusinessName()
        String viewModelDeviceGetBusinessName = null;
        // viewModel.getSecondPermissionStatus()
        ObservableBoolean viewModelSecondPermissionStatusGet = null;
        // viewModel.getGeofenceEnabled()
        ObservableBoolean viewModelGeofenceEnabledGet = null;
        // viewModel.getRtcSupported()
        ObservableBoolean viewModelRtcSupportedGet = null;
        // viewModel.getLanSupported()
        ObservableBoolean viewModelLanSupportedGet = null;
        // viewModel.isLoading()
        ObservableBoolean viewModelLoadingGet = null;
        // viewModel.getWifiSupported()
        ObservableBoolean viewModelWifiSupportedGet = null;
        // viewModel.getActive()
        ObservableBoolean viewModelActiveGet = null;
        // viewModel.getPermissionStatus()
        ObservableBoolean viewModelPermissionStatusGet = null;
        // viewModel.getThirdPermissionStatus()
        ObservableBoolean viewModelThirdPermissionStatusGet = null;
        // viewModel.getShakeEnabled()
        ObservableBoolean viewModelShakeEnabledGet = null;
        // viewModel.getSecondPermissionStatus().get()
        boolean viewModelSecondPermissionStatusget = false;
        // viewModel.getGeofenceEnabled().get()
        boolean viewModelGeofenceEnabledget = false;
        // viewModel.getRtcSupported().get()
        boolean viewModelRtcSupportedget = false;
        // viewModel.getLanSupported().get()
        boolean viewModelLanSupportedget = false;
        // viewModel.isLoading().get()
        boolean viewModelLoadingget = false;
        // viewModel.getWifiSupported().get()
        boolean viewModelWifiSupportedget = false;
        // viewModel.getActive().get()
        boolean viewModelActiveget = false;
        // viewModel.getPermissionStatus().get()
        boolean viewModelPermissionStatusget = false;
        // viewModel.getThirdPermissionStatus().get()
        boolean viewModelThirdPermissionStatusget = false;
        // viewModel.getShakeEnabled().get()
        boolean viewModelShakeEnabledget = false;

        // 0xfff covers every bit the rest of the class can set: the ten field bits, 0x400 and
        // 0x800. Each inner block tests its own field bit plus 0x400 and 0x800, so a new view
        // model or a full refresh re-reads everything.
        if ((dirtyFlags & 0xfffL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getSecondPermissionStatus()
                    viewModelSecondPermissionStatusGet = viewModel.getSecondPermissionStatus();
                }
                // Registers the current observable in slot 0 so its later changes come back
                // through onFieldChange with that slot. A null view model or observable passes
                // null, which drops any earlier registration, and the value stays false.
                updateRegistration(0, viewModelSecondPermissionStatusGet);
                if (viewModelSecondPermissionStatusGet != null) {
                    // read viewModel.getSecondPermissionStatus().get()
                    viewModelSecondPermissionStatusget = viewModelSecondPermissionStatusGet.get();
                }
            }
            // Device and phone number are plain reads and are not observed, so they are refreshed
            // only on bits 0x400 or 0x800. A replacement inside the view model therefore shows
            // only after setViewModel or invalidateAll. A null device leaves address, name and
            // logo null.
            if ((dirtyFlags & 0xc00L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getDevice()
                    viewModelDeviceGet = viewModel.getDevice();
                    // read viewModel.getPhoneNumber()
                    viewModelPhoneNumberGet = viewModel.getPhoneNumber();
                }
                if (viewModelDeviceGet != null) {
                    // read viewModel.getDevice().getBusinessName()
                    viewModelDeviceGetBusinessName = viewModelDeviceGet.getBusinessName();
                    // read viewModel.getDevice().getAddress()
                    viewModelDeviceGetAddress = viewModelDeviceGet.getAddress();
                    // read viewModel.getDevice().getLogo()
                    viewModelDeviceGetLogo = viewModelDeviceGet.getLogo();
                }
            }
            if ((dirtyFlags & 0xc02L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getGeofenceEnabled()
                    viewModelGeofenceEnabledGet = viewModel.getGeofenceEnabled();
                }
                updateRegistration(1, viewModelGeofenceEnabledGet);
                if (viewModelGeofenceEnabledGet != null) {
                    // read viewModel.getGeofenceEnabled().get()
                    viewModelGeofenceEnabledget = viewModelGeofenceEnabledGet.get();
                }
            }
            // The mask adds 0x80 to RTC's own bit because itemEleven's visibility ANDs RTC support
            // with the permission status, so a change in either must redo it.
            if ((dirtyFlags & 0xc84L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getRtcSupported()
                    viewModelRtcSupportedGet = viewModel.getRtcSupported();
                }
                updateRegistration(2, viewModelRtcSupportedGet);
                if (viewModelRtcSupportedGet != null) {
                    // read viewModel.getRtcSupported().get()
                    viewModelRtcSupportedget = viewModelRtcSupportedGet.get();
                }
            // Records which side of the RTC condition holds: 0x8000 when true, 0x4000 when false.
            // Only the true bit is used later, where it forces the permission status to be read;
            // when the flag is false the AND is already false and the status is not needed.
            if((dirtyFlags & 0xc84L) != 0) {
                if(viewModelRtcSupportedget) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            }
            if ((dirtyFlags & 0xc88L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getLanSupported()
                    viewModelLanSupportedGet = viewModel.getLanSupported();
                }
                updateRegistration(3, viewModelLanSupportedGet);
                if (viewModelLanSupportedGet != null) {
                    // read viewModel.getLanSupported().get()
                    viewModelLanSupportedget = viewModelLanSupportedGet.get();
                }
            // Same pairing for LAN: 0x80000 when true, 0x40000 when false.
            if((dirtyFlags & 0xc88L) != 0) {
                if(viewModelLanSupportedget) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            }
            if ((dirtyFlags & 0xc10L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isLoading()
                    viewModelLoadingGet = viewModel.isLoading();
                }
                updateRegistration(4, viewModelLoadingGet);
                if (viewModelLoadingGet != null) {
                    // read viewModel.isLoading().get()
                    viewModelLoadingget = viewModelLoadingGet.get();
                }
            }
            if ((dirtyFlags & 0xca0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getWifiSupported()
                    viewModelWifiSupportedGet = viewModel.getWifiSupported();
                }
                updateRegistration(5, viewModelWifiSupportedGet);
                if (viewModelWifiSupportedGet != null) {
                    // read viewModel.getWifiSupported().get()
                    viewModelWifiSupportedget = viewModelWifiSupportedGet.get();
                }
            // Same pairing for Wi-Fi: 0x20000 when true, 0x10000 when false.
            if((dirtyFlags & 0xca0L) != 0) {
                if(viewModelWifiSupportedget) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            }
            if ((dirtyFlags & 0xcc0L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getActive()
                    viewModelActiveGet = viewModel.getActive();
                }
                updateRegistration(6, viewModelActiveGet);
                if (viewModelActiveGet != null) {
                    // read viewModel.getActive().get()
                    viewModelActiveget = viewModelActiveGet.get();
                }
            // Same pairing for the active flag: 0x2000 when true, 0x1000 when false.
            if((dirtyFlags & 0xcc0L) != 0) {
                if(viewModelActiveget) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            }
            // Reads the permission status when that flag, the view model or a full refresh is
            // dirty; the block after the outer if covers the AND cases.
            if ((dirtyFlags & 0xc80L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getPermissionStatus()
                    viewModelPermissionStatusGet = viewModel.getPermissionStatus();
                }
                updateRegistration(7, viewModelPermissionStatusGet);
                if (viewModelPermissionStatusGet != null) {
                    // read viewModel.getPermissionStatus().get()
                    viewModelPermissionStatusget = viewModelPermissionStatusGet.get();
                }
            }
            if ((dirtyFlags & 0xd00L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getThirdPermissionStatus()
                    viewModelThirdPermissionStatusGet = viewModel.getThirdPermissionStatus();
                }
                updateRegistration(8, viewModelThirdPermissionStatusGet);
                if (viewModelThirdPermissionStatusGet != null) {
                    // read viewModel.getThirdPermissionStatus().get()
                    viewModelThirdPermissionStatusget = viewModelThirdPermissionStatusGet.get();
                }
            }
            // 0xe00 is the shake bit 0x200 plus 0x400 and 0x800.
            if ((dirtyFlags & 0xe00L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getShakeEnabled()
                    viewModelShakeEnabledGet = viewModel.getShakeEnabled();
                }
                updateRegistration(9, viewModelShakeEnabledGet);
                if (viewModelShakeEnabledGet != null) {
                    // read viewModel.getShakeEnabled().get()
                    viewModelShakeEnabledget = viewModelShakeEnabledGet.get();
                }
            }
        }
        // the permission status is also needed when one of the supported/active flags is true
        if ((dirtyFlags & 0xaa000L) != 0) {

                // Example: only the active flag changes from false to true. The dirty word is
                // 0x40, which misses 0xc80, so the permission status was not read above. The 0xcc0
                // block then sets 0x2000, which lies in 0xaa000, so the status is read and
                // registered here before itemFour takes its value. Without this read, itemFour
                // would be hidden.
                if (viewModel != null) {
                    // read viewModel.getPermissionStatus()
                    viewModelPermissionStatusGet = viewModel.getPermissionStatus();
                }
                updateRegistration(7, viewModelPermissionStatusGet);
                if (viewModelPermissionStatusGet != null) {
                    // read viewModel.getPermissionStatus().get()
                    viewModelPermissionStatusget = viewModelPermissionStatusGet.get();
                }
        }

        // Only a full refresh attaches listeners; the listener objects are final and look up the
        // view model when fired.
        if ((dirtyFlags & 0x800L) != 0) {
            this.headerItem.setOnClickListener(mClickListener13);
            this.itemThree.setOnClickListener(mClickListener6);
            this.itemFour.setOnClickListener(mClickListener8);
            this.itemFive.setOnClickListener(mClickListener9);
            this.itemSix.setOnClickListener(mClickListener3);
            this.itemSeven.setOnClickListener(mClickListener12);
            this.itemEight.setOnClickListener(mClickListener1);
            this.itemNine.setOnClickListener(mClickListener2);
            // Installs both the checked callback with id 5, which calls switchGeofence, and the
            // inverse listener that stores the state in the geofence flag.
            CompoundButtonBindingAdapter.setListeners(this.notifySwitch, mCheckedCallback5, mOnSwitchOneChange);
            this.itemTen.setOnClickListener(mClickListener7);
            // For autoSwitch: the checked callback with id 4, which calls enableShake, and the
            // inverse listener for the shake flag.
            CompoundButtonBindingAdapter.setListeners(this.autoSwitch, mCheckedCallback4, mOnSwitchTwoChange);
            this.itemEleven.setOnClickListener(mClickListener10);
            this.itemTwelve.setOnClickListener(mClickListener11);
        }
        if ((dirtyFlags & 0xc00L) != 0) {
            com.beltarex.rib.ui.widget.TwoLinesListItem.setTexts(this.headerItem, (java.lang.String) null, viewModelPhoneNumberGet);
            com.beltarex.ducklib.base.ui.list.OneLineListItem.setItemText(this.itemOne, viewModelDeviceGetAddress);
            com.beltarex.ducklib.base.ui.list.OneLineListItem.setItemText(this.itemTwo, viewModelDeviceGetBusinessName);
            com.beltarex.ducklib.base.glide.GlideImageLoader.loadImage(this.icon, viewModelDeviceGetLogo, (android.graphics.drawable.Drawable) null, (android.graphics.drawable.Drawable) null, (java.lang.Boolean) null, (java.lang.Boolean) null, (java.lang.Float) null, (java.lang.Boolean) null);
        }
        // These four views follow the permission status alone, which reads false when there is no
        // view model.
        if ((dirtyFlags & 0xc80L) != 0) {
            ViewBindingsKt.setVisibility(this.itemThree, viewModelPermissionStatusget, false);
            ViewBindingsKt.setVisibility(this.itemFive, viewModelPermissionStatusget, false);
            ViewBindingsKt.setVisibility(this.frame, viewModelPermissionStatusget, false);
            ViewBindingsKt.setVisibility(this.itemTen, viewModelPermissionStatusget, false);
        }
        if ((dirtyFlags & 0xcc0L) != 0) {
            // itemFour is visible only when the device is active and the permission status is
            // true; when active is false the ternary yields false without using the status.
            ViewBindingsKt.setVisibility(this.itemFour, ((viewModelActiveget) ? (viewModelPermissionStatusget) : (false)), false);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            ViewBindingsKt.setVisibility(this.itemSix, viewModelSecondPermissionStatusget, false);
        }
        if ((dirtyFlags & 0xc88L) != 0) {
            // itemSeven needs both LAN support and the permission status, like itemEleven with RTC
            // and itemTwelve with Wi-Fi below.
            ViewBindingsKt.setVisibility(this.itemSeven, ((viewModelLanSupportedget) ? (viewModelPermissionStatusget) : (false)), false);
        }
        if ((dirtyFlags & 0xc10L) != 0) {
            ViewBindingsKt.setVisibility(this.mContainer, viewModelLoadingget, false);
        }
        if ((dirtyFlags & 0xd00L) != 0) {
            ViewBindingsKt.setVisibility(this.itemNine, viewModelThirdPermissionStatusget, false);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            // CompoundButtonBindingAdapter.setChecked changes the switch only when its state
            // differs. Such a change runs the listeners attached above, so a geofence flag changed
            // inside the view model also reaches switchGeofence.
            CompoundButtonBindingAdapter.setChecked(this.notifySwitch, viewModelGeofenceEnabledget);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.autoSwitch, viewModelShakeEnabledget);
        }
        if ((dirtyFlags & 0xc84L) != 0) {
            ViewBindingsKt.setVisibility(this.itemEleven, ((viewModelRtcSupportedget) ? (viewModelPermissionStatusget) : (false)), false);
        }
        if ((dirtyFlags & 0xca0L) != 0) {
            ViewBindingsKt.setVisibility(this.itemTwelve, ((viewModelWifiSupportedget) ? (viewModelPermissionStatusget) : (false)), false);
        }
    }

    /**
     * Handles the two switches: id 4 from autoSwitch passes the new state to enableShake, and id 5
     * from notifySwitch passes it to switchGeofence. This runs alongside the inverse listeners,
     * which store the same state in the view model flags; with no view model both are skipped.
     */
    @Override
    public final void onCheckedChanged(int mSourceId, android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        GateDetailViewModel viewModel = this.mViewModel;

        switch(mSourceId) {
            case 4: {
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                        viewModel.enableShake(callbackArg_1);
                    }
                break;
            }
            case 5: {
                boolean viewModelJavaLangObjectNull = false;
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                        viewModel.switchGeofence(callbackArg_1);
                    }
                break;
            }
        }
    }
}
