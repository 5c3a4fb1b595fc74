/*
 * Abstract data-binding base for a row of one image and three text views, which the constructor
 * stores in public final fields so callers can reach them directly.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.devices.DeviceItem;
import com.beltarex.rib.ui.gates.devices.DevicesListViewModel;

/**
 * Four-view row binding. mPresenter holds this row's DeviceItem and mViewModel the
 * DevicesListViewModel, and subclasses set both.
 */
public abstract class GateDetailBinding2 extends ViewDataBinding {

    public final ImageView image;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView detailText;

    protected DeviceItem mPresenter;

    protected DevicesListViewModel mViewModel;

    /**
     * The local field count goes straight to ViewDataBinding, which sizes its table of observable
     * registrations from it.
     */
    protected GateDetailBinding2(Object _bindingComponent, View _root, int _localFieldCount, ImageView image, TextView titleText, TextView subtitleText, TextView detailText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.image = image;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }

}
