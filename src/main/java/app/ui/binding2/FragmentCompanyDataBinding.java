/*
 * Declares the binding for the company-data fragment layout. It exposes the name, email and phone
 * input layouts, the save button and the toolbar as final fields, and holds a bindable company
 * view model. inflate builds an instance from R.layout.fragment_company_data and casts it to this
 * type. A subclass implements setCompanyData, and getCompanyData returns the companyModel field.
 */
package app.ui.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.ribind.ribgate.R;

public abstract class FragmentCompanyDataBinding extends androidx.databinding.ViewDataBinding {
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout nameLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout emailLayout;
    @NonNull
    public final android.widget.Button saveButton;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout phoneLayout;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * Nothing in this class assigns this field. getCompanyData returns whatever a subclass has
     * stored here, or null.
     */
    @Bindable
    protected ui.company.CompanyDataViewModel companyModel;

    protected FragmentCompanyDataBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.textfield.TextInputLayout nameLayout
        , com.google.android.material.textfield.TextInputLayout emailLayout
        , android.widget.Button saveButton
        , android.widget.TextView titleText
        , com.google.android.material.textfield.TextInputLayout phoneLayout
        , androidx.appcompat.widget.Toolbar toolbar
        , com.google.android.material.textfield.TextInputLayout mobileLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameLayout = nameLayout;
        this.emailLayout = emailLayout;
        this.saveButton = saveButton;
        this.phoneLayout = phoneLayout;
        this.toolbar = toolbar;
    }
    /**
     * Abstract, so the subclass decides how the model is stored and which views are refreshed.
     * Null is accepted.
     */
    public abstract void setCompanyData(@Nullable ui.company.CompanyDataViewModel companyData);

    @Nullable
    public ui.company.CompanyDataViewModel getCompanyData() {
        return companyModel;
    }

    @NonNull
    public static FragmentCompanyDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Passes DataBindingUtil's default component, which is the entry point to use when no
        // custom DataBindingComponent is installed.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentCompanyDataBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout into root and attaches it only when attachToRoot is
        // true. The cast throws ClassCastException if the binding made for that layout is not this
        // type.
        return (FragmentCompanyDataBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_company_data, root, attachToRoot, bindingComponent);
    }
}
