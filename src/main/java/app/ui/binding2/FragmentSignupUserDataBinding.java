/*
 * Connects the user-data sign-up form to a DetailsViewModel through thirteen observable slots: two
 * flags, plus a text and (except for the VAT number) an error for each of six edit texts. The
 * constructor fills parallel arrays of edit texts, input layouts and text listeners. textField and
 * errorField map an index 0 to 5 to the view model's fields, so executeBindings, the listeners and
 * the slot list all use the same mapping. Any dirty bit reruns the whole view update. The
 * full-rebind bit also installs the text watchers, the radio listeners and the next button's click
 * listener.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.user.signup.details.DetailsViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.ribind.ribgate.R;

/**
 * Binding of fragment_signup_user_data. The name is always asked; an installer (isIndividual)
 * also picks with the two radio buttons between an activation code (isCompany) and the company's
 * data (name, address, VAT number, phone). Texts are bound both ways, each error goes to its
 * TextInputLayout, and "next" sends submit().
 */
public class FragmentSignupUserDataBinding extends SignupUserDataBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar goes to place 19; places 0 to 18 come from binding tags.
        sViewsWithIds.put(R.id.toolbar, 19);
    }

    private static final int SLOTS = 13;
    /**
     * Slot bits are 0 to 12, so the view model bit is 1 << 13 = 0x2000 and the full-rebind bit is
     * 1 << 14 = 0x4000.
     */
    private static final long BIT_VIEW_MODEL = 1L << SLOTS;
    private static final long BIT_ALL = 1L << (SLOTS + 1);

    private final LinearLayout mChoiceGroup;
    private final LinearLayout mActivationGroup;
    private final LinearLayout mCompanyGroup;
    private final Button mNextButton;
    private final View.OnClickListener mCallback1;
    // text slots: the edit text, its layout (or null) and the field's slots in the view model
    private final EditText[] mTexts = new EditText[6];
    private final TextInputLayout[] mLayouts = new TextInputLayout[6];
    private final InverseBindingListener[] mTextListeners = new InverseBindingListener[6];

    // Two-way binding of the first radio button: checked means the activation code is given
    private InverseBindingListener mFirstRadioandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            DetailsViewModel viewModel = FragmentSignupUserDataBinding.this.viewModel;
            // Acts only when this radio is checked. A change to unchecked leaves isCompany alone,
            // so the other radio's listener handles that case.
            if (viewModel != null && firstRadio.isChecked()) {
                viewModel.isCompany.set(true);
            }
        }
    };
    private InverseBindingListener mSecondRadioandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            DetailsViewModel viewModel = FragmentSignupUserDataBinding.this.viewModel;
            if (viewModel != null && secondRadio.isChecked()) {
                viewModel.isCompany.set(false);
            }
        }
    };

    public FragmentSignupUserDataBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        // 20 entries: the root at 0, radios at 1 and 2, the three groups, six layout and text
        // pairs, the next button at 18 and the toolbar at 19.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private FragmentSignupUserDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 observable slots: 0 isCompany, 1 name, 2 nameError, 3 isIndividual, 4 activationCode,
        // 5 activationError, 6 companyName, 7 companyNameError, 8 address, 9 addressError,
        // 10 vatNumber, 11 phone, 12 phoneError
        super(bindingComponent, root, SLOTS, (CoordinatorLayout) bindings[0], (RadioButton) bindings[1], (RadioButton) bindings[2], (Toolbar) bindings[19]);
        // coordinatorLayout and the two radios are superclass fields filled by the super call.
        this.coordinatorLayout.setTag(null);
        this.firstRadio.setTag(null);
        this.secondRadio.setTag(null);
        this.mChoiceGroup = (LinearLayout) bindings[3];
        this.mChoiceGroup.setTag(null);
        this.mActivationGroup = (LinearLayout) bindings[6];
        this.mActivationGroup.setTag(null);
        this.mCompanyGroup = (LinearLayout) bindings[9];
        this.mCompanyGroup.setTag(null);
        this.mNextButton = (Button) bindings[18];
        this.mNextButton.setTag(null);
        // name 4/5, activation code 7/8, company name 10/11, address 12/13, VAT 14/15, phone 16/17
        int[] layoutIndex = {4, 7, 10, 12, 14, 16};
        // Index i in the three arrays names the same field that textField and errorField use for
        // i. For example, i = 1 pairs layout 7 and text 8 with the activation code.
        for (int i = 0; i < layoutIndex.length; i++) {
            mLayouts[i] = (TextInputLayout) bindings[layoutIndex[i]];
            mLayouts[i].setTag(null);
            mTexts[i] = (EditText) bindings[layoutIndex[i] + 1];
            mTexts[i].setTag(null);
            // The anonymous listener needs its own copy of i to capture.
            final int field = i;
            mTextListeners[i] = new InverseBindingListener() {
                @Override
                public void onChange() {
                    // The target is looked up from the current view model when the text changes.
                    // After a view model swap, typing goes to the new one; with no view model,
                    // nothing is written.
                    ObservableField<String> target = textField(FragmentSignupUserDataBinding.this.viewModel, field);
                    if (target != null) {
                        target.set(TextViewBindingAdapter.getTextString(mTexts[field]));
                    }
                }
            };
        }
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    /** The view model's text of the i-th edit text: name, activation code, company, address, VAT, phone. */
    private static ObservableField<String> textField(DetailsViewModel viewModel, int i) {
        if (viewModel == null) {
            return null;
        }
        switch (i) {
            case 0: return viewModel.name;
            case 1: return viewModel.activationCode;
            case 2: return viewModel.companyName;
            case 3: return viewModel.address;
            case 4: return viewModel.vatNumber;
            case 5: return viewModel.phone;
            default: return null;
        }
    }

    /** The error of the i-th edit text (the VAT number has none). */
    private static ObservableField<String> errorField(DetailsViewModel viewModel, int i) {
        if (viewModel == null) {
            return null;
        }
        switch (i) {
            case 0: return viewModel.nameError;
            case 1: return viewModel.activationError;
            case 2: return viewModel.companyNameError;
            case 3: return viewModel.addressError;
            case 5: return viewModel.phoneError;
            default: return null;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones start value; BIT_ALL is the only bit that installs listeners.
            mDirtyFlags = BIT_ALL;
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
        // 2 is the view model's variable id. This binding has no fragment variable, so every other
        // id returns false.
        if (2 == variableId) {
            setViewModel((DetailsViewModel) variable);
            return true;
        }
        return false;
    }

    public DetailsViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void setViewModel(@Nullable DetailsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // BIT_VIEW_MODEL alone reruns the whole view block, which re-registers all thirteen
            // slots on the new view model.
            mDirtyFlags |= BIT_VIEW_MODEL;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 is the whole-object notification sent on set. For example, a change to
        // phoneError (slot 12) marks 1 << 12 = 0x1000.
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < SLOTS) {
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
        // Any bit, whether from a slot, the view model or a full rebind, refreshes every view.
        if (dirtyFlags != 0) {
            ObservableBoolean isCompany = viewModel != null ? viewModel.isCompany : null;
            ObservableBoolean isIndividual = viewModel != null ? viewModel.isIndividual : null;
            // The array order must match the slot numbers in the constructor comment, because
            // onFieldChange turns a slot number straight into its dirty bit.
            Observable[] slots = {isCompany, textField(viewModel, 0), errorField(viewModel, 0), isIndividual,
                    textField(viewModel, 1), errorField(viewModel, 1), textField(viewModel, 2), errorField(viewModel, 2),
                    textField(viewModel, 3), errorField(viewModel, 3), textField(viewModel, 4),
                    textField(viewModel, 5), errorField(viewModel, 5)};
            for (int i = 0; i < SLOTS; i++) {
                updateRegistration(i, slots[i]);
            }
            // Missing flags count as false, so with no view model all three groups are hidden and
            // the second radio is checked.
            boolean viewModelIsCompany = isCompany != null && isCompany.get();
            boolean viewModelIsIndividual = isIndividual != null && isIndividual.get();
            for (int i = 0; i < 6; i++) {
                ObservableField<String> text = textField(viewModel, i);
                ObservableField<String> error = errorField(viewModel, i);
                TextViewBindingAdapter.setText(mTexts[i], text != null ? text.get() : null);
                // For the VAT number the error is always null, so its layout's error stays
                // cleared.
                mLayouts[i].setError(error != null ? error.get() : null);
            }
            // Both radios are set from the one flag, so after every pass exactly one of them is
            // checked.
            CompoundButtonBindingAdapter.setChecked(this.firstRadio, viewModelIsCompany);
            CompoundButtonBindingAdapter.setChecked(this.secondRadio, !viewModelIsCompany);
            // Example: isIndividual true and isCompany false show the choice and company groups
            // and hide the activation group. isIndividual false hides all three, whatever
            // isCompany holds.
            this.mChoiceGroup.setVisibility(viewModelIsIndividual ? View.VISIBLE : View.GONE);
            this.mActivationGroup.setVisibility(viewModelIsIndividual && viewModelIsCompany ? View.VISIBLE : View.GONE);
            this.mCompanyGroup.setVisibility(viewModelIsIndividual && !viewModelIsCompany ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & BIT_ALL) != 0) {
            for (int i = 0; i < 6; i++) {
                TextViewBindingAdapter.setTextWatcher(mTexts[i], null, null, null, mTextListeners[i]);
            }
            CompoundButtonBindingAdapter.setListeners(this.firstRadio, null, mFirstRadioandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.secondRadio, null, mSecondRadioandroidCheckedAttrChanged);
            this.mNextButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        DetailsViewModel viewModel = this.viewModel;
        // The click is dropped when there is no view model; the source id is not checked because
        // there is only one button.
        if (viewModel != null) {
            viewModel.submit();
        }
    }

    /**
     * Holds all bits set until the constructor's invalidateAll writes BIT_ALL.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
