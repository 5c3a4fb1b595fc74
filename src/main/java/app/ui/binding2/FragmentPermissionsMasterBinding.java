/*
 * Holds the abstract binding for fragment_gate_permissions_master. It keeps the title text,
 * coordinator layout, toolbar and view pager, together with the GatePermissionsMasterViewModel
 * that a concrete subclass binds. Callers create it through the static inflate methods and then
 * set the model.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ribind.ribgate.R;

import com.beltarex.rib.ui.gates.authorizations.GatePermissionsMasterViewModel;

public abstract class FragmentPermissionsMasterBinding extends ViewDataBinding {

    public final TextView titleText;
    public final CoordinatorLayout coordinatorLayout;
    public final Toolbar toolbar;
    public final ViewPager pager;
    protected GatePermissionsMasterViewModel viewModel;

    /**
     * headerText is accepted but not stored, so that header can be reached only through the root
     * view.
     */
    protected FragmentPermissionsMasterBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, ConstraintLayout headerText, CoordinatorLayout coordinatorLayout, Toolbar toolbar, ViewPager pager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
        this.pager = pager;
    }

    public GatePermissionsMasterViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Abstract so that each concrete binding decides how the model's values reach the views.
     */
    public abstract void setViewModel(GatePermissionsMasterViewModel ViewModel);

    public static FragmentPermissionsMasterBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPermissionsMasterBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, Object component) {
        return (FragmentPermissionsMasterBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_permissions_master, container, attachToParent, component);
    }
}
