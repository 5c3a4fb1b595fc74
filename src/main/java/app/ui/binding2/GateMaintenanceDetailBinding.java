/*
 * Declares typed references to the maintenance-detail views and a Maintenance slot, and inflates
 * fragment_gate_maintenance_detail into a binding. The three-argument inflate supplies
 * DataBindingUtil's default component to the four-argument form, which inflates through
 * ViewDataBinding.inflateInternal and casts the result. A subclass implements setViewModel and
 * stores into viewModel, which getViewModel reads back.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.gate.model.Maintenance;
import com.ribind.ribgate.R;

public abstract class GateMaintenanceDetailBinding extends ViewDataBinding {

    public final CoordinatorLayout rootLayout;

    public final TextView titleText;

    public final TextView durationText;

    public final TextView sizeText;

    public final TextView subtitleText;

    public final Toolbar toolbar;

    protected Maintenance viewModel;

    /**
     * Takes every view the layout binds but keeps only the root, the four text views that show
     * data and the toolbar; the two separators and three label TextViews are accepted and dropped.
     */
    protected GateMaintenanceDetailBinding(Object bindingComponent, View root, int localFieldCount,
                                           CoordinatorLayout rootLayout, View separator1, View separator5,
                                           TextView textView22, TextView titleText, TextView textView24,
                                           TextView durationText, TextView textView26, TextView sizeText,
                                           TextView subtitleText, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.durationText = durationText;
        this.sizeText = sizeText;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
    }

    public Maintenance getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(Maintenance viewModel);

    public static GateMaintenanceDetailBinding inflate(LayoutInflater inflater,
                                                       ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GateMaintenanceDetailBinding inflate(LayoutInflater inflater,
                                                       ViewGroup root, boolean attachToRoot,
                                                       Object bindingComponent) {
        // Fails with ClassCastException if the binding inflateInternal builds for this layout is
        // not a subclass of this type.
        return (GateMaintenanceDetailBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_gate_maintenance_detail, root, attachToRoot, bindingComponent);
    }
}
