/*
 * Declares the abstract binding for the fragment_signup_user_data layout. It exposes the
 * coordinator, two radio buttons and the toolbar, and holds a DetailsViewModel that subclasses set
 * through setViewModel. The inflate methods create the instance through the data binding library.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.user.signup.details.DetailsViewModel;
import com.ribind.ribgate.R;

public abstract class SignupUserDataBinding extends ViewDataBinding {

  public final CoordinatorLayout coordinatorLayout;

  public final RadioButton firstRadio;

  public final RadioButton secondRadio;

  protected DetailsViewModel viewModel;

  public final Toolbar toolbar;

  /**
   * Every view passed in is kept as a field; localFieldCount goes to the base class unchanged.
   */
  protected SignupUserDataBinding(Object bindingComponent, View root, int localFieldCount, CoordinatorLayout coordinatorLayout, RadioButton firstRadio, RadioButton secondRadio, Toolbar toolbar) {
    super(bindingComponent, root, localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(DetailsViewModel viewModel);

  public static SignupUserDataBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean root) {
    // Uses the component DataBindingUtil currently holds as the default.
    return inflate(inflater, viewGroup, root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SignupUserDataBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean root, Object bindingComponent) {
    // The cast depends on fragment_signup_user_data yielding this binding type; root controls
    // attaching to viewGroup.
    return (SignupUserDataBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_signup_user_data, viewGroup, root, bindingComponent);
  }
}
