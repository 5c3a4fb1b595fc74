/*
 * Holds a title view and a value view for one parameter row, plus slots for a StringParameter item
 * and a GateParametersViewModel. A subclass fills those slots and binds them into the two texts.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.beltarex.rib.ui.gates.parameters.items.StringParameter;

public abstract class TextPairBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView valueText;
    // variables
    protected StringParameter mItemViewModel;
    protected GateParametersViewModel mViewModel;

    protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.TextView valueText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.valueText = valueText;
    }
}
