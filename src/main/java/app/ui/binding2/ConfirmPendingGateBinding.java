/*
 * Declares the typed view references and the view-model slot for the fragment_confirm_pending_gate
 * layout, and inflates that layout into a binding. The three-argument inflate supplies
 * DataBindingUtil's default component to the four-argument form, which hands the layout id to
 * ViewDataBinding.inflateInternal and casts the result. A subclass implements setViewModel and
 * stores into viewModel, which getViewModel then returns.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.confirmpending.ConfirmPendingGateViewModel;
import com.ribind.ribgate.R;

public abstract class ConfirmPendingGateBinding extends ViewDataBinding {
    public final Button submitButton;
    public final CoordinatorLayout rootLayout;
    public final EditText passwordField;
    public final Toolbar toolbar;
    protected ConfirmPendingGateViewModel viewModel;

    /**
     * Receives every view the layout binds but keeps only the button, root, password field and
     * toolbar; the two TextView arguments are accepted and not stored.
     */
    protected ConfirmPendingGateBinding(Object bindingComponent, View root, int localFieldCount,
                                        Button submitButton, CoordinatorLayout rootLayout, EditText passwordField,
                                        TextView textView1, TextView textView2, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.rootLayout = rootLayout;
        this.passwordField = passwordField;
        this.toolbar = toolbar;
    }

    public ConfirmPendingGateViewModel getViewModel() {
        // Null until a subclass's setViewModel stores a value.
        return viewModel;
    }

    public abstract void setViewModel(ConfirmPendingGateViewModel viewModel);

    public static ConfirmPendingGateBinding inflate(LayoutInflater inflater,
                                                    ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ConfirmPendingGateBinding inflate(LayoutInflater inflater,
                                                    ViewGroup root, boolean attachToRoot,
                                                    Object bindingComponent) {
        // The cast fails with ClassCastException if the binding inflateInternal builds for this
        // layout id is not a subclass of this type.
        return (ConfirmPendingGateBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_confirm_pending_gate, root, attachToRoot, bindingComponent);
    }
}
