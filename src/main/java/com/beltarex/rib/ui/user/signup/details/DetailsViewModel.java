/*
 * Holds the signup detail fields and their error texts for data binding. submit() calls
 * validate(), which clears every error and chooses one of three checks from isIndividual and
 * isCompany. Each check sets errors on failing fields and returns null, or returns a Bundle of the
 * collected values. Only a non-null Bundle leads to navigation.
 */
package com.beltarex.rib.ui.user.signup.details;

import android.content.Context;
import android.os.Bundle;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.beltarex.rib.ui.user.signup.details2.DetailsFragment;
import com.ribind.ribgate.R;

import app.bytes.InputValidator;
import app.navigation.NavigationKt;
import app.ui.base.BaseViewModel;

/**
 * Collects signup details. When they are valid, it passes them as a Bundle argument to
 * the account step (details2.DetailsFragment).
 */
public class DetailsViewModel extends BaseViewModel {

    /**
     * isCompany and isIndividual are only read by validate to choose a branch; vatNumber has no
     * error field because no branch validates it.
     */
    public final ObservableBoolean isCompany = new ObservableBoolean();
    public final ObservableField<String> name = new ObservableField<>();
    public final ObservableField<String> nameError = new ObservableField<>();
    public final ObservableBoolean isIndividual = new ObservableBoolean(false);
    public final ObservableField<String> activationCode = new ObservableField<>();
    public final ObservableField<String> activationError = new ObservableField<>();
    public final ObservableField<String> companyName = new ObservableField<>();
    public final ObservableField<String> companyNameError = new ObservableField<>();
    public final ObservableField<String> address = new ObservableField<>();
    public final ObservableField<String> addressError = new ObservableField<>();
    public final ObservableField<String> vatNumber = new ObservableField<>();
    public final ObservableField<String> phone = new ObservableField<>();
    public final ObservableField<String> phoneError = new ObservableField<>();

    private final Context context;

    DetailsViewModel(Context context){
        this.context = context;
    }

    private Bundle validate() {
        // These locals shadow the fields, so the branch below works from one snapshot of both
        // flags.
        boolean isIndividual = this.isIndividual.get();
        boolean isCompany = this.isCompany.get();

        // Every error is cleared first, including fields the chosen branch does not check, so no
        // stale error from an earlier submit remains.
        nameError.set(null);
        activationError.set(null);
        companyNameError.set(null);
        addressError.set(null);
        phoneError.set(null);

        // If isIndividual is false, only the name is checked. If both flags are true, the name and
        // activation code are checked. If isIndividual is true and isCompany false, name, company,
        // address and phone are checked and the VAT number is passed along unchecked.
        if (!isIndividual)
            return validateName();

        if (isCompany) {
            return validateActivation();
        } else {
            return validateCompany();
        }
    }

    private Bundle validateName() {
        if (InputValidator.isInvalid(name.get())) {
            nameError.set(context.getString(R.string.ribgate_android_account_invalidname));
            return null;
        }
        Bundle args = new Bundle();
        args.putString("name", name.get());
        return args;
    }

    /**
     * All four checks run without stopping at the first failure, so every invalid field shows its
     * error at once. For example, if company and phone both fail, both errors are set and null is
     * returned.
     */
    private Bundle validateCompany() {
        String name = this.name.get();
        String company = this.companyName.get();
        String address = this.address.get();
        String phone = this.phone.get();
        String vat = this.vatNumber.get();

        boolean ok = true;

        if (InputValidator.isInvalid(name)) {
            nameError.set(context.getString(R.string.ribgate_android_account_invalidname));
            ok = false;
        }
        if (InputValidator.isInvalid(company)) {
            companyNameError.set(context.getString(R.string.ribgate_android_company_invalidcompany));
            ok = false;
        }
        if (InputValidator.isInvalid(address)) {
            addressError.set(context.getString(R.string.ribgate_android_company_invalidaddress));
            ok = false;
        }
        if (InputValidator.isInvalid(phone)) {
            phoneError.set(context.getString(R.string.ribgate_android_company_invalidphone));
            ok = false;
        }
        // vat is stored exactly as read, without validation, so it can be null if the field was
        // never filled.
        Bundle args = null;
        if(ok) {
            args = new Bundle();
            args.putString("name", name);
            args.putString("business_name", company);
            args.putString("address", address);
            args.putString("vat_number", vat);
            args.putString("phone_number", phone);
        }
        return args;
    }

    private Bundle validateActivation() {
        String name = this.name.get();
        String activation = activationCode.get();

        boolean ok = true;

        if (InputValidator.isInvalid(name)) {
            nameError.set(context.getString(R.string.ribgate_android_account_invalidname));
            ok = false;
        }
        if (InputValidator.isInvalid(activation)) {
            activationError.set(context.getString(R.string.ribgate_android_personaldata_invalidactivation));
            ok = false;
        }
        Bundle args = null;
        if(ok) {
            args = new Bundle();
            args.putString("name", this.name.get());
            args.putString("activation_code", activationCode.get());
        }
        return args;
    }

    /**
     * Navigation happens only when validation returned a Bundle; on failure, the error fields set
     * during validation are the only feedback.
     */
    public void submit() {
        Bundle args = validate();
        if (args != null)
            NavigationKt.goToFragment(getNavigationChannel(), DetailsFragment.class, args, true);
    }
}
