/*
 * Declares an abstract binding for a gate information layout that has no setters, getters or
 * inflate methods of its own. Nine text and image views are exposed as @NonNull fields. Five more,
 * four text views and a constraint group, are exposed as @Nullable ones. Two bindable slots hold
 * an Authorization and an authorizations view model for subclass code.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class GateInfoBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView headerText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView addressText;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView valueText;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.TextView infoText;
    @NonNull
    public final android.widget.TextView extraText;
    /**
     * Bindable slot for a single Authorization. Nothing in this class assigns or reads it.
     */
    @Bindable
    protected app.gate.model.Authorization viewModel;
    @Nullable
    public final android.widget.TextView detailText;
    @Nullable
    public final android.widget.TextView footerText;
    @Nullable
    public final android.widget.TextView timeText;
    @Nullable
    public final android.widget.TextView noteText;
    @Nullable
    public final androidx.constraintlayout.widget.Group contentGroup;
    /**
     * Second bindable slot, for the authorizations view model. It is also left to subclasses.
     */
    @Bindable
    protected com.beltarex.rib.ui.gates.authorizations.AuthorizationsViewModel gateModel;

    protected GateInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.Barrier barrier
        , android.widget.TextView headerText
        , android.widget.TextView nameText
        , android.widget.TextView addressText
        , androidx.constraintlayout.widget.Group contentGroup
        , androidx.constraintlayout.widget.Guideline guideline
        , android.widget.ImageView iconImage
        , android.view.View space
        , android.widget.TextView statusText
        , android.widget.TextView detailText
        , android.widget.TextView valueText
        , android.widget.TextView labelText
        , android.widget.TextView footerText
        , android.widget.TextView timeText
        , android.widget.TextView infoText
        , android.widget.TextView noteText
        , android.widget.TextView extraText
        ) {
        // The barrier, guideline and space arguments are not kept in fields. Only the views
        // assigned below can be reached through this class.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
        this.nameText = nameText;
        this.addressText = addressText;
        this.iconImage = iconImage;
        this.statusText = statusText;
        this.valueText = valueText;
        this.labelText = labelText;
        this.infoText = infoText;
        this.extraText = extraText;
        this.detailText = detailText;
        this.footerText = footerText;
        this.timeText = timeText;
        this.noteText = noteText;
        this.contentGroup = contentGroup;
    }

}
