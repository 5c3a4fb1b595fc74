/*
 * Declares the views of the remote control master screen and a RemoteControlFragment2 slot, plus
 * the static methods that inflate it. Both inflate methods pass
 * R.layout.fragment_remote_control_master to inflateInternal, which builds the concrete binding.
 * That binding implements setViewModel, storing the value in mViewModel for getViewModel to
 * return. Only the fab, the view pager and the toolbar are kept.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.gatedetail.RemoteControlFragment2;
import com.ribind.ribgate.R;

public abstract class RemoteControlMasterBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.google.android.material.floatingactionbutton.FloatingActionButton fab;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    // variables
    protected RemoteControlFragment2 mViewModel;

    /**
     * appBar is accepted in layout order but not stored.
     */
    protected RemoteControlMasterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appBar
        , com.google.android.material.floatingactionbutton.FloatingActionButton fab
        , androidx.viewpager.widget.ViewPager viewPager
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fab = fab;
        this.viewPager = viewPager;
        this.toolbar = toolbar;
    }

    public RemoteControlFragment2 getViewModel() {
        // Returns the value last given to setViewModel, or null if none has been set.
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable RemoteControlFragment2 viewModel);

    @NonNull
    public static RemoteControlMasterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the component set through DataBindingUtil.setDefaultComponent, if any.
        return RemoteControlMasterBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static RemoteControlMasterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; otherwise root, if given,
        // supplies only layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_remote_control_master
                , root, attachToRoot, bindingComponent);
    }

}
