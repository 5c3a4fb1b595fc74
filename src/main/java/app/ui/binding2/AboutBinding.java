/*
 * Binds a settings screen made of list items to a SettingsViewModel: it shows the trading name,
 * business name and address of the view model's BusinessProfile and a fixed version string, and
 * routes clicks on six items to view model actions. State lives in mDirtyFlags, where bit 0x1
 * marks a change in the observed profile field, 0x2 a new view model and 0x4 a full invalidation.
 * setSettings and onFieldChange set bits and request a rebind; executeBindings later takes and
 * clears the bits, re-reads the profile and writes to the views. All click listeners share one
 * onClick, which tells them apart by the id each ClickHandler was built with.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.account.BusinessProfile;
import app.ui.callback.ClickHandler;
import ui.settings.SettingsViewModel;
import ui.binding.ViewBindingsKt;
import com.beltarex.rib.ui.widget.OneLineListItem;
import com.beltarex.rib.ui.widget.TwoLinesListItem;

public class AboutBinding extends FragmentSettingsBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding tag to their slot in the array mapBindings returns; only
     * the toolbar needs this, at slot 10.
     */
    private static final SparseIntArray sViewsWithIds;

    private final CoordinatorLayout mCoordinator;
    private final TwoLinesListItem mTitleItem;
    private final OneLineListItem mTitleAction;
    private final TwoLinesListItem mDescriptionItem;
    private final OneLineListItem mDescriptionAction;
    private final TwoLinesListItem mSummaryItem;
    private final OneLineListItem mSummaryAction;
    private final TwoLinesListItem mLicenseItem;
    private final TwoLinesListItem mVersionItem;
    private final TwoLinesListItem mWebsiteItem;
    private final View.OnClickListener mDescriptionClickListener;
    private final View.OnClickListener mTitleClickListener;
    private final View.OnClickListener mWebsiteClickListener;
    private final View.OnClickListener mSummaryClickListener;
    private final View.OnClickListener mTitleActionClickListener;
    private final View.OnClickListener mLicenseClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4, so the
     * first executeBindings attaches listeners and sets texts once.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.ribind.ribgate.R.id.toolbar, 10);
    }

    public AboutBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an 11-slot array; the private constructor reads slots 0 to 9 as the
        // list items and coordinator, and slot 10 as the toolbar found through sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private AboutBinding(DataBindingComponent bindingComponent, View root, Object[] objs) {
        // The 1 is the number of observable fields this binding tracks: the profile field
        // registered as local field 0.
        super(bindingComponent, root, 1
                , (Toolbar) objs[10]
        );
        // The casts fix the order of views in the layout; a different view type at any slot fails
        // here with ClassCastException.
        this.mCoordinator = (CoordinatorLayout) objs[0];
        this.mCoordinator.setTag(null);
        this.mTitleItem = (TwoLinesListItem) objs[1];
        this.mTitleItem.setTag(null);
        this.mTitleAction = (OneLineListItem) objs[2];
        this.mTitleAction.setTag(null);
        this.mDescriptionItem = (TwoLinesListItem) objs[3];
        this.mDescriptionItem.setTag(null);
        this.mDescriptionAction = (OneLineListItem) objs[4];
        this.mDescriptionAction.setTag(null);
        this.mSummaryItem = (TwoLinesListItem) objs[5];
        this.mSummaryItem.setTag(null);
        this.mSummaryAction = (OneLineListItem) objs[6];
        this.mSummaryAction.setTag(null);
        this.mLicenseItem = (TwoLinesListItem) objs[7];
        this.mLicenseItem.setTag(null);
        this.mVersionItem = (TwoLinesListItem) objs[8];
        this.mVersionItem.setTag(null);
        this.mWebsiteItem = (TwoLinesListItem) objs[9];
        this.mWebsiteItem.setTag(null);
        setRootTag(root);
        // Each ClickHandler carries the source id that onClick switches on: 1 title item, 2 title
        // action, 3 description action, 4 summary action, 5 license item, 6 website item. The
        // listeners are attached in executeBindings, not here.
        mDescriptionClickListener = new ClickHandler(this, 3);
        mTitleClickListener = new ClickHandler(this, 1);
        mWebsiteClickListener = new ClickHandler(this, 6);
        mSummaryClickListener = new ClickHandler(this, 4);
        mTitleActionClickListener = new ClickHandler(this, 2);
        mLicenseClickListener = new ClickHandler(this, 5);
        // Sets the dirty flags to 0x4 and requests a rebind, so the views get their listeners and
        // texts on the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 2 is the settings view model; any other id returns false so the caller knows
        // it was not taken.
        if (2 == variableId) {
            setSettings((SettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, including the initial -1, means executeBindings still has work to
            // do.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the profile ObservableField registered in executeBindings;
                // other ids are not tracked.
                return onChangeViewModelInfo((ObservableField<BusinessProfile>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 1: {
                // Reads settingsModel once into a local so the null check and the call use the
                // same reference; a click while no view model is set does nothing. The other cases
                // follow the same pattern.
                final SettingsViewModel callbackArg_0 = settingsModel;
                final boolean callbackArg_0JavaLangObjectNull = (callbackArg_0 != null);
                if (callbackArg_0JavaLangObjectNull) {
                    callbackArg_0.showLogoutDialog();
                }
                break;
            }
            case 2: {
                final SettingsViewModel callbackArg_0 = settingsModel;
                final boolean callbackArg_0JavaLangObjectNull = (callbackArg_0 != null);
                if (callbackArg_0JavaLangObjectNull) {
                    callbackArg_0.goToCompanyData();
                }
                break;
            }
            case 3: {
                final SettingsViewModel callbackArg_0 = settingsModel;
                final boolean callbackArg_0JavaLangObjectNull = (callbackArg_0 != null);
                if (callbackArg_0JavaLangObjectNull) {
                    callbackArg_0.goToProfileEdit();
                }
                break;
            }
            case 4: {
                final SettingsViewModel callbackArg_0 = settingsModel;
                final boolean callbackArg_0JavaLangObjectNull = (callbackArg_0 != null);
                if (callbackArg_0JavaLangObjectNull) {
                    callbackArg_0.goToPasswordReset();
                }
                break;
            }
            case 5: {
                final SettingsViewModel callbackArg_0 = settingsModel;
                final boolean callbackArg_0JavaLangObjectNull = (callbackArg_0 != null);
                if (callbackArg_0JavaLangObjectNull) {
                    callbackArg_0.openDeveloperWebsite();
                }
                break;
            }
            case 6: {
                final SettingsViewModel callbackArg_0 = settingsModel;
                final boolean callbackArg_0JavaLangObjectNull = (callbackArg_0 != null);
                if (callbackArg_0JavaLangObjectNull) {
                    callbackArg_0.openVendorWebsite();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a change that arrives during binding
            // sets new bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsViewModel viewModel = this.settingsModel;
        // Each of the three bits (0x1, 0x2, 0x4) needs the profile re-read, since any of them can
        // change what the texts show.
        long infoDirtyFlags = dirtyFlags & 0x7L;
        String viewModelInfoTradingName = null;
        String viewModelInfoBusinessName = null;
        String viewModelInfoAddress = null;
        boolean viewModelInfoAddressJavaLangObjectNull = false;
        boolean viewModelInfoBusinessNameJavaLangObjectNull = false;
        ObservableField<BusinessProfile> viewModelInfo;

        if (infoDirtyFlags != 0) {
            // read viewModel.info
            viewModelInfo = viewModel != null ? viewModel.getSettings() : null;

            // Moves the change listener to the current profile field; with no view model this
            // passes null and the earlier field stops being watched.
            updateRegistration(0, viewModelInfo);

            BusinessProfile infoNull = viewModelInfo != null ? viewModelInfo.get() : null;
            // With no profile, all three strings stay null, which also makes both visibility flags
            // false. Example: a profile with a name but a null address gives the description item
            // true and both the title action and the summary item false.
            if (infoNull != null) {
                viewModelInfoTradingName = infoNull.getTradingName();
                viewModelInfoBusinessName = infoNull.getName();
                viewModelInfoAddress = infoNull.getAddress();
            }
            viewModelInfoAddressJavaLangObjectNull = (viewModelInfoAddress != null);
            viewModelInfoBusinessNameJavaLangObjectNull = (viewModelInfoBusinessName != null);
        }
        // Only a full invalidation (0x4) attaches listeners and sets the fixed version text; they
        // don't depend on the view model, so later passes skip them.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mTitleItem.setOnClickListener(this.mTitleClickListener);
            this.mTitleAction.setOnClickListener(this.mTitleActionClickListener);
            this.mDescriptionAction.setOnClickListener(this.mDescriptionClickListener);
            this.mSummaryAction.setOnClickListener(this.mSummaryClickListener);
            this.mLicenseItem.setOnClickListener(this.mLicenseClickListener);
            TwoLinesListItem.setTexts(this.mVersionItem, null, "1.5.1(1803)");
            this.mWebsiteItem.setOnClickListener(this.mWebsiteClickListener);
        }
        if (infoDirtyFlags != 0) {
            TwoLinesListItem.setTexts(this.mTitleItem, null, viewModelInfoTradingName);
            // The title action's visibility flag is whether the address is present, not the
            // trading name.
            ViewBindingsKt.setVisibility(this.mTitleAction, viewModelInfoAddressJavaLangObjectNull, false);
            TwoLinesListItem.setTexts(this.mDescriptionItem, null, viewModelInfoBusinessName);
            ViewBindingsKt.setVisibility(this.mDescriptionItem, viewModelInfoBusinessNameJavaLangObjectNull, false);
            TwoLinesListItem.setTexts(this.mSummaryItem, null, viewModelInfoAddress);
            ViewBindingsKt.setVisibility(this.mSummaryItem, viewModelInfoAddressJavaLangObjectNull, false);
        }
    }

    private boolean onChangeViewModelInfo(ObservableField<BusinessProfile> viewModelInfo, int localFieldId) {
        // Only a reported property id of 0 marks the profile dirty; other ids return false, and
        // the binding does not rebind for them.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setSettings(SettingsViewModel settings) {
        // The field is written before the flag is set, so the scheduled executeBindings reads the
        // new view model; notifyPropertyChanged(2) tells listeners of variable id 2.
        settingsModel = settings;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

}
