/*
 * Abstract base for a title row whose constructor stores the title text view and a divider view,
 * with an ActiveStatusItem held in mViewModel.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.diagnostics.ActiveStatusItem;

public abstract class TitleViewBinding extends ViewDataBinding {

    public final TextView title;

    public final View divider;

    protected ActiveStatusItem mViewModel;

    protected TitleViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView title, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.divider = divider;
    }

}
