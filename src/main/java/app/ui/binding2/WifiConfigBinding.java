/*
 * Exposes the list, container, status and title texts and toolbar of the Wi-Fi configuration
 * layout, plus the WifiConfigViewModel behind them. A subclass fills the fields and implements
 * setViewModel, and inflate creates the binding from R.layout.fragment_wifi_config.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltarex.rib.ui.gates.wifi.WifiConfigViewModel;
import com.ribind.ribgate.R;

public abstract class WifiConfigBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView titleText;

  /**
   * Null until setViewModel stores a model, which is why getViewModel is marked Nullable.
   */
  protected WifiConfigViewModel mViewModel;

  /**
   * Passes the component, root and observable slot count to ViewDataBinding before keeping the
   * public view fields.
   */
  protected WifiConfigBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, ProgressBar progress, ConstraintLayout container, TextView statusText,
      Toolbar toolbar, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.container = container;
    this.statusText = statusText;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Nullable
  public WifiConfigViewModel getViewModel() {
      return mViewModel;
  }

  public abstract void setViewModel(@Nullable WifiConfigViewModel viewModel);

  /**
   * Delegates to the four-argument overload with the default component from DataBindingUtil.
   */
  @NonNull
  public static WifiConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_wifi_config through inflateInternal and adds the views to root only when
   * attachToRoot is true.
   */
  @NonNull
  @Deprecated
  public static WifiConfigBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_wifi_config, root, attachToRoot, component);
  }
}
