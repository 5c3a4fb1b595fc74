/*
 * Binds one parameter row to a ListParameter and sends its clicks to a GateParametersViewModel.
 * The row shows the parameter key as a title, hidden when the key is null or empty, its title text
 * as subtitle and its observable label as value. An observable disabled flag disables the row and
 * greys the subtitle and value text. Setters and observable callbacks only set bits in mDirtyFlags
 * and request a rebind, and executeBindings later consumes those bits and touches only the
 * affected views. When actions are set, a click goes to onParameterClicked; long-click is enabled
 * only for partial parameters and asks for a restore confirmation.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.ribind.ribgate.R;

import app.ui.callback.ClickHandler;
import app.ui.callback.GateItemLongClickHandler;
import ui.binding.ViewBindingsKt;
import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.beltarex.rib.ui.gates.parameters.items.ListParameter;
import com.beltarex.rib.ui.gates.parameters.items.ParamItem;

public class GateItemBinding2 extends ViewBindingBase implements GateItemLongClickHandler.Listener, ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final ConstraintLayout rootLayout;
    private final View.OnLongClickListener longClickListener;
    private final View.OnClickListener clickListener;

    /**
     * Bits: 0x1 row model replaced or changed, 0x2 disabled flag, 0x4 label, 0x8 actions replaced,
     * 0x10 full rebind; 0x200 and 0x400 record a null or non-null key, and 0x20 to 0x100 the
     * enabled state, both set only inside executeBindings.
     */
    private long mDirtyFlags = -1L;
    
    public GateItemBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills four slots: 0 is the root ConstraintLayout and 1 to 3 are the three
        // text views handed to the base class.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    
    private GateItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of registration slots: 0 the row model, 1 its disabled flag, 2 its
        // label.
        super(bindingComponent, root, 3
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
        );
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        // listeners
        longClickListener = new GateItemLongClickHandler(this, 2);
        clickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    
    /**
     * 0x10 alone recomputes every value group because each mask in executeBindings includes it,
     * and it is the only bit that attaches the click listener.
     */
    public void invalidateAll() {
        synchronized(this) {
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
        // Variable id 1 takes the row model and id 2 the actions model; a value of the wrong type
        // throws ClassCastException at the cast, and unknown ids return false.
        if (1 == variableId) {
            setViewModel((ListParameter) variable);
        }
        else if (2 == variableId) {
            setActions((GateParametersViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(ListParameter ViewModel) {
        // Unlike setActions, this registers the row model itself in slot 0, so a whole-object
        // change notification from it also sets 0x1 and refreshes the row.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setActions(GateParametersViewModel Actions) {
        // Bit 0x8 is in no mask in executeBindings, so replacing actions changes no view; the new
        // model is read only when the row is clicked or long-clicked.
        this.actions = Actions;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each handler sets its bit only for fieldId 0 and returns false for any other id.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ListParameter) object, fieldId);
            case 1 :
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeLabel((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ListParameter ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1 holds getDisabled, so this bit re-evaluates the enabled state and the text colours.
     */
    private boolean onChangeEnabled(ObservableBoolean Enabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeLabel(ObservableField<String> Label, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false, leaving the long-click unconsumed, when no actions model is set; otherwise
     * the row is passed as a ParamItem, and the result of confirmRestoreParameter decides whether
     * the event is consumed.
     */
    @Override
    public final boolean onLongClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        ListParameter viewModel = this.viewModel;

        boolean actionsJavaLangObjectNull = false;
        GateParametersViewModel actions = this.actions;

        actionsJavaLangObjectNull = (actions) != (null);
        if (actionsJavaLangObjectNull) {

            return actions.confirmRestoreParameter((ParamItem) viewModel);
        }
        return false;
    }
    /**
     * Does nothing when actions is unset. The row, possibly null, goes to onParameterClicked.
     */
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        boolean actionsJavaLangObjectNull = false;
        ListParameter viewModel = this.viewModel;
        GateParametersViewModel actions = this.actions;

        actionsJavaLangObjectNull = (actions) != (null);
        if (actionsJavaLangObjectNull) {

            actions.onParameterClicked(viewModel);
        }
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits together lets a change during this pass schedule a new
            // pass rather than be lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ListParameter viewModel = this.viewModel;
        int valueTextColor = 0;
        boolean viewModelNameNotNull = false;
        String viewModelLabel = null;
        int subtitleTextColor = 0;
        String viewModelName = null;
        String viewModelDescription = null;
        boolean viewModelEnabled = false;
        boolean viewModelRestorable = false;

        if ((dirtyFlags & 0x17L) != 0) {

            if ((dirtyFlags & 0x13L) != 0) {
                ObservableBoolean viewModelDisabled = null;
                if (viewModel != null) {
                    viewModelDisabled = viewModel.getDisabled();
                }
                updateRegistration(1, viewModelDisabled);

                // A null model or null flag counts as not disabled, so the row stays enabled.
                viewModelEnabled = !(viewModelDisabled != null ? viewModelDisabled.get() : false);

                if ((dirtyFlags & 0x13L) != 0) {
                    if (viewModelEnabled) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }
                // Enabled rows use charcoalGrey for value and subtitle text and disabled rows use
                // lightGrey, with colours resolved through the text views on each pass.
                valueTextColor = viewModelEnabled ? ViewDataBinding.getColorFromResource(valueText, R.color.charcoalGrey) : ViewDataBinding.getColorFromResource(valueText, R.color.lightGrey);
                if (viewModelEnabled) {
                    subtitleTextColor = ViewDataBinding.getColorFromResource(subtitleText, R.color.charcoalGrey);
                } else {
                    subtitleTextColor = ViewDataBinding.getColorFromResource(subtitleText, R.color.lightGrey);
                }
            }
            // These plain getters are not observed, so key, title and partial state update only
            // when the row model is replaced or sends a whole-object change.
            if ((dirtyFlags & 0x11L) != 0) {
                if (viewModel != null) {
                    viewModelRestorable = viewModel.isPartial();
                    viewModelName = viewModel.getKey();
                    viewModelDescription = viewModel.getTitle();
                }
                viewModelNameNotNull = viewModelName != null;

                // 0x400 records a non-null key and 0x200 a null key for the visibility decision
                // below.
                if ((dirtyFlags & 0x11L) != 0) {
                    if (viewModelNameNotNull) {
                        dirtyFlags |= 0x400L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                    }
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                ObservableField<String> Label = null;
                if (viewModel != null) {
                    Label = viewModel.getLabel();
                }
                // Registering the label in slot 2 means a new label value sets 0x4 and rewrites
                // valueText alone.
                updateRegistration(2, Label);

                if (Label != null) {
                    viewModelLabel = Label.get();
                }
            }
        }

        // the title is shown only when the name is set and not empty
        boolean titleTextVisible = (dirtyFlags & 0x400L) != 0 ? !(viewModelName != null ? viewModelName.isEmpty() : false) : false;
        // Example: key "speed" gives 0x400 and a visible title; key "" is hidden by the isEmpty
        // test; a null key leaves viewModelNameNotNull false, which forces false here.
        if ((dirtyFlags & 0x11L) == 0 || !viewModelNameNotNull) {
            titleTextVisible = false;
        }
        if ((dirtyFlags & 0x11L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelName);
            ViewBindingsKt.setVisibility(this.titleText, titleTextVisible, false);
            // Long-click is enabled only when isPartial returned true; a null row model leaves it
            // disabled.
            ViewBindingAdapter.setOnLongClick(this.rootLayout, this.longClickListener, viewModelRestorable);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelDescription);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.rootLayout.setEnabled(viewModelEnabled);
            this.subtitleText.setTextColor(subtitleTextColor);
            this.valueText.setTextColor(valueTextColor);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Attached only on full rebinds; onClick reads viewModel and actions at click time, so
            // the listener never needs reattaching.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, viewModelLabel);
        }
    }

}
