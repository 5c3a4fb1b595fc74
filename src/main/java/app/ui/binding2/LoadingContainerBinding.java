/*
 * Keeps only the coordinator passed as containerParent and exposes it as container. The loading
 * frame and toolbar parameters are accepted and discarded.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingContainerBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout container;

    protected LoadingContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout vLoading
        , androidx.coordinatorlayout.widget.CoordinatorLayout containerParent
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = containerParent;
    }

}
