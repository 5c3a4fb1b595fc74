/*
 * Holds the abstract binding for fragment_verify_phone. It keeps references to the coordinator
 * layout, the confirm and cancel buttons, a spinner and the toolbar, plus the VerifyPhoneViewModel
 * that a concrete subclass receives through setViewModel. The static inflate methods build it from
 * that layout with either the default or a given binding component.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

import ui.user.verifyphone.VerifyPhoneViewModel;

public abstract class FragmentVerifyPhoneBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;
    public final Button confirmButton;
    public final Button cancelButton;
    public final Spinner spinner;
    public final Toolbar toolbar;
    /**
     * Subclasses read this field; no getter is declared in this class.
     */
    protected VerifyPhoneViewModel viewModel;

    protected FragmentVerifyPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount, CoordinatorLayout coordinatorLayout, Button confirmButton, Button cancelButton, Spinner spinner, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.spinner = spinner;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(VerifyPhoneViewModel ViewModel);

    public static FragmentVerifyPhoneBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentVerifyPhoneBinding inflate(LayoutInflater inflater, ViewGroup container, boolean attachToParent, Object component) {
        return (FragmentVerifyPhoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_verify_phone, container, attachToParent, component);
    }
}
