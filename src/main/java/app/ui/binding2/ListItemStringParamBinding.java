/*
 * Keeps one StringParameter row in step: the key as title, the observable value as value text, and
 * long-click handling on the root. Setters and the observed value set dirty bits and request a
 * rebind. executeBindings takes and clears the bits and updates only the views whose bits are set.
 * The value's ObservableField is registered as local field 0, so an edit of the value redraws only
 * valueText. The extra view model is never drawn; onLongClick reads it and returns its answer.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import app.ui.callback.GateItemLongClickHandler;
import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.beltarex.rib.ui.gates.parameters.items.StringParameter;

/**
 * Binds one StringParameter row (list_item_string_param): its name and its current text; a long
 * click on a restorable row asks the view model to restore it. Variables: 1 item
 * (StringParameter), 2 extra (GateParametersViewModel). Dirty bits: 0x1 item.observableValue, 0x2
 * item, 0x4 extra, 0x8 full refresh.
 */
public class ListItemStringParamBinding extends TextPairBinding implements GateItemLongClickHandler.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private final View.OnLongClickListener mCallback1;
    private long mDirtyFlags = -1L;

    public ListItemStringParamBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are bound: the root at index 0, the title at 1 and the value at 2. The two
        // texts are handed to TextPairBinding.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListItemStringParamBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new GateItemLongClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        if (app.BR.item == variableId) {
            setItem((StringParameter) variable);
        }
        else if (app.BR.extra == variableId) {
            setExtra((GateParametersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable StringParameter Item) {
        // Stored in TextPairBinding's mItemViewModel, which both executeBindings and onLongClick
        // read.
        this.mItemViewModel = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.BR.item);
        super.requestRebind();
    }

    public void setExtra(@Nullable GateParametersViewModel Extra) {
        // Read only on long click, so no view is rebound.
        this.mViewModel = Extra;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.BR.extra);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only a whole-object change (BR._all) from the registered ObservableField marks
                // 0x1. Other field ids do not count as a change of this binding.
                if (fieldId == app.BR._all) {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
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
        StringParameter item = mItemViewModel;
        String itemObservableValueGet = null;
        String itemKey = null;
        boolean itemPartial = false;

        // 0xb is a value change, item or full refresh. The ObservableField is fetched again and
        // re-registered, dropping the listener on a previous item's field. A null item or null
        // field leaves the value text null.
        if ((dirtyFlags & 0xbL) != 0) {
                ObservableField<String> itemObservableValue = null;
                if (item != null) {
                    itemObservableValue = item.getObservableValue();
                }
                updateRegistration(0, itemObservableValue);
                if (itemObservableValue != null) {
                    itemObservableValueGet = itemObservableValue.get();
                }
        }
        // 0xa is item or full refresh, so a value edit alone (0x1) skips re-reading the key and
        // partial flag, since 0x1 & 0xa is 0.
        if ((dirtyFlags & 0xaL) != 0) {
                if (item != null) {
                    itemKey = item.getKey();
                    itemPartial = item.isPartial();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemKey);
            // The root is long-clickable only while isPartial() is true; a null item leaves
            // itemPartial false. The listener itself is attached on every item pass.
            ViewBindingAdapter.setOnLongClick(this.mboundView0, mCallback1, itemPartial);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.valueText, itemObservableValueGet);
        }
    }
    // callback impls
    @Override
    public final boolean onLongClick(int sourceId, View callbackArg_0) {
        StringParameter item = mItemViewModel;
        // With no view model set, false is returned, so the long press is not consumed. A null
        // item is still passed to confirmRestoreParameter when the view model exists.
        GateParametersViewModel extra = mViewModel;
        if (extra != null) {
            return extra.confirmRestoreParameter(item);
        }
        return false;
    }
    /*flag mapping
        flag 0 (0x1L): item.observableValue
        flag 1 (0x2L): item
        flag 2 (0x4L): extra
        flag 3 (0x8L): null
    flag mapping end*/
}
