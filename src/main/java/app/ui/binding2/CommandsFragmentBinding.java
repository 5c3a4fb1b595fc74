/*
 * Abstract data-binding base for the commands fragment layout. It keeps final references to five
 * of the views passed to its constructor, plus two variables, a GateConnector and a Vibrator.
 * Concrete subclasses assign these variables through the abstract setters, and the getters read
 * them back. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * fragment_edbapp_commands, which builds the binding for that layout.
 */
package app.ui.binding2;

import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.connect.GateConnector;
import com.ribind.ribgate.R;

public abstract class CommandsFragmentBinding extends ViewDataBinding {
    /**
     * Assigned by subclass code, not here; getDevice returns it as is, so it is null until a
     * subclass stores a value.
     */
    protected GateConnector device;
    protected Vibrator vibrator;
    @NonNull
    public final ImageButton buttonVibrate;
    @NonNull
    public final Group groupOne;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final Group groupTwo;

    protected CommandsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageButton buttonVibrate, Group groupOne, TextView textView21, TextView textView31,
        Guideline guideline8, ProgressBar progressBar, TextView statusText, Group groupTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonVibrate = buttonVibrate;
        this.groupOne = groupOne;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.groupTwo = groupTwo;
    }

    /**
     * Implementations must store the argument into the protected vibrator field, or getVibrator
     * keeps returning the old value.
     */
    public abstract void setVibrator(@Nullable Vibrator vibrator);

    @Nullable
    public Vibrator getVibrator() {
        return vibrator;
    }

    @Nullable
    public GateConnector getDevice() {
        return device;
    }

    public abstract void setDevice(@Nullable GateConnector device);

    /**
     * Uses DataBindingUtil's default binding component, then delegates to the four-argument
     * overload.
     */
    @NonNull
    public static CommandsFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static CommandsFragmentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_edbapp_commands, root, attachToRoot, component);
    }
}
