/*
 * Abstract binding with no view fields or variables. Its constructor only forwards to
 * ViewDataBinding.
 */
package app.ui.binding2;

import android.view.View;

public abstract class GateBaseBinding extends androidx.databinding.ViewDataBinding {
    protected GateBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

}
