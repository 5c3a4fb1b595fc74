/*
 * Abstract base binding for the request-id layout. It exposes the coordinator layout, view pager,
 * tab row and toolbar as public fields, and its static inflate helpers inflate fragment_request_id
 * into the concrete binding.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ribind.ribgate.R;

public abstract class RequestIdFragmentBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;

    public final ViewPager pager;

    public final TabLayout tabs;

    public final Toolbar toolbar;

    protected RequestIdFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinatorLayout, ViewPager pager, TabLayout tabs, TextView textView20, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.pager = pager;
        this.tabs = tabs;
        this.toolbar = toolbar;
    }

    /**
     * Uses the default binding component that DataBindingUtil holds, so most callers never pass
     * one.
     */
    public static RequestIdFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * @deprecated use  {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */
    @Deprecated
    public static RequestIdFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout through DataBindingUtil, which creates the binding
        // registered for that layout and returns it as this type.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_request_id, root, attachToRoot, component);
    }

}
