/*
 * Binds one authorization row. The Authorization set as the item supplies the name, role and type
 * icon, plus start and end dates, times and frequency from its temporary authorization. Its active
 * flag picks the colour of each text and the icon tint. setGateItem, setHandler and invalidateAll
 * OR bits into mDirtyFlags and request a rebind, and executeBindings rewrites content only for the
 * item bit 0x1 or the invalidate bit 0x4. Tapping the root passes the current item to the
 * handler's selectAuthorization.
 */
package app.ui.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.binding.BindingAdapters;
import app.gate.model.Authorization;
import app.gate.model.TemporaryAuthorization;
import app.gate.model.Plant;
import app.ui.callback.ClickHandler;
import ui.binding.ViewBindingsKt;
import com.beltarex.rib.ui.gates.authorizations.AuthorizationsViewModel;
import com.ribind.ribgate.R;

import java.util.Date;

public class GateItemBinding extends GateInfoBinding implements ClickHandler.ClickCallback{

    // Values
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These views have ids but no binding expressions: mapBindings puts line, guideline2 and
     * barrier6 in slots 15–17, which go to super untouched.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.line, 15);
        sViewsWithIds.put(R.id.guideline2, 16);
        sViewsWithIds.put(R.id.barrier6, 17);
    }

    // Callbacks
    private final View.OnClickListener mCallback;

    // Properties
    private long mDirtyFlags = -1L;
            
    // Root
    private final ConstraintLayout mRootLayout;


    public GateItemBinding(DataBindingComponent bindingComponent, View view) {
        // mapBindings fills 18 slots, 0–17, and slot 0 is the root ConstraintLayout.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds));
    }

    /**
     * Id 1 takes an Authorization and id 2 an AuthorizationsViewModel, and a value of another type
     * throws ClassCastException. Any other id reports false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setGateItem((Authorization) variable);
        } else if (2 == variableId) {
            setHandler((AuthorizationsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the item in viewModel and sets 0x1, which lies inside the 0x5 mask. The next pass
     * rewrites every text, colour, icon and the group's visibility.
     */
    public void setGateItem(Authorization _viewModel) {
        this.viewModel = _viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Sets 0x2, which no mask in executeBindings tests, so no view changes. The handler is read
     * from gateModel each time the row is clicked.
     */
    public void setHandler(AuthorizationsViewModel _gateModel) {
        this.gateModel = _gateModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Reached through mCallback, a ClickHandler with source id 1, and sourceId is not checked. A
     * null item is still passed on; only a missing handler skips the call.
     */
    @Override
    public final void onClick(int sourceId, View callbackView) {
        final Authorization gateItem = viewModel;
        final AuthorizationsViewModel gateModel = this.gateModel;
        boolean gateModelNotNull = (gateModel != null);
        if (gateModelNotNull) {
            gateModel.selectAuthorization(gateItem);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and resetting the flags under the lock means changes that arrive during the pass
        // set new bits for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Authorization gateItem = viewModel;
        Date gateItemTemporaryAuthorizationEndDate = null;
        Date gateItemTemporaryAuthorizationStartDate = null;
        String gateItemTemporaryAuthorizationStartTime = null;
        String gateItemTemporaryAuthorizationEndTime = null;
        TemporaryAuthorization.Frequency gateItemTemporaryAuthorizationFrequency = null;
        String gateItemName = null;
        Plant.Role gateItemRole = null;
        boolean gateItemIsActive = false;
        boolean gateItemTemporaryAuthorizationNotNull = false;
        Drawable typeIcon = null;
        int headerTextColor = 0;
        int nameTextColor = 0;
        int siteAddressTextColor = 0;
        int iconImageTint = 0;
        int statusTextColor = 0;
        int detailTextColor = 0;
        int valueTextColor = 0;
        int labelTextColor = 0;
        int footerTextColor = 0;
        int timeTextColor = 0;
        int infoTextColor = 0;
        int noteTextColor = 0;
        int extraTextColor = 0;

        // Example with no item: all reads are skipped and gateItemIsActive stays false, so every
        // colour resolves to grey_300. The type is not APP, so the icon is transmission_icon, and
        // dates, times, name and role are written as null.
        if ((dirtyFlags & 0x5L) != 0) {
            TemporaryAuthorization gateItemTemporaryAuthorization = null;
            Authorization.AuthorizationType gateItemType = null;
            if (gateItem != null) {
                // read gateItem.role
                gateItemRole = gateItem.getRole();
                // read gateItem.temporaryAuthorization
                gateItemTemporaryAuthorization = gateItem.getTemporaryAuthorization();
                // read gateItem.name
                gateItemName = gateItem.getName();
                // read gateItem.type
                gateItemType = gateItem.getType();
                // read gateItem.active
                gateItemIsActive = gateItem.getActive();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if (gateItemIsActive) {
                    dirtyFlags |= 0x10L | 0x40L | 0x100L | 0x400L | 0x1000L | 0x10000L | 0x100000L | 0x400000L
                            | 0x1000000L | 0x4000000L | 0x10000000L | 0x40000000L | 0x100000000L;
                } else {
                    dirtyFlags |= 0x8L | 0x20L | 0x80L | 0x200L | 0x800L | 0x8000L | 0x80000L | 0x200000L
                            | 0x800000L | 0x2000000L | 0x8000000L | 0x20000000L | 0x80000000L;
                }
            }
            // Dates, times and frequency come only from the temporary authorization, so without
            // one they stay null.
            if (gateItemTemporaryAuthorization != null) {
                // read gateItem.temporaryAuthorization.endDate
                gateItemTemporaryAuthorizationEndDate = gateItemTemporaryAuthorization.getEndDate();
                // read gateItem.temporaryAuthorization.endTime
                gateItemTemporaryAuthorizationEndTime = gateItemTemporaryAuthorization.getEndTime();
                // read gateItem.temporaryAuthorization.startDate
                gateItemTemporaryAuthorizationStartDate = gateItemTemporaryAuthorization.getStartDate();
                // read gateItem.temporaryAuthorization.frequency
                gateItemTemporaryAuthorizationFrequency = gateItemTemporaryAuthorization.getFrequency();
                // read gateItem.temporaryAuthorization.startTime
                gateItemTemporaryAuthorizationStartTime = gateItemTemporaryAuthorization.getStartTime();
            }
            // read gateItem.temporaryAuthorization != null
            gateItemTemporaryAuthorizationNotNull = gateItemTemporaryAuthorization != null;
            // A null type, or no item, counts as not APP.
            boolean gateItemTypeApp = gateItemType == Authorization.AuthorizationType.APP;

            // read gateItem.active ? R.color.battleshipGrey : R.color.grey_300
            extraTextColor = getColorFromResource(extraText, gateItemIsActive
                    ? R.color.battleshipGrey : R.color.grey_300);
            // Each colour is resolved through getColorFromResource against its own view:
            // battleshipGrey for an active row, grey_300 otherwise.
            labelTextColor = getColorFromResource(labelText, gateItemIsActive
                    ? R.color.battleshipGrey : R.color.grey_300);
            timeTextColor = getColorFromResource(timeText, gateItemIsActive
                    ? R.color.battleshipGrey : R.color.grey_300);
            infoTextColor = getColorFromResource(infoText, gateItemIsActive
                    ? R.color.battleshipGrey : R.color.grey_300);
            // The condition is negated and the branches swapped, which gives the same result as
            // the lines around it.
            siteAddressTextColor = getColorFromResource(addressText, !gateItemIsActive
                    ? R.color.grey_300 : R.color.battleshipGrey);
            // read gateItem.active ? R.color.colorPrimary : R.color.grey_300
            iconImageTint = getColorFromResource(iconImage, gateItemIsActive
                    ? R.color.colorPrimary : R.color.grey_300);
            headerTextColor = getColorFromResource(headerText, gateItemIsActive
                    ? R.color.battleshipGrey : R.color.grey_300);
            valueTextColor = getColorFromResource(valueText, gateItemIsActive
                    ? R.color.battleshipGrey : R.color.grey_300);
            nameTextColor = getColorFromResource(nameText, gateItemIsActive
                    ? R.color.battleshipGrey : R.color.grey_300);
            footerTextColor = getColorFromResource(footerText, gateItemIsActive
                    ? R.color.battleshipGrey : R.color.grey_300);
            noteTextColor = getColorFromResource(noteText, gateItemIsActive
                    ? R.color.battleshipGrey : R.color.grey_300);
            // statusText, which shows the name, and the icon tint use colorPrimary instead of
            // battleshipGrey when active.
            statusTextColor = getColorFromResource(statusText, gateItemIsActive
                    ? R.color.colorPrimary : R.color.grey_300);
            detailTextColor = getColorFromResource(detailText, gateItemIsActive
                    ? R.color.battleshipGrey : R.color.grey_300);

            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= gateItemTemporaryAuthorizationNotNull ? 0x4000L : 0x2000L;
            }
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= gateItemTypeApp ? 0x40000L : 0x20000L;
            }
            // The APP type shows device_icon; any other type, or none, shows transmission_icon.
            typeIcon = gateItemTypeApp ? getDrawableFromResource(iconImage, R.drawable.device_icon)
                    : getDrawableFromResource(iconImage, R.drawable.transmission_icon);
        }
        // the content group is shown only for an active authorization with a temporary period
        boolean contentGroupVisible = (dirtyFlags & 0x5L) != 0 && gateItemTemporaryAuthorizationNotNull && gateItemIsActive;

        // Content follows the code, not the view names. headerText and nameText show the start
        // date and time, detailText and valueText the end date and time. addressText shows the
        // frequency, statusText the name and extraText the role.
        if ((dirtyFlags & 0x5L) != 0) {
            // labelText, footerText, timeText, infoText and noteText get only a colour from this
            // method, not text.
            this.headerText.setTextColor(headerTextColor);
            BindingAdapters.setDate(this.headerText, gateItemTemporaryAuthorizationStartDate);
            this.nameText.setTextColor(nameTextColor);
            this.nameText.setText(gateItemTemporaryAuthorizationStartTime);
            this.addressText.setTextColor(siteAddressTextColor);
            ViewBindingsKt.setFrequency(this.addressText, gateItemTemporaryAuthorizationFrequency);
            ViewBindingsKt.setVisibility(this.contentGroup, contentGroupVisible, false);
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, typeIcon);
            TextViewBindingAdapter.setText(this.statusText, gateItemName);
            this.statusText.setTextColor(statusTextColor);
            this.detailText.setTextColor(detailTextColor);
            BindingAdapters.setDate(this.detailText, gateItemTemporaryAuthorizationEndDate);
            this.valueText.setTextColor(valueTextColor);
            this.valueText.setText(gateItemTemporaryAuthorizationEndTime);
            this.labelText.setTextColor(labelTextColor);
            this.footerText.setTextColor(footerTextColor);
            this.timeText.setTextColor(timeTextColor);
            this.infoText.setTextColor(infoTextColor);
            this.noteText.setTextColor(noteTextColor);
            this.extraText.setTextColor(extraTextColor);
            ViewBindingsKt.setRole(this.extraText, gateItemRole);
            // setImageTintList exists only from API 21, so below that the icon keeps no tint from
            // this binding.
            if (getBuildSdkInt() >= 21) {
                this.iconImage.setImageTintList(Converters.convertColorToColorStateList(iconImageTint));
            }
        }
        // Only 0x4, from invalidateAll, attaches the click listener. A new item or handler leaves
        // it in place, since it reads both fields when clicked.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mRootLayout.setOnClickListener(mCallback);
        }
    }
    /**
     * Stays true while any bit is set, including 0x2 from setHandler, which the next pass clears
     * without touching a view.
     */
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
     * Replaces the -1 initial value with 0x4 alone. Because 0x4 is inside the 0x5 mask, one pass
     * writes all content and also attaches the click listener.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    /**
     * No observable slot is registered (super gets 0), so this returns false for every slot and no
     * field change requests a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return false;
            }
        }
        return false;
    }

    /**
     * Hands super the 17 child views in the order its constructor takes them. It then keeps the
     * root itself, clears the tags of the bound views and links the root to this binding.
     */
    private GateItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Barrier) bindings[17]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (Group) bindings[13]
            , (Guideline) bindings[16]
            , (ImageView) bindings[1]
            , (View) bindings[15]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[14]
            , (TextView) bindings[3]
            );
        this.headerText.setTag(null);
        this.nameText.setTag(null);
        this.addressText.setTag(null);
        this.contentGroup.setTag(null);
        this.iconImage.setTag(null);
        this.mRootLayout =
            (ConstraintLayout)
                bindings[0];
        this.mRootLayout.setTag(null);
        this.statusText.setTag(null);
        this.detailText.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        this.footerText.setTag(null);
        this.timeText.setTag(null);
        this.infoText.setTag(null);
        this.noteText.setTag(null);
        this.extraText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // This call must follow the mCallback assignment, since the pass it schedules attaches
        // mCallback to the root.
        invalidateAll();
    }
}
