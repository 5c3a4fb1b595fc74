/*
 * Declares an abstract row binding that holds title, subtitle and value text views plus a
 * Maintenance row and a MaintenanceListViewModel for subclasses to bind. Unlike the screen
 * bindings, it has no inflate helpers, setters or getters.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.gate.model.Maintenance;
import com.beltarex.rib.ui.gates.maintenance.list.MaintenanceListViewModel;

public abstract class GateRowBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    protected Maintenance rowViewModel;
    protected MaintenanceListViewModel itemViewModel;

    protected GateRowBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView subtitleText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

}
