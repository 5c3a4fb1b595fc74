/*
 * Abstract data-binding holder for the gate firmware update screen. It exposes the update and
 * cancel buttons, the root CoordinatorLayout, the content and error groups, the progress bar and
 * the toolbar, and keeps a FirmwareUpdateViewModel for the layout to read.
 * FragmentGateFirmwareUpdateBindingImpl extends it, stores the model in setViewModel and drives
 * the views from it. Callers get an instance from inflate, which builds the layout via
 * ViewDataBinding and casts it to this type.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.firmwareupdate.FirmwareUpdateViewModel;
import com.ribind.ribgate.R;

public abstract class FragmentGateFirmwareUpdateBinding extends ViewDataBinding {

    public final Button updateButton;
    public final Button cancelButton;
    public final CoordinatorLayout rootLayout;
    public final Group contentGroup;
    public final Group errorGroup;
    public final ProgressBar progressBar;
    public final Toolbar toolbar;
    protected FirmwareUpdateViewModel viewModel;

    /**
     * The positional arguments follow the layout's view order. The ImageView and both TextViews
     * are not kept in fields, and i is the observable-field count passed on to ViewDataBinding.
     */
    protected FragmentGateFirmwareUpdateBinding(Object object, View view, int i, Button updateButton, Button cancelButton, CoordinatorLayout coordinatorLayout, Group group, Group group2, ImageView imageView, ProgressBar progressBar, TextView textView, TextView textView2, Toolbar toolbar) {
        super(object, view, i);
        this.updateButton = updateButton;
        this.cancelButton = cancelButton;
        this.rootLayout = coordinatorLayout;
        this.contentGroup = group;
        this.errorGroup = group2;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    /**
     * May be null because viewModel stays unset until setViewModel or setVariable runs on the
     * subclass.
     */
    @Nullable
    public FirmwareUpdateViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(FirmwareUpdateViewModel firmwareUpdateViewModel);

    /**
     * Same as the four-argument form, using DataBindingUtil's default component.
     */
    public static FragmentGateFirmwareUpdateBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGateFirmwareUpdateBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object dataBindingComponent) {
        return (FragmentGateFirmwareUpdateBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_gate_firmware_update, viewGroup, attachToRoot, dataBindingComponent);
    }
}
