/*
 * Abstract base for a row of an icon and a label, keeping both views in public fields and holding
 * a WifiNetwork in mViewModel and a WifiConfigViewModel in mItemViewModel.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.wifi.WifiConfigViewModel;
import com.beltarex.rib.ui.gates.wifi.WifiNetwork;

public abstract class IconTextBinding extends ViewDataBinding {

    public final ImageView icon;

    public final TextView label;

    protected WifiNetwork mViewModel;

    protected WifiConfigViewModel mItemViewModel;

    protected IconTextBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

}
