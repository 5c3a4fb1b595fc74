/*
 * Binds a ConfirmPendingGateViewModel to the confirm-gate views: the password EditText two-way
 * with viewModel.code, the submit button to viewModel.confirm(), and a FrameLayout's visibility to
 * viewModel.isLoading. Each change request (setViewModel, an observed field change, invalidateAll)
 * sets a bit in mDirtyFlags under a lock and asks for a rebind. executeBindings later takes and
 * clears those bits and updates only the views whose mask matches. Observed fields use
 * registration slots 0 (isLoading) and 1 (code), and onFieldChange maps each slot back to its bit.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ui.binding.ViewBindingsKt;
import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.gates.confirmpending.ConfirmPendingGateViewModel;
import com.ribind.ribgate.R;

public class GateConfirmBindingImpl extends ConfirmPendingGateBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout mboundView3;
    /**
     * Runs when the user edits the password field and copies its text into viewModel.code, the
     * reverse of the setText in executeBindings; with no view model, or a null code field, the
     * edit stays only in the view.
     */
    private InverseBindingListener passwordTextWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.code.get()
            String passwordTextViewModelCodeGet = TextViewBindingAdapter.getTextString(GateConfirmBindingImpl.this.passwordField);
            // viewModel != null
            boolean viewModelConfirmPasswordJavaLangObjectNull = false;
            // viewModel
            ConfirmPendingGateViewModel viewModel = GateConfirmBindingImpl.this.viewModel;
            // viewModel.code
            ObservableField<String> viewModelCode = null;
            // viewModel.code != null
            boolean viewModelCodeJavaLangObjectNull = false;

            viewModelConfirmPasswordJavaLangObjectNull = (viewModel) != (null);
            if (viewModelConfirmPasswordJavaLangObjectNull) {



                viewModelCode = viewModel.getCode();

                viewModelCodeJavaLangObjectNull = (viewModelCode) != (null);
                if (viewModelCodeJavaLangObjectNull) {

                    // This set fires slot 1, so bit 0x2 is marked and the same text is written
                    // back; TextViewBindingAdapter.setText skips text that already matches, so no
                    // loop arises.
                    viewModelCode.set(((String) (passwordTextViewModelCodeGet)));
                }
            }
        }
    };

    // callback impls
    private final android.view.View.OnClickListener mCallback5;
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views found by id and their slots in the 7-slot bindings array: toolbar 4, textView1 5,
        // textView2 6. Slot 0 is the root, 1 the EditText, 2 the Button and 3 the FrameLayout.
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.textView1, 5);
        sViewsWithIds.put(R.id.textView2, 6);
    }


    public GateConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private GateConfirmBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 2 reserves the observable slots that executeBindings registers: 0 for
        // isLoading, 1 for code.
        super(bindingComponent, root, 2
                , (android.widget.Button) bindings[2]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
                , (android.widget.EditText) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (androidx.appcompat.widget.Toolbar) bindings[4]
                );
        this.submitButton.setTag(null);
        this.rootLayout.setTag(null);
        this.passwordField.setTag(null);
        this.mboundView3 = (android.widget.FrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ClickHandler(this, 1);
        // Replaces the -1 initializer with 0x8, which every mask in executeBindings includes, so
        // the first pass reads all values and attaches the click listener and text watcher.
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
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is routed to setViewModel; any other id returns false.
        if (2 == variableId) {
            setViewModel((com.beltarex.rib.ui.gates.confirmpending.ConfirmPendingGateViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.beltarex.rib.ui.gates.confirmpending.ConfirmPendingGateViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both the 0xd and 0xe masks, so a new view model re-reads and
            // re-registers isLoading and code, but does not repeat the one-time listener setup
            // under 0x8.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        ConfirmPendingGateViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // The view model is read into a local once, so the null check and confirm() see the same
        // object; a click before any view model is set does nothing, and sourceId is not checked.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.confirm();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelCode((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        // Only field id 0, a whole-value change, marks bit 0x1; returning true makes the base
        // class schedule a rebind. onChangeViewModelCode does the same with bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCode(androidx.databinding.ObservableField<java.lang.String> ViewModelCode, int fieldId) {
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
            // Taking and clearing the flags in one locked step means a change arriving during the
            // pass sets a fresh bit and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsLoadingGet = false;
        java.lang.String viewModelCodeGet = null;
        androidx.databinding.ObservableBoolean viewModelIsLoading = null;
        com.beltarex.rib.ui.gates.confirmpending.ConfirmPendingGateViewModel viewModel = this.viewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelCode = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Mask 0xd is isLoading (0x1), setViewModel (0x4) and invalidateAll (0x8). Example:
            // only isLoading changed, flags 0x1: 0x1 & 0xd is nonzero and 0x1 & 0xe is zero, so
            // code is neither re-read nor pushed to the field.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.isLoading();
                    }
                    // Called even with null, so slot 0 stops observing the previous view model's
                    // isLoading field.
                    updateRegistration(0, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.get()
                        viewModelIsLoadingGet = viewModelIsLoading.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.code
                        viewModelCode = viewModel.getCode();
                    }
                    updateRegistration(1, viewModelCode);


                    if (viewModelCode != null) {
                        // read viewModel.code.get()
                        viewModelCodeGet = viewModelCode.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {

            // Only the full-rebind bit 0x8 attaches these, so they are set once per invalidateAll;
            // the watcher is the only text callback given, the other three are null.
            this.submitButton.setOnClickListener(mCallback5);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.passwordField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordTextWatcher);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordField, viewModelCodeGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Passes isLoading, false when no view model or field is present, and false to
            // ViewBindingsKt.setVisibility for the FrameLayout in slot 3.
            ViewBindingsKt.setVisibility(this.mboundView3, viewModelIsLoadingGet, false);
        }
    }
}
