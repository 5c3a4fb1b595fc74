/*
 * Keeps one expandable group row in step with its ParameterGroup. The title shows the group name,
 * a click on it flips the group's expanded flag, and that flag shows or hides the nested list,
 * which MultiTypeAdapter fills. Setters and the observed flag only set dirty bits and request a
 * rebind. executeBindings later takes and clears those bits and updates only the views whose bits
 * are set. The expanded ObservableBoolean is registered as local field 0, so a toggle redraws only
 * the list's visibility.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.MultiTypeAdapter;
import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.beltarex.rib.ui.gates.parameters.items.ParameterGroup;
import ui.binding.ViewBindingsKt;

/**
 * Binds one ParameterGroup row (list_item_param_group): the group name, which toggles the group
 * open and closed, and the group's parameter rows (MultiTypeAdapter, the view model as their extra),
 * shown while the group is expanded. Variables: 1 item (ParameterGroup), 2 extra
 * (GateParametersViewModel). Dirty bits: 0x1 item.expanded, 0x2 item, 0x4 extra, 0x8 full refresh.
 */
public class ListItemParamGroupBinding extends ViewDataBinding implements ClickHandler.ClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // variables
    @Nullable
    protected ParameterGroup mItem;
    @Nullable
    protected GateParametersViewModel mExtra;
    // listeners
    private final View.OnClickListener mCallback1;
    /**
     * Starts with all bits set, then the constructor's invalidateAll narrows it to the
     * full-refresh bit 0x8. Every mask in executeBindings includes 0x8, so the first pass binds
     * every view.
     */
    private long mDirtyFlags = -1L;

    public ListItemParamGroupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three views are bound: the root at index 0, the title at 1 and the nested list at 2.
        // None is looked up by id, so both tables are null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ListItemParamGroupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.itemList = (RecyclerView) bindings[2];
        this.itemList.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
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
            setItem((ParameterGroup) variable);
        }
        else if (app.BR.extra == variableId) {
            setExtra((GateParametersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ParameterGroup Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.BR.item);
        super.requestRebind();
    }

    public void setExtra(@Nullable GateParametersViewModel Extra) {
        this.mExtra = Extra;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(app.BR.extra);
        super.requestRebind();
    }

    @Nullable
    public ParameterGroup getItem() {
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
                // Only a whole-object change notification (BR._all) from the registered
                // ObservableBoolean marks 0x1. Any other field id returns false, meaning no rebind
                // is needed.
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
            // The bits are copied and cleared under the lock, so a setter that runs during this
            // pass sets fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ParameterGroup item = mItem;
        GateParametersViewModel extra = mExtra;
        boolean itemExpandedGet = false;
        String itemName = null;

        // 0xb is expanded, item or full refresh. The ObservableBoolean is fetched again and
        // re-registered, which moves the listener from a previous item's flag to the new one. A
        // null item registers null and binds the list as collapsed.
        if ((dirtyFlags & 0xbL) != 0) {
                ObservableBoolean itemExpanded = null;
                if (item != null) {
                    itemExpanded = item.getExpanded();
                }
                updateRegistration(0, itemExpanded);
                if (itemExpanded != null) {
                    itemExpandedGet = itemExpanded.get();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
                if (item != null) {
                    itemName = item.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemName);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            ViewBindingsKt.setVisibility(this.itemList, itemExpandedGet, false);
        }
        // 0xe is item, extra or full refresh, so a new view model also reaches the nested adapter.
        // Example: a toggle alone sets 0x1, and 0x1 & 0xe is 0, so the nested items are not reset.
        // A null item skips this step.
        if ((dirtyFlags & 0xeL) != 0 && item != null) {
            // A recycled row gets the new group's items and the current extra.
            MultiTypeAdapter.setupAdapter(this.itemList, item.getItems(), extra, null, false);
        }
        // The click listener depends on no variable, so it is attached only on the full-refresh
        // pass.
        if ((dirtyFlags & 0x8L) != 0) {
            this.titleText.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Reads the item current at click time, so a click before any item is set does nothing. If
        // toggleExpanded changes the registered flag, onFieldChange marks 0x1 and only the list's
        // visibility is rebound.
        ParameterGroup item = mItem;
        if (item != null) {
            item.toggleExpanded();
        }
    }
    /*flag mapping
        flag 0 (0x1L): item.expanded
        flag 1 (0x2L): item
        flag 2 (0x4L): extra
        flag 3 (0x8L): null
    flag mapping end*/
}
