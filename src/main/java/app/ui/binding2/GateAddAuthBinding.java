/*
 * Declares the views and variables that a generated subclass binds for the add-authorization
 * screen. The subclass maps the layout, passes the five views to the constructor and implements
 * the two setters, which fill mPresenter and mViewModel. The getters here just return those
 * fields. inflate builds the concrete binding from the layout resource through the data binding
 * library.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.addauth.AddPermissionViewModel;
import com.beltarex.rib.ui.gates.addauth.AddPermissionFragment;
import com.ribind.ribgate.R;

/**
 * Binding for fragment_gate_add_permission_action: sending a new authorization, with its error
 * and retry, and the done button that leaves the flow.
 */
public abstract class GateAddAuthBinding extends ViewDataBinding {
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
    protected AddPermissionFragment mPresenter;
    @Nullable
    protected AddPermissionViewModel mViewModel;

    protected GateAddAuthBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button doneButton
        , android.widget.TextView errorText
        , android.widget.ProgressBar progressBar
        , android.widget.Button retryButton
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // _localFieldCount is the number of observable slots the subclass registers; the five
        // views are assigned once and are final.
        super(_bindingComponent, _root, _localFieldCount);
        this.doneButton = doneButton;
        this.errorText = errorText;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.toolbar = toolbar;
    }

    @Nullable
    public AddPermissionFragment getPresenter() {
        // Returns whatever the subclass's setter last stored, or null before any call.
        return mPresenter;
    }

    public abstract void setPresenter(@Nullable AddPermissionFragment presenter);

    @Nullable
    public AddPermissionViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable AddPermissionViewModel viewModel);

    @NonNull
    public static GateAddAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which is null unless one was set through DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GateAddAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The data binding library picks the concrete binding class from the layout resource, and
        // the component is passed through as given, null included.
        return ViewDataBinding.<GateAddAuthBinding>inflateInternal(inflater, R.layout.fragment_gate_add_permission_action, root, attachToRoot, component);
    }
}
