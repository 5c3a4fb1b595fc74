/*
 * Holds the icon, title and subtitle views of a gate list row, plus three variable slots for a
 * subclass to fill and bind: position, item model and list view model. The sep view is accepted by
 * the constructor but not kept.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.gatelist.GateListViewModel;
import com.beltarex.rib.ui.gates.list.items.GateListItem;

public abstract class GateListItemBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    // variables
    protected Integer mPosition;
    protected GateListItem mItemViewModel;
    protected GateListViewModel mViewModel;

    /**
     * _localFieldCount is passed through so ViewDataBinding reserves that many observable slots
     * for the subclass.
     */
    protected GateListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView icon
        , android.view.View sep
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
