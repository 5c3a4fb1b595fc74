/*
 * Typed access to the fragment_remote_control layout, bound to a GateViewModel. The inflate
 * methods build the view tree and binding through ViewDataBinding.inflateInternal, and a concrete
 * subclass implements setModel. The root and three ConstraintLayouts are exposed as fields fixed
 * at construction, while model is the state that changes.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.gatedetail.GateViewModel;
import com.ribind.ribgate.R;

public abstract class FragmentRemoteControlBinding extends ViewDataBinding {

    /**
     * Set from the ConstraintLayout argument named root, not from _root. getRoot() returns
     * whatever _root was, so the two need not be the same object.
     */
    public final ConstraintLayout root;

    /**
     * firstLayout comes from the layout3 argument, secondLayout from layout2 and thirdLayout from
     * layout1. The field numbers therefore run opposite to the parameter names, and code matching
     * views to fields must follow the assignments, not the names.
     */
    public final ConstraintLayout firstLayout;

    public final ConstraintLayout secondLayout;

    public final ConstraintLayout thirdLayout;

    /**
     * Observable binding property with no getter in this class, so the concrete subclass reads the
     * protected field directly. It is null until setModel stores a value.
     */
    @Bindable
    protected GateViewModel model;

    protected FragmentRemoteControlBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                           ConstraintLayout root,
                                           FrameLayout layout,
                                           ImageView ivCloudApi,
                                           ImageView ivApLogo,
                                           ImageView ivHomeLogo,
                                           ImageView imageView1,
                                           ConstraintLayout layout3,
                                           View divider1,
                                           View divider2,
                                           View divider3,
                                           View divider,
                                           ConstraintLayout layout2,
                                           ConstraintLayout layout1,
                                           TextView tvText1,
                                           TextView tvText2,
                                           TextView tvText3,
                                           TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.firstLayout = layout3;
        this.secondLayout = layout2;
        this.thirdLayout = layout1;
    }

    public abstract void setModel(@Nullable GateViewModel model);

    /**
     * Uses DataBindingUtil's default component. A null container is allowed, and with
     * attachToParent false the root is returned unattached.
     */
    @NonNull
    public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload with an explicit component. Both overloads inflate
     * R.layout.fragment_remote_control, the single place tying this binding to its layout.
     */
    @NonNull
    @Deprecated
    public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_remote_control, container, attachToParent, component);
    }
}
