/*
 * Keeps one integer parameter row in step with an IntParam in both directions. The seek bar and
 * the text field write user edits into the item, and the item's notices flow back into the views.
 * Slot 0 observes the item itself: BR.position and BR.text set the narrow bits 0x8 and 0x10, while
 * BR._all sets 0x1. Slot 1 observes item.disabled. In executeBindings a position notice refreshes
 * only the seek bar and a text notice only the field, while 0x1 or the full-refresh bit 0x20
 * redoes everything.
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
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.ui.callback.GateItemLongClickHandler;
import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.beltarex.rib.ui.gates.parameters.items.IntParam;
import com.beltarex.rib.ui.gates.parameters.items.ParamBindingsKt;
import ui.binding.ViewBindingsKt;

/**
 * Binds one IntParam row (list_item_int_param): name, a seek bar over minValue..maxValue and a
 * text field, both writing back into the parameter, the range ends and the unit; a long click on a
 * restorable row asks the view model to restore it. Variables: 1 item (IntParam), 2 extra
 * (GateParametersViewModel). Dirty bits: 0x1 item, 0x2 item.disabled, 0x4 extra, 0x8 item.position
 * (BR 10), 0x10 item.text (BR 8), 0x20 full refresh.
 */
public class ListItemIntParamBinding extends ViewDataBinding implements GateItemLongClickHandler.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.SeekBar seekBar;
    @NonNull
    public final android.widget.EditText inputField;
    @NonNull
    public final android.widget.TextView minLabel;
    @NonNull
    public final android.widget.TextView maxLabel;
    @NonNull
    public final android.widget.TextView unitText;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    protected IntParam mItem;
    @Nullable
    protected GateParametersViewModel mExtra;
    // listeners
    private final View.OnLongClickListener mCallback1;
    private long mDirtyFlags = -1L;

    // writes the seek bar progress back into item
    private InverseBindingListener seekBarProgressAttrChanged = new InverseBindingListener() {
        // Stores the raw seek bar progress through setPosition; with a null item the value is
        // dropped. If the item then notifies BR.position, the rebind calls
        // SeekBarBindingAdapter.setProgress, which leaves an equal progress alone, so no loop
        // arises.
        @Override
        public void onChange() {
            int callbackArg_0 = seekBar.getProgress();
            IntParam item = mItem;
            if (item != null) {
                item.setPosition(callbackArg_0);
            }
        }
    };
    // writes the edited text back into item
    private InverseBindingListener inputFieldTextAttrChanged = new InverseBindingListener() {
        // Fires on each text change, not only on commit. item.setText therefore sees every
        // intermediate string, including an empty one.
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputField);
            IntParam item = mItem;
            if (item != null) {
                item.setText(callbackArg_0);
            }
        }
    };

    public ListItemIntParamBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views: the root layout at index 0 and the six children assigned below by index.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ListItemIntParamBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observer slots: 0 for the item and 1 for item.disabled.
        super(bindingComponent, root, 2);
        this.labelText = (android.widget.TextView) bindings[1];
        this.labelText.setTag(null);
        this.seekBar = (android.widget.SeekBar) bindings[2];
        this.seekBar.setTag(null);
        this.inputField = (android.widget.EditText) bindings[3];
        this.inputField.setTag(null);
        this.minLabel = (android.widget.TextView) bindings[4];
        this.minLabel.setTag(null);
        this.maxLabel = (android.widget.TextView) bindings[5];
        this.maxLabel.setTag(null);
        this.unitText = (android.widget.TextView) bindings[6];
        this.unitText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new GateItemLongClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in every mask of executeBindings (0x23, 0x21, 0x29, 0x31 and 0x20), so
                // this bit alone redoes every view and reattaches both inverse listeners.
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
        if (app.BR.item == variableId) {
            setItem((IntParam) variable);
        }
        else if (app.BR.extra == variableId) {
            setExtra((GateParametersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable IntParam Item) {
        // Slot 0 observes the row itself, for its position and text.
        updateRegistration(0, Item);
        // Slot 0 has already been moved off the previous item, or cleared for null, so a replaced
        // item no longer marks this row dirty.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(app.BR.item);
        super.requestRebind();
    }

    public void setExtra(@Nullable GateParametersViewModel Extra) {
        // Read only on long click, so no view is rebound.
        this.mExtra = Extra;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.BR.extra);
        super.requestRebind();
    }

    @Nullable
    public IntParam getItem() {
        return mItem;
    }

    @Nullable
    public GateParametersViewModel getExtra() {
        return mExtra;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem(fieldId);
            case 1 :
                // Slot 1 holds an ObservableBoolean, which reports each change as BR._all; any
                // other id returns false.
                if (fieldId == app.BR._all) {
                    synchronized(this) {
                            mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    private boolean onChangeItem(int fieldId) {
        // Example: a BR.position notice sets only 0x8, and of the four item masks only 0x29
        // contains 0x8. executeBindings then reads getPosition and calls setProgress, while the
        // labels, range and text stay as they are. BR._all instead sets 0x1, which is in all four
        // item masks.
        if (fieldId == app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == app.BR.position) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == app.BR.text) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits together lets a notice that arrives during the pass
            // schedule a rebind of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IntParam item = mItem;
        // item.disabled holds true while the row is not editable (see ParamItem)
        boolean itemEditable = false;
        String itemKey = null;
        boolean itemKeyNotEmpty = false;
        boolean itemPartial = false;
        int itemMinValue = 0;
        int itemMaxValue = 0;
        String itemUnit = null;
        int itemPosition = 0;
        String itemText = null;

        if ((dirtyFlags & 0x23L) != 0) {
                ObservableBoolean itemDisabled = null;
                if (item != null) {
                    itemDisabled = item.getDisabled();
                }
                updateRegistration(1, itemDisabled);
                // A null disabled observable, or a null item, leaves the row, seek bar and field
                // editable.
                itemEditable = !(itemDisabled != null ? itemDisabled.get() : false);
        }
        if ((dirtyFlags & 0x21L) != 0) {
                if (item != null) {
                    itemKey = item.getKey();
                    itemPartial = item.isPartial();
                    itemMinValue = item.getMinValue();
                    itemMaxValue = item.getMaxValue();
                    itemUnit = item.getUnit();
                }
                // A null key and an empty key both hide the label.
                itemKeyNotEmpty = itemKey != null && !itemKey.isEmpty();
        }
        if ((dirtyFlags & 0x29L) != 0) {
                if (item != null) {
                    itemPosition = item.getPosition();
                }
        }
        if ((dirtyFlags & 0x31L) != 0) {
                if (item != null) {
                    itemText = item.getText();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x23L) != 0) {
            this.mboundView0.setEnabled(itemEditable);
            this.seekBar.setEnabled(itemEditable);
            this.inputField.setEnabled(itemEditable);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, itemKey);
            ViewBindingsKt.setVisibility(this.labelText, itemKeyNotEmpty, false);
            ViewBindingAdapter.setOnLongClick(this.mboundView0, mCallback1, itemPartial);
            // The max is set before the progress below, so the new position is not clamped to the
            // old range. Position is the offset from minValue.
            this.seekBar.setMax(itemMaxValue - itemMinValue);
            // With minValue 10 and maxValue 50, the bar above spans 0..40, while these labels show
            // the raw ends, 10 and 50.
            this.minLabel.setText(String.valueOf(itemMinValue));
            this.maxLabel.setText(String.valueOf(itemMaxValue));
            this.unitText.setText(itemUnit);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // Also runs on 0x8 without 0x1, so a position notice keeps the bar range set on the
            // last item-wide pass.
            SeekBarBindingAdapter.setProgress(this.seekBar, itemPosition);
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Attached only on the full-refresh pass. The null arguments leave the seek bar
            // without start, stop or progress callbacks and the field without before, on or after
            // watchers; only the inverse listeners are set.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, null, seekBarProgressAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, inputFieldTextAttrChanged);
        }
        // A null item or null text leaves whatever the field holds, whereas the label is cleared.
        // TextViewBindingAdapter.setText skips text equal to what is shown, so an echo of the
        // user's own typing does not rewrite the field.
        if ((dirtyFlags & 0x31L) != 0 && itemText != null) {
            TextViewBindingAdapter.setText(this.inputField, itemText);
            ParamBindingsKt.moveCursorToEnd(this.inputField, itemText);
        }
    }
    // callback impls
    @Override
    public final boolean onLongClick(int sourceId, View callbackArg_0) {
        // Returns false when no view model is set. Otherwise it returns confirmRestoreParameter's
        // result, which is passed the item even when it is null.
        IntParam item = mItem;
        GateParametersViewModel extra = mExtra;
        if (extra != null) {
            return extra.confirmRestoreParameter(item);
        }
        return false;
    }
    /*flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): item.disabled
        flag 2 (0x4L): extra
        flag 3 (0x8L): item.position
        flag 4 (0x10L): item.text
        flag 5 (0x20L): null
    flag mapping end*/
}
