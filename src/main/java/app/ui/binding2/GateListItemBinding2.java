/*
 * Binds one row of the gate list: the item's plant name as the title and its control unit name as
 * the subtitle, with a tap on the row opening the gate. Three plain variables (position, item and
 * the list view model) are set through setVariable or their setters, and each setter marks its own
 * dirty bit and requests a rebind. No observable fields are registered, so the row changes only
 * when a variable is set again. The tap handler reads the position and the view model at click
 * time, not from the last bind.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.BR;
import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.gates.gatelist.GateListViewModel;
import com.beltarex.rib.ui.gates.list.items.GateListItem;
import com.ribind.ribgate.R;

/**
 * Binding for gate_list_item: the gate's name and control unit; a tap opens the gate at its
 * position. Dirty bits: 0x1 position, 0x2 itemViewModel, 0x4 viewModel, 0x8 full rebind.
 */
public class GateListItemBinding2 extends GateListItemBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The separator has no binding tag and is found by id at index 4, after the four tagged
        // views at indices 0 to 3.
        sViewsWithIds.put(R.id.sep, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // callback impls
    private final android.view.View.OnClickListener mCallback1;
    // dirty flag
    private long mDirtyFlags = -1L;

    public GateListItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private GateListItemBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so onFieldChange never marks anything dirty.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.icon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside 0xa and is the only bit that attaches the click listener, so the
                // first pass sets both texts and the listener.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Three variable ids are accepted; any other id returns false.
        if (BR.position == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else if (BR.item == variableId) {
            setItemViewModel((GateListItem) variable);
        }
        else if (BR.extra == variableId) {
            setViewModel((GateListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPosition(java.lang.Integer Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Bit 0x1 is in no mask that executeBindings draws from, so a new position redraws
            // nothing and only changes the index that onClick passes. For example, after
            // setPosition(3) the next pass finds 0x1 & 0xa and 0x1 & 0x8 both 0, and a later tap
            // calls openDevice(3).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.position);
        super.requestRebind();
    }
    public void setItemViewModel(GateListItem ItemViewModel) {
        this.mItemViewModel = ItemViewModel;
        synchronized(this) {
            // Bit 0x2 is inside 0xa, so a new item re-reads both names; a null item sets both
            // texts to null.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setViewModel(GateListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4, like 0x1, matches no mask and only matters to onClick.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.extra);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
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
        GateListItem itemViewModel = mItemViewModel;
        java.lang.String itemViewModelPlantName = null;
        java.lang.String itemViewModelControlUnitName = null;

        // 0xa is bits 1 and 3: a new item or a full rebind.
        if ((dirtyFlags & 0xaL) != 0) {



                if (itemViewModel != null) {
                    // read itemViewModel.plantName
                    itemViewModelPlantName = itemViewModel.getPlantName();
                    // read itemViewModel.controlUnitName
                    itemViewModelControlUnitName = itemViewModel.getControlUnitName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1

            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.subtitleText, itemViewModelControlUnitName);
            TextViewBindingAdapter.setText(this.titleText, itemViewModelPlantName);
        }
    }
    // Listener Stub Implementations
    // callback impls
    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // position
        java.lang.Integer position = mPosition;
        // viewModel
        GateListViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // A tap does nothing until both the view model and the position have been set.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull && position != null) {

            viewModel.openDevice(position);
        }
    }
}
