/*
 * Binds a network status screen to a GateStatusViewModel: the status text shows the value of the
 * view model's status field, and the action button calls initializeLan. Bit 0x1 of mDirtyFlags
 * marks a change in that field, 0x2 a new view model and 0x4 a full invalidation. setLanStatus and
 * the field callback set bits and request a rebind, and executeBindings clears the bits and
 * updates the views.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.control.model.WifiConnectionState;
import app.ui.callback.ClickHandler;
import ui.binding.ViewBindingsKt;
import com.beltarex.rib.ui.gates.lanstatus.GateStatusViewModel;
import com.ribind.ribgate.R;

public class GateStatusBinding2 extends FragmentLanStatusBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private final CoordinatorLayout mCoordinator;
    private final View.OnClickListener mRetryClickListener;
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Untagged views and their slots 3 to 5; slots 0 to 2 hold the tagged coordinator, status
        // text and button.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.data_title, 4);
        sViewsWithIds.put(R.id.status_title, 5);
    }

    public GateStatusBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private GateStatusBinding2(DataBindingComponent bindingComponent, View root, Object[] objs) {
        // The 1 is the local field count: the status ObservableField, registered as id 0.
        super(bindingComponent, root, 1
                , (Button) objs[2]
                , (TextView) objs[4]
                , (TextView) objs[1]
                , (TextView) objs[5]
                , (Toolbar) objs[3]
        );
        this.actionButton.setTag(null);
        this.mCoordinator = (CoordinatorLayout) objs[0];
        this.mCoordinator.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        // onClick ignores the source id, so this listener's id 1 is never checked.
        mRetryClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setLanStatus((GateStatusViewModel) variable);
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
            // 0x4 is inside the status mask 0x7, so a full invalidation both attaches the listener
            // and refreshes the text.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelStatus((ObservableField<WifiConnectionState>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        final GateStatusViewModel viewModel = lanModel;
        final boolean viewModelJavaLangObjectNull = (viewModel != null);
        if (viewModelJavaLangObjectNull) {
            viewModel.initializeLan();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GateStatusViewModel viewModel = this.lanModel;
        WifiConnectionState viewModelStatusGet = null;
        long statusDirtyFlags = dirtyFlags & 0x7L;
        // With no view model or no status field, setWifiStatus receives null.
        if (statusDirtyFlags != 0) {
            // read viewModel.status
            ObservableField<WifiConnectionState> viewModelStatus;
            if (viewModel != null) {
                viewModelStatus = viewModel.getNetState();
            } else {
                viewModelStatus = null;
            }
            // Moves the change listener to the current status field, or drops it when there is
            // none.
            updateRegistration(0, viewModelStatus);
            if (viewModelStatus != null) {
                // read viewModel.status.get()
                viewModelStatusGet = viewModelStatus.get();
            }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.actionButton.setOnClickListener(this.mRetryClickListener);
        }
        if (statusDirtyFlags != 0) {
            ViewBindingsKt.setWifiStatus(this.statusText, viewModelStatusGet);
        }
    }

    private boolean onChangeViewModelStatus(ObservableField<WifiConnectionState> viewModelStatus, int localFieldId) {
        // Only a reported property id of 0 marks the status dirty; other ids return false and do
        // not trigger a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLanStatus(GateStatusViewModel lanStatus) {
        // Stores the model before setting 0x2, so the scheduled executeBindings reads the new view
        // model.
        this.lanModel = lanStatus;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

}
