/*
 * Declares the views of the fragment_gate_maintenances layout with a maintenance-list view model,
 * and creates the binding by inflating that layout. Subclasses supply setViewModel, and
 * getViewModel reads back the protected field, which stays null until a subclass sets it. Both
 * inflate overloads end in ViewDataBinding.inflateInternal with the same layout resource.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.beltarex.rib.ui.gates.maintenance.list.MaintenanceListViewModel;
import com.ribind.ribgate.R;

public abstract class GateMaintenancesBinding extends ViewDataBinding {
    protected MaintenanceListViewModel viewModel;
    public final CoordinatorLayout coordinatorLayout;
    public final TextView emptyText;
    public final FloatingActionButton addButton;
    public final RecyclerView list;
    public final FrameLayout container;
    public final Toolbar toolbar;

    /**
     * The ConstraintLayout argument is not stored, while the six other views land in public final
     * fields; frameLayout is forwarded to the superclass as its count of observable slots.
     */
    protected GateMaintenancesBinding(Object bindingComponent, View root, int frameLayout, ConstraintLayout constraintLayout, CoordinatorLayout coordinatorLayout, TextView emptyText, FloatingActionButton addButton, RecyclerView list, FrameLayout container, Toolbar toolbar) {
        super(bindingComponent, root, frameLayout);
        this.coordinatorLayout = coordinatorLayout;
        this.emptyText = emptyText;
        this.addButton = addButton;
        this.list = list;
        this.container = container;
        this.toolbar = toolbar;
    }

    public MaintenanceListViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(MaintenanceListViewModel viewModel);


    /**
     * Uses DataBindingUtil's default component, so callers that never set one get the same result
     * as the deprecated overload given that component.
     */
    public static GateMaintenancesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GateMaintenancesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_maintenances, root, attachToRoot, bindingComponent);
    }

}
