/*
 * Declares the binding for the gate firmware-check fragment. Nine views of that layout are exposed
 * as final fields: the coordinator layout, the status, subtitle and version texts, two constraint
 * groups, an action button, a progress bar and the toolbar. A bindable firmware-check view model
 * is kept in firmwareModel. inflate builds the binding from R.layout.fragment_gate_firmware_check.
 * getFirmwareCheck reads the model back, while storing it is left to a subclass through the
 * abstract setFirmwareCheck.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.ribind.ribgate.R;

public abstract class FragmentGateFirmwareCheckBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    @NonNull
    public final android.widget.TextView statusText;
    /**
     * This is a ConstraintLayout Group, so setting its visibility applies to every view it
     * references. One call shows or hides the whole block.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group infoGroup;
    /**
     * A second Group, whose visibility can be changed separately from infoGroup.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group actionGroup;
    @NonNull
    public final android.widget.Button actionButton;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView versionText;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Only getFirmwareCheck reads this field, and this class never writes it, so it stays null
     * unless a subclass sets it.
     */
    @Bindable
    protected com.beltarex.rib.ui.gates.firmwarecheck.FirmwareCheckViewModel firmwareModel;

    protected FragmentGateFirmwareCheckBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout
        , android.widget.TextView statusText
        , android.widget.TextView titleText
        , android.widget.TextView currentVersionLabel
        , android.widget.TextView currentVersionText
        , androidx.constraintlayout.widget.Group infoGroup
        , androidx.constraintlayout.widget.Group actionGroup
        , android.widget.Button actionButton
        , android.widget.TextView subtitleText
        , android.widget.TextView latestVersionLabel
        , android.widget.TextView versionText
        , android.widget.TextView messageText
        , android.widget.ProgressBar progressBar
        , android.view.View divider
        , android.widget.TextView noteText
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView descriptionText
        , android.widget.TextView footerText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.statusText = statusText;
        this.infoGroup = infoGroup;
        this.actionGroup = actionGroup;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.versionText = versionText;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Nullable
    public com.beltarex.rib.ui.gates.firmwarecheck.FirmwareCheckViewModel getFirmwareCheck() {
        return firmwareModel;
    }

    /**
     * Each subclass supplies the storing and rebinding. A null model is accepted.
     */
    public abstract void setFirmwareCheck(@Nullable com.beltarex.rib.ui.gates.firmwarecheck.FirmwareCheckViewModel firmwareCheck);

    @NonNull
    public static FragmentGateFirmwareCheckBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentGateFirmwareCheckBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates fragment_gate_firmware_check into root, attaching it only when attachToRoot is
        // true. The binding returned by inflateInternal is then cast to this type.
        return (FragmentGateFirmwareCheckBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_firmware_check, root, attachToRoot, bindingComponent);
    }
}
