/*
 * Connects fragment_phone_input to a PhoneViewModel with five observables, each in its own slot
 * and dirty bit 0x1 to 0x10. Bit 0x20 marks a new view model and 0x40 a full refresh.
 * executeBindings re-registers all five and updates the number, error, progress and button. It
 * refills the country spinner only for country, index, model or full changes. Typed numbers,
 * spinner choices and button clicks go back through the inverse listener and the two callbacks
 * attached on a full refresh.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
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
import com.beltarex.rib.ui.pwdreset.request.PhoneViewModel;
import com.google.android.material.textfield.TextInputLayout;
import com.ribind.ribgate.R;
import countries.Country;
import ui.binding.SpinnerBindingsKt;

/**
 * Binding of fragment_phone_input (password reset by phone): the country spinner shows the view
 * model's countries with the selected one and reports a new choice to setSelectedIndex, the number
 * is bound both ways, the error goes to its TextInputLayout, loading shows the progress bar and
 * disables the button, and the button sends submit().
 */
public class FragmentPhoneInputBinding extends ViewDataBinding implements ClickHandler.ClickCallback, ItemSelectedListener.ItemSelectedCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id-only views, so all six views are found by their binding tags in slots 0 to 5.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final LinearLayout rootLayout;
    public final Spinner countrySpinner;
    public final TextInputLayout numberLayout;
    private final EditText mNumberText;
    private final Button mSubmitButton;
    private final ProgressBar mProgress;
    private final View.OnClickListener mCallback1;
    private final AdapterViewBindingAdapter.OnItemSelected mCallback2;
    protected PhoneViewModel mViewModel;

    // Two-way binding: copies the typed number back into viewModel.number
    private InverseBindingListener mNumberTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String callbackArg_0 = TextViewBindingAdapter.getTextString(mNumberText);
            PhoneViewModel viewModel = mViewModel;
            if (viewModel != null) {
                // Writes every callback's text without comparing it to the current value first.
                viewModel.number.set(callbackArg_0);
            }
        }
    };

    public FragmentPhoneInputBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentPhoneInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 observable slots: 0 number, 1 errorMessage, 2 loading, 3 countries, 4 selectedIndex
        super(bindingComponent, root, 5);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tags that mapBindings used to find the bound views.
        this.rootLayout.setTag(null);
        this.countrySpinner = (Spinner) bindings[1];
        this.countrySpinner.setTag(null);
        this.numberLayout = (TextInputLayout) bindings[2];
        this.numberLayout.setTag(null);
        this.mNumberText = (EditText) bindings[3];
        this.mNumberText.setTag(null);
        this.mSubmitButton = (Button) bindings[4];
        this.mSubmitButton.setTag(null);
        this.mProgress = (ProgressBar) bindings[5];
        this.mProgress.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        // Each callback has a single source, so neither onClick nor onItemSelected reads sourceId.
        mCallback2 = new ItemSelectedListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is inside both the 0x7f and 0x78 masks, so a full refresh redraws everything,
            // including the spinner, and attaches the listeners.
            mDirtyFlags = 0x40L;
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
        if (2 == variableId) {
            setViewModel((PhoneViewModel) variable);
            return true;
        }
        return false;
    }

    public PhoneViewModel getViewModel() {
        return mViewModel;
    }

    public void setViewModel(@Nullable PhoneViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // 0x20 is inside 0x7f and 0x78, so a new model redraws every view, including the
            // spinner, but leaves the listeners as they are.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Bits 0x1 number, 0x2 errorMessage, 0x4 loading, 0x8 countries, 0x10 selectedIndex
        if (fieldId == 0 && localFieldId >= 0 && localFieldId < 5) {
            // The slot number becomes the bit: for example, errorMessage in slot 1 gives 1L << 1 =
            // 0x2. Other slots and field ids return false.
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
        PhoneViewModel viewModel = mViewModel;
        // 0x7f covers all seven bits, so any change re-registers the five observables and resets
        // the text, error, progress and button.
        if ((dirtyFlags & 0x7fL) != 0) {
            ObservableField<String> number = viewModel != null ? viewModel.number : null;
            ObservableField<String> errorMessage = viewModel != null ? viewModel.errorMessage : null;
            ObservableBoolean loading = viewModel != null ? viewModel.loading : null;
            ObservableList<Country> countries = viewModel != null ? viewModel.countries : null;
            ObservableInt selectedIndex = viewModel != null ? viewModel.selectedIndex : null;
            // Registering null for a slot drops the listener from the previous model's observable.
            updateRegistration(0, number);
            updateRegistration(1, errorMessage);
            updateRegistration(2, loading);
            updateRegistration(3, countries);
            updateRegistration(4, selectedIndex);
            // A missing loading flag counts as false, which hides the bar and enables the button.
            boolean viewModelLoading = loading != null && loading.get();
            TextViewBindingAdapter.setText(this.mNumberText, number != null ? number.get() : null);
            // A null message, including the case with no view model, clears any error shown on the
            // layout.
            this.numberLayout.setError(errorMessage != null ? errorMessage.get() : null);
            this.mProgress.setVisibility(viewModelLoading ? View.VISIBLE : View.GONE);
            this.mSubmitButton.setEnabled(!viewModelLoading);
            // 0x78 limits the refill to countries, selectedIndex, viewModel or full refresh. A
            // number change gives 0x1 & 0x78 = 0, so the spinner is left as it is. A null country
            // list also leaves it unchanged.
            if ((dirtyFlags & 0x78L) != 0 && countries != null) {
                SpinnerBindingsKt.setLabeledItems(this.countrySpinner, countries, selectedIndex != null ? selectedIndex.get() : null);
            }
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Installed once on a full refresh; each listener reads mViewModel when fired.
            TextViewBindingAdapter.setTextWatcher(this.mNumberText, null, null, null, mNumberTextandroidTextAttrChanged);
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.countrySpinner, mCallback2, null, null);
            this.mSubmitButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        PhoneViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // A click with no view model does nothing.
            viewModel.submit();
        }
    }

    @Override
    public final void onItemSelected(int sourceId, AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        PhoneViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // Only the spinner position is passed on.
            viewModel.setSelectedIndex(callbackArg_2);
        }
    }

    /**
     * Runs before the constructor body; invalidateAll then narrows it to 0x40.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentPhoneInputBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the DataBindingUtil default component for the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPhoneInputBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_phone_input, root, attachToRoot, component);
    }
}
