/*
 * Typed access to the fragment_wifi_status layout for a WifiStatusViewModel, built like the other
 * fragment bindings: inflate goes through inflateInternal, and a concrete subclass implements
 * setModel. Four views are public final fields fixed at construction, and model is the state that
 * changes.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.wifi.WifiStatusViewModel;
import com.ribind.ribgate.R;

public abstract class FragmentWifiStatusBinding extends ViewDataBinding {

    /**
     * Filled from the constructor argument named running_task_indicator, so the field name and
     * that argument's name differ. Callers reach the view only as button.
     */
    public final Button button;

    public final TextView titleView;

    public final TextView subtitleView;

    public final Toolbar toolbar;

    @Bindable
    protected WifiStatusViewModel model;

    protected FragmentWifiStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        Button running_task_indicator,
                                        TextView headerView,
                                        TextView titleView,
                                        TextView infoView,
                                        TextView subtitleView,
                                        TextView errorView,
                                        Toolbar toolbar) {
        // Only button, titleView, subtitleView and toolbar are kept. headerView, infoView and
        // errorView are passed as arguments but have no fields here.
        super(_bindingComponent, _root, _localFieldCount);
        this.button = running_task_indicator;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.toolbar = toolbar;
    }

    @Nullable
    public WifiStatusViewModel getModel() {
        return model;
    }

    public abstract void setModel(@Nullable WifiStatusViewModel model);

    @NonNull
    public static FragmentWifiStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload with an explicit component. Both overloads resolve to
     * R.layout.fragment_wifi_status, and attachToParent follows LayoutInflater: true adds the root
     * to container.
     */
    @NonNull
    @Deprecated
    public static FragmentWifiStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wifi_status, container, attachToParent,
                component);
    }
}
