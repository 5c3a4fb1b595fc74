/*
 * Declares the view fields and view-model slot for bindings of the fragment_devices_list layout,
 * and creates them from that layout. Callers use the three-argument inflate, which supplies the
 * default binding component and passes it to the four-argument form. That form returns whatever
 * ViewDataBinding.inflateInternal builds for the layout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltarex.rib.ui.gates.devices.DevicesListViewModel;
import com.ribind.ribgate.R;

public abstract class DevicesListBinding extends ViewDataBinding {
    protected DevicesListViewModel viewModel;
    public final CoordinatorLayout coordinatorLayout;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;

    /**
     * The progress bar argument is accepted but not kept; only the coordinator layout, list and
     * toolbar are stored, and frameLayout goes to the superclass as its count of observable slots.
     */
    protected DevicesListBinding(Object bindingComponent, View root, int frameLayout, CoordinatorLayout coordinatorLayout, ProgressBar progressBar, RecyclerView recyclerView, Toolbar toolbar) {
        super(bindingComponent, root, frameLayout);
        this.coordinatorLayout = coordinatorLayout;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(DevicesListViewModel viewModel);


    public static DevicesListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DevicesListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_devices_list, root, attachToRoot, bindingComponent);
    }

}
