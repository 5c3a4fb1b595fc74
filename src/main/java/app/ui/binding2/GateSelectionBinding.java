/*
 * Binds a gate-location screen's views to a GateLocationViewModel, with three observable values on
 * the model driving the views. A loading flag drives a loading overlay and both icons, a position
 * drives the left icon, and a position-changed flag drives the right icon and confirm button.
 * Clicks on those three views call back into the model. Setting the model, or a change in any
 * observed value, sets bits in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears the bits under the lock and refreshes only the views whose inputs changed.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;

import com.beltarex.rib.ui.gates.location.GateLocationViewModel;
import com.ribind.ribgate.R;
import app.location2.Location2;
import app.ui.callback.ClickHandler;
import ui.binding.ViewBindingsKt;

public class GateSelectionBinding extends GateLocationBinding implements ClickHandler.ClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Listeners are held as fields so executeBindings can attach the same instances; ids 1, 2 and
     * 3 go to the confirm button, right icon and left icon.
     */
    @NonNull
    private final View.OnClickListener mCallback3;
    @NonNull
    private final View.OnClickListener mCallback2;
    @NonNull
    private final View.OnClickListener mCallback1;
    // Bits 1, 2, 4: observed fields changed; 8: view model set; 16: initial binding
    private long mDirtyFlags;

    public GateSelectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an eight-slot array: slots 0 to 4 are the views cast in the private
        // constructor, and slots 5 to 7 come from the ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    /**
     * Called for registration slot 2, the position-changed flag; field id 0 means the whole value
     * changed, which marks bit 4 so mask 29 refreshes the right icon and confirm button.
     */
    private boolean onChangeConfirmEnabledField(ObservableBoolean field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 4L;
                }

                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 9, the view model, is accepted; any other id returns false so the
        // caller knows it went unhandled.
        boolean handled = true;
        if (9 == variableId) {
            this.setViewModel((GateLocationViewModel)variable);
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared in one locked step, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        GateLocationViewModel viewModel = this.viewModel;
        boolean viewModelLoading = false;
        boolean viewModelIsPositionNotNull = false;
        ObservableBoolean viewModelLoadingField = null;
        boolean flag1 = false;
        // Bit 16 is a full refresh and bit 8 a new model. Mask 25 adds bit 1 (loading), 27 adds
        // bits 1 and 2 (position) and 29 adds bits 1 and 4 (position changed). For example, with
        // only bit 2 set, 2 & 25 is 0 but 2 & 27 is 2, so only the position path runs.
        if ((dirtyFlags & 31L) != 0L) {
            if ((dirtyFlags & 25L) != 0L) {
                if (viewModel != null) {
                    viewModelLoadingField = viewModel.isLoading();
                }
                // Pointing slot 0 at the current loading field, or at null with no model, routes
                // later changes of that field to onFieldChange case 0.
                this.updateRegistration(0, viewModelLoadingField);
                if (viewModelLoadingField != null) {
                    viewModelLoading = viewModelLoadingField.get();
                }
            }

            if ((dirtyFlags & 27L) != 0L) {
                ObservableField<Location2> viewModelPosition = null;
                if (viewModel != null) {
                    viewModelPosition = viewModel.getPositionLiveData();
                }
                this.updateRegistration(1, viewModelPosition);
                Location2 viewModelPositionPosition = null;
                if (viewModelPosition != null) {
                    viewModelPositionPosition = viewModelPosition.get();
                }
                viewModelIsPositionNotNull = viewModelPositionPosition != null;
                if ((dirtyFlags & 27L) != 0L) {
                    // Bit 64 records a present position and bit 32 an absent one; together with
                    // bit 256 below, it decides whether the loading value is needed.
                    if (viewModelIsPositionNotNull) {
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }
            }

            if ((dirtyFlags & 29L) != 0L) {
                ObservableBoolean viewModelPositionChanged = null;
                if (viewModel != null) {
                    viewModelPositionChanged = viewModel.getPositionChanged();
                }
                this.updateRegistration(2, viewModelPositionChanged);
                if (viewModelPositionChanged != null) {
                    flag1 = viewModelPositionChanged.get();
                }
                if ((dirtyFlags & 29L) != 0L) {
                    if (flag1) {
                        dirtyFlags |= 256L;
                    } else {
                        dirtyFlags |= 128L;
                    }
                }
            }
        }

        boolean notLoading = false;
        // Mask 320 is bits 64 and 256, set when a position exists or has changed. Loading is read
        // again here because a dirty bit 2 or 4 alone skips the mask-25 block and would leave
        // viewModelLoading at false.
        if ((dirtyFlags & 320L) != 0L) {
            if (viewModel != null) {
                viewModelLoadingField = viewModel.isLoading();
            }
            this.updateRegistration(0, viewModelLoadingField);
            if (viewModelLoadingField != null) {
                viewModelLoading = viewModelLoadingField.get();
            }
            notLoading = !viewModelLoading;
        }

        boolean leftEnabled = false;
        int leftTint = 0;
        if ((dirtyFlags & 27L) != 0L) {
            // Left icon is enabled only with a position and no load running. For example, position
            // set and loading true gives false and the grey_300 tint, while position set and
            // loading false gives true and colorPrimary.
            leftEnabled = viewModelIsPositionNotNull ? notLoading : false;
            if ((dirtyFlags & 27L) != 0L) {
                if (leftEnabled) {
                    dirtyFlags |= 4096L;
                } else {
                    dirtyFlags |= 2048L;
                }
            }
            if (leftEnabled) {
                leftTint = ViewDataBinding.getColorFromResource(this.iconLeft, R.color.colorPrimary);
            } else {
                leftTint = ViewDataBinding.getColorFromResource(this.iconLeft, R.color.grey_300);
            }
        }

        boolean rightEnabled = false;
        int rightTint = 0;
        if ((dirtyFlags & 29L) != 0L) {
            // Right icon and confirm button follow the same rule with the position-changed flag;
            // when it is false the result is false whatever the loading state.
            rightEnabled = flag1 ? notLoading : false;
            if ((dirtyFlags & 29L) != 0L) {
                if (rightEnabled) {
                    dirtyFlags |= 1024L;
                } else {
                    dirtyFlags |= 512L;
                }
            }
            if (rightEnabled) {
                rightTint = ViewDataBinding.getColorFromResource(this.iconRight, R.color.colorPrimary);
            } else {
                rightTint = ViewDataBinding.getColorFromResource(this.iconRight, R.color.grey_300);
            }
        }

        if ((dirtyFlags & 29L) != 0L) {
            this.confirmButton.setEnabled(rightEnabled);
            this.iconRight.setEnabled(rightEnabled);
            // setImageTintList exists from API 21, so older devices get the enabled state without
            // the tint change.
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconRight.setImageTintList(Converters.convertColorToColorStateList(rightTint));
            }
        }

        // Listeners are attached only on a full refresh (bit 16), since the listener objects never
        // change.
        if ((dirtyFlags & 16L) != 0L) {
            this.confirmButton.setOnClickListener(this.mCallback1);
            this.iconLeft.setOnClickListener(this.mCallback3);
            this.iconRight.setOnClickListener(this.mCallback2);
        }

        if ((dirtyFlags & 25L) != 0L) {
            ViewBindingsKt.setVisibility(this.frameLayout, viewModelLoading, false);
        }

        if ((dirtyFlags & 27L) != 0L) {
            this.iconLeft.setEnabled(leftEnabled);
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconLeft.setImageTintList(Converters.convertColorToColorStateList(leftTint));
            }
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the -1 set during construction, means executeBindings still
            // has work.
            return this.mDirtyFlags != 0L;
        }
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 16 is assigned rather than OR-ed because every mask tested in executeBindings
            // includes it, so a full refresh covers any pending bits.
            this.mDirtyFlags = 16L;
        }

        this.requestRebind();
    }

    private GateSelectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 3 tells the base class how many observable registration slots to keep, matching
        // slots 0 to 2 used in executeBindings.
        super(bindingComponent, root, 3, (Button)bindings[1], (ConstraintLayout)bindings[7], (ConstraintLayout)bindings[6], (CoordinatorLayout)bindings[0], (FrameLayout)bindings[4], (ImageView)bindings[3], (ImageView)bindings[2], (Toolbar)bindings[5]);
        // The -1 is replaced by invalidateAll at the end; the click handlers are created before
        // that call because the bit-16 pass attaches them.
        this.mDirtyFlags = -1L;
        this.confirmButton.setTag((Object)null);
        this.coordinatorLayout.setTag((Object)null);
        this.frameLayout.setTag((Object)null);
        this.iconLeft.setTag((Object)null);
        this.iconRight.setTag((Object)null);
        this.setRootTag(root);
        this.mCallback3 = new ClickHandler(this, 3);
        this.mCallback2 = new ClickHandler(this, 2);
        this.mCallback1 = new ClickHandler(this, 1);
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable GateLocationViewModel viewModel) {
        // The model is stored before bit 8 is set, so the next pass reads it and re-registers all
        // three slots against its fields; property id 9 matches setVariable.
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 8L;
        }

        this.notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        GateLocationViewModel viewModel;
        boolean viewModelNotNull;
        // Each case does nothing while no model is bound, so clicks before setViewModel are
        // dropped.
        switch(sourceId) {
            case 1:
                viewModel = this.viewModel;
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.saveGatePosition();
                }
                break;
            case 2:
                viewModel = this.viewModel;
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.redrawMarker();
                }
                break;
            case 3:
                viewModel = this.viewModel;
                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.clearMap();
                }
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateRegistration calls: 0 loading, 1 position, 2
        // position-changed. Returning true tells the base class to request a rebind.
        switch(localFieldId) {
            case 0:
                return this.onChangeBusyField((ObservableBoolean)object, fieldId);
            case 1:
                return this.onChangeItemField((ObservableField)object, fieldId);
            case 2:
                return this.onChangeConfirmEnabledField((ObservableBoolean)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Bit 1 falls inside masks 25, 27 and 29, so a loading change refreshes the overlay and both
     * icons.
     */
    private boolean onChangeBusyField(ObservableBoolean field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }

                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 2 falls only inside masks 27 and 31, so a position change refreshes just the left icon.
     */
    private boolean onChangeItemField(ObservableField<Location2> field, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 2L;
                }

                return true;
            default:
                return false;
        }
    }

    static {
        sIncludes = null;
        // Ids for views without binding tags, mapped to slots 5 to 7 that the private constructor
        // casts to a Toolbar and two ConstraintLayouts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.content, 6);
        sViewsWithIds.put(R.id.constraintLayout, 7);
    }
}
