/*
 * Abstract data-binding holder for the gate command screen. It exposes the up, down, stop, send
 * and back controls, the status text, progress bar, logo and two constraint groups as public
 * fields, and holds a GateControlPresenter and a Vibrator for the layout's expressions. The
 * getters only read the protected fields, and the abstract setters are left to a concrete
 * subclass. Until something stores a value, each getter returns null. Instances come from the
 * static inflate methods, which build the layout through ViewDataBinding and cast the result to
 * this type.
 */
package app.ui.binding2;

import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.computec.GateControlPresenter;
import com.ribind.ribgate.R;

public abstract class FragmentComputecCommandsBinding extends ViewDataBinding {

    public final ImageButton backButton;
    public final Group commandGroup;
    public final ImageButton upButton;
    public final ImageButton downButton;
    public final ImageButton stopButton;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final Button sendButton;
    public final Group controlGroup;
    public final ImageView logoImage;
    protected GateControlPresenter viewModel;
    protected Vibrator vibrator;

    /**
     * The int i goes to ViewDataBinding as the number of observable fields the subclass watches.
     * Only the views copied below are kept; commandsText, eachGateText and guideline can be
     * reached only through the root view.
     */
    protected FragmentComputecCommandsBinding(Object object, View view, int i, ImageButton backButton, Group commandGroup, TextView commandsText, TextView eachGateText, Guideline guideline, ImageButton upButton, ImageButton downButton, ImageButton stopButton, ProgressBar progressBar, TextView statusText, Button sendButton, Group controlGroup, ImageView logoImage) {
        super(object, view, i);
        this.backButton = backButton;
        this.commandGroup = commandGroup;
        this.upButton = upButton;
        this.downButton = downButton;
        this.stopButton = stopButton;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.sendButton = sendButton;
        this.controlGroup = controlGroup;
        this.logoImage = logoImage;
    }

    public abstract void setVibrator(Vibrator vibrator);

    public Vibrator getVibrator() {
        return vibrator;
    }

    public GateControlPresenter getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(GateControlPresenter gateControlPresenter);

    /**
     * Uses DataBindingUtil's default component. When attachToRoot is true the inflated layout is
     * added to viewGroup; otherwise viewGroup only supplies layout parameters.
     */
    public static FragmentComputecCommandsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentComputecCommandsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, Object dataBindingComponent) {
        // inflateInternal returns a ViewDataBinding for the given layout resource, which is cast
        // to this type. dataBindingComponent is passed through for any binding adapters the layout
        // uses.
        return (FragmentComputecCommandsBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_computec_commands, viewGroup, attachToRoot, dataBindingComponent);
    }
}
