/*
 * Holds the single label of a status category row and its StatusCategoryItem; it has no inflate
 * method, so a subclass builds it through the protected constructor.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.diagnostics.StatusCategoryItem;

public abstract class SingleTextItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  protected StatusCategoryItem mViewModel;

  protected SingleTextItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }
}
