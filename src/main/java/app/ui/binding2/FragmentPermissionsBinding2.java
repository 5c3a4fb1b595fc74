/*
 * Drives fragment_permissions from a PermissionsFragment exposing two ObservableBoolean grant
 * flags. Each flag has an observable slot; a change sets its dirty bit, and executeBindings
 * re-registers both and recomputes both button states. The three click ids route through one
 * onClick switch to the location request, the camera request or navigation. Listeners are attached
 * only on a full refresh.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.user.signup.permissions.PermissionsFragment;
import com.ribind.ribgate.R;

/**
 * Binding of fragment_permissions: one button per permission, enabled while the permission is
 * not granted (a click asks for it), and "continue" to the main screen.
 */
public class FragmentPermissionsBinding2 extends FragmentPermissionsBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The toolbar is found by id in slot 4; the root and the three buttons fill slots 0 to 3.
        sViewsWithIds.put(R.id.toolbar, 4);
    }

    private final Button mLocationButton;
    private final Button mCameraButton;
    private final Button mContinueButton;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    public FragmentPermissionsBinding2(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentPermissionsBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 locationGranted, 1 cameraGranted
        super(bindingComponent, root, 2, (CoordinatorLayout) bindings[0], (Toolbar) bindings[4]);
        // coordinatorLayout is the field set by the superclass from slot 0.
        this.coordinatorLayout.setTag(null);
        this.mLocationButton = (Button) bindings[1];
        this.mLocationButton.setTag(null);
        this.mCameraButton = (Button) bindings[2];
        this.mCameraButton.setTag(null);
        this.mContinueButton = (Button) bindings[3];
        this.mContinueButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        mCallback2 = new ClickHandler(this, 2);
        // Ids 1, 2 and 3 become the sourceId cases in onClick: location, camera, continue.
        mCallback3 = new ClickHandler(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit, included in the 0xf mask, so it also attaches
            // listeners.
            mDirtyFlags = 0x8L;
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
            setViewModel((PermissionsFragment) variable);
            return true;
        }
        return false;
    }

    public PermissionsFragment getViewModel() {
        return viewModel;
    }

    @Override
    public void setViewModel(@Nullable PermissionsFragment viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x4 is inside 0xf, so both buttons are recomputed; listeners are not reattached.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Bits 0x1 locationGranted, 0x2 cameraGranted
        if (fieldId == 0 && (localFieldId == 0 || localFieldId == 1)) {
            // Slot number becomes the bit, for example camera slot 1 gives 1L << 1 = 0x2. Other
            // slots or field ids return false.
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
        PermissionsFragment viewModel = this.viewModel;
        // 0xf holds every bit in use, so any dirty bit recomputes both buttons together.
        if ((dirtyFlags & 0xfL) != 0) {
            ObservableBoolean locationGranted = viewModel != null ? viewModel.locationGranted : null;
            ObservableBoolean cameraGranted = viewModel != null ? viewModel.cameraGranted : null;
            updateRegistration(0, locationGranted);
            updateRegistration(1, cameraGranted);
            // A missing view model or flag leaves the button enabled; it is disabled only once its
            // permission reads true. The continue button is never disabled here.
            this.mLocationButton.setEnabled(locationGranted == null || !locationGranted.get());
            this.mCameraButton.setEnabled(cameraGranted == null || !cameraGranted.get());
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.mLocationButton.setOnClickListener(mCallback1);
            this.mCameraButton.setOnClickListener(mCallback2);
            this.mContinueButton.setOnClickListener(mCallback3);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        PermissionsFragment viewModel = this.viewModel;
        // Without a view model every click is ignored.
        if (viewModel == null) {
            return;
        }
        // A source id outside 1 to 3 falls through and does nothing.
        switch (sourceId) {
            case 1:
                viewModel.requestLocation();
                break;
            case 2:
                viewModel.requestCamera();
                break;
            case 3:
                viewModel.navigateToMain();
                break;
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
