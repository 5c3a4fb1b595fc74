/*
 * Binds fragment_email_input to an EmailViewModel in both directions. The view model's emailInput,
 * errorMessage and loading are registered as observable slots 0 to 2. A change to any of them, or
 * a new view model, sets a dirty bit, and the rebind pass pushes all three into the e-mail field,
 * the layout's error, the progress bar and the submit button. Typed text flows back through the
 * inverse listener into emailInput, and the submit click reaches submit() on the view model
 * through ClickHandler.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.pwdreset.request.EmailViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.ribind.ribgate.R;

/**
 * Binding of fragment_email_input (password reset by e-mail): the address is bound both ways,
 * the error goes to its TextInputLayout, loading shows the progress bar and disables the button,
 * and the button sends submit() to the view model.
 */
public class FragmentEmailInputBinding extends ViewDataBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no views are looked up by id. All five slots come from binding tags, and the
     * constructor clears each tag.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final LinearLayout rootLayout;
    public final TextInputLayout emailLayout;
    private final EditText mEmailText;
    private final Button mSubmitButton;
    private final ProgressBar mProgress;
    private final View.OnClickListener mCallback1;
    protected EmailViewModel mViewModel;

    // Two-way binding: copies the typed address back into viewModel.emailInput
    private InverseBindingListener mEmailTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text and writes it into emailInput. That set triggers
            // onFieldChange for slot 0 and a rebind, whose setText finds the same text and leaves
            // the field unchanged.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mEmailText);
            EmailViewModel viewModel = mViewModel;
            // Without a view model the typed text is dropped. The next bind after a view model is
            // set shows that view model's value instead.
            if (viewModel != null) {
                viewModel.emailInput.set(callbackArg_0);
            }
        }
    };

    public FragmentEmailInputBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentEmailInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observable slots: 0 emailInput, 1 errorMessage, 2 loading
        super(bindingComponent, root, 3);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emailLayout = (TextInputLayout) bindings[1];
        this.emailLayout.setTag(null);
        this.mEmailText = (EditText) bindings[2];
        this.mEmailText.setTag(null);
        this.mSubmitButton = (Button) bindings[3];
        this.mSubmitButton.setTag(null);
        this.mProgress = (ProgressBar) bindings[4];
        this.mProgress.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 9 is BR.viewModel; any other id is refused.
        if (9 == variableId) {
            setViewModel((EmailViewModel) variable);
            return true;
        }
        return false;
    }

    public EmailViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable EmailViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // Bit 0x8 falls inside the 0x1f mask, so a new view model re-registers all three
        // observables and rebinds every value.
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Bits 0x1 emailInput, 0x2 errorMessage, 0x4 loading
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 3) {
            synchronized (this) {
                mDirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EmailViewModel viewModel = mViewModel;
        String viewModelEmailInput = null;
        String viewModelErrorMessage = null;
        boolean viewModelLoading = false;
        // 0x1f covers every bit, including the full refresh 0x10. A change to any single
        // observable therefore rereads and rewrites all of them.
        if ((dirtyFlags & 0x1fL) != 0) {
            ObservableField<String> emailInput = viewModel != null ? viewModel.emailInput : null;
            ObservableField<String> errorMessage = viewModel != null ? viewModel.errorMessage : null;
            ObservableBoolean loading = viewModel != null ? viewModel.loading : null;
            updateRegistration(0, emailInput);
            updateRegistration(1, errorMessage);
            updateRegistration(2, loading);
            if (emailInput != null) {
                viewModelEmailInput = emailInput.get();
            }
            if (errorMessage != null) {
                viewModelErrorMessage = errorMessage.get();
            }
            if (loading != null) {
                viewModelLoading = loading.get();
            }
            TextViewBindingAdapter.setText(this.mEmailText, viewModelEmailInput);
            this.emailLayout.setError(viewModelErrorMessage);
            // While loading is true the progress bar shows and the button is disabled, so submit
            // cannot be clicked again until loading turns false.
            this.mProgress.setVisibility(viewModelLoading ? View.VISIBLE : View.GONE);
            this.mSubmitButton.setEnabled(!viewModelLoading);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The text watcher and the click listener are attached only on a full refresh, which
            // the constructor's invalidateAll guarantees on the first pass.
            TextViewBindingAdapter.setTextWatcher(this.mEmailText, null, null, null, mEmailTextandroidTextAttrChanged);
            this.mSubmitButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        EmailViewModel viewModel = mViewModel;
        if (viewModel != null) {
            viewModel.submit();
        }
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows it to 0x10, and
     * hasPendingBindings reports true until the first pass clears it.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentEmailInputBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentEmailInputBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The shorter overload passes DataBindingUtil's default component through to this one.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_email_input, root, attachToRoot, component);
    }
}
