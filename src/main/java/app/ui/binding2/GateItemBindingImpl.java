/*
 * Binds one network row. The SSID fills the label, the secured flag sets the icon's visibility
 * through a shared helper, and a click hands the network to the config view model's connect
 * method. Setters store their object, set a dirty bit under the object's lock and request a
 * rebind, and executeBindings takes and clears the bits. Bit 0x1 refreshes the views, 0x4 from
 * invalidateAll also attaches the listener, and 0x2 changes no view because onClick reads the
 * handler field at click time.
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
import com.beltarex.rib.ui.gates.wifi.WifiConfigViewModel;
import com.beltarex.rib.ui.gates.wifi.WifiNetwork;

public class GateItemBindingImpl extends IconTextBinding implements ClickHandler.ClickCallback {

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

    public GateItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings yields three views: index 0 is the root ConstraintLayout, 2 is the icon
        // ImageView and 1 is the label TextView, in the order the superclass constructor takes
        // them.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private GateItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) objects[2]
            , (android.widget.TextView) objects[1]
            );
        // Clears the tag left by mapping on each view so it is free for other use.
        this.icon.setTag(null);
        this.rootLayout = (ConstraintLayout) objects[0];
        this.rootLayout.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickHandler(this, 1);
        // Replaces the initial -1 flags with 0x4, so the first pass fills both views and attaches
        // the listener.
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
            // Returns true for any set bit, even a lone 0x2 whose pass changes no view.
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
            setGateInfo((WifiNetwork) variable);
        }
        else if (2 == variableId) {
            setClickHandler((WifiConfigViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setGateInfo(@Nullable WifiNetwork gateInfo) {
        this.mViewModel = gateInfo;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setClickHandler(@Nullable WifiConfigViewModel clickHandler) {
        this.mItemViewModel = clickHandler;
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
            // Reading and clearing the flags in one locked step lets a setter that fires during
            // this pass keep its bit for the next pass.
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelSsid = null;
        boolean viewModelSecured = false;
        com.beltarex.rib.ui.gates.wifi.WifiNetwork viewModel = this.mViewModel;

        if ((dirtyFlags & 0x5L) != 0) {



                // With no network, secured stays false and the SSID stays null, so the helper gets
                // false and the label is emptied.
                if (viewModel != null) {
                    // read viewModel.secured
                    viewModelSecured = viewModel.getSecured();
                    // read viewModel.ssid
                    viewModelSsid = viewModel.getSsid();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {

            ui.binding.ViewBindingsKt.setVisibility(this.icon, viewModelSecured, false);
            this.label.setText(viewModelSsid);
        }
        // For example, after setGateInfo alone, 0x1 & 0x4 = 0, so the listener attached by the
        // first pass stays in place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int callbackArg_0, android.view.View callbackArg_1) {
        // viewModel
        com.beltarex.rib.ui.gates.wifi.WifiNetwork viewModel = this.mViewModel;
        // clickHandler != null
        boolean clickHandlerJavaLangObjectNull = false;
        // clickHandler
        com.beltarex.rib.ui.gates.wifi.WifiConfigViewModel clickHandler = mItemViewModel;



        // Without a config view model the click is ignored. Otherwise connect receives the stored
        // network, even when null. The int argument is not used.
        clickHandlerJavaLangObjectNull = (clickHandler) != (null);
        if (clickHandlerJavaLangObjectNull) {




            clickHandler.connect(viewModel);
        }
    }
    /*flag mapping
        flag 0 (0x1L): gateInfo
        flag 1 (0x2L): clickHandler
        flag 2 (0x4L): null
    flag mapping end*/
}
