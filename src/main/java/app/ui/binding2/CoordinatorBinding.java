/*
 * Abstract data-binding base that exposes a layout's CoordinatorLayout and ProgressBar as public
 * final fields. The three leading constructor arguments go straight to ViewDataBinding, and the
 * views are set once, so the fields stay the same for the binding's life.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

public abstract class CoordinatorBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;

    public final ProgressBar progressBar;

    protected CoordinatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 FrameLayout container, CoordinatorLayout coordinatorLayout,
                                 ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.progressBar = progressBar;
    }
}
