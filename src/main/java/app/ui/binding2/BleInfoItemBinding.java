/*
 * Binds one ProductInfo into a list row. setInfo and setListener store their values in inherited
 * fields and set dirty bits. The next executeBindings copies the name, description and price into
 * the three text views and attaches the click listener. A tap on the action button reaches
 * onClick, which reads the listener and info current at that moment and calls requestPurchase.
 * mDirtyFlags is read and written only under the binding's own monitor, so setters can run on
 * another thread while rebinding waits for the next pass.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.gate.model.ProductInfo;
import app.ui.callback.ClickHandler;
import app.billing.PurchaseViewModel;

import com.ribind.ribgate.R;

/**
 * Shows one ProductInfo as name, description and price button. A tap on the price button goes
 * through onClick to the PurchaseViewModel's requestPurchase.
 */
public class BleInfoItemBinding extends StatusItemBinding implements ClickHandler.ClickCallback {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * The separator has no binding tag in the layout, so this map puts it in slot 4 of the
     * five-slot array that mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final ConstraintLayout rootLayout;
    @Nullable
    private final android.view.View.OnClickListener mCallback;
    /**
     * Dirty bits follow the flag mapping at the end of the class: 1 info, 2 listener, 4 full
     * rebind. The field starts with every bit set, but the constructor's invalidateAll replaces
     * that with 4 alone.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.separator, 4);
    }

    public BleInfoItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns 5 views: the tagged ones at their
        // tag index, plus the separator from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 takes a ProductInfo and id 2 a PurchaseViewModel, and a value of another type fails
        // the cast. Any other id returns false, so the caller knows this binding has no such
        // variable.
        boolean variableSet = true;
        if (1 == variableId) {
            setInfo((ProductInfo) variable);
        } else if (2 == variableId) {
            setListener((PurchaseViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setInfo(@Nullable ProductInfo info) {
        this.viewState = info;
        synchronized (this) {
            // Bit 1 is inside mask 5 in executeBindings, so a new info refreshes all three texts
            // on the next pass.
            mDirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setListener(@Nullable PurchaseViewModel listener) {
        this.viewController = listener;
        synchronized (this) {
            // No block in executeBindings tests bit 2, because onClick reads viewController at tap
            // time rather than at bind time.
            mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // info
        ProductInfo info = this.viewState;
        // listener
        PurchaseViewModel listener = this.viewController;
        // listener != null
        boolean listenerJavaLangObjectNull = false;

        // With no listener a tap does nothing. With a listener, info is passed as is, even when
        // null.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {
            listener.requestPurchase(info);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshot and cleared under the lock, so a setter that runs during this
        // pass sets fresh bits for the next pass instead of having them wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String componentName = null;
        String componentDescription = null;
        // info
        ProductInfo info = this.viewState;
        String componentPrice = null;

        // Mask 5 is info (1) or full rebind (4). A null info leaves all three strings null, so the
        // texts are set to null.
        if ((dirtyFlags & 5) != 0) {
                if (info != null) {
                    componentDescription = info.getDescription();
                    componentName = info.getName();
                    componentPrice = info.getPrice();
                }
        }
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.titleView, componentName);
            TextViewBindingAdapter.setText(this.subtitleView, componentDescription);
            TextViewBindingAdapter.setText(this.actionButton, componentPrice);
        }
        // Only the full rebind bit sets the listener, so it is attached once after construction;
        // mCallback itself never changes.
        if ((dirtyFlags & 4) != 0) {
            this.actionButton.setOnClickListener(mCallback);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough, because mask 5 also covers the text block.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    private BleInfoItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Views go to the superclass constructor in the order it declares. Slot 0, the root
        // ConstraintLayout, is kept here.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.view.View) bindings[4]
            );
        // Clears the binding tags that mapBindings used to find the views.
        this.titleView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleView.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // Schedules the first full bind, so the texts and the listener are set before the row is
        // drawn.
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observable is registered and no change can arrive
        // here.
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): info
        flag 1 (0x2L): listener
        flag 2 (0x4L): null
    flag mapping end*/
}
