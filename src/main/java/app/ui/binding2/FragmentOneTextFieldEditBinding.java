/*
 * Connects fragment_one_text_field_edit to a ProfileEditViewModel whose text and isLoading values
 * are LiveData. setViewModel moves a single shared observer from the old model to the new one, and
 * any emission marks bit 0x2 and requests a rebind. executeBindings then rereads both values and
 * pushes them to the field, progress bar and save button. Typing flows back through an inverse
 * listener installed on the first full refresh. A lifecycle owner must be set before setViewModel
 * for LiveData changes to reach the views.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.ui.callback.ClickHandler;
import app.ui.edit.ProfileEditViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.ribind.ribgate.R;

/**
 * Binding of fragment_one_text_field_edit: one text field bound both ways to the view model's text,
 * a save button and a progress bar shown while saving. The view model's values are LiveData, watched
 * through the binding's lifecycle owner.
 */
public class FragmentOneTextFieldEditBinding extends ViewDataBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // toolbar and description are found by id in slots 5 and 6; slots 0 to 4 hold the root,
        // layout, field, button and progress bar.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.description, 6);
    }

    public final CoordinatorLayout coordinatorLayout;
    public final TextInputLayout textField;
    public final TextView description;
    public final Toolbar toolbar;
    private final EditText mEditText;
    private final Button mSaveButton;
    private final ProgressBar mProgress;
    private final View.OnClickListener mCallback1;
    protected ProfileEditViewModel mViewModel;

    /**
     * One observer serves both LiveData values. Any emission sets 0x2, and the next pass rereads
     * text and isLoading together.
     */
    private final Observer<Object> mLiveDataObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object value) {
            synchronized (FragmentOneTextFieldEditBinding.this) {
                mDirtyFlags |= 0x2L;
            }
            requestRebind();
        }
    };

    // Two-way binding: copies the typed text back into viewModel.text
    private InverseBindingListener mEditTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mEditText);
            ProfileEditViewModel viewModel = mViewModel;
            // Writes only when the typed text differs, so an unchanged value does not notify
            // observers and schedule a rebind for each callback.
            if (viewModel != null && !callbackArg_0.equals(viewModel.getText().getValue())) {
                viewModel.getText().setValue(callbackArg_0);
            }
        }
    };

    public FragmentOneTextFieldEditBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentOneTextFieldEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: the LiveData is watched by mLiveDataObserver rather than
        // updateRegistration, so onFieldChange is never given a change to record.
        super(bindingComponent, root, 0);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.textField = (TextInputLayout) bindings[1];
        this.textField.setTag(null);
        this.mEditText = (EditText) bindings[2];
        this.mEditText.setTag(null);
        this.mSaveButton = (Button) bindings[3];
        this.mSaveButton.setTag(null);
        this.mProgress = (ProgressBar) bindings[4];
        this.mProgress.setTag(null);
        this.toolbar = (Toolbar) bindings[5];
        this.description = (TextView) bindings[6];
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Last step, so the first pass finds every field set and attaches the watcher and click
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-refresh bit and is included in the 0x7 mask, so it redraws the views
            // and also installs listeners.
            mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Only variable id 2 is accepted; other ids return false.
        if (2 == variableId) {
            setViewModel((ProfileEditViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public ProfileEditViewModel getViewModel() {
        return mViewModel;
    }

    /** Watches the view model's text and loading state while the lifecycle owner is active. */
    public void setViewModel(@Nullable ProfileEditViewModel viewModel) {
        // The owner is read before the swap; it decides whether the new model is observed at all.
        LifecycleOwner owner = getLifecycleOwner();
        if (mViewModel != null) {
            // Detaching from the old model stops its later emissions from scheduling rebinds on
            // this binding.
            mViewModel.getText().removeObserver(mLiveDataObserver);
            mViewModel.isLoading().removeObserver(mLiveDataObserver);
        }
        this.mViewModel = viewModel;
        // With no owner at this point, neither value is observed, and later text or loading
        // changes do not mark the binding dirty.
        if (viewModel != null && owner != null) {
            viewModel.getText().observe(owner, mLiveDataObserver);
            viewModel.isLoading().observe(owner, mLiveDataObserver);
        }
        synchronized (this) {
            // 0x1 falls in the 0x7 mask, so the new model's values are pushed on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileEditViewModel viewModel = mViewModel;
        String viewModelText = null;
        boolean viewModelIsLoading = false;
        // 0x7 covers view model, LiveData emission and full refresh. Without a view model the text
        // becomes null and loading becomes false.
        if ((dirtyFlags & 0x7L) != 0 && viewModel != null) {
            viewModelText = viewModel.getText().getValue();
            // Boolean.TRUE.equals treats a LiveData that holds null as not loading.
            viewModelIsLoading = Boolean.TRUE.equals(viewModel.isLoading().getValue());
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mEditText, viewModelText);
            // Progress visibility and button state come from one flag, so the save button is
            // disabled exactly while the bar shows.
            this.mProgress.setVisibility(viewModelIsLoading ? View.VISIBLE : View.GONE);
            this.mSaveButton.setEnabled(!viewModelIsLoading);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Installed only on a full refresh; the listener reads mViewModel at call time, so a
            // later model needs no reinstall.
            TextViewBindingAdapter.setTextWatcher(this.mEditText, null, null, null, mEditTextandroidTextAttrChanged);
            this.mSaveButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        ProfileEditViewModel viewModel = mViewModel;
        // A click with no view model does nothing.
        if (viewModel != null) {
            viewModel.save();
        }
    }

    /**
     * Runs before the constructor body; invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentOneTextFieldEditBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentOneTextFieldEditBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_one_text_field_edit, root, attachToRoot, component);
    }
}
