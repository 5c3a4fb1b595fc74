/*
 * Declares the abstract binding for the fragment_confirm_code layout. It keeps the coordinator
 * layout and toolbar as fields and holds a CodeViewModel slot that a concrete subclass fills
 * through setViewModel. The static inflate methods return the instance that the data binding
 * library creates for that layout.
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

import com.beltarex.rib.ui.pwdreset.code.CodeViewModel;
import com.ribind.ribgate.R;

public abstract class ConfirmCodeBinding extends ViewDataBinding {

  public final CoordinatorLayout coordinatorLayout;

  protected CodeViewModel viewModel;

  public final Toolbar toolbar;

  /**
   * contentLayout and descText are accepted but not stored, so only coordinatorLayout and toolbar
   * are reachable as fields; localFieldCount goes straight to the base class.
   */
  protected ConfirmCodeBinding(Object bindingComponent, View root, int localFieldCount, CoordinatorLayout coordinatorLayout, LinearLayout contentLayout, TextView descText, Toolbar toolbar) {
    super(bindingComponent, root, localFieldCount);
    this.coordinatorLayout = coordinatorLayout;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(CodeViewModel viewModel);

  /**
   * Delegates to the four-argument overload with whatever component DataBindingUtil currently
   * holds as the default.
   */
  public static ConfirmCodeBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean root) {
    return inflate(inflater, viewGroup, root, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ConfirmCodeBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean root, Object bindingComponent) {
    // The cast relies on the binding registered for fragment_confirm_code being this type; root
    // says whether the inflated view is attached to viewGroup.
    return (ConfirmCodeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_confirm_code, viewGroup, root, bindingComponent);
  }
}
