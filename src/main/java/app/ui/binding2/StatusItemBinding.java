/*
 * Abstract data-binding base for a row with a title, a subtitle and an action button. It carries
 * two @Bindable variables: a PurchaseViewModel controller and a ProductInfo state. The constructor
 * sets neither, so both start null, and the three views become fields fixed at construction.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.gate.model.ProductInfo;
import app.billing.PurchaseViewModel;

public abstract class StatusItemBinding extends ViewDataBinding {

    public final TextView titleView;

    public final TextView subtitleView;

    public final Button actionButton;

    @Bindable
    protected PurchaseViewModel viewController;

    @Bindable
    protected ProductInfo viewState;

    protected StatusItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView titleView, TextView subtitleView,
                                Button actionButton,
                                View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.actionButton = actionButton;
    }
}
