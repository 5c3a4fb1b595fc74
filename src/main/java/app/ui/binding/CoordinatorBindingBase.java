/*
 * Abstract binding base that passes the standard arguments to ViewDataBinding and exposes the
 * CoordinatorLayout given by the subclass as a public final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

abstract public class CoordinatorBindingBase extends ViewDataBinding {

    /**
     * Set once in the constructor; CoordinatorBinding passes its mapped root view here.
     */
    public final CoordinatorLayout coordinatorLayout;

    protected CoordinatorBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                     FrameLayout containerFrameLayout, CoordinatorLayout coordinatorLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
    }
}
