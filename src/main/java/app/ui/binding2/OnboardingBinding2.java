/*
 * Binds the onboarding screen's two buttons to an OnboardingNavigator: a click on previousButton
 * calls openSignup and a click on nextButton calls openLogin. Both listeners are created once in
 * the constructor and attached on the full refresh the constructor requests. No observable is
 * registered, so later binds attach nothing, and clicks reach whatever view model is current.
 * Bits: 0x1 view model set, 0x2 full refresh.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.ui.callback.ClickHandler;
import com.google.android.material.tabs.TabLayout;
import com.ribind.ribgate.R;

public class OnboardingBinding2 extends OnboardingBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-only views fill slots 3 to 6: a text view, the pager, a linear layout and the tab dots.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView18, 3);
        sViewsWithIds.put(R.id.pager, 4);
        sViewsWithIds.put(R.id.linearLayout, 5);
        sViewsWithIds.put(R.id.dots, 6);
    }
    // views
    private final Button previousButton;
    private final Button nextButton;
    private final View.OnClickListener previousListener;
    private final View.OnClickListener nextListener;

    public OnboardingBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are 0 coordinator root, 1 previous button, 2 next button; the other four views go to
     * the superclass, with 0 observable slots.
     */
    private OnboardingBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (CoordinatorLayout) bindings[0]
            , (TabLayout) bindings[6]
            , (LinearLayout) bindings[5]
            , (ViewPager) bindings[4]
            , (TextView) bindings[3]
            );
        this.coordinatorLayout.setTag(null);
        this.previousButton = (Button) bindings[1];
        this.previousButton.setTag(null);
        this.nextButton = (Button) bindings[2];
        this.nextButton.setTag(null);
        setRootTag(root);
        // listeners
        previousListener = new ClickHandler(this, 1);
        // Source ids 1 and 2 are what onClick switches on to tell the two buttons apart.
        nextListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    /**
     * 0x2 is the only bit executeBindings tests, so only this call attaches the listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((com.beltarex.rib.ui.onboarding.OnboardingNavigator) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.beltarex.rib.ui.onboarding.OnboardingNavigator viewModel) {
        this.viewModel = viewModel;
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {

            this.previousButton.setOnClickListener(previousListener);
            this.nextButton.setOnClickListener(nextListener);
        }
    }
    @Override
    public final void onClick(int sourceId , View callbackArg_0) {
        com.beltarex.rib.ui.onboarding.OnboardingNavigator viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = false;



        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openSignup();
                }
                break;
            }
            case 2: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openLogin();
                }
                break;
            }
        }
    }
    /**
     * Every bit is set at first; the constructor's invalidateAll narrows it to 0x2.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
