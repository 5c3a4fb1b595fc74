/*
 * Keeps one parameter row's views in step with a BooleanParam, and writes switch toggles back into
 * it. Each setter stores its variable, sets a dirty bit and requests a rebind. executeBindings
 * later takes the bits and refreshes only the views whose mask is hit. Observer slot 0 follows
 * item.checkedObservable and slot 1 follows item.disabled, and onFieldChange turns their notices
 * into bits 0x1 and 0x2. The switch's inverse listener and the long-click handler read the current
 * item and view model at event time, so they pick up later setItem and setExtra calls without
 * being reattached.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.ui.callback.GateItemLongClickHandler;
import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.beltarex.rib.ui.gates.parameters.items.BooleanParam;
import ui.binding.ViewBindingsKt;

/**
 * Binds one BooleanParam row (list_item_boolean_param): name, description and a switch that writes
 * back into the parameter; a long click on a restorable row asks the view model to restore it.
 * Variables: 1 item (BooleanParam), 2 extra (GateParametersViewModel). Dirty bits: 0x1
 * item.checkedObservable, 0x2 item.disabled, 0x4 item, 0x8 extra, 0x10 full refresh.
 */
public class ListItemBooleanParamBinding extends SwitchSettingBinding implements GateItemLongClickHandler.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnLongClickListener mCallback1;
    /**
     * Guarded by synchronized(this) wherever it is touched. The all-ones start value is replaced
     * by 0x10 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    // writes the switch state back into item.checkedObservable
    private InverseBindingListener enableSwitchandroidCheckedAttrChanged = new InverseBindingListener() {
        // Runs when the switch reports a checked change; a null item or a null observable drops
        // the value. If the value differs, ObservableBoolean.set notifies slot 0 and a rebind
        // follows, but CompoundButtonBindingAdapter.setChecked skips a value equal to the current
        // state, so the echo does not loop.
        @Override
        public void onChange() {
            boolean callbackArg_0 = enableSwitch.isChecked();
            BooleanParam item = settingsViewModel;
            if (item != null) {
                ObservableBoolean itemCheckedObservable = item.getCheckedObservable();
                if (itemCheckedObservable != null) {
                    itemCheckedObservable.set(callbackArg_0);
                }
            }
        }
    };

    public ListItemBooleanParamBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ListItemBooleanParamBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observer slots, which executeBindings fills as slots 0 and 1.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[1]
            , (android.widget.Switch) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.enableSwitch.setTag(null);
        this.labelText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new GateItemLongClickHandler(this, 1);
        // Runs last, after the views and the long-click handler exist, so the first pass with bit
        // 0x10 finds everything it touches in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x10 is part of every mask in executeBindings (0x15,
                // 0x16, 0x14 and 0x10), so this bit alone refreshes every view and reattaches the
                // switch listener.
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

    /**
     * Returns false for any id this layout does not declare, so the caller can tell the variable
     * went unused. A value of the wrong class fails its cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (app.BR.item == variableId) {
            setItem((BooleanParam) variable);
        }
        else if (app.BR.extra == variableId) {
            setExtra((GateParametersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable BooleanParam Item) {
        this.settingsViewModel = Item;
        synchronized(this) {
            // Bit 0x4 lies in masks 0x15, 0x16 and 0x14, so a new item refreshes every bound view.
            // It also makes executeBindings move slots 0 and 1 onto the new item's observables.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.BR.item);
        super.requestRebind();
    }

    public void setExtra(@Nullable GateParametersViewModel Extra) {
        // Read only on long click, so no view is rebound.
        this.configViewModel = Extra;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(app.BR.extra);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeField(0x1L, fieldId);
            case 1 :
                return onChangeField(0x2L, fieldId);
        }
        return false;
    }

    private boolean onChangeField(long flag, int fieldId) {
        // An ObservableBoolean reports each change with BR._all, so only that id sets the bit; any
        // other id returns false.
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
            // Bits are taken and cleared in one locked step. A change arriving during the pass
            // therefore sets fresh bits and gets its own rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When item is null, every value below keeps its default: switch unchecked, row enabled,
        // both texts null, label hidden and long click off.
        BooleanParam item = settingsViewModel;
        boolean itemCheckedObservableGet = false;
        // item.disabled holds true while the row is not editable (see ParamItem)
        boolean itemEditable = false;
        String itemKey = null;
        String itemTitle = null;
        boolean itemKeyNotEmpty = false;
        boolean itemPartial = false;

        if ((dirtyFlags & 0x15L) != 0) {
                ObservableBoolean itemCheckedObservable = null;
                if (item != null) {
                    itemCheckedObservable = item.getCheckedObservable();
                }
                // Registering even a null observable moves slot 0 off the previous item's
                // observable, so an old item can no longer mark this row dirty.
                updateRegistration(0, itemCheckedObservable);
                if (itemCheckedObservable != null) {
                    itemCheckedObservableGet = itemCheckedObservable.get();
                }
        }
        if ((dirtyFlags & 0x16L) != 0) {
                ObservableBoolean itemDisabled = null;
                if (item != null) {
                    itemDisabled = item.getDisabled();
                }
                updateRegistration(1, itemDisabled);
                // A null disabled observable counts as not disabled, so the row stays editable.
                itemEditable = !(itemDisabled != null ? itemDisabled.get() : false);
        }
        if ((dirtyFlags & 0x14L) != 0) {
                if (item != null) {
                    itemKey = item.getKey();
                    itemTitle = item.getTitle();
                    itemPartial = item.isPartial();
                }
                itemKeyNotEmpty = itemKey != null && !itemKey.isEmpty();
        }
        // batch finished
        if ((dirtyFlags & 0x15L) != 0) {
            // A toggle echoed back through slot 0 sets only 0x1. That hits 0x15 but not 0x16 or
            // 0x14, so only this setChecked call runs.
            CompoundButtonBindingAdapter.setChecked(this.enableSwitch, itemCheckedObservableGet);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            this.enableSwitch.setEnabled(itemEditable);
            this.mboundView0.setEnabled(itemEditable);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, itemKey);
            ViewBindingsKt.setVisibility(this.labelText, itemKeyNotEmpty, false);
            TextViewBindingAdapter.setText(this.valueText, itemTitle);
            // Long click is enabled only for restorable rows; the listener is attached in either
            // case.
            ViewBindingAdapter.setOnLongClick(this.mboundView0, mCallback1, itemPartial);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.enableSwitch, null, enableSwitchandroidCheckedAttrChanged);
        }
    }
    // callback impls
    @Override
    public final boolean onLongClick(int sourceId, View callbackArg_0) {
        // Returns false when no view model is set. Otherwise it returns the result of
        // confirmRestoreParameter, which is handed the item even when the item is null.
        BooleanParam item = settingsViewModel;
        GateParametersViewModel extra = configViewModel;
        if (extra != null) {
            return extra.confirmRestoreParameter(item);
        }
        return false;
    }
    /*flag mapping
        flag 0 (0x1L): item.checkedObservable
        flag 1 (0x2L): item.disabled
        flag 2 (0x4L): item
        flag 3 (0x8L): extra
        flag 4 (0x10L): null
    flag mapping end*/
}
