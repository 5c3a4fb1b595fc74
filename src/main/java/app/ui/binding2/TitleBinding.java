/*
 * Holds a title text and a separator view together with an ErrorStatusItem slot; it declares no
 * inflate helpers or setter, so creating and binding it is left to subclasses.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.diagnostics.ErrorStatusItem;

public abstract class TitleBinding extends ViewDataBinding {

    public final TextView titleText;

    public final View separatorView;

    protected ErrorStatusItem viewModel;

    protected TitleBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, View separatorView) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.separatorView = separatorView;
    }
}
