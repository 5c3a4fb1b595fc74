/*
 * Holds the three text views of a list-parameter row and the two variables a concrete binding
 * assigns: viewModel, the ListParameter shown, and actions, the GateParametersViewModel for its
 * clicks. The views are fixed at construction. The variables start null and are only read through
 * the getters here.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.beltarex.rib.ui.gates.parameters.items.ListParameter;

/**
 * Base binding for list_item_list_param: title, subtitle and value texts of one list parameter,
 * with the row and the view model that handles its clicks.
 */
public abstract class ViewBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView valueText;
    @Nullable
    protected ListParameter viewModel;
    @Nullable
    protected GateParametersViewModel actions;

    /**
     * The subclass passes the views it found and the number of observable fields it will register.
     */
    protected ViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView subtitleText
        , TextView titleText
        , TextView valueText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.valueText = valueText;
    }

    @Nullable
    public ListParameter getViewModel() {
        return viewModel;
    }

    @Nullable
    public GateParametersViewModel getActions() {
        return actions;
    }
}
