/*
 * Declares the binding for the LAN status fragment. It exposes the action button, status text and
 * toolbar as final fields and holds a bindable gate-status view model in lanModel. inflate builds
 * it from R.layout.fragment_lan_status, and a subclass implements setLanStatus.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.ribind.ribgate.R;

public abstract class FragmentLanStatusBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * This field has no getter, and this class never assigns it, so only subclass code can read or
     * write it.
     */
    @Bindable
    protected com.beltarex.rib.ui.gates.lanstatus.GateStatusViewModel lanModel;

    protected FragmentLanStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button actionButton
        , android.widget.TextView titleText
        , android.widget.TextView statusText
        , android.widget.TextView descriptionText
        , androidx.appcompat.widget.Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.statusText = statusText;
        this.toolbar = toolbar;
    }
    /**
     * Abstract setter implemented by a subclass. Null is accepted.
     */
    public abstract void setLanStatus(@Nullable com.beltarex.rib.ui.gates.lanstatus.GateStatusViewModel lanStatus);

    @NonNull
    public static FragmentLanStatusBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentLanStatusBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates fragment_lan_status into root, attaching it only if attachToRoot is true. The
        // binding from inflateInternal is then cast to this type.
        return (FragmentLanStatusBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_lan_status, root, attachToRoot, bindingComponent);
    }
}
