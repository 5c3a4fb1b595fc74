/*
 * Keeps the phone-verification screen in sync with a VerifyPhoneViewModel through dirty bits.
 * Setters and observable change callbacks set bits in mDirtyFlags and request a rebind, and
 * executeBindings later takes the bits and redraws. Eight observable fields of the view model are
 * registered in numbered slots, so their changes come back through onFieldChange. Any dirty bit
 * makes executeBindings re-read every field and redraw every view, while the spinner items and the
 * listeners have narrower masks. Clicks and spinner selections arrive through numbered callbacks
 * and go to whichever view model is set at that moment.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.callback.ClickHandler;
import app.ui.callback.ItemSelectedListener;
import com.google.android.material.textfield.TextInputLayout;
import com.ribind.ribgate.R;
import countries.Country;
import ui.binding.SpinnerBindingsKt;
import ui.user.verifyphone.VerifyPhoneViewModel;

/**
 * Binding of fragment_verify_phone. Step PHONE shows the country spinner and the number, step CODE
 * the code; texts are bound both ways and each error goes to its TextInputLayout. "confirm" sends
 * the number (PHONE) or the code (CODE); "cancel" skips the verification (PHONE) or goes back to
 * the number (CODE). Loading shows the progress container and disables both buttons.
 */
public class FragmentVerifyPhoneBinding2 extends FragmentVerifyPhoneBinding implements ClickHandler.ClickCallback, ItemSelectedListener.ItemSelectedCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar carries no binding tag, so it is found by id and placed at index 11, the
        // last of the 12 slots that mapBindings fills; indices 0 to 10 are the tagged views.
        sViewsWithIds.put(R.id.toolbar, 11);
    }

    private final LinearLayout mPhoneGroup;
    private final TextInputLayout mPhoneLayout;
    private final EditText mPhoneText;
    private final LinearLayout mCodeGroup;
    private final TextInputLayout mCodeLayout;
    private final EditText mCodeText;
    private final FrameLayout mProgressContainer;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final AdapterViewBindingAdapter.OnItemSelected mCallback3;

    // Two-way bindings: copy the typed number and code back into the view model
    private InverseBindingListener mPhoneTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            VerifyPhoneViewModel viewModel = FragmentVerifyPhoneBinding2.this.viewModel;
            if (viewModel != null) {
                // getTextString turns the EditText's current text into a String for the field;
                // with no view model set, the typed text is not stored anywhere.
                viewModel.getPhone().set(TextViewBindingAdapter.getTextString(mPhoneText));
            }
        }
    };
    private InverseBindingListener mCodeTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            VerifyPhoneViewModel viewModel = FragmentVerifyPhoneBinding2.this.viewModel;
            if (viewModel != null) {
                viewModel.getCode().set(TextViewBindingAdapter.getTextString(mCodeText));
            }
        }
    };

    public FragmentVerifyPhoneBinding2(@Nullable DataBindingComponent bindingComponent, View root) {
        // Maps the 12 views of the layout into one array in a single pass; the private constructor
        // then casts each index to its view type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentVerifyPhoneBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 observable slots: 0 phone, 1 code, 2 phoneError, 3 codeError, 4 step, 5 loading,
        // 6 countries, 7 selectedCountry
        super(bindingComponent, root, 8, (CoordinatorLayout) bindings[0], (Button) bindings[1], (Button) bindings[2], (Spinner) bindings[3], (Toolbar) bindings[11]);
        // Clears the binding tag from each mapped view once it has been found, and setRootTag then
        // links the root view to this binding.
        this.coordinatorLayout.setTag(null);
        this.confirmButton.setTag(null);
        this.cancelButton.setTag(null);
        this.spinner.setTag(null);
        this.mPhoneGroup = (LinearLayout) bindings[4];
        this.mPhoneGroup.setTag(null);
        this.mPhoneLayout = (TextInputLayout) bindings[5];
        this.mPhoneLayout.setTag(null);
        this.mPhoneText = (EditText) bindings[6];
        this.mPhoneText.setTag(null);
        this.mCodeGroup = (LinearLayout) bindings[7];
        this.mCodeGroup.setTag(null);
        this.mCodeLayout = (TextInputLayout) bindings[8];
        this.mCodeLayout.setTag(null);
        this.mCodeText = (EditText) bindings[9];
        this.mCodeText.setTag(null);
        this.mProgressContainer = (FrameLayout) bindings[10];
        this.mProgressContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Source ids 1, 2 and 3 tell the confirm button, the cancel button and the spinner apart
        // when they call back into onClick and onItemSelected.
        mCallback2 = new ClickHandler(this, 2);
        mCallback3 = new ItemSelectedListener(this, 3);
        // invalidateAll sets only bit 0x200, which is inside every mask in executeBindings, so the
        // first pass both draws all values and attaches the listeners created just above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing is enough here, because 0x200 is included in every mask
            // that executeBindings tests.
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
        // Variable id 2 is the view model; any other id is left unset and reported with false.
        if (2 == variableId) {
            setViewModel((VerifyPhoneViewModel) variable);
            return true;
        }
        return false;
    }

    public VerifyPhoneViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void setViewModel(@Nullable VerifyPhoneViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x100 lies inside both 0x3ff and 0x3c0, so the next pass re-registers all eight
            // fields and reloads the spinner, but it does not attach the listeners again.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * fieldId 0 means the whole value changed, and only such changes mark the slot dirty; a true
     * result lets the base class request a rebind. For example, a change of loading in slot 5 sets
     * 1 << 5 = 0x20, which triggers the general redraw but not the spinner reload, because 0x20 is
     * outside 0x3c0.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Bit 1 << slot for each of the 8 observable slots
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 8) {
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
        // Takes and clears the flags under the lock, so a change that lands while bindings run
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VerifyPhoneViewModel viewModel = this.viewModel;
        // 0x3ff covers all ten bits, so any change re-reads every field. With a null view model
        // every field is null, and the views fall back to empty text, no errors, the PHONE layout
        // and not loading.
        if ((dirtyFlags & 0x3ffL) != 0) {
            ObservableField<String> phone = viewModel != null ? viewModel.getPhone() : null;
            ObservableField<String> code = viewModel != null ? viewModel.getCode() : null;
            ObservableField<String> phoneError = viewModel != null ? viewModel.getPhoneError() : null;
            ObservableField<String> codeError = viewModel != null ? viewModel.getCodeError() : null;
            ObservableField<VerifyPhoneViewModel.Step> step = viewModel != null ? viewModel.getStep() : null;
            ObservableBoolean loading = viewModel != null ? viewModel.getLoading() : null;
            ObservableList<Country> countries = viewModel != null ? viewModel.getCountries() : null;
            ObservableInt selectedCountry = viewModel != null ? viewModel.getSelectedCountry() : null;
            // updateRegistration ties each slot to the current object, moving the listener when
            // the view model hands back a different object and dropping it when the value is null.
            updateRegistration(0, phone);
            updateRegistration(1, code);
            updateRegistration(2, phoneError);
            updateRegistration(3, codeError);
            updateRegistration(4, step);
            updateRegistration(5, loading);
            updateRegistration(6, countries);
            updateRegistration(7, selectedCountry);
            boolean viewModelLoading = loading != null && loading.get();
            // A null or PHONE step counts as not CODE, so the number group stays visible until the
            // step is CODE.
            boolean stepCode = step != null && step.get() == VerifyPhoneViewModel.Step.CODE;
            // The inverse listeners write typed text back into these same fields, which marks them
            // dirty; setText leaves the EditText alone when its text already matches, so this
            // round trip does not reset what the user is typing.
            TextViewBindingAdapter.setText(this.mPhoneText, phone != null ? phone.get() : null);
            TextViewBindingAdapter.setText(this.mCodeText, code != null ? code.get() : null);
            this.mPhoneLayout.setError(phoneError != null ? phoneError.get() : null);
            this.mCodeLayout.setError(codeError != null ? codeError.get() : null);
            this.mPhoneGroup.setVisibility(stepCode ? View.GONE : View.VISIBLE);
            this.mCodeGroup.setVisibility(stepCode ? View.VISIBLE : View.GONE);
            this.confirmButton.setText(stepCode ? R.string.ribgate_verifyemail_verify : R.string.ribgate_verifyphone_send);
            this.cancelButton.setText(stepCode ? android.R.string.cancel : R.string.ribgate_verifyphone_skip);
            this.mProgressContainer.setVisibility(viewModelLoading ? View.VISIBLE : View.GONE);
            // While loading is true, both buttons are disabled, so neither of them fires onClick.
            this.confirmButton.setEnabled(!viewModelLoading);
            this.cancelButton.setEnabled(!viewModelLoading);
            // The spinner reloads only for bits 6 to 9 (countries, selectedCountry, a new view
            // model or a full rebind) and keeps its old items while countries is null; a null
            // selectedCountry is passed on as null.
            if ((dirtyFlags & 0x3c0L) != 0 && countries != null) {
                SpinnerBindingsKt.setLabeledItems(this.spinner, countries, selectedCountry != null ? selectedCountry.get() : null);
            }
        }
        // Listeners are attached only on a full rebind from invalidateAll, not on each value
        // change.
        if ((dirtyFlags & 0x200L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.mPhoneText, null, null, null, mPhoneTextandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.mCodeText, null, null, null, mCodeTextandroidTextAttrChanged);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinner, mCallback3, null, null);
            this.confirmButton.setOnClickListener(mCallback1);
            this.cancelButton.setOnClickListener(mCallback2);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        VerifyPhoneViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        // The step is read from the view model at click time, not from the last bound value, so
        // the action follows the current step even before a pending rebind has run.
        boolean stepCode = viewModel.getStep().get() == VerifyPhoneViewModel.Step.CODE;
        // Source 1 is confirm and 2 is cancel; any other id does nothing.
        switch (sourceId) {
            case 1:
                if (stepCode) {
                    viewModel.submitCode();
                } else {
                    viewModel.submitPhone();
                }
                break;
            case 2:
                if (stepCode) {
                    viewModel.resetStep();
                } else {
                    viewModel.proceed();
                }
                break;
        }
    }

    @Override
    public final void onItemSelected(int sourceId, AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        VerifyPhoneViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // callbackArg_2 is the position of the selected item in the spinner's adapter, handed
            // to selectCountry unchanged.
            viewModel.selectCountry(callbackArg_2);
        }
    }

    /**
     * Starts with every bit set, but invalidateAll at the end of the constructor replaces this
     * with 0x200.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
