/*
 * Concrete login binding that keeps the email and password fields, their error messages and a
 * loading overlay in step with a LoginViewModel, in both directions. From model to view, five
 * observables (emailError, email, passwordError, loading, password) report through onFieldChange,
 * which ORs a bit into dirtyFlags. executeBindings then refreshes only the views whose mask
 * overlaps the collected bits. From view to model, two InverseBindingListeners copy typed text
 * into email and password. The bits are 1 emailError, 2 email, 4 passwordError, 8 loading, 16
 * password, 32 model swapped and 64 full invalidation.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.user.login.LoginViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.ribind.ribgate.R;

public class FragmentLoginBindingImpl extends FragmentLoginBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 8 to 10 of the mapBindings array are found by these ids. Slots 0 to 7 are the views
     * read in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Views that carry an id but no bound expression
    static {
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.textView19, 9);
        sViewsWithIds.put(R.id.linearLayout4, 10);
    }

    /**
     * These views have no field in the base class, so only this binding reaches them, for text,
     * listeners and visibility.
     */
    private final EditText emailEditText;
    private final View.OnClickListener signupClickListener;
    private final View.OnClickListener loginClickListener;
    private final Button signupButton;
    private final EditText passwordEditText;
    private final FrameLayout progressContainer;
    // Two-way binding: copies the typed email back into the view model
    private InverseBindingListener emailWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs for each edit once executeBindings attaches it. If the model or its email field
            // is null, the typed text is not stored anywhere.
            String emailEditTextString = TextViewBindingAdapter.getTextString(FragmentLoginBindingImpl.this.emailEditText);
            LoginViewModel viewModel = FragmentLoginBindingImpl.this.viewModel;
            if ((viewModel != null ? true : false)) {
                ObservableField<String> email = viewModel.email;
                if ((email == null ? false : true)) {
                    // Setting email marks bit 2, and the rebind then calls setText. setText leaves
                    // the field alone when the text is already equal, so typing does not loop.
                    email.set(emailEditTextString);
                }
            }
        }
    };
    // Two-way binding: copies the typed password back into the view model
    private InverseBindingListener passwordWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String passwordEditTextString = TextViewBindingAdapter.getTextString(FragmentLoginBindingImpl.this.passwordEditText);
            LoginViewModel viewModel = FragmentLoginBindingImpl.this.viewModel;
            if ((viewModel != null ? true : false)) {
                ObservableField<String> password = viewModel.password;
                if ((password == null ? false : true)) {
                    // Same round trip as for email, through bit 16 and the password EditText.
                    password.set(passwordEditTextString);
                }
            }
        }
    };
    // Bit set of bindings that still have to be refreshed
    private long dirtyFlags = -1;

    public FragmentLoginBindingImpl(DataBindingComponent bindings, View root) {
        // 11 slots: eight views used by the constructor plus the three id-only views listed above.
        this(bindings, root, ViewDataBinding.mapBindings(bindings, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentLoginBindingImpl(DataBindingComponent bindings, View root, Object[] bindingsObjArr) {
        // 5 matches the observable slots 0 to 4 used in onFieldChange and executeBindings.
        super(bindings, root, 5, (Button) bindingsObjArr[1], (CoordinatorLayout) bindingsObjArr[0], (TextInputLayout) bindingsObjArr[2], (LinearLayout) bindingsObjArr[10], (TextInputLayout) bindingsObjArr[4], (TextView) bindingsObjArr[9], (Toolbar) bindingsObjArr[8]);
        this.loginButton.setTag(null);
        this.rootLayout.setTag(null);
        this.emailLayout.setTag(null);
        // emailEditText, passwordEditText, signupButton and progressContainer are read straight
        // from the array, since the base class keeps no fields for them.
        this.emailEditText = (EditText) bindingsObjArr[3];
        this.emailEditText.setTag(null);
        this.passwordEditText = (EditText) bindingsObjArr[5];
        this.passwordEditText.setTag(null);
        this.signupButton = (Button) bindingsObjArr[6];
        this.signupButton.setTag(null);
        this.progressContainer = (FrameLayout) bindingsObjArr[7];
        this.progressContainer.setTag(null);
        this.passwordLayout.setTag(null);
        setRootTag(root);
        // The signupButton listener sends source id 2 and the login button sends 1. onClick maps 1
        // to login() and 2 to openPasswordReset().
        this.signupClickListener = new ClickHandler(this, 2);
        this.loginClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 64 alone falls inside every refresh mask (97, 98, 100, 104, 112), so this forces
            // one full pass that also attaches the listeners and watchers.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 2 is the only variable id this binding accepts; any other id returns false.
        if (2 != variableId) {
            return false;
        }
        setViewModel((LoginViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 32 is in every refresh mask, so a new model makes all five observables be
            // re-read and re-registered against it.
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls in executeBindings. A true return
        // schedules a rebind.
        switch (localFieldId) {
            case 0:
                return onEmailErrorChanged((ObservableField<String>) object, fieldId);
            case 1:
                return onEmailChanged((ObservableField<String>) object, fieldId);
            case 2:
                return onPasswordErrorChanged((ObservableField<String>) object, fieldId);
            case 3:
                return onLoadingChanged((ObservableBoolean) object, fieldId);
            case 4:
                return onPasswordChanged((ObservableField<String>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onEmailErrorChanged(ObservableField<String> observable, int fieldId) {
        // Only fieldId 0, a change of the whole observable, marks the bit. Other ids return false
        // and schedule nothing.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onEmailChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onPasswordErrorChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onLoadingChanged(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    private boolean onPasswordChanged(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and zeroing the bits in one locked step keeps any change that arrives during
            // this pass for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoginViewModel viewModel = this.viewModel;
        String emailError = null;
        int loadingObservable = 0;
        String emailText = null;
        String passwordError = null;
        String passwordText = null;
        if ((127 & dirtyFlags) != 0) {
            // Each mask is the field's own bit plus 32 and 64. For example, 97 = 64 + 32 + 1, so
            // emailError is re-read on its own change, on a model swap or on full invalidation.
            if ((97 & dirtyFlags) != 0) {
                ObservableField<String> observable;
                if (viewModel != null) {
                    observable = viewModel.emailError;
                } else {
                    observable = null;
                }
                // Re-pointing slot 0 each time keeps the listener on the current model's
                // emailError, or drops it when there is no model.
                updateRegistration(0, observable);
                if (observable != null) {
                    emailError = observable.get();
                }
            }
            if ((98 & dirtyFlags) != 0) {
                ObservableField<String> observable;
                if (viewModel != null) {
                    observable = viewModel.email;
                } else {
                    observable = null;
                }
                updateRegistration(1, observable);
                if (observable != null) {
                    emailText = observable.get();
                }
            }
            if ((100 & dirtyFlags) != 0) {
                ObservableField<String> observable;
                if (viewModel != null) {
                    observable = viewModel.passwordError;
                } else {
                    observable = null;
                }
                updateRegistration(2, observable);
                if (observable != null) {
                    passwordError = observable.get();
                }
            }
            if ((104 & dirtyFlags) != 0) {
                ObservableBoolean observable;
                if (viewModel != null) {
                    observable = viewModel.loading;
                } else {
                    observable = null;
                }
                updateRegistration(3, observable);
                boolean loading = false;
                if (observable != null) {
                    loading = observable.get();
                }
                if ((104 & dirtyFlags) != 0) {
                    if (loading) {
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 128;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE. The overlay shows while loading is true
                // and is gone otherwise, including when no model is set.
                loadingObservable = loading ? 0 : 8;
            }
            if ((112 & dirtyFlags) != 0) {
                ObservableField<String> observable;
                if (viewModel != null) {
                    observable = viewModel.password;
                } else {
                    observable = null;
                }
                updateRegistration(4, observable);
                if (observable != null) {
                    passwordText = observable.get();
                }
            }
        }
        if ((64 & dirtyFlags) != 0) {
            this.loginButton.setOnClickListener(this.loginClickListener);
            // Watchers are attached only on a full pass. With the before, on and after callbacks
            // null, the adapter's watcher only calls the InverseBindingListener on each text
            // change.
            TextViewBindingAdapter.setTextWatcher(this.emailEditText, null, null, null, this.emailWatcher);
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, null, null, null, this.passwordWatcher);
            this.signupButton.setOnClickListener(this.signupClickListener);
        }
        if ((97 & dirtyFlags) != 0) {
            // A null emailError, as when no model is set, clears the error shown on the layout.
            this.emailLayout.setError(emailError);
        }
        if ((98 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.emailEditText, emailText);
        }
        if ((dirtyFlags & 112) != 0) {
            TextViewBindingAdapter.setText(this.passwordEditText, passwordText);
        }
        if ((104 & dirtyFlags) != 0) {
            // Mask 104 covers loading, a model swap and full invalidation.
            this.progressContainer.setVisibility(loadingObservable);
        }
        if ((dirtyFlags & 100) != 0) {
            this.passwordLayout.setError(passwordError);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        LoginViewModel viewModel;
        // Reads the model once per click. With no model set, the click does nothing.
        switch (sourceId) {
            case 1:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.login();
                    return;
                }
                return;
            case 2:
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.openPasswordReset();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
