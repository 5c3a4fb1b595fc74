/*
 * Abstract data-binding holder for an on/off setting row made of a label, a Switch and a value
 * text. It holds a BooleanParam and a GateParametersViewModel for the layout's expressions, and
 * declares no setters or inflate method.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.beltarex.rib.ui.gates.parameters.items.BooleanParam;

public abstract class SwitchSettingBinding extends ViewDataBinding {

    public final TextView labelText;
    public final Switch enableSwitch;
    public final TextView valueText;
    protected BooleanParam settingsViewModel;
    protected GateParametersViewModel configViewModel;

    /**
     * i goes to ViewDataBinding as the observable-field count.
     */
    protected SwitchSettingBinding(Object object, View view, int i, TextView labelText, Switch enableSwitch, TextView valueText) {
        super(object, view, i);
        this.labelText = labelText;
        this.enableSwitch = enableSwitch;
        this.valueText = valueText;
    }


}
