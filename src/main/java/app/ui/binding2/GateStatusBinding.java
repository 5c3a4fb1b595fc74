/*
 * Shows the model's ssid in titleView and its WifiConnectionState through setWifiStatus on
 * subtitleView, and ties the button's visibility to the negated loading flag. A tap on the button
 * calls openWifiConfig. Observable changes set bits 0x1 to 0x4 by registration id, setModel sets
 * 0x8 and invalidateAll sets 0x10, each under the object lock. executeBindings takes and clears
 * the bits and updates only the views whose own bit, or the model or full-refresh bit, is set. The
 * listener is attached only under 0x10.
 */
package app.ui.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

public class GateStatusBinding extends FragmentWifiStatusBinding implements app.ui.callback.ClickHandler.ClickCallback {

    /**
     * No included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 4 to 7 of the bindings array come from these ids; slots 0 to 3 hold the bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.data_title, 5);
        sViewsWithIds.put(R.id.ssid_title, 6);
        sViewsWithIds.put(R.id.status_title, 7);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback1;

    public GateStatusBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 is the length of the bindings array, indexes 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private GateStatusBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 local observable ids, 0 to 2, as registered in executeBindings.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            );
        this.button.setTag(null);
        // The coordinator layout in slot 0 is held in this class rather than in the superclass.
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new app.ui.callback.ClickHandler(this, 1);
        // Replaces the all-ones start value with 0x10, so the first pass reads everything and
        // attaches the listener.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assignment loses nothing, since 0x10 is in every mask in executeBindings.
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted; other ids return false.
        if (2 == variableId) {
            setModel((com.beltarex.rib.ui.gates.wifi.WifiStatusViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(com.beltarex.rib.ui.gates.wifi.WifiStatusViewModel Model) {
        // With a null model, titleView gets null, setWifiStatus gets null, and the button's
        // visibility flag is true because loading reads as false.
        this.model = Model;
        synchronized(this) {
            // 0x8 is in all three read masks (0x19, 0x1a, 0x1c), so a new model rereads ssid,
            // connectionStatus and loading.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow executeBindings: 0 ssid, 1 connectionStatus, 2 loading. The handler for each
        // sets 0x1, 0x2 or 0x4 respectively.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeStatusInfo((androidx.databinding.ObservableField<app.control.model.WifiConnectionState>) object, fieldId);
            case 2 :
                return onChangeEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTitle(androidx.databinding.ObservableField<java.lang.String> ModelTitle, int fieldId) {
        // fieldId 0 is the whole-value notice from ObservableField.set; an ssid change reaches
        // titleView only.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStatusInfo(androidx.databinding.ObservableField<app.control.model.WifiConnectionState> ModelConnectionStatus, int fieldId) {
        // A connectionStatus change updates subtitleView only.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEnabled(androidx.databinding.ObservableBoolean ModelLoading, int fieldId) {
        // A loading change updates only the button's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, so a change during the pass
            // schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beltarex.rib.ui.gates.wifi.WifiStatusViewModel Model = model;
        app.control.model.WifiConnectionState ModelConnectionStatusGet = null;
        boolean modelLoadingGet = false;
        androidx.databinding.ObservableBoolean ModelLoading = null;
        java.lang.String ModelTitleGet = null;
        androidx.databinding.ObservableField<app.control.model.WifiConnectionState> ModelConnectionStatus = null;
        androidx.databinding.ObservableField<java.lang.String> ModelTitle = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (Model != null) {
                        // read Model.ssid
                        ModelTitle = Model.getSsid();
                    }
                    // Registering null when the model or field is absent drops the listener a
                    // previous model left at id 0.
                    updateRegistration(0, ModelTitle);


                    if (ModelTitle != null) {
                        // read Model.ssid.get()
                        ModelTitleGet = ModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (Model != null) {
                        // read Model.connectionStatus
                        ModelConnectionStatus = Model.getConnectionStatus();
                    }
                    updateRegistration(1, ModelConnectionStatus);


                    if (ModelConnectionStatus != null) {
                        // read Model.connectionStatus.get()
                        ModelConnectionStatusGet = ModelConnectionStatus.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (Model != null) {
                        // read Model.loading
                        ModelLoading = Model.isLoading();
                    }
                    updateRegistration(2, ModelLoading);


                    if (ModelLoading != null) {
                        // read Model.loading.get()
                        modelLoadingGet = ModelLoading.get();
                    }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {

            this.button.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Visibility gets the negation of loading: while loading is true the flag is false,
            // and a false value, a null model or a null observable all give true.
            ui.binding.ViewBindingsKt.setVisibility(this.button, !(modelLoadingGet), false);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // titleView shows the ssid string, which is null when the model or ssid is missing.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, ModelTitleGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            ui.binding.ViewBindingsKt.setWifiStatus(this.subtitleView, ModelConnectionStatusGet);
        }
    }
    // callback impls
    @Override
    public final void onClick(int __internalId, android.view.View callbackArg_0) {
        // The model is read once, so the check and the call use one instance. With no model a tap
        // does nothing, and __internalId is not examined.
        final com.beltarex.rib.ui.gates.wifi.WifiStatusViewModel Model = model;
        boolean javaLangObjectNullModel = false;
            // read Model != null
            javaLangObjectNullModel = (Model) != (null);

        if (javaLangObjectNullModel) {
            Model.openWifiConfig();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
