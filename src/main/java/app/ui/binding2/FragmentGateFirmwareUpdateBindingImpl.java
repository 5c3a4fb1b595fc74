/*
 * Concrete binding that keeps the firmware update screen in step with a FirmwareUpdateViewModel. A
 * change to the model, or to one of its three observables (isError, getProgress, isUpdating), ORs
 * a bit into dirtyFlags and asks for a rebind. executeBindings later takes and clears those bits
 * under the lock and refreshes only the views whose mask overlaps them. The bits are 1 error, 2
 * progress, 4 updating, 8 model swapped and 16 full invalidation; 64 is a local marker for "not
 * updating". Button clicks reach onClick through the two ClickHandler listeners.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import ui.binding.ViewBindingsKt;
import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.gates.firmwareupdate.FirmwareUpdateViewModel;
import com.ribind.ribgate.R;

/**
 * Both buttons route through onClick: source id 1 is update (startUpdate) and 2 is cancel (retryUpdate).
 */
public class FragmentGateFirmwareUpdateBindingImpl extends FragmentGateFirmwareUpdateBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array built by mapBindings. Slots 6 to 9 hold the views found
     * by id, and slots 0 to 5 hold the views read in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Views that carry an id but no bound expression
    static {
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.imageView11, 7);
        sViewsWithIds.put(R.id.textView36, 8);
        sViewsWithIds.put(R.id.textView35, 9);
    }

    /**
     * Created once in the constructor and attached on a full rebind, so each button keeps the same
     * listener instance.
     */
    private final View.OnClickListener updateClickListener;
    private final View.OnClickListener cancelClickListener;
    // Bit set of bindings that still have to be refreshed
    private long dirtyFlags = -1;

    public FragmentGateFirmwareUpdateBindingImpl(DataBindingComponent bindings, View root) {
        // 10 is the size of the view array: the six views used by the constructor plus the four
        // id-only views listed above.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentGateFirmwareUpdateBindingImpl(DataBindingComponent bindings, View root, Object[] bindingsObjArr) {
        // 3 is the number of observable slots registered in executeBindings (0 error, 1 progress,
        // 2 updating), matching the cases of onFieldChange.
        super(bindings, root, 3, (Button) bindingsObjArr[2], (Button) bindingsObjArr[4], (CoordinatorLayout) bindingsObjArr[0], (Group) bindingsObjArr[5], (Group) bindingsObjArr[3], (ImageView) bindingsObjArr[7], (ProgressBar) bindingsObjArr[1], (TextView) bindingsObjArr[9], (TextView) bindingsObjArr[8], (Toolbar) bindingsObjArr[6]);
        this.updateButton.setTag(null);
        this.cancelButton.setTag(null);
        this.rootLayout.setTag(null);
        this.contentGroup.setTag(null);
        this.errorGroup.setTag(null);
        this.progressBar.setTag(null);
        // Ties the root view to this binding so the binding can be looked up from the view later.
        setRootTag(root);
        this.updateClickListener = new ClickHandler(this, 1);
        this.cancelClickListener = new ClickHandler(this, 2);
        // Marks bit 16, so the first executeBindings attaches the click listeners and evaluates
        // every expression.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR, because bit 16 on its own falls inside every
            // refresh mask checked in executeBindings (25, 26, 28, 29) and so forces a full
            // refresh.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 9, the viewModel variable, is accepted here. Any other id returns false to say
        // this binding has no such variable, and a value of the wrong type for id 9 throws
        // ClassCastException.
        if (9 != variableId) {
            return false;
        }
        setViewModel((FirmwareUpdateViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(FirmwareUpdateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 is in every refresh mask, so a new model makes all three observables be
            // re-read and re-registered against it.
            this.dirtyFlags |= 8;
        }
        // Tells observers of this binding that the viewModel property changed, before the rebind
        // is queued.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. Returning true makes
        // ViewDataBinding schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onBusyChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onProgressChanged((ObservableInt) object, fieldId);
            case 2:
                return onEnabledChanged((ObservableBoolean) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onBusyChanged(ObservableBoolean observable, int fieldId) {
        // Only fieldId 0, a change of the whole observable, marks the bit. Other property ids
        // return false and schedule nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onProgressChanged(ObservableInt observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onEnabledChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        ObservableBoolean enabled = null;
        synchronized (this) {
            // Copying and clearing under the lock means a change that lands while bindings run
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FirmwareUpdateViewModel viewModel = this.viewModel;
        ObservableBoolean busy = null;
        boolean error = false;
        int progress = 0;
        boolean unknown = false;
        boolean isUpd = false;
        boolean showProgress = false;
        if ((31 & dirtyFlags) != 0) {
            if ((25 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    busy = viewModel.isError();
                }
                // Moves the slot-0 listener onto the current isError observable, so its later
                // changes come back through onFieldChange case 0.
                updateRegistration(0, busy);
                if (busy != null) {
                    error = busy.get();
                }
            }
            if ((26 & dirtyFlags) != 0) {
                ObservableInt observable;
                if (viewModel != null) {
                    observable = viewModel.getProgress();
                } else {
                    observable = null;
                }
                updateRegistration(1, observable);
                if (observable != null) {
                    progress = observable.get();
                }
                // A progress of 0 makes the bar indeterminate. For example, 0 shows the animated
                // state, while 40 shows a determinate bar at 40.
                unknown = progress == 0;
            }
            if ((29 & dirtyFlags) != 0) {
                if (viewModel != null) {
                    enabled = viewModel.isUpdating();
                }
                updateRegistration(2, enabled);
                if (enabled != null) {
                    isUpd = enabled.get();
                }
                // Bit 64 is set only here, when isUpdating is false or absent. That is the one
                // case where the error flag is read again below to decide showProgress.
                if ((29 & dirtyFlags) != 0) {
                    if (!isUpd) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }
            }
            // The progress bar is only shown while neither flag is set
            if ((64 & dirtyFlags) != 0) {
                // Re-reads isError because a pass triggered only by bit 4 skips the first block
                // and would leave error false. For example, with isUpdating false and isError
                // true, showProgress ends false.
                if (viewModel != null) {
                    busy = viewModel.isError();
                }
                updateRegistration(0, busy);
                if (busy != null) {
                    error = busy.get();
                }
                showProgress = !error;
            }
        }
        // Bit 16 comes only from invalidateAll, so the listeners are attached on the first pass
        // and after each explicit invalidation.
        if ((16 & dirtyFlags) != 0) {
            this.updateButton.setOnClickListener(this.updateClickListener);
            this.cancelButton.setOnClickListener(this.cancelClickListener);
        }
        if ((28 & dirtyFlags) != 0) {
            // contentGroup's visibility follows isUpdating. Mask 28 covers a change of that
            // observable, a model swap or a full refresh.
            ViewBindingsKt.setVisibility(this.contentGroup, isUpd, false);
        }
        if ((25 & dirtyFlags) != 0) {
            // errorGroup visibility follows isError().
            ViewBindingsKt.setVisibility(this.errorGroup, error, false);
        }
        if ((dirtyFlags & 26) != 0) {
            ProgressBar progressBar = this.progressBar;
            // Indeterminate is set before the value, so with progress 0 the stored value of 0 is
            // not what the bar displays.
            progressBar.setIndeterminate(unknown);
            progressBar.setProgress(progress);
        }
        if ((29 & dirtyFlags) != 0) {
            // A change to either isError (bit 1) or isUpdating (bit 4) falls inside mask 29, so
            // both inputs to showProgress are recomputed before this call.
            ViewBindingsKt.setVisibility(this.progressBar, showProgress, false);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        FirmwareUpdateViewModel viewModel;
        // Reads the field once per click. If no model has been set yet, the click is ignored.
        switch (sourceId) {
            case 1:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.startUpdate();
                    return;
                }
                return;
            case 2:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.retryUpdate();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
