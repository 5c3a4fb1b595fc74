/*
 * Abstract data-binding holder for the login screen. It exposes the login button, root
 * CoordinatorLayout, email and password TextInputLayouts and toolbar, and holds a LoginViewModel
 * for the layout's expressions. FragmentLoginBindingImpl implements setViewModel and wires these
 * views into two-way text bindings and click handlers. Instances come from inflate, which builds
 * the layout through ViewDataBinding and casts the result.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.user.login.LoginViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.ribind.ribgate.R;

public abstract class FragmentLoginBinding extends ViewDataBinding {

    public final Button loginButton;
    public final CoordinatorLayout rootLayout;
    public final TextInputLayout emailLayout;
    public final TextInputLayout passwordLayout;
    public final Toolbar toolbar;
    protected LoginViewModel viewModel;

    /**
     * i is the observable-field count handed to ViewDataBinding. The LinearLayout and TextView
     * arguments are positional only and are not stored.
     */
    protected FragmentLoginBinding(Object object, View view, int i, Button button, CoordinatorLayout coordinatorLayout, TextInputLayout textInputLayout, LinearLayout linearLayout, TextInputLayout textInputLayout2, TextView textView, Toolbar toolbar) {
        super(object, view, i);
        this.loginButton = button;
        this.rootLayout = coordinatorLayout;
        this.emailLayout = textInputLayout;
        this.passwordLayout = textInputLayout2;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(LoginViewModel loginViewModel);

    /**
     * Delegates to the four-argument form with DataBindingUtil's default component.
     */
    public static FragmentLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object dataBindingComponent) {
        return (FragmentLoginBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_login, viewGroup, attachToRoot, dataBindingComponent);
    }
}
