/*
 * Wires the two option rows of a signup choice screen to a ChoiceViewModel. The first row calls
 * selectInstaller and the second selectNotInstaller, both through one onClick that switches on the
 * source id given to each ClickHandler. No observable fields are registered, so the only binding
 * work is attaching the listeners on the setup pass queued by the constructor's invalidateAll. The
 * view model and fragment are only stored, and the view model is read at click time.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.callback.ClickHandler;
import com.ribind.ribgate.R;

public class SignupBinding extends SignupUserTypeBinding implements ClickHandler.ClickCallback {

    // no included layouts
    private static final IncludedLayouts includes = null;
    // views with ids
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // toolbar and imageView are found by id at indices 3 and 4; indices 0 to 2 come from
        // binding tags.
        viewsWithIds.put(R.id.toolbar, 3);
        viewsWithIds.put(R.id.imageView, 4);

    }

    public SignupBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private SignupBinding(DataBindingComponent bindingComponent, final View root, Object[] bindings) {
        // Zero observable slots are reserved, which matches onFieldChange returning false for
        // every input.
        super(bindingComponent, root, 0
                , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0], (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[2], (android.widget.LinearLayout) bindings[1]
                , (androidx.appcompat.widget.Toolbar) bindings[3]
        );
        this.rootLayout.setTag(null);
        this.firstOptionLayout.setTag(null);
        this.secondOptionLayout.setTag(null);
        setRootTag(root);

        // Source ids 2 and 1 are what onClick switches on to choose between the two view-model
        // calls.
        onSubmitClickListener = new ClickHandler(this, 2);
        onCancelClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    private final View.OnClickListener onSubmitClickListener;
    private final View.OnClickListener onCancelClickListener;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }


        // Only the setup bit binds anything. A new viewModel (bit 1) needs no view update because
        // onClick reads viewModel at click time.
        if ((dirtyFlags & 2) != 0) {

            // The first row fires source id 2 and the second source id 1.
            this.firstOptionLayout.setOnClickListener(onSubmitClickListener);
            this.secondOptionLayout.setOnClickListener(onCancelClickListener);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // variable id 2: viewModel
        if (2 == variableId) {
            // Id 2 maps to the view model and id 3 to the fragment; other ids return false.
            setViewModel((com.beltarex.rib.ui.user.signup.choice.ChoiceViewModel) variable);
        } else if (3 == variableId) {
            setFragment((com.beltarex.rib.ui.user.signup.choice.ChoiceFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(com.beltarex.rib.ui.user.signup.choice.ChoiceViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setFragment(com.beltarex.rib.ui.user.signup.choice.ChoiceFragment fragment) {
        // Sets no dirty bit and requests no rebind; nothing in this class reads the stored
        // fragment.
        this.fragment = fragment;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only bit 2 is kept, so the next pass re-attaches both click listeners.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Unknown source ids fall through the switch, and nothing happens.
        switch (sourceId) {
            case 2: {


                // Reading the field at click time means a view model set after binding is still
                // the one called; with none set, the click is ignored.
                final com.beltarex.rib.ui.user.signup.choice.ChoiceViewModel viewModel = this.viewModel;
                // viewModel != null
                final boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.selectInstaller();
                }
                break;
            }
            case 1: {


                final com.beltarex.rib.ui.user.signup.choice.ChoiceViewModel viewModel_1 = this.viewModel;
                // viewModel != null
                final boolean viewModelJavaLangObjectNull_1 = (viewModel_1) != (null);
                if (viewModelJavaLangObjectNull_1) {


                    viewModel_1.selectNotInstaller();
                }
                break;
            }
        }
    }
}
