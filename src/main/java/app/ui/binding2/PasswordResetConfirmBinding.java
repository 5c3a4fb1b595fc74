/*
 * Binds a password-reset completion screen to a PasswordResetRedirect. The screen's one button
 * gets a click listener that calls redirect() and a label chosen by the view model's logged-in
 * state. setViewModel and invalidateAll set dirty bits under the lock and request a rebind, and
 * executeBindings takes and clears those bits and then updates the button.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.pwdreset.done.PasswordResetRedirect;
import com.ribind.ribgate.R;

public class PasswordResetConfirmBinding extends PwdResetCompleteBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.textView, 3);
        sViewsWithIds.put(R.id.image, 4);
    }

    /**
     * Bit 0x1 marks a new view model and 0x2 a full refresh; executeBindings adds 0x4 or 0x8 to
     * its local copy for the logged-in branch.
     */
    private long mDirtyFlags = -1L;

    private final View.OnClickListener mClickListener1;

    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public PasswordResetConfirmBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root coordinator at 0, the button at 1, and the toolbar, text and image
        // found by id at 2 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private PasswordResetConfirmBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots: nothing here is registered, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.submitButton.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mClickListener1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 2 is accepted, the id setViewModel reports through notifyPropertyChanged.
        if (2 == variableId) {
            setViewModel((PasswordResetRedirect) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the only bit that attaches the click listener, and it is also in the label
            // mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(PasswordResetRedirect viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Every click leads to redirect, because this binding builds a single listener. A click before
     * a view model is set does nothing.
     */
    @Override
    public final void onClick(int mSourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        PasswordResetRedirect viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


                viewModel.redirect();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // viewModel.getLoggedIn()
        boolean viewModelLoggedIn = false;
        // viewModel.getLoggedIn() ? R.string.ribgate_passworddone_proceed : R.string.ribgate_passworddone_confirm
        int viewModelLoggedInRibgatePassworddoneProceedRibgatePassworddoneConfirm = 0;
        // viewModel
        PasswordResetRedirect viewModel = this.mViewModel;


        // getLoggedIn is read as a plain boolean and is not observed, so the label reflects it
        // only as of the last setViewModel or invalidateAll. Example: with no view model, loggedIn
        // stays false and the button shows ribgate_passworddone_confirm; a logged-in view model
        // gives ribgate_passworddone_proceed.
        if ((dirtyFlags & 0x3L) != 0) {



                if (viewModel != null) {
                    // read viewModel.getLoggedIn()
                    viewModelLoggedIn = viewModel.getLoggedIn();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelLoggedIn) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read viewModel.getLoggedIn() ? R.string.ribgate_passworddone_proceed : R.string.ribgate_passworddone_confirm
                viewModelLoggedInRibgatePassworddoneProceedRibgatePassworddoneConfirm = ((viewModelLoggedIn) ? (R.string.ribgate_passworddone_proceed) : (R.string.ribgate_passworddone_confirm));
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.submitButton.setOnClickListener(mClickListener1);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.submitButton.setText(viewModelLoggedInRibgatePassworddoneProceedRibgatePassworddoneConfirm);
        }
    }
}
