/*
 * Declares the views and the view-model slot for the gate control board layout, plus the static
 * methods that inflate it. Both inflate methods pass R.layout.fragment_gate_control_board to
 * inflateInternal, which builds the concrete binding for that layout. setViewModel is left to that
 * subclass, which stores the model in mViewModel and schedules a rebind. Only the views kept as
 * public fields are reachable from callers; the other views handed to the constructor are dropped.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.control.ControlBoardViewModel;
import com.ribind.ribgate.R;

/**
 * Callers reach the list items, toolbar and unit text through these fields after inflating; the
 * data itself is filled in by the subclass's bindings.
 */
public abstract class GateControlBoardBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.beltarex.rib.ui.widget.TwoLinesListItem bleModulesItem;
    @NonNull
    public final com.beltarex.rib.ui.widget.TwoLinesListItem bleSerialItem;
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout container;
    @NonNull
    public final com.beltarex.rib.ui.widget.TwoLinesListItem statusItem;
    @NonNull
    public final android.widget.TextView bleUnitText;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final com.beltarex.rib.ui.widget.TwoLinesListItem firstInfoItem;
    @NonNull
    public final com.beltarex.rib.ui.widget.TwoLinesListItem secondInfoItem;
    @NonNull
    public final com.beltarex.rib.ui.widget.TwoLinesListItem thirdInfoItem;
    @NonNull
    public final com.beltarex.rib.ui.widget.TwoLinesListItem bleModelItem;
    @NonNull
    public final com.beltarex.rib.ui.widget.TwoLinesListItem bleFirmwareItem;
    @NonNull
    public final com.beltarex.rib.ui.widget.TwoLinesListItem bleHardwareItem;
    // variables
    protected ControlBoardViewModel mViewModel;

    /**
     * Takes every view of the layout in a fixed order. btlogo, loadingdesc, loadingtitle, progress
     * and textView16 are accepted but not stored. _localFieldCount tells ViewDataBinding how many
     * observable slots to reserve.
     */
    protected GateControlBoardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.beltarex.rib.ui.widget.TwoLinesListItem bleModulesItem
        , com.beltarex.rib.ui.widget.TwoLinesListItem bleSerialItem
        , android.widget.ImageView btlogo
        , androidx.coordinatorlayout.widget.CoordinatorLayout container
        , com.beltarex.rib.ui.widget.TwoLinesListItem statusItem
        , android.widget.TextView loadingdesc
        , android.widget.TextView loadingtitle
        , android.widget.ProgressBar progress
        , android.widget.TextView textView16
        , android.widget.TextView bleUnitText
        , androidx.appcompat.widget.Toolbar toolbar
        , com.beltarex.rib.ui.widget.TwoLinesListItem firstInfoItem
        , com.beltarex.rib.ui.widget.TwoLinesListItem secondInfoItem
        , com.beltarex.rib.ui.widget.TwoLinesListItem thirdInfoItem
        , com.beltarex.rib.ui.widget.TwoLinesListItem bleModelItem
        , com.beltarex.rib.ui.widget.TwoLinesListItem bleFirmwareItem
        , com.beltarex.rib.ui.widget.TwoLinesListItem bleHardwareItem
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bleModulesItem = bleModulesItem;
        this.bleSerialItem = bleSerialItem;
        this.container = container;
        this.statusItem = statusItem;
        this.bleUnitText = bleUnitText;
        this.toolbar = toolbar;
        this.firstInfoItem = firstInfoItem;
        this.secondInfoItem = secondInfoItem;
        this.thirdInfoItem = thirdInfoItem;
        this.bleModelItem = bleModelItem;
        this.bleFirmwareItem = bleFirmwareItem;
        this.bleHardwareItem = bleHardwareItem;
    }

    @Nullable
    public ControlBoardViewModel getViewModel() {
        // Returns the model last given to setViewModel, or null if none has been set.
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable ControlBoardViewModel viewModel);

    @NonNull
    public static GateControlBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the component from DataBindingUtil's default, which is whatever was set through
        // setDefaultComponent, if anything.
        return GateControlBoardBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GateControlBoardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; otherwise root, if given,
        // supplies only layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_control_board
                , root, attachToRoot, bindingComponent);
    }

}
