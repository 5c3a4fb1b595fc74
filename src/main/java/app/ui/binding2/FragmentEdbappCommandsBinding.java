/*
 * Connects fragment_edbapp_commands to a GateConnector and an optional Vibrator. Setters and
 * observable changes set bits in mDirtyFlags and ask for a rebind. executeBindings then takes and
 * clears those bits under the lock and re-reads only the observables whose bit, the device bit or
 * the full-refresh bit is set. It pushes their values into the status text, the two groups, the
 * progress bar and the command button. A click on the button goes through ClickHandler to onClick,
 * which calls onGateClicked on the current device.
 */
package app.ui.binding2;

import android.os.Vibrator;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.control.model.ActivityState;
import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.gates.connect.GateConnector;
import com.ribind.ribgate.R;
import ui.binding.ViewBindingsKt;

/**
 * Binds fragment_edbapp_commands to a GateConnector: the one command button (with the touch
 * vibration), the movement state text, and the progress shown while access is being checked.
 * Dirty bits: 0x1 device.connectionState, 0x2 device.authorizing, 0x4 device, 0x8 vibrator,
 * 0x10 full refresh.
 */
public class FragmentEdbappCommandsBinding extends CommandsFragmentBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views that have ids but no binding expressions get slots 6 to 8. Slots 0 to 5 are the
        // views whose binding tags the constructor clears.
        sViewsWithIds.put(R.id.textView21, 6);
        sViewsWithIds.put(R.id.textView31, 7);
        sViewsWithIds.put(R.id.guideline8, 8);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Starts with all bits set, and the constructor then narrows it to 0x10 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentEdbappCommandsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentEdbappCommandsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for device.connectionState and 1 for device.authorizing,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (ImageButton) bindings[1]
            , (Group) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (Guideline) bindings[8]
            , (ProgressBar) bindings[3]
            , (TextView) bindings[4]
            , (Group) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.buttonVibrate.setTag(null);
        this.groupOne.setTag(null);
        this.progressBar.setTag(null);
        this.statusText.setTag(null);
        this.groupTwo.setTag(null);
        setRootTag(root);
        // Created once with source id 1, and attached to the button only on a full refresh (0x10).
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A full refresh sets only 0x10, but every mask checked in executeBindings (0x15,
                // 0x16, 0x10, 0x18) includes 0x10, so all views are bound.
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
        // The GateConnector is accepted under BR.viewModel, so a layout or caller that sets
        // viewModel supplies the device.
        if (app.BR.vibrator == variableId) {
            setVibrator((Vibrator) variable);
        }
        else if (app.BR.viewModel == variableId) {
            setDevice((GateConnector) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVibrator(@Nullable Vibrator Vibrator) {
        this.vibrator = Vibrator;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(app.BR.vibrator);
        // Only bit 0x8 is set, so the next pass redoes vibrate-on-touch (mask 0x18) and nothing
        // else.
        super.requestRebind();
    }

    @Override
    public void setDevice(@Nullable GateConnector Device) {
        this.device = Device;
        synchronized(this) {
            // Example: 0x4 matches both 0x15 and 0x16, so the next pass re-registers and reads
            // both observables of the new device. But 0x4 & 0x18 is 0, so the vibrator wiring is
            // not redone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDeviceConnectionState((ObservableField<ActivityState>) object, fieldId);
            case 1 :
                return onChangeDeviceAuthorizing((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeDeviceConnectionState(ObservableField<ActivityState> DeviceConnectionState, int fieldId) {
        // Only a whole-object change (BR._all) marks the field dirty. Any other field id is
        // ignored and returns false.
        if (fieldId == app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDeviceAuthorizing(ObservableBoolean DeviceAuthorizing, int fieldId) {
        if (fieldId == app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
            mDirtyFlags = 0;
        }
        GateConnector device = this.device;
        Vibrator vibrator = this.vibrator;
        ObservableField<ActivityState> deviceConnectionState = null;
        ActivityState deviceConnectionStateGet = null;
        ObservableBoolean deviceAuthorizing = null;
        boolean deviceAuthorizingGet = false;

        if ((dirtyFlags & 0x15L) != 0) {
                if (device != null) {
                    // read device.connectionState
                    deviceConnectionState = device.getConnectionState();
                }
                // Registering a null observable drops the listener on the previous one. Once the
                // device is null, changes to the old device's state no longer mark this binding
                // dirty.
                updateRegistration(0, deviceConnectionState);
                if (deviceConnectionState != null) {
                    // read device.connectionState.get()
                    deviceConnectionStateGet = deviceConnectionState.get();
                }
        }
        if ((dirtyFlags & 0x16L) != 0) {
                if (device != null) {
                    // read device.authorizing
                    deviceAuthorizing = device.getAuthorizing();
                }
                updateRegistration(1, deviceAuthorizing);
                if (deviceAuthorizing != null) {
                    // read device.authorizing.get()
                    deviceAuthorizingGet = deviceAuthorizing.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            this.buttonVibrate.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x18L) != 0 && vibrator != null) {
            ViewBindingsKt.setVibrateOnTouch(this.buttonVibrate, vibrator);
        }
        // When the device or its state is null, the status text keeps its last value instead of
        // being cleared.
        if ((dirtyFlags & 0x15L) != 0 && deviceConnectionStateGet != null) {
            ViewBindingsKt.setMovementState(this.statusText, deviceConnectionStateGet);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // groupOne and groupTwo follow authorizing, while the progress bar takes the opposite
            // value: visible when authorizing is false and hidden when it is true.
            ViewBindingsKt.setVisibility(this.groupOne, deviceAuthorizingGet, false);
            ViewBindingsKt.setVisibility(this.progressBar, !deviceAuthorizingGet, false);
            ViewBindingsKt.setVisibility(this.groupTwo, deviceAuthorizingGet, false);
        }
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked because only one callback, id 1, exists. The device is copied to
        // a local so that a later setDevice cannot null it between the check and the call.
        GateConnector device = this.device;
        if (device != null) {
            device.onGateClicked();
        }
    }
    /*flag mapping
        flag 0 (0x1L): device.connectionState
        flag 1 (0x2L): device.authorizing
        flag 2 (0x4L): device
        flag 3 (0x8L): vibrator
        flag 4 (0x10L): null
    flag mapping end*/
}
