/*
 * Declares the fields of the fragment_onboarding layout with an OnboardingNavigator slot, and
 * builds the binding by inflating that layout. The three-argument inflate supplies
 * DataBindingUtil's default component and passes it to the deprecated four-argument form, which
 * calls ViewDataBinding.inflateInternal.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.beltarex.rib.ui.onboarding.OnboardingNavigator;
import com.ribind.ribgate.R;

public abstract class OnboardingBinding extends ViewDataBinding {
    protected OnboardingNavigator viewModel;
    public final CoordinatorLayout coordinatorLayout;
    public final TabLayout tabLayout;
    public final ViewPager pager;

    /**
     * Only the coordinator layout, tab layout and pager are kept; the LinearLayout and TextView
     * arguments are dropped, and frameLayout goes to the superclass as its observable slot count.
     */
    protected OnboardingBinding(Object bindingComponent, View root, int frameLayout, CoordinatorLayout coordinatorLayout, TabLayout tabLayout, LinearLayout linearLayout, ViewPager pager, TextView textView) {
        super(bindingComponent, root, frameLayout);
        this.coordinatorLayout = coordinatorLayout;
        this.tabLayout = tabLayout;
        this.pager = pager;
    }

    public abstract void setViewModel(OnboardingNavigator viewModel);


    public static OnboardingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static OnboardingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_onboarding, root, attachToRoot, bindingComponent);
    }

}
