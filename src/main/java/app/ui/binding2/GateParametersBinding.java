/*
 * Abstract data-binding base for the gate parameters layout. It keeps final references to six of
 * the views passed to its constructor and a GateParametersViewModel variable, which subclasses set
 * through setPresenter and getPresenter returns. Both inflate overloads end in
 * ViewDataBinding.inflateInternal with fragment_gate_parameters.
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

import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.ribind.ribgate.R;

public abstract class GateParametersBinding extends ViewDataBinding {
    /**
     * Assigned by subclass code; getPresenter returns it unchanged, so it is null until a subclass
     * stores one.
     */
    protected GateParametersViewModel presenter;
    @NonNull
    public final CoordinatorLayout recyclerRoot;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView parameterList;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Toolbar toolbar;

    /**
     * The int is the count of observable slots the concrete subclass registers; only the views
     * kept as fields stay reachable from this class.
     */
    protected GateParametersBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView icon, CoordinatorLayout recyclerRoot, TextView titleText, RecyclerView parameterList,
        TextView subtitle, TextView errorText, TextView emptyText, ProgressBar progressBar, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerRoot = recyclerRoot;
        this.titleText = titleText;
        this.parameterList = parameterList;
        this.emptyText = emptyText;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Nullable
    public GateParametersViewModel getPresenter() {
        return presenter;
    }

    /**
     * Implementations must write the protected presenter field, because getPresenter reads only
     * that field.
     */
    public abstract void setPresenter(@Nullable GateParametersViewModel presenter);

    /**
     * Delegates with DataBindingUtil's default component.
     */
    @NonNull
    public static GateParametersBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static GateParametersBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_parameters, root, attachToRoot, component);
    }
}
