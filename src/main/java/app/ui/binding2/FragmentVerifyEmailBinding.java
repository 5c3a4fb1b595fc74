/*
 * Connects the e-mail verification layout to a VerifyEmailViewModel. Its address, code and loading
 * values are LiveData, not observable fields, so no slots are registered. setViewModel moves one
 * shared observer from the old view model's three LiveData to the new one's, under the binding's
 * lifecycle owner; any change sets bit 0x2 and requests a rebind. executeBindings copies the three
 * values into the views. On the full rebind it also installs the code's text watcher and the click
 * listeners that reach onClick with ids 1 and 2. The inflate helpers create the binding from the
 * layout resource.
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
import com.ribind.ribgate.R;
import ui.user.verifyemail.VerifyEmailFragment;
import ui.user.verifyemail.VerifyEmailViewModel;

/**
 * Binding of fragment_verify_email: shows the address the code went to, takes the code (bound both
 * ways), and sends "verify" and "resend" to the view model. Its values are LiveData, watched
 * through the binding's lifecycle owner.
 */
public class FragmentVerifyEmailBinding extends ViewDataBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar goes to place 6; places 0 to 5 come from binding tags.
        sViewsWithIds.put(R.id.toolbar, 6);
    }

    public final CoordinatorLayout coordinatorLayout;
    public final Toolbar toolbar;
    private final TextView mEmailText;
    private final EditText mCodeText;
    private final Button mVerifyButton;
    private final Button mResendButton;
    private final ProgressBar mProgress;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    protected VerifyEmailFragment mFragment;
    protected VerifyEmailViewModel mViewModel;

    /**
     * One observer serves all three LiveData and cannot tell which one changed. It marks the
     * shared 0x2 bit, taking the same lock as the other flag updates, and the next pass rereads
     * all three values.
     */
    private final Observer<Object> mLiveDataObserver = new Observer<Object>() {
        @Override
        public void onChanged(Object value) {
            synchronized (FragmentVerifyEmailBinding.this) {
                mDirtyFlags |= 0x2L;
            }
            requestRebind();
        }
    };

    // Two-way binding: copies the typed code back into viewModel.code
    private InverseBindingListener mCodeTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString gives a non-null string, so equals can be called on it; a null code
            // value counts as different and is replaced.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mCodeText);
            VerifyEmailViewModel viewModel = mViewModel;
            // The comparison stops a value that already matches, such as the text the last rebind
            // put into the view, from being set again and starting another rebind.
            if (viewModel != null && !callbackArg_0.equals(viewModel.getCode().getValue())) {
                viewModel.getCode().setValue(callbackArg_0);
            }
        }
    };

    public FragmentVerifyEmailBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        // 7 entries: the root at 0, five tagged views at 1 to 5, the toolbar at 6.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FragmentVerifyEmailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 slots, because LiveData is watched through mLiveDataObserver instead.
        super(bindingComponent, root, 0);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.mEmailText = (TextView) bindings[1];
        this.mEmailText.setTag(null);
        this.mCodeText = (EditText) bindings[2];
        this.mCodeText.setTag(null);
        this.mVerifyButton = (Button) bindings[3];
        this.mVerifyButton.setTag(null);
        this.mResendButton = (Button) bindings[4];
        this.mResendButton.setTag(null);
        this.mProgress = (ProgressBar) bindings[5];
        this.mProgress.setTag(null);
        this.toolbar = (Toolbar) bindings[6];
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Dirty bits: 0x1 for the view model, 0x2 for a LiveData change, 0x4 for a full
            // rebind.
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
        // 3 is the fragment's variable id and 2 the view model's; any other id returns false.
        if (3 == variableId) {
            setFragment((VerifyEmailFragment) variable);
        } else if (2 == variableId) {
            setViewModel((VerifyEmailViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public VerifyEmailFragment getFragment() {
        return mFragment;
    }

    public void setFragment(@Nullable VerifyEmailFragment fragment) {
        // No rebind is requested, because no view reads the fragment.
        this.mFragment = fragment;
    }

    public VerifyEmailViewModel getViewModel() {
        return mViewModel;
    }

    /** Watches the view model's address, code and loading state while the lifecycle owner is active. */
    public void setViewModel(@Nullable VerifyEmailViewModel viewModel) {
        // The lifecycle owner must be set before the view model. Without one, the new view model's
        // LiveData is not observed, and only the rebind this call requests shows its values.
        LifecycleOwner owner = getLifecycleOwner();
        if (mViewModel != null) {
            // Removing the observer from the old view model first stops changes on an object no
            // longer shown from triggering rebinds.
            mViewModel.getEmail().removeObserver(mLiveDataObserver);
            mViewModel.getCode().removeObserver(mLiveDataObserver);
            mViewModel.isLoading().removeObserver(mLiveDataObserver);
        }
        this.mViewModel = viewModel;
        if (viewModel != null && owner != null) {
            viewModel.getEmail().observe(owner, mLiveDataObserver);
            viewModel.getCode().observe(owner, mLiveDataObserver);
            viewModel.isLoading().observe(owner, mLiveDataObserver);
        }
        synchronized (this) {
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
        VerifyEmailViewModel viewModel = mViewModel;
        String viewModelEmail = null;
        String viewModelCode = null;
        boolean viewModelIsLoading = false;
        // With no view model the defaults stay: texts cleared, progress hidden, both buttons
        // enabled.
        if ((dirtyFlags & 0x7L) != 0 && viewModel != null) {
            viewModelEmail = viewModel.getEmail().getValue();
            viewModelCode = viewModel.getCode().getValue();
            // A null loading value counts as not loading; Boolean.TRUE.equals avoids unboxing
            // null.
            viewModelIsLoading = Boolean.TRUE.equals(viewModel.isLoading().getValue());
        }
        // 0x7 covers all three bits, so any change, including a swap to null, refreshes every
        // view.
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.mEmailText, viewModelEmail);
            TextViewBindingAdapter.setText(this.mCodeText, viewModelCode);
            this.mProgress.setVisibility(viewModelIsLoading ? View.VISIBLE : View.GONE);
            // While loading, both verify and resend are disabled.
            this.mVerifyButton.setEnabled(!viewModelIsLoading);
            this.mResendButton.setEnabled(!viewModelIsLoading);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The watcher and click listeners never change, so they are installed only on a full
            // rebind.
            TextViewBindingAdapter.setTextWatcher(this.mCodeText, null, null, null, mCodeTextandroidTextAttrChanged);
            this.mVerifyButton.setOnClickListener(mCallback1);
            this.mResendButton.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        VerifyEmailViewModel viewModel = mViewModel;
        // Clicks made before a view model is set are dropped.
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.verifyCode();
                break;
            case 2:
                viewModel.resend();
                break;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentVerifyEmailBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the default component set through DataBindingUtil, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentVerifyEmailBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_verify_email and returns its binding, handing the given component to
        // it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_verify_email, root, attachToRoot, component);
    }
}
