/*
 * Abstract data-binding holder for the signup profile layout. It exposes only the root
 * CoordinatorLayout and toolbar as fields, and keeps a DetailsViewModel and a DetailsFragment for
 * the layout's expressions. Both are written through abstract setters left to a concrete subclass,
 * and no getters are declared here. Instances come from inflate, which builds the layout through
 * ViewDataBinding and casts the result to this type.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.user.signup.details2.DetailsFragment;
import com.beltarex.rib.ui.user.signup.details2.DetailsViewModel;
import com.ribind.ribgate.R;

public abstract class FragmentSignupProfileBinding extends ViewDataBinding {

    public final CoordinatorLayout rootLayout;
    public final Toolbar toolbar;
    protected DetailsViewModel viewModel;
    protected DetailsFragment fragment;

    /**
     * i is the observable-field count passed on to ViewDataBinding.
     */
    protected FragmentSignupProfileBinding(Object object, View view, int i, CoordinatorLayout coordinatorLayout, Toolbar toolbar) {
        super(object, view, i);
        this.rootLayout = coordinatorLayout;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(DetailsViewModel detailsViewModel);

    public abstract void setFragment(DetailsFragment detailsFragment);

    /**
     * Uses DataBindingUtil's default component. attachToRoot decides whether the new view is added
     * to viewGroup.
     */
    public static FragmentSignupProfileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentSignupProfileBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object dataBindingComponent) {
        return (FragmentSignupProfileBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_signup_profile, viewGroup, attachToRoot, dataBindingComponent);
    }
}
