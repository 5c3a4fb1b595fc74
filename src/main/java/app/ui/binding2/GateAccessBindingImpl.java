/*
 * Binds a gate-control screen to a GateControlPresenter: presenter state decides which buttons,
 * groups, icons and the progress bar show, and clicks on six views are routed back to presenter
 * methods. Setters and five observed presenter fields set bits in dirtyFlags and request a rebind,
 * and executeBindings later snapshots those bits and updates only the views they affect. Bits 0x1
 * to 0x10 are the observed fields, 0x20 is the vibrator, 0x40 the presenter and 0x80 a full
 * refresh. Higher bits from 0x100 to 0x8000 are derived inside one pass to carry intermediate
 * booleans between steps. dirtyFlags is shared between threads and is only touched while
 * synchronized on this.
 */
package app.ui.binding2;

import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ObservableArrayList;

import app.ui.callback.ClickHandler;
import app.control.model.AlarmType;
import app.control.model.GateState;
import ui.binding.ViewBindingsKt;
import com.beltarex.rib.ui.gates.computec.GateControlPresenter;
import com.ribind.ribgate.R;

public class GateAccessBindingImpl extends FragmentComputecCommandsBinding implements ClickHandler.ClickCallback {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Sends views that have ids but no binding expressions to slots 11 to 13 of the bindings
     * array, where the constructor casts them to the guideline and the two denied texts.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.guideline, 11);
        viewsWithIds.put(R.id.denied_title, 12);
        viewsWithIds.put(R.id.denied_desc, 13);
    }

    private final ConstraintLayout rootLayout;
    /**
     * Each listener is a ClickHandler carrying an id from 1 to 6 that onClick switches on; all are
     * created once in the constructor.
     */
    private final View.OnClickListener clickListener1;
    private final View.OnClickListener clickListener2;
    private final View.OnClickListener clickListener3;
    private final View.OnClickListener clickListener4;
    private final View.OnClickListener clickListener5;
    private final View.OnClickListener clickListener6;
    // values
    @SuppressWarnings("all")
    private long dirtyFlags = -1L;

    public GateAccessBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and fills a 14-slot array, with tagged views at fixed indices
        // and the views from viewsWithIds at 11 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }

    private GateAccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Declares five local observable fields, ids 0 to 4, to the base class; slot 0 is the root
        // layout and slots 1 to 10 are the bound views.
        super(bindingComponent, root, 5, (ImageButton) bindings[4], (Group) bindings[8], (TextView) bindings[13], (TextView) bindings[12], (Guideline) bindings[11], (ImageButton) bindings[6], (ImageButton) bindings[2], (ImageButton) bindings[5], (ProgressBar) bindings[1], (TextView) bindings[7], (Button) bindings[3], (Group) bindings[9], (ImageView) bindings[10]);
        // Clearing the tags removes the markers mapBindings used to find these views.
        this.backButton.setTag(null);
        this.commandGroup.setTag(null);
        this.upButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.downButton.setTag(null);
        this.stopButton.setTag(null);
        this.progressBar.setTag(null);
        this.statusText.setTag(null);
        this.sendButton.setTag(null);
        this.controlGroup.setTag(null);
        this.logoImage.setTag(null);
        // Links the root view to this binding so the binding can be found from the view later.
        setRootTag(root);
        this.clickListener4 = new ClickHandler(this, 4);
        this.clickListener5 = new ClickHandler(this, 5);
        this.clickListener1 = new ClickHandler(this, 1);
        this.clickListener6 = new ClickHandler(this, 6);
        this.clickListener2 = new ClickHandler(this, 2);
        this.clickListener3 = new ClickHandler(this, 3);
        // Starts with a full refresh, so the first executeBindings attaches the listeners and
        // computes every view state.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing them; 0x80 alone is enough because every mask
            // over the input bits in executeBindings contains 0x80.
            dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only ids 6 and 9 are recognised; returning false for any other id tells the caller this
        // binding has no such variable.
        boolean variableSet = true;
        if (6 == variableId) {
            setVibrator((Vibrator) variable);
        } else if (9 == variableId) {
            setViewModel((GateControlPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index that executeBindings passes to updateRegistration: 0
        // deviceState, 1 alarms, 2 controlsEnabled, 3 authorized, 4 connected.
        switch (localFieldId) {
            case 0:
                return onChangeConnectionState((ObservableField<GateState>) object, fieldId);
            case 1:
                return onChangeItemList((ObservableArrayList<AlarmType>) object, fieldId);
            case 2:
                return onChangeAllowedState((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeEnabledState((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeLockState((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    @Override
    public void setVibrator(Vibrator vibrator) {
        // The field is assigned before the flag, so the next pass reads the new vibrator; 0x20
        // alone only reruns the vibrate-on-touch block.
        this.vibrator = vibrator;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setViewModel(GateControlPresenter viewModel) {
        // 0x40 is in every mask except the vibrator and click-listener ones, so a new presenter
        // has all its observables read and registered again.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final void onClick(int viewId, View viewHandledClick) {
        // The presenter is read once into a local; while none is set, every click is ignored.
        GateControlPresenter viewModelRef = viewModel;
        // Ids follow the wiring in executeBindings: 1 downButton opens, 2 sendButton stops, 3
        // backButton closes, 4 stopButton opens for pedestrians, 5 upButton toggles the lock, 6
        // logoImage publishes alarms.
        switch (viewId) {
            case 1:
                if (viewModelRef != null) {
                    viewModelRef.openGate();
                }
                break;
            case 2:
                if (viewModelRef != null) {
                    viewModelRef.stopGate();
                }
                break;
            case 3:
                if (viewModelRef != null) {
                    viewModelRef.closeGate();
                }
                break;
            case 4:
                if (viewModelRef != null) {
                    viewModelRef.openGateForPedestrian();
                }
                break;
            case 5:
                if (viewModelRef != null) {
                    viewModelRef.toggleGateLock();
                }
                break;
            case 6:
                if (viewModelRef != null) {
                    viewModelRef.publishAlarms();
                }
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change that arrives while views are being
            // updated sets fresh bits for another pass instead of being lost; bits ORed into this
            // local copy below never reach the field.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Vibrator localVibrator = vibrator;
        GateControlPresenter localViewModel = viewModel;
        ObservableField<GateState> deviceState = null;
        GateState deviceStateValue = null;
        boolean localViewModelDeviceStateValueInt7 = false;
        ObservableBoolean controlsEnabled = null;
        boolean localViewModelControlsEnabled = false;
        Drawable upButtonAndroidDrawableIcGateLockCloseUpButtonAndroidDrawableIcGateLockOpen = null;
        boolean viewModelConnectedBoolean = false;
        ObservableArrayList<AlarmType> localViewModelAlarms = null;
        boolean localViewModelAlarmsNotEmpty = false;
        boolean pressLocalViewModelControlsEnabledToAllowed = false;
        boolean interLocalViewModelControlsEnabledPressLocalViewModelControlsEnabledToAllowed = false;
        // 0xdf is every input bit except the vibrator's, meaning anything that can change a value
        // taken from the presenter.
        if ((dirtyFlags & 0xdfL) != 0) {
            // read viewModel.deviceState
            if ((dirtyFlags & 0xc1L) != 0) {
                if (localViewModel != null) {
                    deviceState = localViewModel.getDeviceState();
                }
                // Points slot 0 at the observable currently offered by the presenter, so later
                // state changes set bit 0x1.
                updateRegistration(0, deviceState);
                if (deviceState != null) {
                    deviceStateValue = deviceState.get();
                }
                // A missing presenter or a null state counts as not connecting.
                localViewModelDeviceStateValueInt7 = (deviceStateValue == GateState.CONNECTING);
            }
            // read viewModel.alarms
            if ((dirtyFlags & 0xc2L) != 0) {
                if (localViewModel != null) {
                    localViewModelAlarms = localViewModel.getAlarms();
                }
                updateRegistration(1, localViewModelAlarms);
                // An empty list gives false; a null list, for example with no presenter, gives
                // false inside the negation and so true overall.
                localViewModelAlarmsNotEmpty = !(localViewModelAlarms != null ? localViewModelAlarms.isEmpty() : false);
            }
            // read viewModel.controlsEnabled
            if ((dirtyFlags & 0xcdL) != 0) {
                if (localViewModel != null) {
                    controlsEnabled = localViewModel.getControlsEnabled();
                }
                updateRegistration(2, controlsEnabled);
                if (controlsEnabled != null) {
                    localViewModelControlsEnabled = controlsEnabled.get();
                }
                if ((dirtyFlags & 0xcdL) != 0) {
                    if (localViewModelControlsEnabled) {
                        // 0x8000 and 0x4000 record controlsEnabled true or false for the later
                        // steps; only 0x4000 is tested below.
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0xc5L) != 0) {
                    // read !viewModel.controlsEnabled
                    pressLocalViewModelControlsEnabledToAllowed = !localViewModelControlsEnabled;
                    if ((dirtyFlags & 0xc5L) != 0) {
                        if (pressLocalViewModelControlsEnabledToAllowed) {
                            // 0x800 means controls are disabled and feeds the controlGroup
                            // visibility.
                            dirtyFlags |= 0x800L;
                        } else {
                            dirtyFlags |= 0x400L;
                        }
                    }
                }
            }
            // read viewModel.connected
            if ((dirtyFlags & 0xd0L) != 0) {
                if (localViewModel != null) {
                    // The controlsEnabled local is reused to hold the connected observable and
                    // later the authorized one, since its earlier value is no longer needed.
                    controlsEnabled = localViewModel.getConnected();
                }
                updateRegistration(4, controlsEnabled);
                if (controlsEnabled != null) {
                    viewModelConnectedBoolean = controlsEnabled.get();
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (viewModelConnectedBoolean) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // When connected, upButton gets ic_gate_lock_open; otherwise, and also with no
                // presenter, it gets ic_gate_lock_close.
                upButtonAndroidDrawableIcGateLockCloseUpButtonAndroidDrawableIcGateLockOpen = viewModelConnectedBoolean ? getDrawableFromResource(upButton, R.drawable.ic_gate_lock_open) : getDrawableFromResource(upButton, R.drawable.ic_gate_lock_close);
            }
        }
        boolean interControlsGroup = false;
        boolean interLocalViewModelControlsEnablededAuthorized = false;
        // Runs only when controls are disabled (0x4000 or 0x800). The state is read again because
        // a change to only controlsEnabled (0x4) or authorized (0x8) skips the 0xc1 read above.
        if ((dirtyFlags & 0x4800L) != 0) {
            // read viewModel.deviceState
            if (localViewModel != null) {
                deviceState = localViewModel.getDeviceState();
            }
            updateRegistration(0, deviceState);
            if (deviceState != null) {
                deviceStateValue = deviceState.get();
            }
            // controls disabled and not connecting
            interControlsGroup = (dirtyFlags & 0x800L) != 0 && deviceStateValue != GateState.CONNECTING;
            if ((dirtyFlags & 0x4000L) != 0) {
                localViewModelDeviceStateValueInt7 = (deviceStateValue == GateState.CONNECTING);
            }
        }
        // Forced to false when controls are enabled or when controlGroup is not being rebound in
        // this pass.
        if ((dirtyFlags & 0xc5L) == 0 || !pressLocalViewModelControlsEnabledToAllowed) {
            interControlsGroup = false;
        }
        if ((dirtyFlags & 0xcdL) != 0) {
            // viewModel.controlsEnabled ? true : deviceState == CONNECTING
            interLocalViewModelControlsEnabledPressLocalViewModelControlsEnabledToAllowed = localViewModelControlsEnabled ? true : localViewModelDeviceStateValueInt7;
            if ((dirtyFlags & 0xcdL) != 0) {
                if (interLocalViewModelControlsEnabledPressLocalViewModelControlsEnabledToAllowed) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        }
        // authorized is read and registered only when the combined value is true; otherwise
        // upButton is hidden without consulting it.
        if ((dirtyFlags & 0x2000L) != 0) {
            // read viewModel.authorized
            if (localViewModel != null) {
                controlsEnabled = localViewModel.getAuthorized();
            }
            updateRegistration(3, controlsEnabled);
            if (controlsEnabled != null) {
                interLocalViewModelControlsEnablededAuthorized = controlsEnabled.get();
            }
        }
        // The result is upButton visible only when (controlsEnabled or connecting) and authorized;
        // for example, enabled but not authorized hides it.
        if ((dirtyFlags & 0xcdL) == 0 || !interLocalViewModelControlsEnabledPressLocalViewModelControlsEnabledToAllowed) {
            interLocalViewModelControlsEnablededAuthorized = false;
        }
        // Listeners are attached only on a full refresh, as set by invalidateAll.
        if ((dirtyFlags & 0x80L) != 0) {
            this.backButton.setOnClickListener(clickListener3);
            this.upButton.setOnClickListener(clickListener5);
            this.downButton.setOnClickListener(clickListener1);
            this.stopButton.setOnClickListener(clickListener4);
            this.sendButton.setOnClickListener(clickListener2);
            this.logoImage.setOnClickListener(clickListener6);
        }
        // Runs on a vibrator change or a full refresh; logoImage is not given vibrate-on-touch.
        if ((dirtyFlags & 0xa0L) != 0) {
            // vibrator
            ViewBindingsKt.setVibrateOnTouch(this.backButton, localVibrator);
            ViewBindingsKt.setVibrateOnTouch(this.upButton, localVibrator);
            ViewBindingsKt.setVibrateOnTouch(this.downButton, localVibrator);
            ViewBindingsKt.setVibrateOnTouch(this.stopButton, localVibrator);
            ViewBindingsKt.setVibrateOnTouch(this.sendButton, localVibrator);
        }
        if ((dirtyFlags & 0xc5L) != 0) {
            // The two groups are exclusive: commandGroup shows when enabled or connecting, and
            // controlGroup only when disabled and not connecting.
            ViewBindingsKt.setVisibility(this.commandGroup, interLocalViewModelControlsEnabledPressLocalViewModelControlsEnabledToAllowed, false);
            ViewBindingsKt.setVisibility(this.controlGroup, interControlsGroup, false);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // lock icon follows viewModel.connected
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.upButton, upButtonAndroidDrawableIcGateLockCloseUpButtonAndroidDrawableIcGateLockOpen);
        }
        // 0xcd covers every input of the upButton rule: controlsEnabled, deviceState and
        // authorized.
        if ((dirtyFlags & 0xcdL) != 0) {
            ViewBindingsKt.setVisibility(this.upButton, interLocalViewModelControlsEnablededAuthorized, false);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // deviceState == CONNECTING
            ViewBindingsKt.setVisibility(this.progressBar, localViewModelDeviceStateValueInt7, false);
            ViewBindingsKt.setPeripheralState(this.statusText, deviceStateValue);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The logo shows when alarms are present, and also when there is no alarm list.
            ViewBindingsKt.setVisibility(this.logoImage, localViewModelAlarmsNotEmpty, false);
        }
    }

    private boolean onChangeConnectionState(ObservableField<GateState> object, int fieldId) {
        // Only field id 0 marks the bit; any other id returns false, so no rebind is requested.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemList(ObservableArrayList<AlarmType> object, int fieldId) {
        // Bit 0x2 limits the next pass to re-reading alarms and the logo visibility.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeAllowedState(ObservableBoolean object, int fieldId) {
        // Bit 0x4 reruns the controlsEnabled steps and the group and upButton visibilities.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabledState(ObservableBoolean object, int fieldId) {
        // Bit 0x8 reruns the upButton rule that reads authorized.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLockState(ObservableBoolean object, int fieldId) {
        // Bit 0x10 reruns the connected read and the lock icon choice.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
}
