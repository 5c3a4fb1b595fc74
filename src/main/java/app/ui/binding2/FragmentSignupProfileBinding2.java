/*
 * Keeps the sign-up profile form and a DetailsViewModel in step through seven observable slots.
 * executeBindings registers the view model's three texts, three errors and loading flag, and
 * copies them to the edit texts, input layouts, progress container and sign-up button. When one of
 * these changes, onFieldChange marks that slot's bit and the framework runs executeBindings again.
 * Typing flows the other way: the three InverseBindingListener fields write the text back into the
 * view model's fields. Text watchers and click listeners are installed once, on the full rebind
 * that invalidateAll schedules from the constructor.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.user.signup.details2.DetailsFragment;
import com.beltarex.rib.ui.user.signup.details2.DetailsViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.ribind.ribgate.R;

/**
 * Binding of fragment_signup_profile: e-mail, its confirmation and the password are bound both
 * ways, each error goes to its TextInputLayout, loading shows the progress container, the privacy
 * button opens the privacy page and the sign-up button sends signUp().
 */
public class FragmentSignupProfileBinding2 extends FragmentSignupProfileBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the toolbar is mapped by id, to place 10; places 0 to 9 come from binding tags in
        // the layout.
        sViewsWithIds.put(R.id.toolbar, 10);
    }

    private final TextInputLayout mEmailLayout;
    private final EditText mEmailText;
    private final TextInputLayout mEmailConfirmationLayout;
    private final EditText mEmailConfirmationText;
    private final TextInputLayout mPasswordLayout;
    private final EditText mPasswordText;
    private final Button mPrivacyButton;
    private final Button mSignupButton;
    private final FrameLayout mProgressContainer;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    // Two-way bindings: copy the typed texts back into the view model
    private InverseBindingListener mEmailTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The view model is read when the text changes, so text typed before a view model is
            // set is not stored anywhere.
            DetailsViewModel viewModel = FragmentSignupProfileBinding2.this.viewModel;
            if (viewModel != null) {
                // Setting the field notifies its registration, so a rebind follows and pushes the
                // same text back. TextViewBindingAdapter.setText leaves the view alone when the
                // text is unchanged, which stops the edit from looping.
                viewModel.email.set(TextViewBindingAdapter.getTextString(mEmailText));
            }
        }
    };
    private InverseBindingListener mEmailConfirmationTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            DetailsViewModel viewModel = FragmentSignupProfileBinding2.this.viewModel;
            if (viewModel != null) {
                viewModel.emailConfirmation.set(TextViewBindingAdapter.getTextString(mEmailConfirmationText));
            }
        }
    };
    private InverseBindingListener mPasswordTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            DetailsViewModel viewModel = FragmentSignupProfileBinding2.this.viewModel;
            if (viewModel != null) {
                viewModel.password.set(TextViewBindingAdapter.getTextString(mPasswordText));
            }
        }
    };

    public FragmentSignupProfileBinding2(@Nullable DataBindingComponent bindingComponent, View root) {
        // 11 entries: the root at 0, the nine tagged views at 1 to 9, the toolbar at 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentSignupProfileBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 observable slots: 0 email, 1 emailConfirmation, 2 password, 3 emailError,
        // 4 emailConfirmationError, 5 passwordError, 6 loading
        super(bindingComponent, root, 7, (CoordinatorLayout) bindings[0], (Toolbar) bindings[10]);
        // rootLayout and toolbar are superclass fields filled by the super call; each mapped
        // view's binding tag is cleared once mapping is done.
        this.rootLayout.setTag(null);
        this.mEmailLayout = (TextInputLayout) bindings[1];
        this.mEmailLayout.setTag(null);
        this.mEmailText = (EditText) bindings[2];
        this.mEmailText.setTag(null);
        this.mEmailConfirmationLayout = (TextInputLayout) bindings[3];
        this.mEmailConfirmationLayout.setTag(null);
        this.mEmailConfirmationText = (EditText) bindings[4];
        this.mEmailConfirmationText.setTag(null);
        this.mPasswordLayout = (TextInputLayout) bindings[5];
        this.mPasswordLayout.setTag(null);
        this.mPasswordText = (EditText) bindings[6];
        this.mPasswordText.setTag(null);
        this.mPrivacyButton = (Button) bindings[7];
        this.mPrivacyButton.setTag(null);
        this.mSignupButton = (Button) bindings[8];
        this.mSignupButton.setTag(null);
        this.mProgressContainer = (FrameLayout) bindings[9];
        this.mProgressContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        // Field initializers run before this body, so this replaces the all-ones start value of
        // mDirtyFlags with 0x200.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Dirty bits: 0x1 to 0x40 for the seven slots, 0x100 for the view model, 0x200 for a
            // full rebind. Only 0x200 also installs the watchers and click listeners.
            mDirtyFlags = 0x200L;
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
            setFragment((DetailsFragment) variable);
        } else if (2 == variableId) {
            setViewModel((DetailsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public DetailsFragment getFragment() {
        return fragment;
    }

    @Override
    public void setFragment(@Nullable DetailsFragment fragment) {
        // No dirty bit and no rebind are needed, because executeBindings never reads the fragment.
        this.fragment = fragment;
    }

    public DetailsViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void setViewModel(@Nullable DetailsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x100 lies inside the 0x3ff mask, so the next pass re-registers all seven slots on
            // the new view model's fields.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Bit 1 << slot for each of the 7 observable slots
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 7) {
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
        DetailsViewModel viewModel = this.viewModel;
        // 0x3ff covers the slot bits, the view model bit and the full-rebind bit, so any change
        // rewrites every view. With a null view model every field is null: all slots are
        // unregistered, texts and errors are emptied, the progress is hidden and the button is
        // enabled.
        if ((dirtyFlags & 0x3ffL) != 0) {
            ObservableField<String> email = viewModel != null ? viewModel.email : null;
            ObservableField<String> emailConfirmation = viewModel != null ? viewModel.emailConfirmation : null;
            ObservableField<String> password = viewModel != null ? viewModel.password : null;
            ObservableField<String> emailError = viewModel != null ? viewModel.emailError : null;
            ObservableField<String> emailConfirmationError = viewModel != null ? viewModel.emailConfirmationError : null;
            ObservableField<String> passwordError = viewModel != null ? viewModel.passwordError : null;
            ObservableBoolean loading = viewModel != null ? viewModel.loading : null;
            // updateRegistration drops the listener on the object previously in that slot and
            // listens on the new one; passing null only drops it.
            updateRegistration(0, email);
            updateRegistration(1, emailConfirmation);
            updateRegistration(2, password);
            updateRegistration(3, emailError);
            updateRegistration(4, emailConfirmationError);
            updateRegistration(5, passwordError);
            updateRegistration(6, loading);
            // A missing loading flag counts as not loading.
            boolean viewModelLoading = loading != null && loading.get();
            TextViewBindingAdapter.setText(this.mEmailText, email != null ? email.get() : null);
            TextViewBindingAdapter.setText(this.mEmailConfirmationText, emailConfirmation != null ? emailConfirmation.get() : null);
            TextViewBindingAdapter.setText(this.mPasswordText, password != null ? password.get() : null);
            this.mEmailLayout.setError(emailError != null ? emailError.get() : null);
            this.mEmailConfirmationLayout.setError(emailConfirmationError != null ? emailConfirmationError.get() : null);
            this.mPasswordLayout.setError(passwordError != null ? passwordError.get() : null);
            // While loading, the progress container shows and the sign-up button is disabled; the
            // privacy button is left enabled.
            this.mProgressContainer.setVisibility(viewModelLoading ? View.VISIBLE : View.GONE);
            this.mSignupButton.setEnabled(!viewModelLoading);
        }
        // Watchers and click listeners do not depend on the view model, so they are set only on a
        // full rebind.
        if ((dirtyFlags & 0x200L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mEmailText, null, null, null, mEmailTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mEmailConfirmationText, null, null, null, mEmailConfirmationTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mPasswordText, null, null, null, mPasswordTextandroidTextAttrChanged);
            this.mPrivacyButton.setOnClickListener(mCallback1);
            this.mSignupButton.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        DetailsViewModel viewModel = this.viewModel;
        // Clicks made before a view model is set are dropped.
        if (viewModel == null) {
            return;
        }
        switch (sourceId) {
            case 1:
                viewModel.showPrivacyPolicy();
                break;
            case 2:
                viewModel.signUp();
                break;
        }
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll writes 0x200.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
