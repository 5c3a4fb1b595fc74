/*
 * Holds typed references to the views of the add-permission layout and the GateAccessViewModel it
 * shows, so callers reach widgets through fields instead of view lookups. A concrete subclass
 * fills the fields through the protected constructor and implements setViewModel, while inflate
 * builds an instance from R.layout.fragment_gate_add_permission.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.addauth.GateAccessViewModel;
import com.ribind.ribgate.R;

public abstract class GateAddPermissionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText valueInput;

  @NonNull
  public final RadioButton firstRadio;

  @NonNull
  public final RadioButton secondRadio;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final ConstraintLayout rowA;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout rowB;

  /**
   * Current view model, null until setViewModel runs; the subclass reads it when it binds values
   * or handles input.
   */
  protected GateAccessViewModel mViewModel;

  /**
   * Passes the component, root and local field count to ViewDataBinding before keeping the widget
   * references; the count sets how many observable slots the subclass can register, and the
   * subclass passes 7 for its slots 0 to 6.
   */
  protected GateAddPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, Barrier barrier2, CoordinatorLayout coordinator,
      TextView desc1, TextView desc2, TextView desc3, EditText nameInput, ImageView icon1,
      ImageView icon2, ImageView icon3, EditText valueInput, RadioButton firstRadio,
      RadioButton secondRadio, RadioGroup rg, Spinner spinner, ConstraintLayout rowA,
      TextView textView12, TextView title1, TextView title2, TextView title3, Toolbar toolbar,
      ConstraintLayout rowB) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.coordinator = coordinator;
    this.nameInput = nameInput;
    this.valueInput = valueInput;
    this.firstRadio = firstRadio;
    this.secondRadio = secondRadio;
    this.spinner = spinner;
    this.rowA = rowA;
    this.toolbar = toolbar;
    this.rowB = rowB;
  }

  /**
   * Returns whatever setViewModel last stored, which may be null.
   */
  public GateAccessViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable GateAccessViewModel viewModel);

  /**
   * Uses the default binding component from DataBindingUtil, so callers give only the inflater, an
   * optional parent and the attach flag, which keep their LayoutInflater meaning.
   */
  @NonNull
  public static GateAddPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_gate_add_permission through ViewDataBinding.inflateInternal and returns the
   * binding for that view tree; with attachToRoot true the views are added to root.
   */
  @NonNull
  @Deprecated
  public static GateAddPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_add_permission, root, attachToRoot, component);
  }
}
