/*
 * Declares the abstract binding for the add-maintenance screen. It keeps typed references to the
 * save button, the coordinator layout, three text views, the notes input and the toolbar, plus the
 * view model that a concrete subclass stores and binds. The static inflate methods load
 * fragment_gate_add_maintenance and return whichever subclass the data-binding component produces
 * for that layout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

import com.beltarex.rib.ui.gates.addmaintenance.GateAddMaintenanceViewModel;

public abstract class FragmentAddMaintenanceBinding extends ViewDataBinding {

    public final Button saveButton;
    public final CoordinatorLayout coordinatorLayout;
    public final TextView subtitleView;
    public final TextView labelView;
    public final TextView valueView;
    public final EditText inputField;
    public final Toolbar toolbar;
    protected GateAddMaintenanceViewModel viewModel;

    /**
     * Receives every view the layout exposes but keeps only seven of them. The logo, loading
     * texts, progress bar, separator and numbered text views are accepted and dropped, so they can
     * be reached only through the root view.
     */
    protected FragmentAddMaintenanceBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView btlogo, Button saveButton, CoordinatorLayout coordinatorLayout, TextView loadingdesc, TextView loadingtitle, ProgressBar progress, View separator1, TextView textView22, TextView subtitleView, TextView textView24, TextView labelView, TextView textView26, TextView valueView, EditText inputField, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.coordinatorLayout = coordinatorLayout;
        this.subtitleView = subtitleView;
        this.labelView = labelView;
        this.valueView = valueView;
        this.inputField = inputField;
        this.toolbar = toolbar;
    }

    public GateAddMaintenanceViewModel getViewModel() {
        return viewModel;
    }

    /**
     * FragmentLoadingBinding implements this by storing the model, setting its own dirty bit,
     * notifying property id 9 and requesting a rebind.
     */
    public abstract void setViewModel(GateAddMaintenanceViewModel ViewModel);

    public static FragmentAddMaintenanceBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Uses the given binding component instead of DataBindingUtil's default; the cast relies on
     * inflateInternal returning a binding of this type for this layout.
     */
    @Deprecated
    public static FragmentAddMaintenanceBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, Object component) {
        return (FragmentAddMaintenanceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_add_maintenance, container, attachToParent, component);
    }
}
