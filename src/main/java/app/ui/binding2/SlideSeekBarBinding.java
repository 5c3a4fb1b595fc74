/*
 * Holds typed references to a SeekBar, an EditText and five TextViews, plus two protected slots, a
 * GateParametersViewModel and a FloatParam, for a subclass to fill and bind.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.parameters.GateParametersViewModel;
import com.beltarex.rib.ui.gates.parameters.items.FloatParam;

public abstract class SlideSeekBarBinding extends ViewDataBinding {
    public final TextView valueText;
    public final SeekBar seekBar;
    public final TextView minLabel;
    public final TextView maxLabel;
    public final TextView labelText;
    public final EditText inputField;
    public final TextView unitText;
    protected GateParametersViewModel slideState;
    protected FloatParam slideViewModel;

    /**
     * Arguments are renamed on storage: textView3 becomes valueText, textView4 minLabel, textView1
     * maxLabel, textView labelText and editText inputField.
     */
    protected SlideSeekBarBinding(Object bindingComponent, View root, int localFieldCount,
                                  TextView textView3, SeekBar seekBar, TextView textView4,
                                  TextView textView1, TextView textView, EditText editText,
                                  TextView unitText) {
        super(bindingComponent, root, localFieldCount);
        this.valueText = textView3;
        this.seekBar = seekBar;
        this.minLabel = textView4;
        this.maxLabel = textView1;
        this.labelText = textView;
        this.inputField = editText;
        this.unitText = unitText;
    }
}
