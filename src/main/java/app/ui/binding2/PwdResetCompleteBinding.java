/*
 * Exposes the submit button and toolbar of the completed password reset layout and holds the
 * PasswordResetRedirect for it. A subclass implements setViewModel, and the inflate methods build
 * the binding from R.layout.fragment_pwd_reset_complete.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.pwdreset.done.PasswordResetRedirect;
import com.ribind.ribgate.R;

public abstract class PwdResetCompleteBinding extends ViewDataBinding {
  @NonNull
  public final Button submitButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written only through the subclass's setViewModel; this class has no getter, so callers cannot
   * read it back from here.
   */
  protected PasswordResetRedirect mViewModel;

  protected PwdResetCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button submitButton, ImageView logo, TextView loginMessage, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable PasswordResetRedirect viewModel);

  /**
   * Delegates to the four-argument overload with the default binding component.
   */
  @NonNull
  public static PwdResetCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the layout via inflateInternal; root and attachToRoot keep their LayoutInflater
   * meaning.
   */
  @NonNull
  @Deprecated
  public static PwdResetCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_pwd_reset_complete, root, attachToRoot, component);
  }
}
