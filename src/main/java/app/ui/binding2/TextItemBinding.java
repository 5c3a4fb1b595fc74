/*
 * Holds the title and subtitle views of a text row and an InfoStatusItem slot that subclasses
 * fill; it offers no inflate helpers of its own.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.diagnostics.InfoStatusItem;

public abstract class TextItemBinding extends ViewDataBinding {
    protected InfoStatusItem viewModel;
    public final TextView titleView;
    public final TextView subtitleView;


    protected TextItemBinding(Object bindingComponent, View root, int frameLayout, TextView titleView, TextView subtitleView) {
        super(bindingComponent, root, frameLayout);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
