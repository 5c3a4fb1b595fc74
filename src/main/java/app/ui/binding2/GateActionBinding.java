/*
 * Abstract data-binding holder for a gate list row with open and close buttons and a name label.
 * It keeps a gate id, a PendingGateListItem and a GateListViewModel for the row's expressions, and
 * declares no setters or inflate method.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.gatelist.GateListViewModel;
import com.beltarex.rib.ui.gates.list.items.PendingGateListItem;

public abstract class GateActionBinding extends ViewDataBinding {

    public final Button openButton;
    public final Button closeButton;
    public final TextView nameText;
    protected Integer gateId;
    protected PendingGateListItem gateDetailViewModel;
    protected GateListViewModel gateListViewModel;

    /**
     * The ImageView argument is not stored; only the two buttons and the name text remain
     * reachable as fields.
     */
    protected GateActionBinding(Object object, View view, int i, Button openButton, Button closeButton, ImageView imageView, TextView nameText) {
        super(object, view, i);
        this.openButton = openButton;
        this.closeButton = closeButton;
        this.nameText = nameText;
    }


}
