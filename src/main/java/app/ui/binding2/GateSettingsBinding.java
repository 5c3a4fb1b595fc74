/*
 * Keeps one FloatParam row and its views in step in both directions. The settings object and its
 * disabled flag are observed in two slots, and their changes set dirty bits. executeBindings then
 * calls only the getters whose groups are dirty and pushes the results into the views. Drags and
 * typing go back through two inverse listeners to setPosition and setText, and a long click asks
 * the handler from setHandler to confirm restoring the parameter. The constructor's invalidateAll
 * queues the first full pass, which also attaches both listeners.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.beltarex.rib.ui.gates.parameters.items.FloatParam;
import com.beltarex.rib.ui.gates.parameters.items.ParamBindingsKt;
import app.ui.callback.GateItemLongClickHandler;
import ui.binding.ViewBindingsKt;
import com.ribind.ribgate.R;

/**
 * Binds one FloatParam row with a seek bar, a text input and labels. Dirty bits are 1 settings, 2
 * disabled, 4 handler, 8 position, 16 text and 32 one-time setup, and the setup bit also forces
 * every other group.
 */
public class GateSettingsBinding extends SlideSeekBarBinding implements GateItemLongClickHandler.Listener {

    // no included layouts
    private static final IncludedLayouts includes = null;
    // no views with ids
    private static final SparseIntArray viewsWithIds = null;

    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;


    /**
     * Finds the row's eight views, indices 0 to 7, by their binding tags alone, because no id
     * table is given.
     */
    public GateSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private GateSettingsBinding(DataBindingComponent bindingComponent, final View root, Object[] bindings) {
        // 2 observable slots: 0 is the FloatParam itself and 1 is its disabled flag.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[1], (android.widget.SeekBar) bindings[2]
                , (android.widget.TextView) bindings[5], (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7], (android.widget.EditText) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.valueText.setTag(null);
        this.seekBar.setTag(null);
        this.minLabel.setTag(null);
        this.maxLabel.setTag(null);
        this.labelText.setTag(null);
        this.inputField.setTag(null);
        this.unitText.setTag(null);
        setRootTag(root);

        // Created before invalidateAll, so the listener already exists when the first pass hands
        // it to the root layout.
        longClickListener = new GateItemLongClickHandler(this, 1);
        invalidateAll();
    }

    // writes the seek bar progress back into settings
    private InverseBindingListener seekBarProgressListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Called for each progress change once the setup pass has attached the listener; with
            // no settings bound, the value stays in the seek bar only.
            final int seekBarAge = seekBar.getProgress();
            final FloatParam settings = slideViewModel;
            // settings != null

            final boolean settingsJavaLangObjectNull = (settings) != (null);


            if ((settingsJavaLangObjectNull)) {


                settings.setPosition(seekBarAge);
            }
        }
    };
    private final View.OnLongClickListener longClickListener;
    // writes the edited text back into settings
    private InverseBindingListener gateNameTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The field's current string goes to setText unchanged, and nothing is written while
            // settings is null.
            final String inputFieldTexta = TextViewBindingAdapter.getTextString(inputField);
            final FloatParam settings = slideViewModel;
            // settings != null

            final boolean settingsJavaLangObjectNull = (settings) != (null);


            if ((settingsJavaLangObjectNull)) {


                settings.setText(inputFieldTexta);
            }
        }
    };

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change that lands mid-pass sets fresh bits
        // for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FloatParam settings = slideViewModel;
        // settings.getDisabled()
        androidx.databinding.ObservableBoolean settingsDisabled = null;
        // !settings.getDisabled().get()
        boolean settingsEditable = false;
        // resolved text color of the value
        int settingsValueTextColor = 0;
        boolean settingsRestorable = false;
        java.lang.String settingsUnitJavaLangString = null;
        java.lang.String settingsLabelJavaLangString = null;
        int settingsMaxProgressInt = 0;
        java.lang.String settingsMinTxtJavaLangString = null;
        java.lang.String settingsValueTextJavaLangString = null;
        java.lang.String settingsMaxTxtJavaLangString = null;
        // settings.getKey() != null
        boolean settingsLabelJavaLangStringNull = false;
        java.lang.String settingsTextJavaLangString = null;
        int settingsPositionInt = 0;


        // 59 is bits 1, 2, 8, 16 and 32, the union of the value-group masks below, so no getter
        // runs unless some group will update.
        if ((dirtyFlags & 59) != 0) {


            // 35 is bits 1, 2 and 32. Example: when the disabled flag fires, dirty is 2, so this
            // group and the enable calls below run while text, position and labels are left alone.
            if ((dirtyFlags & 35) != 0) {


                if (settings != null) {
                    settingsDisabled = settings.getDisabled();
                }
                // Moves the slot 1 observer to the current flag. A null flag only drops the old
                // observer, so the flag of a replaced FloatParam stops reaching this row.
                updateRegistration(1, settingsDisabled);

                // A missing disabled flag counts as not disabled, which leaves the row enabled.
                settingsEditable = !(settingsDisabled != null ? settingsDisabled.get() : false);
                // Bits 128 and 64 only record the branch taken; nothing later in this method reads
                // them.
                if ((dirtyFlags & 35) != 0) {
                    if (settingsEditable) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }


                // The value text is charcoalGrey while editable and lightGrey while disabled.
                settingsValueTextColor = getColorFromResource(this.valueText, settingsEditable ? R.color.charcoalGrey : R.color.lightGrey);
            }
            // 33 is bits 1 and 32. These values refresh only for a new settings object or on
            // setup, because onChangeSettings maps no field id to this group.
            if ((dirtyFlags & 33) != 0) {


                if (settings != null) {
                    settingsRestorable = settings.isPartial();
                    settingsUnitJavaLangString = settings.getUnit();
                    settingsLabelJavaLangString = settings.getKey();
                    settingsMaxProgressInt = settings.getMaxProgress();
                    settingsMinTxtJavaLangString = settings.getMinText();
                    settingsValueTextJavaLangString = settings.getTitle();
                    settingsMaxTxtJavaLangString = settings.getMaxText();
                }

                // Bit 512 marks a non-null key and bit 256 a null one; only 512 is read below.
                settingsLabelJavaLangStringNull = (settingsLabelJavaLangString) != (null);
                if ((dirtyFlags & 33) != 0) {
                    if (settingsLabelJavaLangStringNull) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
            }
            // 49 is bits 1, 16 and 32; field 8 from settings sets bit 16.
            if ((dirtyFlags & 49) != 0) {

                if (settings != null) {
                    settingsTextJavaLangString = settings.getText();
                }
            }
            // 41 is bits 1, 8 and 32. Example: field 10 sets bit 8, and dirty 8 passes 59, fails
            // 35, 33 and 49, and reaches only this read and setProgress.
            if ((dirtyFlags & 41) != 0) {

                if (settings != null) {
                    settingsPositionInt = settings.getPosition();
                }
            }
        }
        // the label is shown only when it is neither null nor empty
        boolean settingsLabelNotEmpty = ((dirtyFlags & 512) != 0) ? !(settingsLabelJavaLangString != null ? settingsLabelJavaLangString.isEmpty() : false) : false;
        // Example: with dirty 33, an empty key gets bit 512 and isEmpty makes the result false. A
        // null key gets bit 256 and this line forces false. Either way setVisibility receives
        // false.
        if ((dirtyFlags & 33) == 0 || !settingsLabelJavaLangStringNull) {
            settingsLabelNotEmpty = false;
        }
        // All three views change together, so a disabled row takes neither drags nor typing.
        if ((dirtyFlags & 35) != 0) {

            this.rootLayout.setEnabled(settingsEditable);
            this.valueText.setTextColor(settingsValueTextColor);
            this.seekBar.setEnabled(settingsEditable);
            this.inputField.setEnabled(settingsEditable);
        }
        if ((dirtyFlags & 33) != 0) {

            // Long-clicking is turned on only while isPartial is true; the listener itself is set
            // on every pass of this group.
            ViewBindingAdapter.setOnLongClick(this.rootLayout, this.longClickListener, settingsRestorable);
            TextViewBindingAdapter.setText(this.valueText, settingsValueTextJavaLangString);
            // The maximum is applied before the progress group, so on setup a position above the
            // previous maximum is not clamped to it.
            this.seekBar.setMax(settingsMaxProgressInt);
            this.minLabel.setText(settingsMinTxtJavaLangString);
            this.maxLabel.setText(settingsMaxTxtJavaLangString);
            TextViewBindingAdapter.setText(this.labelText, settingsLabelJavaLangString);
            ViewBindingsKt.setVisibility(this.labelText, settingsLabelNotEmpty, false);
            this.unitText.setText(settingsUnitJavaLangString);
        }
        if ((dirtyFlags & 41) != 0) {

            SeekBarBindingAdapter.setProgress(this.seekBar, settingsPositionInt);
        }
        // On the first pass the progress is already set, but the text group below runs after this,
        // so the initial text can pass through the watcher into setText.
        if ((dirtyFlags & 32) != 0) {

            // Only the inverse listener is passed; the other three seek bar callbacks stay unset.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, null, seekBarProgressListener);
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, gateNameTextWatcher);
        }
        if ((dirtyFlags & 49) != 0) {

            TextViewBindingAdapter.setText(this.inputField, settingsTextJavaLangString);
            ParamBindingsKt.moveCursorToEnd(this.inputField, settingsTextJavaLangString);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // variable id 1: settings, 2: handler
        if (1 == variableId) {
            setSettings((com.beltarex.rib.ui.gates.parameters.items.FloatParam) variable);
        } else if (2 == variableId) {
            setHandler((com.beltarex.rib.ui.gates.parameters.GateParametersViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSettings(com.beltarex.rib.ui.gates.parameters.items.FloatParam settings) {
        // Moves the slot 0 observer to the new object before storing it, so field changes from the
        // old FloatParam no longer mark this row dirty.
        updateRegistration(0, settings);
        this.slideViewModel = settings;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setHandler(com.beltarex.rib.ui.gates.parameters.GateParametersViewModel handler) {
        // No group in executeBindings reads bit 4. onLongClick reads slideState directly.
        this.slideState = handler;
        synchronized (this) {
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the flags rather than adding to them. Bit 32 is in every group mask, so the next
     * pass rebinds everything and re-attaches the listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls; unknown slots report no change and
        // cause no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeSettings((com.beltarex.rib.ui.gates.parameters.items.FloatParam) object, fieldId);
            case 1:
                return onChangeDisabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSettings(com.beltarex.rib.ui.gates.parameters.items.FloatParam Settings, int fieldId) {
        // fieldId 0 is a whole-object change and sets bit 1, which every value group includes; ids
        // other than 0, 10 and 8 return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 10) {
            // invalidates the seek bar position
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 8) {
            // invalidates the input text
            synchronized (this) {
                mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDisabled(androidx.databinding.ObservableBoolean Disabled, int fieldId) {
        // Only a whole-value change counts, and bit 2 re-runs the enabled-state group.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    // callback impls
    @Override
    public final boolean onLongClick(int sourceId, View callbackArg_0) {
        // sourceId is not read. Settings goes to confirmRestoreParameter even when null, and with
        // no handler the method returns false.
        final com.beltarex.rib.ui.gates.parameters.items.FloatParam settings = slideViewModel;
        final com.beltarex.rib.ui.gates.parameters.GateParametersViewModel handler = slideState;


        boolean handlerJavaLangObjectNullHandlerConfirmRestoreParameterSettingsBooleanFalse = false;

        // handler != null
        final boolean handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            // handler.confirmRestoreParameter(settings)
            handlerJavaLangObjectNullHandlerConfirmRestoreParameterSettingsBooleanFalse = handler.confirmRestoreParameter(settings);
        }
        return handlerJavaLangObjectNullHandlerConfirmRestoreParameterSettingsBooleanFalse;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
