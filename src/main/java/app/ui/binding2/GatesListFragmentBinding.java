/*
 * Base binding for the gate-list fragment layout. It exposes the views callers work with (button,
 * coordinator, swipe refresh layout, recycler view, search box and toolbar) and holds the
 * GateListViewModel in mViewModel. Storing the model and scheduling a rebind are left to the
 * subclass's setViewModel. The static inflate helpers inflate fragment_gates_list, and the library
 * builds the concrete binding from it.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltarex.rib.ui.gates.gatelist.GateListViewModel;
import com.ribind.ribgate.R;

public abstract class GatesListFragmentBinding extends ViewDataBinding {

    public final Button button;

    public final CoordinatorLayout coordinatorLayout;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final RecyclerView recyclerView;

    public final EditText searchEditText;

    public final Toolbar toolbar;

    /**
     * Set only through setViewModel in the subclass, which reads it both during binding passes and
     * when a view callback fires.
     */
    protected GateListViewModel mViewModel;

    protected GatesListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView bannerText, Button button, CoordinatorLayout coordinatorLayout, TextView emptydesc, TextView emptydesctech, TextView emptytitle, TextView emptytitletech, SwipeRefreshLayout swipeRefreshLayout, ImageView icon, ImageView imageView8, ImageView imageView9, RecyclerView recyclerView, EditText searchEditText, TextView swipehint, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.coordinatorLayout = coordinatorLayout;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.searchEditText = searchEditText;
        this.toolbar = toolbar;
    }

    /**
     * In GatesListFragmentBindingImpl this stores the model and marks it dirty, and the view
     * callbacks there do nothing while it is null.
     */
    public abstract void setViewModel(GateListViewModel viewModel);

    /**
     * Uses the default binding component that DataBindingUtil holds, so most callers never pass
     * one.
     */
    public static GatesListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use  {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    public static GatesListFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout through DataBindingUtil, which creates the binding
        // registered for that layout and returns it as this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gates_list, root, attachToRoot, component);
    }

}
