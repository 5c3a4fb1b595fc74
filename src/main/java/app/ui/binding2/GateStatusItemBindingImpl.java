/*
 * Binds one status row: the item's text fills the title, and its active flag picks the divider's
 * tint color. setGateStatus stores the item, sets dirty bit 0x2 under the object's lock and
 * requests a rebind. invalidateAll sets 0x4, and executeBindings does its work when either bit is
 * present, then clears them. The row has no click listener.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.diagnostics.ActiveStatusItem;
import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.ribind.ribgate.R;

public class GateStatusItemBindingImpl extends TitleViewBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    // state
    private long dirtyFlags = -1L;

    public GateStatusItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings yields three views: index 0 is the root ConstraintLayout, 1 is the title
        // TextView and 2 is the divider View.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private GateStatusItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) objects[1]
            , (android.view.View) objects[2]
            );
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 flags with 0x4, which falls in the 0x6 mask, so the first pass
        // fills the title and the tint.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 9 and 1 both return true. Any other id returns false, and a wrong object type makes
        // the cast throw ClassCastException.
        if (9 == variableId) {
            setViewModel((GateParametersViewModel) variable);
        }
        else if (1 == variableId) {
            setGateStatus((ActiveStatusItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable GateParametersViewModel viewModel) {
    }

    public void setGateStatus(@Nullable ActiveStatusItem gateStatus) {
        // The item is kept in the inherited mViewModel field, which is what executeBindings reads.
        this.mViewModel = gateStatus;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // The notified id is 1, matching the id that setVariable maps to this setter, while the
        // dirty bit is 0x2.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing the flags inside the lock means a setter called during this pass is kept
            // for the next pass.
            this.dirtyFlags = 0;
        }
        boolean viewModelActive = false;
        java.lang.String viewModelText = null;
        com.beltarex.rib.ui.gates.diagnostics.ActiveStatusItem viewModel = this.mViewModel;
        int viewModelActiveViewBackgroundRColorRblackRAndroidColorGrey = 0;

        if ((dirtyFlags & 0x6L) != 0) {



                // A null item leaves text null and active false, so the title is cleared and the
                // divider gets the lightGrey tint.
                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText = viewModel.getText();
                    // read viewModel.active
                    viewModelActive = viewModel.getActive();
                }
        if((dirtyFlags & 0x6L) != 0) {
            if(viewModelActive) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }
                // read viewModel.active ? @color/state_green : @color/lightGrey
                viewModelActiveViewBackgroundRColorRblackRAndroidColorGrey = ((viewModelActive) ? (getColorFromResource(divider, R.color.state_green)) : (getColorFromResource(divider, R.color.lightGrey)));
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // TextViewBindingAdapter.setText skips the update when the text is unchanged, which
            // avoids needless layout work.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, viewModelText);
            // setBackgroundTintList exists only from API 21, so on older builds the divider's tint
            // is left as it was. For example, an active item yields the state_green color, which
            // is converted to a single-color ColorStateList before it is set.
            if (getBuildSdkInt() >= 21) { this.divider.setBackgroundTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(viewModelActiveViewBackgroundRColorRblackRAndroidColorGrey)); }
        }
    }
    /*flag mapping
        flag 1 (0x2L): gateStatus
        flag 2 (0x4L): null
        flag 3 (0x8L): gateStatus inactive
        flag 4 (0x10L): gateStatus active
    flag mapping end*/
}
