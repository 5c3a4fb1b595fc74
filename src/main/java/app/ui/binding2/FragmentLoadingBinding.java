/*
 * Binds the add-maintenance layout to a GateAddMaintenanceViewModel. It shows the gate name, the
 * cycle count and the partial cycle count, and shows progressGroup when the model is not loading
 * and emptyGroup while it is loading. The notes field is kept in sync in both directions. Model
 * setters and observable callbacks only set bits in mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits under the lock and rewrites only the views
 * whose bits are set. Edits to the notes field flow back through textWatcher, and the save button
 * calls addMaintenance.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ribind.ribgate.R;

import app.ui.callback.ClickHandler;
import ui.binding.ViewBindingsKt;
import com.beltarex.rib.ui.gates.addmaintenance.GateAddMaintenanceViewModel;

public class FragmentLoadingBinding extends FragmentAddMaintenanceBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of views without binding expressions to their slot in the array filled by
     * mapBindings; slots 8 to 16 hold these, while 0 to 7 are the bound views, 0 being the root
     * coordinator layout and 6 and 7 the two groups.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.textView22, 9);
        sViewsWithIds.put(R.id.separator1, 10);
        sViewsWithIds.put(R.id.textView24, 11);
        sViewsWithIds.put(R.id.textView26, 12);
        sViewsWithIds.put(R.id.btlogo, 13);
        sViewsWithIds.put(R.id.loadingtitle, 14);
        sViewsWithIds.put(R.id.loadingdesc, 15);
        sViewsWithIds.put(R.id.progress, 16);
    }

    /**
     * Visible while the model reports not loading, whereas emptyGroup is visible while it reports
     * loading; both are held here because the base class has no fields for them.
     */
    private final Group progressGroup;
    private final Group emptyGroup;
    /**
     * Attached to the save button on the first binding pass after invalidateAll.
     */
    private final View.OnClickListener clickListener;
    // writes the edited text back into viewModel.notes
    private InverseBindingListener textWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String inputFieldJavaLangStringObject = TextViewBindingAdapter.getTextString(inputField);
            GateAddMaintenanceViewModel viewModel = FragmentLoadingBinding.this.viewModel;

            // With no model or no notes field the edit is dropped and nothing is written.
            if (viewModel != null) {
                ObservableField<String> viewModelNotes = viewModel.getNotes();
                if (viewModelNotes != null) {
                    viewModelNotes.set(inputFieldJavaLangStringObject);
                }
            }
        }
    };

    /**
     * Pending-update bits: 0x1 loading flag, 0x2 cycles, 0x4 gate name, 0x8 notes, 0x10 partial
     * cycles, 0x20 model replaced, 0x40 full rebind; 0x80 and 0x100 are set only inside
     * executeBindings to record null or non-null notes. Starts with all bits set until the
     * constructor's invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;
    
    public FragmentLoadingBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 17 slots, one per view of interest, which the private constructor
        // casts into the base-class fields and the two groups.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    
    private FragmentLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable registration slots, 0 to 4, that executeBindings fills
        // with updateRegistration and onFieldChange dispatches on.
        super(bindingComponent, root, 5
                , (ImageView) bindings[13]
                , (Button) bindings[5]
                , (CoordinatorLayout) bindings[0]
                , (TextView) bindings[15]
                , (TextView) bindings[14]
                , (ProgressBar) bindings[16]
                , (View) bindings[10]
                , (TextView) bindings[9]
                , (TextView) bindings[1]
                , (TextView) bindings[11]
                , (TextView) bindings[2]
                , (TextView) bindings[12]
                , (TextView) bindings[3]
                , (EditText) bindings[4]
                , (Toolbar) bindings[8]
        );
        // Views located through layout tags have those tags cleared once they are stored.
        this.saveButton.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.progressGroup = (Group) bindings[6];
        this.progressGroup.setTag(null);
        this.emptyGroup = (Group) bindings[7];
        this.emptyGroup.setTag(null);
        this.subtitleView.setTag(null);
        this.labelView.setTag(null);
        this.valueView.setTag(null);
        this.inputField.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickHandler(this, 1);
        // Schedules the first pass, which binds every view and attaches the click listener and the
        // text watcher.
        invalidateAll();
    }

    
    /**
     * Setting only 0x40 is enough because every mask tested in executeBindings includes that bit,
     * so all value groups are recomputed and all views rewritten.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted, and its value is cast to GateAddMaintenanceViewModel, so
        // a value of another type throws ClassCastException; unknown ids return false.
        if (9 == variableId) {
            setViewModel((GateAddMaintenanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(GateAddMaintenanceViewModel ViewModel) {
        // The model object itself is not registered as an observable; only its fields are, on the
        // next pass. Bit 0x20 is in every value mask, so replacing the model re-reads every field.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 loading flag, 1 cycles, 2 gate
        // name, 3 notes, 4 partial cycles.
        switch (localFieldId) {
            case 0 :
                return onChangeEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeCounter((ObservableField<Integer>) object, fieldId);
            case 2 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeProgress((ObservableField<Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Like each handler below, only fieldId 0 sets the slot's bit and returns true; any other id
     * returns false and causes no rebind.
     */
    private boolean onChangeEnabled(ObservableBoolean Enabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCounter(ObservableField<Integer> Counter, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2 is filled from getGateName, so bit 0x4 drives subtitleView.
     */
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3 is filled from getNotes, so bit 0x8 drives the notes text and the save button state.
     */
    private boolean onChangeSubtitle(ObservableField<String> Subtitle, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeProgress(ObservableField<Integer> Progress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        GateAddMaintenanceViewModel viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // sourceId and the view are not used; a click while no model is set does nothing.
        if (viewModelJavaLangObjectNull) {

            viewModel.addMaintenance();
        }
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the bits in one locked step means a change arriving during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GateAddMaintenanceViewModel viewModel = this.viewModel;
        boolean viewModelLoading = false;
        boolean viewModelNotLoading = false;
        String counterText = null;
        String subtitleGet = null;
        String notesGet = null;
        boolean notesGetNotNull = false;
        String progressText = null;

        // 0x7f covers every source bit, so when only 0x80 or 0x100 could be set, no model getter
        // runs.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                ObservableBoolean viewModelEnabled = null;
                if (viewModel != null) {
                    // A null model or a null flag counts as not loading, so progressGroup is shown
                    // and emptyGroup hidden.
                    viewModelEnabled = viewModel.isLoading();
                }
                updateRegistration(0, viewModelEnabled);

                if (viewModelEnabled != null) {
                    viewModelLoading = viewModelEnabled.get();
                }
                viewModelNotLoading = !viewModelLoading;
            }
            if ((dirtyFlags & 0x62L) != 0) {
                ObservableField<Integer> viewModelCounter = null;
                if (viewModel != null) {
                    viewModelCounter = viewModel.getCycles();
                }
                updateRegistration(1, viewModelCounter);

                // safeUnbox turns a null field or value into 0, so a model without cycles shows
                // "0", while a count of 12 shows "12".
                counterText = Integer.toString(ViewDataBinding.safeUnbox(viewModelCounter != null ? viewModelCounter.get() : null));
            }
            if ((dirtyFlags & 0x64L) != 0) {
                ObservableField<String> viewModelSubtitle = null;
                if (viewModel != null) {
                    viewModelSubtitle = viewModel.getGateName();
                }
                updateRegistration(2, viewModelSubtitle);

                if (viewModelSubtitle != null) {
                    subtitleGet = viewModelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {
                ObservableField<String> viewModelNotes = null;
                if (viewModel != null) {
                    viewModelNotes = viewModel.getNotes();
                }
                // Registering slot 3 makes the textWatcher's writes come back as bit 0x8, which
                // refreshes the field text and the save button.
                updateRegistration(3, viewModelNotes);

                if (viewModelNotes != null) {
                    notesGet = viewModelNotes.get();
                }
                notesGetNotNull = notesGet != null;

                // Records null notes as 0x80 and non-null notes as 0x100 for the save-button
                // decision below.
                if ((dirtyFlags & 0x68L) != 0) {
                    if (notesGetNotNull) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                ObservableField<Integer> viewModelProgress = null;
                if (viewModel != null) {
                    viewModelProgress = viewModel.getCyclesPartial();
                }
                updateRegistration(4, viewModelProgress);

                progressText = Integer.toString(ViewDataBinding.safeUnbox(viewModelProgress != null ? viewModelProgress.get() : null));
            }
        }

        // saving is possible only when the notes are set and not empty
        boolean saveEnabled = (dirtyFlags & 0x100L) != 0 ? !(notesGet != null ? notesGet.isEmpty() : false) : false;
        // Example: notes "abc" with bit 0x8 set give 0x100 and isEmpty false, so the button is
        // enabled. Notes "" disable it, and null notes leave notesGetNotNull false, which forces
        // false here.
        if ((dirtyFlags & 0x68L) == 0 || !notesGetNotNull) {
            saveEnabled = false;
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.saveButton.setEnabled(saveEnabled);
            TextViewBindingAdapter.setText(this.inputField, notesGet);
        }
        // Bit 0x40 is set only by invalidateAll, so the listener and watcher are attached on the
        // first pass and after explicit invalidation, not on every model change.
        if ((dirtyFlags & 0x40L) != 0) {
            this.saveButton.setOnClickListener(this.clickListener);
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, this.textWatcher);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            ViewBindingsKt.setVisibility(this.progressGroup, viewModelNotLoading, false);
            ViewBindingsKt.setVisibility(this.emptyGroup, viewModelLoading, false);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // labelView shows the cycle count and valueView the partial cycle count.
            TextViewBindingAdapter.setText(this.labelView, counterText);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.valueView, progressText);
        }
    }

}
