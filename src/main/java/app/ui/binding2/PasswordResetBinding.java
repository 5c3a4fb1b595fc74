/*
 * Keeps a PasswordViewModel's error message, loading flag and password text in step with the reset
 * form. Three observable fields are watched through slots, and their changes set dirty bits.
 * executeBindings reads only the dirty groups and updates the input layout error, the edit text
 * and the progress frame. Text typed in the field flows back to passwordInput through an inverse
 * listener, and the submit button calls submit on the current view model. The constructor's
 * invalidateAll queues the first pass, which also attaches the watcher and the click listener.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.beltarex.rib.ui.pwdreset.password.PasswordViewModel;
import app.ui.callback.ClickHandler;
import com.ribind.ribgate.R;

/**
 * Binds the password reset layout to a PasswordViewModel. Dirty bits are 1 errorMessage, 2
 * loading, 4 passwordInput, 8 viewModel and 16 one-time setup, and the setup bit also forces every
 * other group.
 */
public class PasswordResetBinding extends NewPasswordBinding implements ClickHandler.ClickCallback {

    // no included layouts
    private static final IncludedLayouts includes = null;
    // views with ids
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // These three views are found by resource id and stored at binding indices 5 to 7; indices
        // 0 to 4 come from binding tags.
        viewsWithIds.put(R.id.toolbar, 5);
        viewsWithIds.put(R.id.textView, 6);
        viewsWithIds.put(R.id.linearLayout, 7);

    }

    // views
    private final com.google.android.material.textfield.TextInputLayout inputLayout;
    private final android.widget.EditText emailEdit;
    private final android.widget.Button submitButton;
    private final android.widget.FrameLayout progressFrame;


    public PasswordResetBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private PasswordResetBinding(DataBindingComponent bindingComponent, final View root, Object[] bindings) {
        // 3 is the number of observable slots used with updateRegistration: 0 errorMessage, 1
        // loading and 2 passwordInput.
        super(bindingComponent, root, 3
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0], (android.widget.LinearLayout) bindings[7]
                , (android.widget.TextView) bindings[6], (androidx.appcompat.widget.Toolbar) bindings[5]
        );
        // rootLayout is the CoordinatorLayout handed to the superclass as index 0; the four views
        // below are kept only in this class.
        this.rootLayout.setTag(null);
        this.inputLayout = (com.google.android.material.textfield.TextInputLayout) bindings[1];
        this.inputLayout.setTag(null);
        this.emailEdit = (android.widget.EditText) bindings[2];
        this.emailEdit.setTag(null);
        this.submitButton = (android.widget.Button) bindings[3];
        this.submitButton.setTag(null);
        this.progressFrame = (android.widget.FrameLayout) bindings[4];
        this.progressFrame.setTag(null);
        setRootTag(root);

        // Created before invalidateAll so the first pass can attach it to the submit button.
        submitClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    // writes the edited text back into viewModel.passwordInput
    private InverseBindingListener passwordTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The edit is written back only when both viewModel and passwordInput are non-null.
            // Otherwise it stays in the view only.
            final String emailEditTexta = TextViewBindingAdapter.getTextString(emailEdit);
            final PasswordViewModel viewModel = PasswordResetBinding.this.viewModel;
            // viewModel != null

            final boolean viewModelJavaLangObjectNull = (viewModel) != (null);

            // viewModel.passwordInput != null

            final boolean viewModelJavaLangObjectNullViewModelPasswordInputJavaLangObjectNull = (viewModel != null ? viewModel.passwordInput : null) != (null);


            if ((viewModelJavaLangObjectNull ? viewModelJavaLangObjectNullViewModelPasswordInputJavaLangObjectNull : false)) {


                viewModel.passwordInput.set(emailEditTexta);
            }
        }
    };
    private final View.OnClickListener submitClickListener;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock lets a change arriving mid-pass set new
        // bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.errorMessage
        androidx.databinding.ObservableField<String> viewModelErrorMessage = null;
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        // viewModel.loading
        androidx.databinding.ObservableBoolean viewModelLoading = null;
        com.beltarex.rib.ui.pwdreset.password.PasswordViewModel viewModel = this.viewModel;
        // viewModel.passwordInput
        androidx.databinding.ObservableField<String> viewModelPasswordInput = null;
        // viewModel.errorMessage.get()
        String viewModelErrorMessageGet = null;
        // viewModel.passwordInput.get()
        java.lang.String viewModelPasswordInputGet = null;
        // viewModel.loading.get()
        boolean viewModelLoadingGet = false;


        if ((dirtyFlags & 31) != 0) {


            // 25 is bits 1, 8 and 16: the error text is re-read when errorMessage fires, when a
            // new view model is set, or on setup.
            if ((dirtyFlags & 25) != 0) {


                if (viewModel != null) {
                    viewModelErrorMessage = viewModel.errorMessage;
                }
                // Moves the slot 0 observer to the current errorMessage; with a null view model
                // the old observer is dropped and the error stays null.
                updateRegistration(0, viewModelErrorMessage);


                if (viewModelErrorMessage != null) {
                    viewModelErrorMessageGet = viewModelErrorMessage.get();
                }
            }
            // 26 is bits 2, 8 and 16. Example: loading.set(true) arrives as slot 1, field 0, and
            // sets bit 2. This pass finds 2 & 26 nonzero, reads true and shows the progress frame,
            // while the error and text groups are skipped.
            if ((dirtyFlags & 26) != 0) {


                if (viewModel != null) {
                    viewModelLoading = viewModel.loading;
                }
                updateRegistration(1, viewModelLoading);


                if (viewModelLoading != null) {
                    viewModelLoadingGet = viewModelLoading.get();
                }
                if ((dirtyFlags & 26) != 0) {
                    // Bits 64 and 32 only mark the branch; nothing later in this method reads
                    // them.
                    if (viewModelLoadingGet) {
                        dirtyFlags |= 64;
                    } else {
                        dirtyFlags |= 32;
                    }
                }


                // viewModel.loading.get() ? View.VISIBLE : View.GONE
                viewModelLoadingViewVISIBLEViewGONE = ((viewModelLoadingGet) ? (0) : (8));
            }
            // 28 is bits 4, 8 and 16; passwordInput in slot 2 sets bit 4 through
            // onChangeErrorText.
            if ((dirtyFlags & 28) != 0) {


                if (viewModel != null) {
                    viewModelPasswordInput = viewModel.passwordInput;
                }
                updateRegistration(2, viewModelPasswordInput);


                if (viewModelPasswordInput != null) {
                    viewModelPasswordInputGet = viewModelPasswordInput.get();
                }
            }
        }
        if ((dirtyFlags & 25) != 0) {

            // A null message, including the case of no view model, goes straight to setError,
            // which clears any error shown.
            this.inputLayout.setError(viewModelErrorMessageGet);
        }
        if ((dirtyFlags & 28) != 0) {

            // On the first pass this runs before the watcher is attached, so the initial text is
            // not written back into passwordInput.
            TextViewBindingAdapter.setText(this.emailEdit, viewModelPasswordInputGet);
        }
        // Bit 16 is set only by invalidateAll, so the watcher and click listener are attached once
        // per full rebind.
        if ((dirtyFlags & 16) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.emailEdit, null, null, null, passwordTextWatcher);
            this.submitButton.setOnClickListener(this.submitClickListener);
        }
        if ((dirtyFlags & 26) != 0) {

            this.progressFrame.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
        }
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

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with the setup bit alone; every group mask includes 16, so the
            // next pass rebinds all views.
            mDirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 2 is known here, and any other id returns false.
        boolean variableSet = true;
        // variable id 2: viewModel
        if (2 == variableId) {
            setViewModel((com.beltarex.rib.ui.pwdreset.password.PasswordViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.beltarex.rib.ui.pwdreset.password.PasswordViewModel viewModel) {
        // No registration happens here; the next pass re-registers the three fields of the new
        // model because bit 8 is in every value group.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 8;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown slots return false, so the change does not trigger a rebind.
        switch (localFieldId) {
            case 0:
                // Slot ids follow the updateRegistration calls: slot 0 is errorMessage and slot 2
                // is passwordInput. fieldId 0 is the whole-value change sent by set().
                return onChangeEmailText((androidx.databinding.ObservableField<String>) object, fieldId);
            case 1:
                return onChangeLoadingState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2:
                return onChangeErrorText((androidx.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Despite its name, this handles slot 0, errorMessage, and sets bit 1.
     */
    private boolean onChangeEmailText(androidx.databinding.ObservableField<String> EmailText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 1, the loading flag, and sets bit 2 for the progress frame group.
     */
    private boolean onChangeLoadingState(androidx.databinding.ObservableBoolean LoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 2, passwordInput, and sets bit 4 so the edit text is refreshed.
     */
    private boolean onChangeErrorText(androidx.databinding.ObservableField<String> ErrorText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {


        // sourceId is ignored, and a click with no view model does nothing.
        final com.beltarex.rib.ui.pwdreset.password.PasswordViewModel viewModel = this.viewModel;
        // viewModel != null
        final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.submit();
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
