/*
 * Gives typed access to the views of the gate settings layout, mostly list rows, along with two
 * switches, a header item, an icon, a frame and a toolbar, together with the GateDetailViewModel
 * shown there. A concrete subclass supplies the views through the protected constructor and
 * implements setViewModel. The static inflate methods create an instance from
 * R.layout.fragment_gate_settings.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.ducklib.base.ui.list.OneLineListItem;
import com.beltarex.rib.ui.gates.detail.GateDetailViewModel;
import com.beltarex.rib.ui.widget.TwoLinesListItem;
import com.ribind.ribgate.R;

public abstract class GateSettingsBinding2 extends ViewDataBinding {
  @NonNull
  public final TwoLinesListItem headerItem;

  @NonNull
  public final OneLineListItem itemOne;

  @NonNull
  public final OneLineListItem itemTwo;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final OneLineListItem itemThree;

  @NonNull
  public final OneLineListItem itemFour;

  @NonNull
  public final OneLineListItem itemFive;

  @NonNull
  public final OneLineListItem itemSix;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final OneLineListItem itemSeven;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final OneLineListItem itemEight;

  @NonNull
  public final OneLineListItem itemNine;

  @NonNull
  public final Switch notifySwitch;

  @NonNull
  public final OneLineListItem itemTen;

  @NonNull
  public final Switch autoSwitch;

  @NonNull
  public final OneLineListItem itemEleven;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final OneLineListItem itemTwelve;

  /**
   * Set through the subclass's setViewModel and null before that.
   */
  protected GateDetailViewModel mViewModel;

  /**
   * Hands the component, root and count of observable slots to ViewDataBinding, then keeps the
   * views that are exposed as public fields; each kept field is marked NonNull, so callers expect
   * a real view in it.
   */
  protected GateSettingsBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TwoLinesListItem headerItem, OneLineListItem itemOne, OneLineListItem itemTwo,
      CoordinatorLayout coordinator, OneLineListItem itemThree, OneLineListItem itemFour,
      OneLineListItem itemFive, OneLineListItem itemSix, FrameLayout imageContainer,
      FrameLayout frame, FrameLayout textContainer, OneLineListItem itemSeven, View divider,
      ImageView icon, Barrier recordings, OneLineListItem itemEight, OneLineListItem itemNine,
      Switch notifySwitch, OneLineListItem itemTen, Switch autoSwitch,
      OneLineListItem itemEleven, Toolbar toolbar, OneLineListItem itemTwelve) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerItem = headerItem;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.coordinator = coordinator;
    this.itemThree = itemThree;
    this.itemFour = itemFour;
    this.itemFive = itemFive;
    this.itemSix = itemSix;
    this.frame = frame;
    this.itemSeven = itemSeven;
    this.icon = icon;
    this.itemEight = itemEight;
    this.itemNine = itemNine;
    this.notifySwitch = notifySwitch;
    this.itemTen = itemTen;
    this.autoSwitch = autoSwitch;
    this.itemEleven = itemEleven;
    this.toolbar = toolbar;
    this.itemTwelve = itemTwelve;
  }

  /**
   * Returns the last view model passed to setViewModel, or null if none has been set.
   */
  public GateDetailViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable GateDetailViewModel viewModel);

  /**
   * Convenience form that uses DataBindingUtil's default component and leaves the rest to the
   * four-argument overload.
   */
  @NonNull
  public static GateSettingsBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates fragment_gate_settings through inflateInternal. With attachToRoot true the new views
   * are added to root; otherwise root only supplies layout parameters, as with LayoutInflater.
   */
  @NonNull
  @Deprecated
  public static GateSettingsBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_settings, root, attachToRoot, component);
  }
}
