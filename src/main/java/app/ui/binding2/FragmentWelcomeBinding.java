/*
 * Connects the welcome layout's only button to a FinishFragment. The click listener is attached in
 * the first executeBindings pass after construction. Each click looks up the fragment stored at
 * that moment and calls navigateNext; with no fragment set, a click does nothing. There are no
 * observable fields, so no change callback ever marks this binding dirty.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.ui.callback.ClickHandler;
import com.beltarex.rib.ui.user.signup.finish.FinishFragment;
import com.ribind.ribgate.R;

/**
 * Binding of fragment_welcome, the last signup screen: its button sends navigateNext() to the
 * fragment.
 */
public class FragmentWelcomeBinding extends ViewDataBinding implements ClickHandler.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view is looked up by id: the root and the button both carry binding tags, which gives the
     * two slots passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final LinearLayout rootLayout;
    private final Button mNextButton;
    private final View.OnClickListener mCallback1;
    protected FinishFragment mFragment;

    public FragmentWelcomeBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentWelcomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, which is why onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mNextButton = (Button) bindings[1];
        this.mNextButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit this binding uses, and it only gates attaching the click
            // listener.
            mDirtyFlags = 0x2L;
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
        // Variable id 3 is the fragment; other ids return false.
        if (3 == variableId) {
            setFragment((FinishFragment) variable);
            return true;
        }
        return false;
    }

    public FinishFragment getFragment() {
        return mFragment;
    }

    public void setFragment(@Nullable FinishFragment fragment) {
        // Sets no dirty bit and requests no rebind: the fragment is not drawn anywhere and onClick
        // reads it at click time, so a new value takes effect on the next click.
        this.mFragment = fragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            this.mNextButton.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked because only one callback, id 1, exists.
        FinishFragment fragment = mFragment;
        if (fragment != null) {
            fragment.navigateNext();
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;

    public static FragmentWelcomeBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null unless one was set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentWelcomeBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_welcome, root, attachToRoot, component);
    }
}
