/*
 * Binds a CodeViewModel to a code-entry form: the EditText two-way with viewModel.codeInput, the
 * TextInputLayout's error with viewModel.errorMessage, a FrameLayout shown or hidden by
 * viewModel.loading, and the button to viewModel.submit(). Changes set bits in mDirtyFlags under a
 * lock (0x1 loading, 0x2 errorMessage, 0x4 codeInput, 0x8 setViewModel, 0x10 invalidateAll) and
 * request a rebind. executeBindings takes and clears the bits and refreshes only the views whose
 * mask matches. The three observables use slots 0, 1 and 2, which onFieldChange maps back to their
 * bits.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.pwdreset.code.CodeViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.ribind.ribgate.R;

public class PasswordResetBindingImpl extends ConfirmCodeBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final TextInputLayout mboundView1;
    private final Button mboundView3;
    private final FrameLayout mboundView4;
    // views
    private final EditText mboundView2;
    /**
     * Copies the EditText's text into viewModel.codeInput whenever the user edits it; with no view
     * model or a null codeInput the edit is dropped. Setting codeInput fires slot 2, which marks
     * 0x4 and pushes the same text back through setText.
     */
    private InverseBindingListener passwordTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.codeInput.get()
            String passwordTextViewModelCodeInputGet = TextViewBindingAdapter.getTextString(mboundView2);
            // viewModel != null
            boolean viewModelConfirmPasswordJavaLangObjectNull = false;
            // viewModel
            CodeViewModel viewModel = PasswordResetBindingImpl.this.viewModel;
            // viewModel.codeInput
            ObservableField<String> viewModelCodeInput = null;
            // viewModel.codeInput != null
            boolean viewModelCodeInputJavaLangObjectNull = false;

            viewModelConfirmPasswordJavaLangObjectNull = (viewModel) != (null);
            if (viewModelConfirmPasswordJavaLangObjectNull) {



                viewModelCodeInput = viewModel.codeInput;

                viewModelCodeInputJavaLangObjectNull = (viewModelCodeInput) != (null);
                if (viewModelCodeInputJavaLangObjectNull) {

                    viewModelCodeInput.set(((String) (passwordTextViewModelCodeInputGet)));
                }
            }
        }
    };

    // callback impls
    private final android.view.View.OnClickListener mCallback13;
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id-found views and their slots in the 8-slot array: toolbar 5, textView 6, linearLayout
        // 7. Slot 0 is the root, and 1 to 4 are the TextInputLayout, EditText, Button and
        // FrameLayout.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.textView, 6);
        sViewsWithIds.put(R.id.linearLayout, 7);
    }


    public PasswordResetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PasswordResetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 3 matches the three registration slots. The base receives the root,
        // linearLayout, textView and toolbar, and the four views it does not take go into this
        // class's own fields.
        super(bindingComponent, root, 3
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[7]
                , (android.widget.TextView) bindings[6]
                , (androidx.appcompat.widget.Toolbar) bindings[5]
                );
        this.coordinatorLayout.setTag(null);
        this.mboundView1 = (com.google.android.material.textfield.TextInputLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.EditText) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.FrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new ClickHandler(this, 1);
        // Overwrites the -1 initializer with 0x10 alone, which sits in every mask in
        // executeBindings, so the first pass reads all three observables and attaches the watcher
        // and click listener.
        invalidateAll();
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

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is routed to setViewModel; other ids return false.
        if (2 == variableId) {
            setViewModel((com.beltarex.rib.ui.pwdreset.code.CodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.beltarex.rib.ui.pwdreset.code.CodeViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 appears in masks 0x19, 0x1a and 0x1c, so a new view model re-reads and
            // re-registers all three observables but does not repeat the one-time listener setup
            // under 0x10.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        CodeViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model is read into a local once, so the null check and submit() see the same
        // object; a click before any view model is set does nothing, and sourceId is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.submit();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // executeBindings registers slot 1 with viewModel.errorMessage and slot 2 with
        // viewModel.codeInput, so onChangeNewPassword marks the errorMessage bit 0x2 and
        // onChangePassword the codeInput bit 0x4. Only field id 0, a whole-value change, counts,
        // and returning true asks the base class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeNewPassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePassword((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(androidx.databinding.ObservableBoolean ViewModelLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePassword(androidx.databinding.ObservableField<java.lang.String> ViewModelCodeInput, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNewPassword(androidx.databinding.ObservableField<java.lang.String> ViewModelErrorMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step means a change during the pass sets
            // a new bit and causes another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelLoadingViewVISIBLEViewGONE = 0;
        boolean viewModelLoadingGet = false;
        androidx.databinding.ObservableBoolean viewModelLoading = null;
        java.lang.String viewModelErrorMessageGet = null;
        com.beltarex.rib.ui.pwdreset.code.CodeViewModel viewModel = this.viewModel;
        java.lang.String viewModelCodeInputGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelErrorMessage = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCodeInput = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 is loading, setViewModel and invalidateAll. Example: loading becomes true,
            // flags 0x1: only this block and the visibility update run, giving View.VISIBLE, while
            // the error text and input are untouched.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.loading;
                    }
                    // Registered even when null, so slot 0 stops observing the previous view
                    // model's loading field.
                    updateRegistration(0, viewModelLoading);


                    if (viewModelLoading != null) {
                        // read viewModel.loading.get()
                        viewModelLoadingGet = viewModelLoading.get();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelLoadingGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    // read viewModel.loading.get() ? View.VISIBLE : View.GONE
                    viewModelLoadingViewVISIBLEViewGONE = ((viewModelLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.errorMessage
                        viewModelErrorMessage = viewModel.errorMessage;
                    }
                    updateRegistration(1, viewModelErrorMessage);


                    if (viewModelErrorMessage != null) {
                        // read viewModel.errorMessage.get()
                        viewModelErrorMessageGet = viewModelErrorMessage.get();
                    }
            }
            // Mask 0x1c is codeInput, setViewModel and invalidateAll; with no view model the text
            // is set to null.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.codeInput
                        viewModelCodeInput = viewModel.codeInput;
                    }
                    updateRegistration(2, viewModelCodeInput);


                    if (viewModelCodeInput != null) {
                        // read viewModel.codeInput.get()
                        viewModelCodeInputGet = viewModelCodeInput.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {

            // A null message passed to setError removes any error shown.
            this.mboundView1.setError(viewModelErrorMessageGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelCodeInputGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Only the full-rebind bit 0x10 attaches the watcher and the click listener, so they
            // are set once per invalidateAll; the other three text callbacks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.mboundView2, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTextWatcher);
            this.mboundView3.setOnClickListener(mCallback13);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.mboundView4.setVisibility(viewModelLoadingViewVISIBLEViewGONE);
        }
    }
}
