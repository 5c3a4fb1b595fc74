/*
 * Abstract binding base for toolbar layouts that receives the container FrameLayout and Toolbar
 * mapped by ToolbarCoordinatorBinding and passes the remaining three arguments to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

abstract public class ToolbarBindingBase extends ViewDataBinding {

    protected ToolbarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                 FrameLayout containerFrameLayout, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
