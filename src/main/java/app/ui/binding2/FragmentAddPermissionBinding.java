/*
 * Gives typed access to an inflated temporary-authorization screen. The static inflate methods
 * build the view tree through ViewDataBinding.inflateInternal and return a concrete subclass,
 * since this class is abstract. That subclass then receives a TemporaryAuthorizationViewModel
 * through setModel. The view fields are fixed at construction, while model is the one piece of
 * state that changes, written by setModel and read by getModel.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel;
import com.beltarex.rib.ui.widget.TwoLinesListItem;
import com.ribind.ribgate.R;

/**
 * Binding for fragment_gate_add_permission_temp, exposing the button, toolbar, coordinator and
 * five list items, with an TemporaryAuthorizationViewModel as model.
 */
public abstract class FragmentAddPermissionBinding extends ViewDataBinding {

    public final Button button;

    public final CoordinatorLayout coordinatorLayout;

    public final TwoLinesListItem firstItem;

    public final TwoLinesListItem secondItem;

    public final TwoLinesListItem thirdItem;

    public final TwoLinesListItem fifthItem;

    public final TwoLinesListItem fourthItem;

    public final Toolbar toolbar;

    @Bindable
    protected TemporaryAuthorizationViewModel model;

    /**
     * The constructor takes fourthItem before fifthItem, while the fields declare fifthItem first.
     * Assignment is by name, so only swapped arguments at a call site, not the field order, would
     * mix the two rows up.
     */
    protected FragmentAddPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           Button button,
                                           CoordinatorLayout coordinatorLayout,
                                           TwoLinesListItem firstItem,
                                           TwoLinesListItem secondItem,
                                           TwoLinesListItem thirdItem,
                                           ImageView firstImageView,
                                           ImageView secondImageView,
                                           View divider,
                                           TwoLinesListItem fourthItem,
                                           TwoLinesListItem fifthItem,
                                           TextView scheduleTitleView,
                                           TextView authTitleView,
                                           Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.coordinatorLayout = coordinatorLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.toolbar = toolbar;
    }

    public TemporaryAuthorizationViewModel getModel() {
        return model;
    }

    /**
     * Implemented by the concrete binding, and it accepts null to clear the model.
     */
    public abstract void setModel(@Nullable TemporaryAuthorizationViewModel model);

    /**
     * Uses DataBindingUtil's default component, so callers need not supply one. attachToParent
     * works as in LayoutInflater: true adds the root to container, false uses container only for
     * layout parameters.
     */
    @NonNull
    public static FragmentAddPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload taking an explicit binding component. Both overloads end here with the
     * fragment_gate_add_permission_temp id, so a renamed layout resource must change this call.
     */
    @NonNull
    @Deprecated
    public static FragmentAddPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_add_permission_temp, container, attachToParent, component);
    }

}
