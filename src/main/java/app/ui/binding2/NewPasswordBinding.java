/*
 * Declares the root and toolbar references and a PasswordViewModel slot for the
 * fragment_new_password layout, and inflates that layout into a binding. The three-argument
 * inflate supplies DataBindingUtil's default component to the four-argument form, which inflates
 * through ViewDataBinding.inflateInternal and casts the result. No getter for viewModel is
 * declared here; a subclass fills it through setViewModel.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.pwdreset.password.PasswordViewModel;
import com.ribind.ribgate.R;

public abstract class NewPasswordBinding extends ViewDataBinding {
    public final CoordinatorLayout rootLayout;
    public final Toolbar toolbar;
    protected PasswordViewModel viewModel;

    /**
     * The LinearLayout and TextView arguments are accepted but not stored, so only the root and
     * toolbar are reachable from this type.
     */
    protected NewPasswordBinding(Object bindingComponent, View root, int localFieldCount,
                                 CoordinatorLayout rootLayout, LinearLayout linearLayout,
                                 TextView textView, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(PasswordViewModel viewModel);

    public static NewPasswordBinding inflate(LayoutInflater inflater,
                                             ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewPasswordBinding inflate(LayoutInflater inflater,
                                             ViewGroup root, boolean attachToRoot,
                                             Object bindingComponent) {
        return (NewPasswordBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_new_password, root, attachToRoot, bindingComponent);
    }
}
