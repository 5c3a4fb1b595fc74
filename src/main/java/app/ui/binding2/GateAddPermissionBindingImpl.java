/*
 * Connects the add-permission screen to GateAccessViewModel in both directions. Seven view-model
 * observables are registered under local ids 0 to 6. When one changes, onFieldChange sets a bit in
 * dirtyFlags, and the rebind that follows runs executeBindings, which takes and clears those bits
 * and updates only the views whose mask matches. Edits to the text fields and radio buttons flow
 * back through inverse listeners. Clicks and spinner selections call view-model methods through
 * onClick and onItemSelected.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ObservableArrayList;

import com.beltarex.rib.ui.gates.addauth.GateAccessViewModel;
import com.ribind.ribgate.R;
import countries.Country;
import app.ui.callback.ClickHandler;
import app.ui.callback.ItemSelectedListener;
import ui.binding.SpinnerBindingsKt;
import ui.binding.ViewBindingsKt;

public class GateAddPermissionBindingImpl extends GateAddPermissionBinding implements ClickHandler.ClickCallback, ItemSelectedListener.ItemSelectedCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    // Views with ids but no bindings, keyed to their index in the bindings array
    static {
        // Indices 9 to 21 follow the nine bound views at 0 to 8 in the 22-slot array the
        // constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.textView12, 10);
        sViewsWithIds.put(R.id.rg, 11);
        sViewsWithIds.put(R.id.icon1, 12);
        sViewsWithIds.put(R.id.title1, 13);
        sViewsWithIds.put(R.id.desc1, 14);
        sViewsWithIds.put(R.id.icon3, 15);
        sViewsWithIds.put(R.id.title3, 16);
        sViewsWithIds.put(R.id.desc3, 17);
        sViewsWithIds.put(R.id.icon2, 18);
        sViewsWithIds.put(R.id.title2, 19);
        sViewsWithIds.put(R.id.desc2, 20);
        sViewsWithIds.put(R.id.barrier2, 21);
    }

    /**
     * These listeners are created once in the constructor and attached in executeBindings only
     * when bit 0x100 is set.
     */
    private final View.OnClickListener containerClickListener;
    private final AdapterViewBindingAdapter.OnItemSelected spinnerItemSelectedListener;
    private final View.OnClickListener rowBClickListener;
    private final View.OnClickListener rowAClickListener;
    /**
     * Copies the current text of nameInput into the view model's email field; the input is dropped
     * while the view model or its email field is null.
     */
    private InverseBindingListener nameChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(nameInput);
            GateAccessViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {


                ObservableField<String> texteMailGetEmail = viewModel.getEmail();

                boolean texteMailGetEmailJavaLangObjectNull = false;

                texteMailGetEmailJavaLangObjectNull = (texteMailGetEmail) != (null);
                if (texteMailGetEmailJavaLangObjectNull) {




                    texteMailGetEmail.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Works like nameChangedListener but writes valueInput's text into the phone field, which
     * executeBindings also shows in valueInput.
     */
    private InverseBindingListener valueChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(valueInput);
            GateAccessViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {


                ObservableField<String> textePhonePhone = viewModel.getPhone();

                boolean textePhonePhoneJavaLangObjectNull = false;

                textePhonePhoneJavaLangObjectNull = (textePhonePhone) != (null);
                if (textePhonePhoneJavaLangObjectNull) {




                    textePhonePhone.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Mirrors firstRadio's checked state into adminAllowed, the same observable executeBindings
     * uses to check firstRadio, so the view and the model follow each other both ways.
     */
    private InverseBindingListener firstCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = firstRadio.isChecked();
            GateAccessViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {


                ObservableBoolean adminAllowedGetAdminAllowed = viewModel.getAdminAllowed();

                boolean adminAllowedGetAdminAllowedJavaLangObjectNull = false;

                adminAllowedGetAdminAllowedJavaLangObjectNull = (adminAllowedGetAdminAllowed) != (null);
                if (adminAllowedGetAdminAllowedJavaLangObjectNull) {




                    adminAllowedGetAdminAllowed.set((boolean) (callbackArg_0));
                }
            }
        }
    };
    /**
     * Mirrors secondRadio's checked state into userAllowed, which executeBindings also uses to
     * check secondRadio.
     */
    private InverseBindingListener secondCheckedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = secondRadio.isChecked();
            GateAccessViewModel viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel != null);
            if (viewModelJavaLangObjectNull) {


                ObservableBoolean userAllowedGetUserAllowed = viewModel.getUserAllowed();

                boolean userAllowedGetUserAllowedJavaLangObjectNull = false;

                userAllowedGetUserAllowedJavaLangObjectNull = (userAllowedGetUserAllowed) != (null);
                if (userAllowedGetUserAllowedJavaLangObjectNull) {




                    userAllowedGetUserAllowed.set((boolean) (callbackArg_0));
                }
            }
        }
    };
    /**
     * Bit set of pending updates: 0x1 to 0x40 mark the observables under local ids 0 to 6, 0x80
     * marks a new view model, and 0x100 marks a full rebind including listener setup. The starting
     * -1 is replaced by invalidateAll in the constructor.
     */
    private long dirtyFlags = -1;

    /**
     * Maps the 22 views of the inflated layout into an array and hands it to the private
     * constructor; the View argument is the root that mapBindings searches.
     */
    public GateAddPermissionBindingImpl(DataBindingComponent bindingComponent, View onClick) {
        this(bindingComponent, onClick, mapBindings(bindingComponent, onClick, 22, sIncludes, sViewsWithIds));
    }

    private GateAddPermissionBindingImpl(DataBindingComponent sIncludes, View view, Object[] sViewsWithIds) {
        // Array slots 0 to 8 hold the bound views and are matched to the superclass parameters by
        // position; 7 reserves the observable slots 0 to 6 used by updateRegistration.
        super(sIncludes, view, 7
                , (androidx.constraintlayout.widget.ConstraintLayout) sViewsWithIds[6]
                , (androidx.constraintlayout.widget.Barrier) sViewsWithIds[21]
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) sViewsWithIds[0]
                , (android.widget.TextView) sViewsWithIds[14]
                , (android.widget.TextView) sViewsWithIds[20]
                , (android.widget.TextView) sViewsWithIds[17]
                , (EditText) sViewsWithIds[3]
                , (android.widget.ImageView) sViewsWithIds[12]
                , (android.widget.ImageView) sViewsWithIds[18]
                , (android.widget.ImageView) sViewsWithIds[15]
                , (EditText) sViewsWithIds[4]
                , (android.widget.RadioButton) sViewsWithIds[1]
                , (android.widget.RadioButton) sViewsWithIds[2]
                , (android.widget.RadioGroup) sViewsWithIds[11]
                , (android.widget.Spinner) sViewsWithIds[5]
                , (androidx.constraintlayout.widget.ConstraintLayout) sViewsWithIds[8]
                , (android.widget.TextView) sViewsWithIds[10]
                , (android.widget.TextView) sViewsWithIds[13]
                , (android.widget.TextView) sViewsWithIds[19]
                , (android.widget.TextView) sViewsWithIds[16]
                , (androidx.appcompat.widget.Toolbar) sViewsWithIds[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) sViewsWithIds[7]
        );
        // Clears the tags that mapBindings used to find the bound views, then records this binding
        // on the root view.
        this.container.setTag(null);
        this.coordinator.setTag(null);
        this.nameInput.setTag(null);
        this.valueInput.setTag(null);
        this.firstRadio.setTag(null);
        this.secondRadio.setTag(null);
        this.spinner.setTag(null);
        this.rowA.setTag(null);
        this.rowB.setTag(null);
        setRootTag(view);
        // The ids 2, 3 and 4 match the cases in onClick: the container calls grantAsAdministrator,
        // rowB calls grantAsUser and rowA calls navigateToAddAuth. onItemSelected does not inspect
        // the spinner listener's id 1.
        containerClickListener = new ClickHandler(this, 2);
        spinnerItemSelectedListener = new ItemSelectedListener(this, 1);
        rowBClickListener = new ClickHandler(this, 3);
        rowAClickListener = new ClickHandler(this, 4);
        // Sets only bit 0x100 and schedules the first binding pass, which also attaches all
        // listeners.
        invalidateAll();
    }


    /**
     * executeBindings registers local id 0 to the rtcEnabled observable, so this sets bit 0x1,
     * which the 0x181 masks test to refresh rowA's visibility. Only fieldId 0 counts as a change;
     * any other id returns false.
     */
    private boolean onChangeFirstFlag(ObservableBoolean flagGetAdminAllowed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 1 holds userAllowed; bit 0x2 feeds the 0x182 masks that update valueInput,
     * secondRadio and the spinner's visibility.
     */
    private boolean onChangeSecondFlag(ObservableBoolean flagGetUserAllowed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 2 holds the selected-country position; bit 0x4 reruns both the spinner selection
     * (mask 0x184) and the labeled items (mask 0x18c).
     */
    private boolean onChangeSpinnerPosition(ObservableInt component, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 3 holds the country list; bit 0x8 reruns setLabeledItems but not setSelection.
     */
    private boolean onChangeSpinnerItems(ObservableArrayList<Country> countriesArray, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 4 holds adminAllowed; bit 0x10 updates nameInput's visibility and firstRadio.
     */
    private boolean onChangeAcceptFlag(ObservableBoolean flagIsAcceptAllowed, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 5 holds the phone field; bit 0x20 resets valueInput's text.
     */
    private boolean onChangeFirstText(ObservableField<String> textePhonePhone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 6 holds the email field; bit 0x40 resets nameInput's text.
     */
    private boolean onChangeSecondText(ObservableField<String> textePhoneEmail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeFirstFlag((ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeSecondFlag((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return onChangeSpinnerPosition((ObservableInt) object, fieldId);
            }
            case 3: {
                return onChangeSpinnerItems((ObservableArrayList<Country>) object, fieldId);
            }
            case 4: {
                return onChangeAcceptFlag((ObservableBoolean) object, fieldId);
            }
            case 5: {
                return onChangeFirstText((ObservableField<String>) object, fieldId);
            }
            case 6: {
                return onChangeSecondText((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable GateAccessViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((GateAccessViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // These defaults are what the views receive when the view model or an observable is null.
        int spinnerPositionGet = 0;
        String viewModelEmailGetEmailAndroidDatabindingObservableReadOnlyObservableFieldString = null;
        boolean viewModelUserAllowedGetUserAllowedGetUserAllowedJavaLangObjectNullViewModelUserAllowedGetUserAllowedGetUserAllowed = false;
        boolean viewModelRtcEnabledGetRtcEnabledGetRtcEnabledJavaLangObjectNullViewModelRtcEnabledGetRtcEnabledGetRtcEnabled = false;
        boolean viewModelAdminAllowedGetAdminAllowedGetAdminAllowedJavaLangObjectNullViewModelAdminAllowedGetAdminAllowedGetAdminAllowed = false;
        String viewModelPhoneGetPhoneAndroidDatabindingObservableReadOnlyObservableFieldString = null;
        ObservableArrayList<Country> viewModelCountriesGetCountries = null;
        // Takes and clears the pending bits in one locked step, so a change that arrives during
        // this pass sets new bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GateAccessViewModel viewModel = mViewModel;
        ObservableInt spinnerPositionGetspinnerPosition = null;
        ObservableBoolean adminAllowedGetAdminAllowed = null;
        ObservableBoolean userAllowedGetUserAllowed = null;
        ObservableBoolean rtcEnabledGetRtcEnabled = null;
        ObservableField<String> viewModelEmailGetEmail = null;
        ObservableField<String> textePhonePhoneGetPhone = null;

        // 0x1ff covers all nine bits. Each inner mask is one observable's bit plus 0x80 and 0x100,
        // so a new view model or a full rebind fetches every observable again. Example: after
        // invalidateAll the flags are 0x100, and 0x100 & 0x181 is nonzero, so rtcEnabled is read.
        if ((dirtyFlags & 0x1ffL) != 0) {
            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    rtcEnabledGetRtcEnabled = viewModel.getRtcEnabled();
                }
                // Registering the current observable, or null when no view model is set, replaces
                // the earlier subscription in slot 0, so later changes arrive through
                // onFieldChange with id 0.
                updateRegistration(0, rtcEnabledGetRtcEnabled);


                if (rtcEnabledGetRtcEnabled != null) {
                    viewModelRtcEnabledGetRtcEnabledGetRtcEnabledJavaLangObjectNullViewModelRtcEnabledGetRtcEnabledGetRtcEnabled = rtcEnabledGetRtcEnabled.get();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {
                if (viewModel != null) {
                    userAllowedGetUserAllowed = viewModel.getUserAllowed();
                }
                updateRegistration(1, userAllowedGetUserAllowed);


                if (userAllowedGetUserAllowed != null) {
                    viewModelUserAllowedGetUserAllowedGetUserAllowedJavaLangObjectNullViewModelUserAllowedGetUserAllowedGetUserAllowed = userAllowedGetUserAllowed.get();
                }
            }
            // Position and list share one block because setLabeledItems needs both, so a change to
            // either reads both again.
            if ((dirtyFlags & 0x18cL) != 0) {
                if (viewModel != null) {
                    spinnerPositionGetspinnerPosition = viewModel.getSelectedCountry();
                    viewModelCountriesGetCountries = viewModel.getCountries();
                }
                updateRegistration(2, spinnerPositionGetspinnerPosition);
                updateRegistration(3, viewModelCountriesGetCountries);


                if (spinnerPositionGetspinnerPosition != null) {
                    spinnerPositionGet = spinnerPositionGetspinnerPosition.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                if (viewModel != null) {
                    adminAllowedGetAdminAllowed = viewModel.getAdminAllowed();
                }
                updateRegistration(4, adminAllowedGetAdminAllowed);


                if (adminAllowedGetAdminAllowed != null) {
                    viewModelAdminAllowedGetAdminAllowedGetAdminAllowedJavaLangObjectNullViewModelAdminAllowedGetAdminAllowedGetAdminAllowed = adminAllowedGetAdminAllowed.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (viewModel != null) {
                    textePhonePhoneGetPhone = viewModel.getPhone();
                }
                updateRegistration(5, textePhonePhoneGetPhone);


                if (textePhonePhoneGetPhone != null) {
                    viewModelPhoneGetPhoneAndroidDatabindingObservableReadOnlyObservableFieldString = textePhonePhoneGetPhone.get();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                if (viewModel != null) {
                    viewModelEmailGetEmail = viewModel.getEmail();
                }
                updateRegistration(6, viewModelEmailGetEmail);


                if (viewModelEmailGetEmail != null) {
                    viewModelEmailGetEmailAndroidDatabindingObservableReadOnlyObservableFieldString = viewModelEmailGetEmail.get();
                }
            }
        }

        // Only a full rebind attaches listeners, because they are fixed at construction.
        if ((dirtyFlags & 0x100) != 0) {
            this.container.setOnClickListener(containerClickListener);
            TextViewBindingAdapter.setTextWatcher(this.nameInput, null, null, null, nameChangedListener);
            TextViewBindingAdapter.setTextWatcher(this.valueInput, null, null, null, valueChangedListener);
            CompoundButtonBindingAdapter.setListeners(this.firstRadio, null, firstCheckedListener);
            CompoundButtonBindingAdapter.setListeners(this.secondRadio, null, secondCheckedListener);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.spinner, spinnerItemSelectedListener, null, null);
            this.rowA.setOnClickListener(rowAClickListener);
            this.rowB.setOnClickListener(rowBClickListener);
        }
        // Email text goes into nameInput and phone text into valueInput.
        if ((dirtyFlags & 0x1c0) != 0) {
            TextViewBindingAdapter.setText(this.nameInput, viewModelEmailGetEmailAndroidDatabindingObservableReadOnlyObservableFieldString);
        }
        // adminAllowed both toggles nameInput's visibility and checks firstRadio; userAllowed
        // below does the same for valueInput, secondRadio and the spinner.
        if ((dirtyFlags & 0x190) != 0) {
            ViewBindingsKt.setVisibility(this.nameInput, viewModelAdminAllowedGetAdminAllowedGetAdminAllowedJavaLangObjectNullViewModelAdminAllowedGetAdminAllowedGetAdminAllowed, false);
            CompoundButtonBindingAdapter.setChecked(this.firstRadio, viewModelAdminAllowedGetAdminAllowedGetAdminAllowedJavaLangObjectNullViewModelAdminAllowedGetAdminAllowedGetAdminAllowed);
        }
        if ((dirtyFlags & 0x1a0) != 0) {
            TextViewBindingAdapter.setText(this.valueInput, viewModelPhoneGetPhoneAndroidDatabindingObservableReadOnlyObservableFieldString);
        }
        if ((dirtyFlags & 0x182) != 0) {
            ViewBindingsKt.setVisibility(this.valueInput, viewModelUserAllowedGetUserAllowedGetUserAllowedJavaLangObjectNullViewModelUserAllowedGetUserAllowedGetUserAllowed, false);
            CompoundButtonBindingAdapter.setChecked(this.secondRadio, viewModelUserAllowedGetUserAllowedGetUserAllowedJavaLangObjectNullViewModelUserAllowedGetUserAllowedGetUserAllowed);
            ViewBindingsKt.setVisibility(this.spinner, viewModelUserAllowedGetUserAllowedGetUserAllowedJavaLangObjectNullViewModelUserAllowedGetUserAllowedGetUserAllowed, false);
        }
        // Example: if only the country list changes, the flags are 0x8. Mask 0x184 misses, so
        // setSelection is skipped, while 0x18c matches and setLabeledItems gets the list together
        // with the position read in the 0x18c block.
        if ((dirtyFlags & 0x184) != 0) {
            AdapterViewBindingAdapter.setSelection(this.spinner, spinnerPositionGet);
        }
        if ((dirtyFlags & 0x18c) != 0) {
                SpinnerBindingsKt.setLabeledItems(
                    this.spinner, viewModelCountriesGetCountries, spinnerPositionGet
                );
        }
        // rtcEnabled controls rowA's visibility.
        if ((dirtyFlags & 0x181) != 0) {
            ViewBindingsKt.setVisibility(this.rowA, viewModelRtcEnabledGetRtcEnabledGetRtcEnabledJavaLangObjectNullViewModelRtcEnabledGetRtcEnabledGetRtcEnabled, false);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onItemSelected(int index, AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        // Passes the selected position to setSelectedCountry without checking the listener id in
        // index; the selection is dropped while no view model is set.
        GateAccessViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.setSelectedCountry(callbackArg_2);
        }
    }
    @Override
    public final void onClick(int index, View callbackArg_0) {
        // Dispatches on the id given when the listener was created; each case calls the view model
        // only when one is set, and an unknown id does nothing.
        switch(index) {
            case 4: {
                GateAccessViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.navigateToAddAuth();
                }
                break;
            }
            case 2: {
                GateAccessViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.grantAsAdministrator();
                }
                break;
            }
            case 3: {
                GateAccessViewModel viewModel = mViewModel;
                boolean viewModelJavaLangObjectNull = false;



                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel.grantAsUser();
                }
                break;
            }
        }
    }


    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including the full-rebind bit set in the constructor before
        // the first pass.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs the flags, which is enough because every mask in
        // executeBindings includes 0x100.
        synchronized (this) {
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }
}
