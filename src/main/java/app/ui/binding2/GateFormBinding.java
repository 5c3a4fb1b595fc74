/*
 * Two-way binds a company form to a CompanyDataViewModel. The model's getAddress, getName, getVat
 * and getPhone fields fill four EditTexts, three of those fields' errors fill three
 * TextInputLayouts, the isLoading flag drives the container's visibility, and the save button
 * calls save(). Setting the model, or any observed change, ORs a bit into mDirtyFlags and requests
 * a rebind. executeBindings takes and clears those bits under the lock, re-reads only the dirty
 * parts, re-registers observers and writes the matching views. Typed text flows back through the
 * four inverse listeners into the same fields.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding.BindingAdapters;
import app.ui.binding.ValidatedField;
import app.ui.callback.ClickHandler;
import ui.binding.ViewBindingsKt;
import ui.company.CompanyDataViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.ribind.ribgate.R;

public class GateFormBinding extends FragmentCompanyDataBinding implements ClickHandler.ClickCallback{

    // Values
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have ids but no binding expressions: mapBindings puts toolbar, description and
     * vat in slots 10–12, which go to super without their tags being cleared.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.description, 11);
        sViewsWithIds.put(R.id.vat, 12);
    }

    // Listeners
    private InverseBindingListener mFirstEditListener = new InverseBindingListener() {
        // Runs from the text watcher installed on mFirstEdit and reads the model at change time.
        // With no model, or when getAddress() returns null, the typed text is dropped and the
        // field keeps its value.
        @Override
        public void onChange() {
            // Inverse of companyModel.firstField.value
            java.lang.String inlineTextString = TextViewBindingAdapter.getTextString(mFirstEdit);
            // companyModel
            CompanyDataViewModel companyModel = GateFormBinding.this.companyModel;
            boolean companyModelJavaLangObjectNull = false;
            // companyModel.firstField
            ValidatedField companyModelFirstField = null;
            // companyModel != null
            companyModelJavaLangObjectNull = (companyModel) != (null);
            if (companyModelJavaLangObjectNull) {
                companyModelFirstField = companyModel.getAddress();
            }

            if (companyModelFirstField != null) {
                companyModelFirstField.setValue(inlineTextString);
            }
        }
    };
    /**
     * Same pattern, writing mSecondEdit's text into getName() through setValue.
     */
    private InverseBindingListener mSecondEditListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyModel.secondField.value
            java.lang.String inlineTextString1 = TextViewBindingAdapter.getTextString(mSecondEdit);
            // companyModel
            CompanyDataViewModel companyModel = GateFormBinding.this.companyModel;
            boolean companyModelJavaLangObjectNull = false;
            // companyModel.secondField
            ValidatedField companyModelSecondField = null;
            // companyModel != null
            companyModelJavaLangObjectNull = (companyModel) != (null);
            if (companyModelJavaLangObjectNull) {
                companyModelSecondField = companyModel.getName();
            }

            if (companyModelSecondField != null) {
                companyModelSecondField.setValue(inlineTextString1);
            }
        }
    };
    /**
     * Uses set() because getVat() is a plain ObservableField rather than a ValidatedField. That
     * change comes back through slot 2 as flag 0x4, which rewrites mThirdEdit.
     */
    private InverseBindingListener mThirdEditListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyModel.thirdField
            java.lang.String inlineTextString2 = TextViewBindingAdapter.getTextString(mThirdEdit);
            // companyModel
            CompanyDataViewModel companyModel = GateFormBinding.this.companyModel;
            boolean companyModelJavaLangObjectNull = false;
            // companyModel.thirdField
            ObservableField<java.lang.String> companyModelThirdField = null;
            // companyModel != null
            companyModelJavaLangObjectNull = (companyModel) != (null);
            if (companyModelJavaLangObjectNull) {
                companyModelThirdField = companyModel.getVat();
            }

            if (companyModelThirdField != null) {
                companyModelThirdField.set(inlineTextString2);
            }
        }
    };
    /**
     * Same pattern, writing mFourthEdit's text into getPhone().
     */
    private InverseBindingListener mFourthEditListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of companyModel.fourthField.value
            java.lang.String inlineTextString3 = TextViewBindingAdapter.getTextString(mFourthEdit);
            // companyModel
            CompanyDataViewModel companyModel = GateFormBinding.this.companyModel;
            boolean companyModelJavaLangObjectNull = false;
            // companyModel.fourthField
            ValidatedField companyModelFourthField = null;
            // companyModel != null
            companyModelJavaLangObjectNull = (companyModel) != (null);
            if (companyModelJavaLangObjectNull) {
                companyModelFourthField = companyModel.getPhone();
            }

            if (companyModelFourthField != null) {
                companyModelFourthField.setValue(inlineTextString3);
            }
        }
    };

    // Callbacks
    private final View.OnClickListener mCallback;

    // Properties
    private long mDirtyFlags = -1L;
            
    // Root
    private final CoordinatorLayout mRootLayout;
    private final EditText mFirstEdit;
    private final EditText mSecondEdit;
    private final EditText mThirdEdit;
    private final EditText mFourthEdit;
    private final FrameLayout mContainer;


    /**
     * mapBindings walks the inflated view into 13 slots: 0–9 for the bound views and 10–12 from
     * sViewsWithIds. The private constructor then picks them apart.
     */
    public GateFormBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 9 is accepted, and its value must be a CompanyDataViewModel or the cast throws
        // ClassCastException. Any other id is ignored and reported as not set.
        boolean variableSet = true;
        if (9 == variableId) {
            setCompanyData((CompanyDataViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets 0x20, a bit that is in every read mask of executeBindings (0x1021, 0x10e2, 0x1024,
     * 0x1328, 0x1c30). The next pass therefore re-reads all five observables from the new model
     * and moves their registrations. With null, every read comes back null or false.
     */
    @Override
    public void setCompanyData(CompanyDataViewModel _companyModel) {
        this.companyModel = _companyModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Reached through mCallback, a ClickHandler built with source id 1. sourceId is not checked,
     * and save() runs only if a model is set when the click happens.
     */
    @Override
    public final void onClick(int sourceId, View callbackView) {
        final CompanyDataViewModel companyModel = this.companyModel;
        boolean companyModelJavaLangObjectNull = false;

        companyModelJavaLangObjectNull = (companyModel) != (null);
        if (companyModelJavaLangObjectNull) {
            companyModel.save();
        }
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and resetting the flags in one locked step means a change that arrives during
        // this pass sets fresh bits for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each view write below uses the same mask as its read. A group whose bits are clear
        // therefore keeps these null or false defaults without ever writing them to a view.
        CompanyDataViewModel companyModel = this.companyModel;
        boolean companyModelIsProvisioning = false;
        java.lang.String companyModelFirstFieldValue = null;
        java.lang.Integer companyModelFirstFieldError = null;
        java.lang.String companyModelThirdFieldValue = null;
        java.lang.String companyModelSecondFieldValue = null;
        java.lang.Integer companyModelSecondFieldError = null;
        java.lang.Integer companyModelFourthFieldError = null;
        java.lang.String companyModelFourthFieldValue = null;

        // The 13 bits are: 0x1 loading flag; 0x2, 0x40 and 0x80 address field; 0x4 VAT field; 0x8,
        // 0x100 and 0x200 name field; 0x10, 0x400 and 0x800 phone field; 0x20 new model; 0x1000
        // invalidateAll.
        if ((dirtyFlags & 0x1fffL) != 0) {

            if ((dirtyFlags & 0x1021L) != 0) {
                    ObservableBoolean companyModelProvisioning = null;
                    if (companyModel != null) {
                        // read companyModel.provisioning
                        companyModelProvisioning = companyModel.isLoading();
                    }
                    // Registering slot 0 with the current object replaces any earlier listener, so
                    // an old model's flag stops reporting here. Its callbacks arrive at
                    // onFieldChange case 0.
                    updateRegistration(0, companyModelProvisioning);


                    if (companyModelProvisioning != null) {
                        // read companyModel.provisioning.get()
                        companyModelIsProvisioning = companyModelProvisioning.get();
                    }
            }
            // The outer mask covers any change to the address field, and the inner masks split it.
            // 0x80 (fieldId 5) re-reads only the value, 0x40 (fieldId 4) only the error, while
            // 0x2, 0x20 and 0x1000 re-read both.
            if ((dirtyFlags & 0x10e2L) != 0) {
                    ValidatedField companyModelFirstField = null;
                    if (companyModel != null) {
                        // read companyModel.firstField
                        companyModelFirstField = companyModel.getAddress();
                    }
                    updateRegistration(1, companyModelFirstField);


                    if ((dirtyFlags & 0x10a2L) != 0) {

                            if (companyModelFirstField != null) {
                                // read companyModel.firstField.value
                                companyModelFirstFieldValue = companyModelFirstField.getValue();
                            }
                    }
                    if ((dirtyFlags & 0x1062L) != 0) {

                            if (companyModelFirstField != null) {
                                // read companyModel.firstField.error
                                companyModelFirstFieldError = companyModelFirstField.getError();
                            }
                    }
            }
            // The VAT field has no error part, so its one bit 0x4, a new model or invalidateAll
            // re-reads and re-registers it.
            if ((dirtyFlags & 0x1024L) != 0) {
                    ObservableField<java.lang.String> companyModelThirdField = null;
                    if (companyModel != null) {
                        // read companyModel.thirdField
                        companyModelThirdField = companyModel.getVat();
                    }
                    updateRegistration(2, companyModelThirdField);


                    if (companyModelThirdField != null) {
                        // read companyModel.thirdField.get()
                        companyModelThirdFieldValue = companyModelThirdField.get();
                    }
            }
            // Same split for the name field in slot 3: 0x200 re-reads the value only and 0x100 the
            // error only.
            if ((dirtyFlags & 0x1328L) != 0) {
                    ValidatedField companyModelSecondField = null;
                    if (companyModel != null) {
                        // read companyModel.secondField
                        companyModelSecondField = companyModel.getName();
                    }
                    updateRegistration(3, companyModelSecondField);


                    if ((dirtyFlags & 0x1228L) != 0) {

                            if (companyModelSecondField != null) {
                                // read companyModel.secondField.value
                                companyModelSecondFieldValue = companyModelSecondField.getValue();
                            }
                    }
                    if ((dirtyFlags & 0x1128L) != 0) {

                            if (companyModelSecondField != null) {
                                // read companyModel.secondField.error
                                companyModelSecondFieldError = companyModelSecondField.getError();
                            }
                    }
            }
            // Phone field in slot 4. Example: fieldId 5 sets 0x800. 0x800 & 0x1c30 and 0x800 &
            // 0x1830 are non-zero but 0x800 & 0x1430 is zero, so only the value is read and only
            // mFourthEdit's text is rewritten.
            if ((dirtyFlags & 0x1c30L) != 0) {
                    ValidatedField companyModelFourthField = null;
                    if (companyModel != null) {
                        // read companyModel.fourthField
                        companyModelFourthField = companyModel.getPhone();
                    }
                    updateRegistration(4, companyModelFourthField);


                    if ((dirtyFlags & 0x1430L) != 0) {

                            if (companyModelFourthField != null) {
                                // read companyModel.fourthField.error
                                companyModelFourthFieldError = companyModelFourthField.getError();
                            }
                    }
                    if ((dirtyFlags & 0x1830L) != 0) {

                            if (companyModelFourthField != null) {
                                // read companyModel.fourthField.value
                                companyModelFourthFieldValue = companyModelFourthField.getValue();
                            }
                    }
            }
        }
        // View writes start only after all reads. nameLayout takes the name field's error and
        // emailLayout the address field's error.
        if ((dirtyFlags & 0x1128L) != 0) {
            BindingAdapters.setErrorRes(this.nameLayout, companyModelSecondFieldError);
        }
        if ((dirtyFlags & 0x1062L) != 0) {
            BindingAdapters.setErrorRes(this.emailLayout, companyModelFirstFieldError);
        }
        // This runs only in passes that carry invalidateAll's 0x1000, which the constructor
        // triggers. Ordinary model or field changes do not re-attach the click listener or the
        // four text watchers.
        if ((dirtyFlags & 0x1000L) != 0) {
            this.saveButton.setOnClickListener(mCallback);
            TextViewBindingAdapter.setTextWatcher(this.mFirstEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mFirstEditListener);
            TextViewBindingAdapter.setTextWatcher(this.mSecondEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mSecondEditListener);
            TextViewBindingAdapter.setTextWatcher(this.mThirdEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mThirdEditListener);
            TextViewBindingAdapter.setTextWatcher(this.mFourthEdit, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, mFourthEditListener);
        }
        if ((dirtyFlags & 0x10a2L) != 0) {
            // Writing text fires the watcher, which writes back into the field.
            // TextViewBindingAdapter.setText skips text equal to what the view already shows,
            // which ends that round trip.
            TextViewBindingAdapter.setText(this.mFirstEdit, companyModelFirstFieldValue);
        }
        if ((dirtyFlags & 0x1228L) != 0) {
            TextViewBindingAdapter.setText(this.mSecondEdit, companyModelSecondFieldValue);
        }
        if ((dirtyFlags & 0x1024L) != 0) {
            TextViewBindingAdapter.setText(this.mThirdEdit, companyModelThirdFieldValue);
        }
        if ((dirtyFlags & 0x1830L) != 0) {
            TextViewBindingAdapter.setText(this.mFourthEdit, companyModelFourthFieldValue);
        }
        if ((dirtyFlags & 0x1021L) != 0) {
            // Container visibility follows the loading flag, which is false when there is no model
            // or no flag.
            ViewBindingsKt.setVisibility(this.mContainer, companyModelIsProvisioning, false);
        }
        if ((dirtyFlags & 0x1430L) != 0) {
            BindingAdapters.setErrorRes(this.phoneLayout, companyModelFourthFieldError);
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

    /**
     * Replaces the -1 initial value with 0x1000 alone. Every read mask includes it, so the pass
     * both reads everything and attaches the listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }
    /**
     * localFieldId is the slot passed to updateRegistration: 0 loading flag, 1 address, 2 VAT, 3
     * name, 4 phone. A true result marks the change as one that needs a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeFlagObservable((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeTitleModel((ValidatedField) object, fieldId);
            }
            case 2: {
                return onChangeTextObservable((ObservableField<java.lang.String>) object, fieldId);
            }
            case 3: {
                return onChangeDetailModel((ValidatedField) object, fieldId);
            }
            case 4: {
                return onChangeSubtitleModel((ValidatedField) object, fieldId);
            }
        }
        return false;
    }
    /**
     * Address field: fieldId 0 sets 0x2 (value and error), 4 sets 0x40 (error only), 5 sets 0x80
     * (value only). Other ids are ignored.
     */
    private boolean onChangeTitleModel(ValidatedField TitleModel, int fieldId) { 
        if (fieldId == 0) {
            synchronized(this) { 
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        else if (fieldId == 4) {
            synchronized(this) { 
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        else if (fieldId == 5) {
            synchronized(this) { 
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }
    /**
     * Phone field: fieldId 0 sets 0x10, 4 sets 0x400 and 5 sets 0x800.
     */
    private boolean onChangeSubtitleModel(ValidatedField SubtitleModel, int fieldId) { 
        if (fieldId == 0) {
            synchronized(this) { 
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        else if (fieldId == 4) {
            synchronized(this) { 
                mDirtyFlags |= 0x400L;
                return true;
            }
        }
        else if (fieldId == 5) {
            synchronized(this) { 
                mDirtyFlags |= 0x800L;
                return true;
            }
        }
        return false;
    }
    /**
     * Only fieldId 0 counts, the id an ObservableBoolean or ObservableField uses when its value
     * changes.
     */
    private boolean onChangeFlagObservable(ObservableBoolean FlagObservable, int fieldId) { 
        if (fieldId == 0) {
            synchronized(this) { 
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTextObservable(ObservableField<String> TextObservable, int fieldId) { 
        if (fieldId == 0) {
            synchronized(this) { 
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }
    /**
     * Name field: fieldId 0 sets 0x8, 4 sets 0x100 and 5 sets 0x200.
     */
    private boolean onChangeDetailModel(ValidatedField DetailModel, int fieldId) { 
        if (fieldId == 0) {
            synchronized(this) { 
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        else if (fieldId == 4) {
            synchronized(this) { 
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        else if (fieldId == 5) {
            synchronized(this) { 
                mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    /**
     * Passes 5, the number of observable slots used above, and seven views to super, then keeps
     * the root, four EditTexts and the container itself. Tags of bound views are cleared, and
     * setRootTag ties the root to this binding.
     */
    private GateFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
            , (TextInputLayout) bindings[3]
            , (TextInputLayout) bindings[1]
            , (Button) bindings[8]
            , (TextView) bindings[11]
            , (TextInputLayout) bindings[6]
            , (Toolbar) bindings[10]
            , (TextInputLayout) bindings[12]
            );
        this.nameLayout.setTag(null);
        this.emailLayout.setTag(null);
        this.saveButton.setTag(null);
        this.mRootLayout =
            (CoordinatorLayout)
                bindings[0];
        this.mRootLayout.setTag(null);
        this.mFirstEdit =
            (EditText)
                bindings[2];
        this.mFirstEdit.setTag(null);
        this.mSecondEdit =
            (EditText)
                bindings[4];
        this.mSecondEdit.setTag(null);
        this.mThirdEdit =
            (EditText)
                bindings[5];
        this.mThirdEdit.setTag(null);
        this.mFourthEdit =
            (EditText)
                bindings[7];
        this.mFourthEdit.setTag(null);
        this.mContainer =
            (FrameLayout)
                bindings[9];
        this.mContainer.setTag(null);
        this.phoneLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // This call must follow the mCallback assignment, since the pass it schedules carries
        // 0x1000 and hands mCallback to saveButton.
        invalidateAll();
    }
}
