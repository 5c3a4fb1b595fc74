/*
 * Holds the fields and inflation entry points shared by the fragment_gate_diagnostic binding. A
 * subclass constructor hands in the seven views, which are kept as final fields. Storing the
 * viewModel is left to whichever subclass implements setViewModel.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltarex.rib.ui.gates.diagnostics.DiagnosticViewModel;
import com.ribind.ribgate.R;

/**
 * Base binding for fragment_gate_diagnostic: the status list with its loading views, and the
 * viewModel variable.
 */
public abstract class FragmentGateDiagnosticBinding extends ViewDataBinding {

    @NonNull
    public final ImageView logo;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView loadingDescription;
    @NonNull
    public final TextView loadingTitle;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Toolbar toolbar;

    @Nullable
    protected DiagnosticViewModel viewModel;

    /**
     * _localFieldCount is passed straight to ViewDataBinding and sets how many observable slots
     * the subclass may register.
     */
    protected FragmentGateDiagnosticBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView logo, CoordinatorLayout coordinatorLayout, RecyclerView recyclerView,
        TextView loadingDescription, TextView loadingTitle, ProgressBar progressBar, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = logo;
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerView = recyclerView;
        this.loadingDescription = loadingDescription;
        this.loadingTitle = loadingTitle;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Nullable
    public DiagnosticViewModel getViewModel() {
        // Returns null until a subclass's setViewModel has stored a view model.
        return viewModel;
    }

    public abstract void setViewModel(@Nullable DiagnosticViewModel viewModel);

    @NonNull
    public static FragmentGateDiagnosticBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component kept by DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentGateDiagnosticBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by its id and returns the binding mapped to that
        // layout. The concrete type therefore comes from the binder mapper, not from this class.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_diagnostic, root, attachToRoot, component);
    }
}
