/*
 * Declares the views of the gate timezone screen and a TimezoneViewModel slot, plus the static
 * methods that inflate the layout. Both inflate methods pass R.layout.fragment_gate_timezone to
 * inflateInternal, which builds the concrete binding. The concrete binding implements
 * setViewModel, storing the model in mViewModel for getViewModel to return. Only the button, the
 * two texts, the spinner and the toolbar are kept as fields.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.device.TimezoneViewModel;
import com.ribind.ribgate.R;

public abstract class GateTimezoneBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final android.widget.TextView currentTimezoneText;
    @NonNull
    public final android.widget.Spinner timezoneSpinner;
    @NonNull
    public final android.widget.TextView descriptionText;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    // variables
    protected TimezoneViewModel mViewModel;

    /**
     * textView19 is accepted in layout order but not stored.
     */
    protected GateTimezoneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button confirmButton
        , android.widget.TextView currentTimezoneText
        , android.widget.Spinner timezoneSpinner
        , android.widget.TextView textView19
        , android.widget.TextView descriptionText
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.currentTimezoneText = currentTimezoneText;
        this.timezoneSpinner = timezoneSpinner;
        this.descriptionText = descriptionText;
        this.toolbar = toolbar;
    }

    @Nullable
    public TimezoneViewModel getViewModel() {
        // Returns the model last given to setViewModel, or null if none has been set.
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable TimezoneViewModel viewModel);

    @NonNull
    public static GateTimezoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the component set through DataBindingUtil.setDefaultComponent, if any.
        return GateTimezoneBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GateTimezoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; otherwise root, if given,
        // supplies only layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_timezone
                , root, attachToRoot, bindingComponent);
    }

}
