/*
 * Abstract binding for the gate registration layout: it holds the five views and the view model
 * field, while a subclass supplies setViewModel and the binding logic. The static inflate methods
 * create the concrete binding from fragment_gate_registration.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.registration.GateRegistrationViewModel;
import com.ribind.ribgate.R;

/**
 * Binding for fragment_gate_registration: registering a new control unit, with its error and
 * retry, and the done button that goes on to the gate list.
 */
public abstract class FragmentGateRegistrationBinding extends ViewDataBinding {
    // views
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView errorText;
    @NonNull
    public final android.widget.Button retryButton;
    @NonNull
    public final android.widget.Button doneButton;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    // variables
    @Nullable
    protected GateRegistrationViewModel mViewModel;

    /**
     * Only stores the views a subclass hands over; the local field count goes to ViewDataBinding
     * for observable tracking.
     */
    protected FragmentGateRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button doneButton
        , android.widget.TextView errorText
        , android.widget.ProgressBar progressBar
        , android.widget.Button retryButton
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.doneButton = doneButton;
        this.errorText = errorText;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.toolbar = toolbar;
    }

    /**
     * Returns whatever setViewModel last stored, or null before any call.
     */
    @Nullable
    public GateRegistrationViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * The subclass shown stores the model and marks it dirty so the next pass rebinds the views.
     */
    public abstract void setViewModel(@Nullable GateRegistrationViewModel viewModel);

    @NonNull
    public static FragmentGateRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentGateRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding the library creates for fragment_gate_registration, typed as this
        // abstract class.
        return ViewDataBinding.<FragmentGateRegistrationBinding>inflateInternal(inflater, R.layout.fragment_gate_registration, root, attachToRoot, component);
    }
}
