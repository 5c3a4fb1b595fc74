/*
 * Binds a firmware-check screen to a FirmwareCheckViewModel, showing three version texts and
 * switching a progress bar, two groups and an action button from the loading, refreshing and
 * canUpdate observables. Bits 0x1 to 0x20 of mDirtyFlags mark changes in the six local fields,
 * 0x40 a new view model and 0x80 a full invalidation. Setters and field callbacks set bits and
 * request a rebind. executeBindings clears the bits, reads only the observables whose bits are
 * set, adds higher bits to its local copy to record which branch of each condition it took, and
 * updates the matching views. The action button's single click listener calls checkForUpdate.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.ui.callback.ClickHandler;
import ui.binding.ViewBindingsKt;
import com.beltarex.rib.ui.gates.firmwarecheck.FirmwareCheckViewModel;
import com.ribind.ribgate.R;

public class GateAvailabilityBinding extends FragmentGateFirmwareCheckBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final View.OnClickListener mUpdateClickListener;
    /**
     * Starts with every bit set so all is pending until the constructor's invalidateAll narrows it
     * to 0x80.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Views without binding tags and their array slots; slots 8 to 17 come from here, while
        // slots 0 to 7 are tagged views.
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.title_available, 9);
        sViewsWithIds.put(R.id.desc_available, 10);
        sViewsWithIds.put(R.id.model_title, 11);
        sViewsWithIds.put(R.id.current_version_title, 12);
        sViewsWithIds.put(R.id.new_version_title, 13);
        sViewsWithIds.put(R.id.separator, 14);
        sViewsWithIds.put(R.id.footer_available, 15);
        sViewsWithIds.put(R.id.unavailable_title, 16);
        sViewsWithIds.put(R.id.unavailable_desc, 17);
    }

    public GateAvailabilityBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 18 slots, which the private constructor passes to the superclass in
        // the superclass's own field order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private GateAvailabilityBinding(DataBindingComponent bindingComponent, View root, Object[] objs) {
        // 6 is the local field count, matching ids 0 to 5 used with updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 6
                , (CoordinatorLayout) objs[0]
                , (TextView) objs[2]
                , (TextView) objs[12]
                , (TextView) objs[10]
                , (TextView) objs[15]
                , (Group) objs[5]
                , (Group) objs[6]
                , (Button) objs[4]
                , (TextView) objs[1]
                , (TextView) objs[11]
                , (TextView) objs[3]
                , (TextView) objs[13]
                , (ProgressBar) objs[7]
                , (View) objs[14]
                , (TextView) objs[9]
                , (Toolbar) objs[8]
                , (TextView) objs[17]
                , (TextView) objs[16]
        );
        this.coordinatorLayout.setTag(null);
        this.statusText.setTag(null);
        this.infoGroup.setTag(null);
        this.actionGroup.setTag(null);
        this.actionButton.setTag(null);
        this.subtitleText.setTag(null);
        this.versionText.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // The only ClickHandler uses source id 1, but onClick ignores the id, so any source runs
        // checkForUpdate.
        mUpdateClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 9 is the firmware view model; other ids return false.
        if (9 == variableId) {
            setFirmwareCheck((FirmwareCheckViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask tested in executeBindings, so a full invalidation updates
            // every view and attaches the click listener.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local ids follow the registrations in executeBindings: 0 loading, 1
                // currentVersion, 2 canUpdate, 3 changelog, 4 refreshing, 5 latestVersion. Each
                // handler sets bit 1 << id, so case 3 sets 0x8.
                return onChangeViewModelUpdateAvailable((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 2:
                return busy((ObservableBoolean) object, fieldId);
            case 3:
                return onChangeViewModelSummary((ObservableField<String>) object, fieldId);
            case 4:
                return visible((ObservableBoolean) object, fieldId);
            case 5:
                return onChangeViewModelVersion((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        final FirmwareCheckViewModel viewModel = firmwareModel;
        final boolean viewModelJavaLangObjectNull = (viewModel != null);
        if (viewModelJavaLangObjectNull) {
            viewModel.checkForUpdate();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes and clears the flags under the lock; bits 0x100 and above are only ever set on
            // this local copy, never stored back.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FirmwareCheckViewModel viewModel = this.firmwareModel;

        boolean viewModelLoadingGet;
        boolean viewModelLoadingNot;
        String viewModelCurrentVersionGet;
        String viewModelChangelogGet;
        String viewModelLatestVersionGet;
        // 0xff covers the six field bits, the view model bit and the invalidation bit; when none
        // is set, every read value falls back to false or null.
        if ((dirtyFlags & 0xffL) != 0) {

            // 0xd5 is loading (0x1), canUpdate (0x4), refreshing (0x10), view model and
            // invalidation. Loading is re-read for any of these because it gates the later
            // conditions.
            if ((dirtyFlags & 0xd5L) != 0) {
                // read viewModel.loading
                ObservableBoolean viewModelLoading;
                if (viewModel != null) {
                    viewModelLoading = viewModel.isLoading();
                } else {
                    viewModelLoading = null;
                }
                updateRegistration(0, viewModelLoading);

                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                } else {
                    viewModelLoadingGet = false;
                }

                // read !viewModel.loading.get()
                viewModelLoadingNot = !viewModelLoadingGet;
                // Records the branch for later: 0x200 (not loading) or 0x100 (loading) for the
                // action group mask 0xd1, and 0x2000 or 0x1000 for the wider mask 0xd5.
                if ((dirtyFlags & 0xd1L) != 0) {
                    if (viewModelLoadingNot) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0xd5L) != 0) {
                    if (viewModelLoadingNot) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
            } else {
                viewModelLoadingGet = false;
                viewModelLoadingNot = false;
            }
            // Each string observable is read only when its own bit, the view model bit or the
            // invalidation bit is set, and it is re-registered under its local id.
            if ((dirtyFlags & 0xc2L) != 0) {
                // read viewModel.currentVersion
                ObservableField<String> viewModelCurrentVersion;
                if (viewModel != null) {
                    viewModelCurrentVersion = viewModel.getCurrentVersion();
                } else {
                    viewModelCurrentVersion = null;
                }
                updateRegistration(1, viewModelCurrentVersion);
                if (viewModelCurrentVersion != null) {
                    viewModelCurrentVersionGet = viewModelCurrentVersion.get();
                } else {
                    viewModelCurrentVersionGet = null;
                }
            } else {
                viewModelCurrentVersionGet = null;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                // read viewModel.changelog
                ObservableField<String> viewModelChangelog;
                if (viewModel != null) {
                    viewModelChangelog = viewModel.getChangelog();
                } else {
                    viewModelChangelog = null;
                }
                updateRegistration(3, viewModelChangelog);
                if (viewModelChangelog != null) {
                    viewModelChangelogGet = viewModelChangelog.get();
                } else {
                    viewModelChangelogGet = null;
                }
            } else {
                viewModelChangelogGet = null;
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                // read viewModel.latestVersion
                ObservableField<String> viewModelLatestVersion;
                if (viewModel != null) {
                    viewModelLatestVersion = viewModel.getLatestVersion();
                } else {
                    viewModelLatestVersion = null;
                }
                updateRegistration(5, viewModelLatestVersion);
                if (viewModelLatestVersion != null) {
                    viewModelLatestVersionGet = viewModelLatestVersion.get();
                } else {
                    viewModelLatestVersionGet = null;
                }
            } else {
                viewModelLatestVersionGet = null;
            }
        } else {
            viewModelLoadingGet = false;
            viewModelLoadingNot = false;
            viewModelCurrentVersionGet = null;
            viewModelChangelogGet = null;
            viewModelLatestVersionGet = null;
        }

        boolean viewModelRefreshingGet;
        boolean actionGroupVisible;
        // Refreshing is read only when not loading, because 0x200 and 0x2000 are set only on the
        // not-loading branch.
        if ((dirtyFlags & 0x2200L) != 0) {
            // read viewModel.refreshing
            ObservableBoolean viewModelRefreshing;
            if (viewModel != null) {
                viewModelRefreshing = viewModel.isRefreshing();
            } else {
                viewModelRefreshing = null;
            }
            updateRegistration(4, viewModelRefreshing);

            if (viewModelRefreshing != null) {
                // read viewModel.refreshing.get()
                viewModelRefreshingGet = viewModelRefreshing.get();
            } else {
                viewModelRefreshingGet = false;
            }
            // When the 0x200 bit is set, the action group value is !refreshing.
            actionGroupVisible = (dirtyFlags & 0x200L) != 0 ? !viewModelRefreshingGet : false;
        } else {
            actionGroupVisible = false;
            viewModelRefreshingGet = false;
        }
        // action group: !viewModel.loading.get() && !viewModel.refreshing.get()
        if ((dirtyFlags & 0xd1L) == 0 || !viewModelLoadingNot) {
            actionGroupVisible = false;
        }
        long loadingDirtyFlags = dirtyFlags & 0xd5L;
        // After this block viewModelRefreshingGet is true only when not loading and refreshing,
        // and 0x800 marks that case so that canUpdate is read.
        if (loadingDirtyFlags != 0) {
            // content group: !viewModel.loading.get() && viewModel.refreshing.get()
            if (!viewModelLoadingNot) {
                viewModelRefreshingGet = false;
            }
            if (loadingDirtyFlags != 0) {
                if (viewModelRefreshingGet) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        } else {
            viewModelRefreshingGet = false;
        }
        boolean actionButtonVisible;
        // canUpdate is re-registered only in the 0x800 case; otherwise the earlier registration is
        // left as it is.
        if ((dirtyFlags & 0x800L) != 0) {
            // read viewModel.canUpdate
            ObservableBoolean viewModelCanUpdate;
            if (viewModel != null) {
                viewModelCanUpdate = viewModel.getCanUpdate();
            } else {
                viewModelCanUpdate = null;
            }
            updateRegistration(2, viewModelCanUpdate);

            // read !viewModel.canUpdate.get()
            actionButtonVisible = !(viewModelCanUpdate != null ? viewModelCanUpdate.get() : false);
        } else {
            actionButtonVisible = false;
        }
        long actionButtonDirtyFlags = dirtyFlags & 0xd5L;
        // Example: loading false, refreshing true and canUpdate false give true; canUpdate true,
        // loading true or refreshing false each give false.
        if (actionButtonDirtyFlags == 0 || !viewModelRefreshingGet) {
            actionButtonVisible = false;
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            TextViewBindingAdapter.setText(this.statusText, viewModelCurrentVersionGet);
        }
        // infoGroup and actionGroup are updated together under 0xd1, which leaves out canUpdate
        // (0x4) because neither value depends on it.
        if ((dirtyFlags & 0xd1L) != 0) {
            ViewBindingsKt.setVisibility(this.infoGroup, viewModelRefreshingGet, false);
            ViewBindingsKt.setVisibility(this.actionGroup, actionGroupVisible, false);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            this.actionButton.setOnClickListener(this.mUpdateClickListener);
        }
        if (actionButtonDirtyFlags != 0) {
            ViewBindingsKt.setVisibility(this.actionButton, actionButtonVisible, false);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelLatestVersionGet);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(this.versionText, viewModelChangelogGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // The progress bar gets the raw loading value; with no view model that is false.
            ViewBindingsKt.setVisibility(this.progressBar, viewModelLoadingGet, false);
        }
    }

    private boolean onChangeViewModelUpdateAvailable(ObservableBoolean viewModelUpdateAvailable, int localFieldId) {
        // Handles local field 0, the loading observable, with bit 0x1, and only when the reported
        // property id is 0.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<String> viewModelTitle, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean busy(ObservableBoolean viewModelBusy, int localFieldId) {
        // Handles local field 2, the canUpdate observable, with bit 0x4.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelVersion(ObservableField<String> viewModelVersion, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean visible(ObservableBoolean viewModelVisible, int localFieldId) {
        // Handles local field 4, the refreshing observable, with bit 0x10.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSummary(ObservableField<String> viewModelSummary, int localFieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setFirmwareCheck(FirmwareCheckViewModel diagnosticsCheck) {
        // Bit 0x40 is in every read mask, so the next pass re-reads and re-registers each
        // observable it reaches from the new view model.
        this.firmwareModel = diagnosticsCheck;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

}
