/*
 * Holds the abstract binding for fragment_permissions: references to the coordinator layout and
 * toolbar, plus a variable typed as PermissionsFragment that a concrete subclass receives through
 * setViewModel. The inflate methods load that layout and cast the result to this type.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

import com.beltarex.rib.ui.user.signup.permissions.PermissionsFragment;

public abstract class FragmentPermissionsBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;
    public final Toolbar toolbar;
    /**
     * No getter is declared for this field, so only subclasses read it.
     */
    protected PermissionsFragment viewModel;

    protected FragmentPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinatorLayout, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(PermissionsFragment ViewModel);

    public static FragmentPermissionsBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentPermissionsBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, Object component) {
        return (FragmentPermissionsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_permissions, container, attachToParent, component);
    }
}
