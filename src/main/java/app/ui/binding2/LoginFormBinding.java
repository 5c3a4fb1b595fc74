/*
 * Binds a gate-registration form to a NewGateViewModel in both directions. The model's plant name
 * and notes fill the two EditTexts, and text typed into them is written back to those same
 * observable fields. A loading flag on the model shows or hides a progress container, and the
 * submit button calls checkRtc. Setters and field callbacks set bits in mDirtyFlags and request a
 * rebind; executeBindings consumes the bits under the lock and updates only the affected views.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.beltarex.rib.ui.gates.registration.NewGateViewModel;
import com.ribind.ribgate.R;
import app.ui.callback.ClickHandler;
import ui.binding.ViewBindingsKt;

public class LoginFormBinding extends NewGateBinding implements ClickHandler.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Kept in this class rather than the base class; it is taken from mapping slot 4 in the
     * private constructor.
     */
    @Nullable
    private final FrameLayout progressContainer;
    @NonNull
    private final View.OnClickListener clickCallback;
    // Bits 1, 2, 4: observed fields changed; 8: view model set; 16: initial binding
    private long mDirtyFlags;
    /**
     * Copies firstInput's text into the model's plantName field, or does nothing when the model or
     * field is null. That set fires slot 2, bit 4 and mask 28, and TextViewBindingAdapter.setText
     * leaves firstInput alone when the text already matches, so the round trip does not loop.
     */
    private InverseBindingListener usernameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(LoginFormBinding.this.firstInput);
            NewGateViewModel viewModel = LoginFormBinding.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                ObservableField<String> field = viewModel.getPlantName();
                if (field != null) {
                    field.set(text);
                }
            }

        }
    };
    /**
     * Same as above for secondInput and the notes field, whose change returns as bit 1 and mask
     * 25.
     */
    private InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(LoginFormBinding.this.secondInput);
            NewGateViewModel viewModel = LoginFormBinding.this.viewModel;
            boolean viewModelNotNull = viewModel != null;
            if (viewModelNotNull) {
                ObservableField<String> field = viewModel.getNotes();
                if (field != null) {
                    field.set(text);
                }
            }

        }
    };

    public LoginFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Called for slot 2, which executeBindings registers on the plant-name field; bit 4 reaches
     * mask 28 and refreshes firstInput.
     */
    private boolean onChangePasswordField(ObservableField<String> field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 4L;
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        // Only variable id 2, the view model, is accepted; other ids return false.
        if (2 == variableId) {
            this.setViewModel((NewGateViewModel)variable);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags together means a change during this pass is kept for the
        // next one.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        NewGateViewModel viewModel = this.viewModel;
        boolean viewModelIsLoading = false;
        String viewModelPlantNameValue = null;
        String viewModelNotesValue = null;
        // Mask 25 is bits 16, 8 and 1 for notes, 26 is 16, 8 and 2 for loading, and 28 is 16, 8
        // and 4 for plant name. For example, an edit to notes sets only bit 1, so only the first
        // block reads it and only secondInput is set.
        if ((dirtyFlags & 31L) != 0L) {
            if ((dirtyFlags & 25L) != 0L) {
                ObservableField<String> viewModelPassword = null;
                if (viewModel != null) {
                    viewModelPassword = viewModel.getNotes();
                }
                // Slot 0 watches the notes field; its changes come back through
                // onChangeUsernameField as bit 1.
                this.updateRegistration(0, viewModelPassword);
                if (viewModelPassword != null) {
                    viewModelNotesValue = viewModelPassword.get();
                }
            }

            if ((dirtyFlags & 26L) != 0L) {
                ObservableBoolean viewModelIsLoading_Val = null;
                if (viewModel != null) {
                    viewModelIsLoading_Val = viewModel.isLoading();
                }
                this.updateRegistration(1, viewModelIsLoading_Val);
                if (viewModelIsLoading_Val != null) {
                    viewModelIsLoading = viewModelIsLoading_Val.get();
                }
            }

            if ((dirtyFlags & 28L) != 0L) {
                ObservableField<String> viewModelplantName = null;
                if (viewModel != null) {
                    viewModelplantName = viewModel.getPlantName();
                }
                this.updateRegistration(2, viewModelplantName);
                if (viewModelplantName != null) {
                    viewModelPlantNameValue = viewModelplantName.get();
                }
            }

        }
        // The click listener and text watchers are attached only on a full refresh; they read
        // this.viewModel when fired, so replacing the model needs no reattachment.
        if ((dirtyFlags & 16L) != 0L) {
            this.submitButton.setOnClickListener(this.clickCallback);
            TextViewBindingAdapter.setTextWatcher(this.firstInput, null, null, null, this.usernameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.secondInput, null, null, null, this.passwordWatcher);
        }

        if ((dirtyFlags & 28L) != 0L) {
            TextViewBindingAdapter.setText(this.firstInput, viewModelPlantNameValue);
        }

        if ((dirtyFlags & 25L) != 0L) {
            TextViewBindingAdapter.setText(this.secondInput, viewModelNotesValue);
        }

        if ((dirtyFlags & 26L) != 0L) {
            // The progress container's visibility follows the loading flag through the
            // ViewBindingsKt helper.
            ViewBindingsKt.setVisibility(this.progressContainer, viewModelIsLoading, false);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Bit 16 is assigned because every mask in executeBindings includes it.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    private LoginFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The base class keeps 3 observable slots, and slot 4 of the mapped array is cast
        // separately into progressContainer.
        super(bindingComponent, root, 3, (Button)bindings[3], (CoordinatorLayout)bindings[0], (EditText)bindings[1], (EditText)bindings[2], (LinearLayout)bindings[6], (Toolbar)bindings[5]);
        mDirtyFlags = -1L;
        this.submitButton.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.firstInput.setTag(null);
        this.secondInput.setTag(null);
        this.progressContainer = (FrameLayout) bindings[4];
        this.progressContainer.setTag(null);
        this.setRootTag(root);
        // A single handler with id 1 is made; onClick ignores the id, so it serves only the submit
        // button.
        this.clickCallback = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable NewGateViewModel viewModel) {
        // The model is stored before bit 8 is set, so the next pass re-registers all three slots
        // on its fields; property id 2 matches setVariable.
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        NewGateViewModel viewModel = this.viewModel;
        boolean viewModelNotNull = viewModel != null;
        if (viewModelNotNull) {
            viewModel.checkRtc();
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the notes field (bit 1), slot 1 loading (bit 2) and slot 2 plant name (bit 4);
        // true tells the base class to rebind.
        switch(localFieldId) {
            case 0:
                return onChangeUsernameField((ObservableField)object, fieldId);
            case 1:
                return onChangeLoadingField((ObservableBoolean)object, fieldId);
            case 2:
                return onChangePasswordField((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeUsernameField(ObservableField<String> field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            default:
                return false;
        }
    }

    private boolean onChangeLoadingField(ObservableBoolean field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
                }

                return true;
            default:
                return false;
        }
    }

    static {
        sIncludes = null;
        // Ids for untagged views, mapped to slots 5 and 6 that become the Toolbar and
        // LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.llForm, 6);
    }
}
