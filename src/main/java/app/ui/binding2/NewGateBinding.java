/*
 * Declares the abstract binding for the fragment_new_gate layout. It exposes a submit button, two
 * text inputs, coordinator and toolbar, and holds a NewGateViewModel set by subclasses through
 * setViewModel. The static inflate methods obtain the instance from the data binding library.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.registration.NewGateViewModel;
import com.ribind.ribgate.R;

public abstract class NewGateBinding extends ViewDataBinding {

  public final Button submitButton;

  public final CoordinatorLayout coordinatorLayout;

  public final EditText firstInput;

  public final EditText secondInput;

  protected NewGateViewModel viewModel;

  public final Toolbar toolbar;

  /**
   * inputViewGroup is accepted but not stored; the other views become public final fields.
   */
  protected NewGateBinding(Object bindingComponent, View root, int localFieldCount, Button submitButton, CoordinatorLayout coordinatorLayout, EditText firstInput, EditText secondInput, LinearLayout inputViewGroup, Toolbar toolbar) {
    super(bindingComponent, root, localFieldCount);
    this.submitButton = submitButton;
    this.coordinatorLayout = coordinatorLayout;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.toolbar = toolbar;
  }

  /**
   * Returns null until setViewModel in a subclass stores a model.
   */
  public NewGateViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(NewGateViewModel viewModel);

  public static NewGateBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean root) {
    // Falls back to the component DataBindingUtil currently holds as the default.
    return inflate(inflater, viewGroup, root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewGateBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean root, Object bindingComponent) {
    // The cast relies on fragment_new_gate producing this binding type; root decides whether the
    // view is attached to viewGroup.
    return (NewGateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_new_gate, viewGroup, root, bindingComponent);
  }
}
