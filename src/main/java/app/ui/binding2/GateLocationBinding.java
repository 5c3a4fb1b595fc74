/*
 * Declares the abstract binding for the fragment_gate_location layout. It exposes the confirm
 * button, coordinator, frame layout, two icons and toolbar, and holds a GateLocationViewModel that
 * subclasses set through setViewModel. The inflate methods create the instance through the data
 * binding library, using the default component unless one is given.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.location.GateLocationViewModel;
import com.ribind.ribgate.R;

public abstract class GateLocationBinding extends ViewDataBinding {

    public final Button confirmButton;

    public final CoordinatorLayout coordinatorLayout;

    public final FrameLayout frameLayout;

    public final ImageView iconLeft;

    public final ImageView iconRight;

    protected GateLocationViewModel viewModel;

    public final Toolbar toolbar;

    /**
     * constraintLayout and layoutDesc are accepted but not kept, so those views are not reachable
     * from the binding's fields.
     */
    protected GateLocationBinding(Object bindingComponent, View root, int localFieldCount, Button confirmButton, ConstraintLayout constraintLayout, ConstraintLayout layoutDesc, CoordinatorLayout coordinatorLayout, FrameLayout frameLayout, ImageView iconLeft, ImageView iconRight, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.confirmButton = confirmButton;
        this.coordinatorLayout = coordinatorLayout;
        this.frameLayout = frameLayout;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.toolbar = toolbar;
    }

    /**
     * Returns whatever was last stored in viewModel, which is null until a subclass's setViewModel
     * assigns it.
     */
    public GateLocationViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(GateLocationViewModel viewModel);

    /**
     * Uses the component DataBindingUtil currently holds as the default.
     */
    public static GateLocationBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean root) {
        return inflate(inflater, viewGroup, root, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GateLocationBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean root, Object bindingComponent) {
        // The cast depends on the binding registered for fragment_gate_location being this type;
        // root controls attaching to viewGroup.
        return (GateLocationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_location, viewGroup, root, bindingComponent);
    }
}
