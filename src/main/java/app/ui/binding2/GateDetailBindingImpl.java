/*
 * Each setter stores its object in an inherited field, sets a dirty bit under the object's lock
 * and requests a rebind. executeBindings then takes and clears the bits and refreshes only the
 * views whose mask they hit. Bit 0x1 refreshes the item's views, and bit 0x4, set by
 * invalidateAll, also attaches the click listener. The root layout's listener is a ClickHandler
 * built with this binding as its callback, and onClick reads both stored objects at the moment of
 * the click.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.gates.devices.DeviceItem;
import com.beltarex.rib.ui.gates.devices.DevicesListViewModel;
import com.ribind.ribgate.R;

/**
 * Binds a DeviceItem to an image and three text views, and sends row clicks to
 * DevicesListViewModel.selectDevice.
 */
public class GateDetailBindingImpl extends GateDetailBinding2 implements ClickHandler.ClickCallback {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    // state
    private long dirtyFlags = -1L;

    /**
     * mapBindings returns five views. Index 0 is the root ConstraintLayout, and indexes 1 to 4 are
     * the image and three text views passed to the superclass.
     */
    public GateDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private GateDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) objects[1]
            , (android.widget.TextView) objects[4]
            , (android.widget.TextView) objects[2]
            , (android.widget.TextView) objects[3]
            );
        // Clears the tag that mapping left on each view so the tag is free for other use. The root
        // layout is cleared the same way below.
        this.image.setTag(null);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        // setRootTag links this binding to root so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        // Replaces the initial -1 flags with 0x4 and schedules the first pass, which fills all
        // views and attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but 0x4 lies in both masks that executeBindings
                // checks. For example, 0x4 & 0x5 = 0x4 and 0x4 & 0x4 = 0x4, both non-zero, so
                // everything is refreshed.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, even a lone 0x2 whose pass changes no view.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false and changes nothing. An object of the wrong type makes the
        // cast throw ClassCastException.
        if (1 == variableId) {
            setGateDetails((DeviceItem) variable);
        }
        else if (2 == variableId) {
            setRetryHandler((DevicesListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGateDetails(@Nullable DeviceItem gateDetails) {
        // The DeviceItem is kept in the mPresenter field. Both executeBindings and onClick read it.
        this.mPresenter = gateDetails;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setRetryHandler(@Nullable DevicesListViewModel retryHandler) {
        // The DevicesListViewModel is kept in the mViewModel field. Bit 0x2 is outside both masks, so
        // only onClick sees the change.
        this.mViewModel = retryHandler;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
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
            // Reading and clearing the flags in one locked step means a setter that runs during
            // this pass leaves its bit for the next pass instead of losing it.
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelName = null;
        int viewModelSignal = 0;
        java.lang.String titleTextTextTitleTextResourcesGetStringRssi_format = null;
        java.lang.String viewModelId = null;

        // For example, after setGateDetails alone, 0x1 & 0x5 = 0x1, so the four views update. Then
        // 0x1 & 0x4 = 0, so the listener is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {


                // With no item, signal stays 0 and name and id stay null. The title is still
                // formatted with 0, and the other two texts are cleared.
                if (mPresenter != null) {
                    // read gateDetails.signal
                    viewModelSignal = mPresenter.getSignal();
                    // read gateDetails.id
                    viewModelId = mPresenter.getDisplayId();
                    // read gateDetails.name
                    viewModelName = mPresenter.getName();
                }
                // read gateDetails.signal,android.content.res.Resources.getString(R.string.rssi_format)
                titleTextTextTitleTextResourcesGetStringRssi_format = java.lang.String.format(titleText.getResources().getString(R.string.rssi_format), viewModelSignal);
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            // The raw signal value drives the image filter. The same value was already placed into
            // the rssi_format string for the title.
            ui.binding.ViewBindingsKt.setStateColorFilter(this.image, viewModelSignal);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleTextTextTitleTextResourcesGetStringRssi_format);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, viewModelId);
        }
        // Only a full invalidation reattaches the listener, and the same listener object is reused
        // each time.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        // presenter
        com.beltarex.rib.ui.gates.devices.DeviceItem presenter = this.mPresenter;
        // retryHandler != null
        boolean retryHandlerJavaLangObjectNull = false;
        // retryHandler
        com.beltarex.rib.ui.gates.devices.DevicesListViewModel retryHandler = mViewModel;



        // With no list view model the click does nothing. Otherwise the stored item is passed as
        // it is, even when null. The int argument from the handler is not used.
        retryHandlerJavaLangObjectNull = (retryHandler) != (null);
        if (retryHandlerJavaLangObjectNull) {




            retryHandler.selectDevice(presenter);
        }
    }
    /*flag mapping
        flag 0 (0x1L): gateDetails
        flag 1 (0x2L): retryHandler
        flag 2 (0x4L): null
    flag mapping end*/
}
