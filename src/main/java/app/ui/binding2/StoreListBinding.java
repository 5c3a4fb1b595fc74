/*
 * Binds a PurchaseViewModel to a store screen. The gate name sets titleText and the gate
 * description sets subtitleText. The product list feeds the RecyclerView through GenericAdapter,
 * and the loading flag is passed for summaryFrame's visibility. Each of the four observables has
 * its own slot and dirty bit (description 0x1, items 0x2, loading 0x4, gate name 0x8), with 0x10
 * for a new view model and 0x20 for a full refresh. executeBindings rereads only the inputs whose
 * mask meets the pending bits.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.gate.model.ProductInfo;
import app.ui.adapter.GenericAdapter;
import ui.binding.ViewBindingsKt;
import com.ribind.ribgate.R;

public class StoreListBinding extends StoreBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.imageView12, 6);
        sViewsWithIds.put(R.id.summary_bg, 7);
        sViewsWithIds.put(R.id.available_title, 8);
        sViewsWithIds.put(R.id.total_title, 9);
        sViewsWithIds.put(R.id.summary_separator, 10);
        sViewsWithIds.put(R.id.guideline3, 11);
        // Eight unbound views take slots 5 to 12, so mapBindings gets 13. Slots 0 to 4 are the
        // root, titleText, subtitleText, recyclerView and summaryFrame.
        sViewsWithIds.put(R.id.guideline4, 12);
    }
    // views
    private final CoordinatorLayout coordinatorLayout;
    private final FrameLayout summaryFrame;

    public StoreListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    /**
     * Passes the four observable slots and the views in the superclass's parameter order, which
     * differs from slot order; for example, slot 8 comes second and slot 2 near the end.
     */
    private StoreListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            , (Guideline) bindings[11]
            , (Guideline) bindings[12]
            , (ImageView) bindings[6]
            , (RecyclerView) bindings[3]
            , (View) bindings[7]
            , (View) bindings[10]
            , (Toolbar) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[9]
            );
        this.titleText.setTag(null);
        this.recyclerView.setTag(null);
        // The root and the summary frame are bound views kept only in this class.
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.summaryFrame = (FrameLayout) bindings[4];
        this.summaryFrame.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x20 is in every mask of executeBindings, so the next pass redoes all four bindings.
     */
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 2 is the view model; other ids return false.
        if (2 == variableId) {
            setViewModel((app.billing.PurchaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.billing.PurchaseViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeStores((androidx.databinding.ObservableArrayList<ProductInfo>) object, fieldId);
            case 2 :
                return onChangeSelected((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeLabel((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, a change of the whole value, sets a bit; the three handlers below follow the
     * same rule.
     */
    private boolean onChangeTitle(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            return false;
    }
    private boolean onChangeStores(androidx.databinding.ObservableArrayList<ProductInfo> ObservableArrayList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            return false;
    }
    private boolean onChangeSelected(ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            return false;
    }
    private boolean onChangeLabel(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            return false;
    }

    @Override
    protected void executeBindings() {
        // Locals default to null or false, which the views receive when the view model or a field
        // is null.
        long dirtyFlags = 0;
        java.lang.String labelGate = null;
        ObservableField<java.lang.String> viewModelLabel = null;
        androidx.databinding.ObservableArrayList<app.gate.model.ProductInfo> viewModelStores = null;
        ObservableField<java.lang.String> viewModelDescription = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelDescriptionGatePurchases = null;
        ObservableBoolean viewModelSelected = null;
        boolean viewModelSelectedGet = false;
        app.billing.PurchaseViewModel viewModel = this.viewModel;

        // 0x3f covers all six input bits, so with nothing pending none of the reads run.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x31 is description 0x1, view model 0x10 and full 0x20; a change to any other field
            // skips this read.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.description
                    viewModelDescription = viewModel.getGateDescription();
                }
                // Slot 0 holds the description field. Its changes set 0x1.
                updateRegistration(0, viewModelDescription);

                if (viewModelDescription != null) {
                    // read viewModel.description.get()
                    viewModelDescriptionGatePurchases = viewModelDescription.get();
                }
            }

            // 0x32 means items, view model or full refresh.
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.stores
                    viewModelStores = viewModel.getItems();
                }
                updateRegistration(1, viewModelStores);
            }

            // 0x34 means the loading flag, view model or full refresh.
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.selected
                    viewModelSelected = viewModel.isLoading();
                }
                updateRegistration(2, viewModelSelected);

                if (viewModelSelected != null) {
                    // read viewModel.selected.get()
                    viewModelSelectedGet = viewModelSelected.get();
                }
            }

            // 0x38 means the gate name, view model or full refresh. Example: if only the gate name
            // changed, dirtyFlags is 0x8; 0x38 matches while 0x31, 0x32 and 0x34 do not, so only
            // titleText is set.
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.label
                    viewModelLabel = viewModel.getGateName();
                }
                updateRegistration(3, viewModelLabel);

                if (viewModelLabel != null) {
                    // read viewModel.label.get()
                    labelGate = viewModelLabel.get();
                }
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // Each view step below reuses its read mask, so a view is set exactly when its input
            // was read in this pass.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, labelGate);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            GenericAdapter.setupAdapter(this.recyclerView, R.layout.list_item_store, viewModelStores, viewModel, null, null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Receives the loading value, which is false when the view model or the flag is null.
            ViewBindingsKt.setVisibility(this.summaryFrame, viewModelSelectedGet, false);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // Subtitle gets the description text, null when either the view model or the field is
            // null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelDescriptionGatePurchases);
        }
    }
    /**
     * Every bit is set at first; the constructor's invalidateAll narrows it to 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
