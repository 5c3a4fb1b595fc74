// Stand-in for androidx.databinding.ViewDataBinding (data-binding runtime, not served by any registry):
// the base of every binding class. It finds the layout's views by their "layout/<name>_0" root tag,
// "binding_N" tags and ids, watches the observables the binding registers, and runs the binding's
// executeBindings() on the next main-loop pass after a change (or at once in executePendingBindings()).
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.ref.WeakReference;

public abstract class ViewDataBinding extends BaseObservable {

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";

    /**
     * Rebinds go to a handler on the main looper, whatever thread built the binding. The library
     * posts a Choreographer frame callback on the building thread instead, so here a rebind runs
     * on the next message, not with the next frame.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /** Included layouts of a binding; none of the layouts here includes another binding layout. */
    public static class IncludedLayouts {
    }

    private final View mRoot;
    private final DataBindingComponent mBindingComponent;
    private final FieldRegistration[] mLocalFieldObservers;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private LifecycleOwner mLifecycleOwner;
    private LifecycleEventObserver mOnStartListener;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            if (!mRoot.isAttachedToWindow()) {
                // Bound once the root is attached, as a detached view shows nothing anyway.
                mRoot.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        v.removeOnAttachStateChangeListener(this);
                        executePendingBindings();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                return;
            }
            executePendingBindings();
        }
    };

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        mLocalFieldObservers = new FieldRegistration[localFieldCount];
        if (Looper.myLooper() == null) {
            throw new IllegalStateException("DataBinding must be created in view's UI Thread");
        }
    }

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    public abstract boolean setVariable(int variableId, Object value);

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * While the owner is not started, rebinds wait; they run when it starts.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Unlike the library, the owner is not passed on to the registrations, which here watch
        // only Observable and ObservableList values. So the owner only holds back rebinds until it
        // is STARTED.
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null && mOnStartListener != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = new OnStartListener(this);
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
    }

    /** Runs the pending bindings now, on the calling (UI) thread. */
    public void executePendingBindings() {
        // Unlike the library, no rebind callbacks are told of the run or can halt it, and no
        // containing binding takes it over.
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Schedules executePendingBindings() for the next pass of the main loop. */
    protected void requestRebind() {
        if (mLifecycleOwner != null
                && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        UI_HANDLER.post(mRebindRunnable);
    }

    /** Keeps this binding on its root view, so that DataBindingUtil.bind(root) finds it again. */
    protected void setRootTag(View view) {
        view.setTag(com.ribind.ribgate.R.id.dataBinding, this);
    }

    static ViewDataBinding getBinding(View view) {
        if (view != null) {
            Object binding = view.getTag(com.ribind.ribgate.R.id.dataBinding);
            // Another object under this tag gives null here, where the library casts it and
            // throws.
            if (binding instanceof ViewDataBinding) {
                return (ViewDataBinding) binding;
            }
        }
        return null;
    }

    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return updateRegistration(localFieldId, (Object) observable);
    }

    protected boolean updateRegistration(int localFieldId, ObservableList observable) {
        return updateRegistration(localFieldId, (Object) observable);
    }

    /** Watches observable under localFieldId in place of what was there; null only stops watching. */
    private boolean updateRegistration(int localFieldId, Object observable) {
        if (observable == null) {
            return unregisterFrom(localFieldId);
        }
        FieldRegistration registration = mLocalFieldObservers[localFieldId];
        if (registration != null && registration.target == observable) {
            return false;
        }
        unregisterFrom(localFieldId);
        registration = new FieldRegistration(this, localFieldId, observable);
        mLocalFieldObservers[localFieldId] = registration;
        registration.register();
        return true;
    }

    private boolean unregisterFrom(int localFieldId) {
        FieldRegistration registration = mLocalFieldObservers[localFieldId];
        if (registration == null) {
            return false;
        }
        registration.unregister();
        mLocalFieldObservers[localFieldId] = null;
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        // The includes argument is ignored, so an included layout's root is mapped as a plain
        // view. The library binds it to its own binding.
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    /**
     * Depth first: the root's "layout/<name>_0" tag gives slot 0, a "binding_N" tag slot N, and a view
     * with neither whose id is in viewsWithIds the slot given there. A filled slot is never replaced.
     */
    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            int index = parseTagInt(tag, tag.lastIndexOf('_') + 1);
            // An index outside the array, or a tag that does not end in digits, is skipped here.
            // The library checks neither the range nor, for binding tags, the digits.
            if (index >= 0 && index < bindings.length) {
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            int index = parseTagInt(tag, BINDING_TAG_PREFIX.length());
            if (index >= 0 && index < bindings.length) {
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                isBound = true;
            }
        }
        if (!isBound) {
            int id = view.getId();
            if (id > 0 && viewsWithIds != null) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** The decimal number at start of tag, or -1 when there is none. */
    private static int parseTagInt(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        int result = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            result = result * 10 + (c - '0');
        }
        return result;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent,
                                                                   Object bindingComponent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // Only the last added child is bound, and a null parent with attachToParent set throws.
        // The library binds every child a merge layout adds, or the inflated view when parent is
        // null.
        View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, root, layoutId);
    }

    protected static int getColorFromResource(View view, int resourceId) {
        // This needs API 23 here; the library falls back to Resources.getColor below it.
        return view.getContext().getColor(resourceId);
    }

    protected static Drawable getDrawableFromResource(View view, int resourceId) {
        // This needs API 21 here; the library falls back to Resources.getDrawable below it.
        return view.getContext().getDrawable(resourceId);
    }

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    /** One watched observable: a property change or any list change goes to the binding's onFieldChange. */
    private static final class FieldRegistration {
        final Object target;
        private final WeakReference<ViewDataBinding> binding;
        private final int localFieldId;
        private Observable.OnPropertyChangedCallback propertyCallback;
        private ObservableList.OnListChangedCallback<ObservableList> listCallback;

        FieldRegistration(ViewDataBinding binding, int localFieldId, Object target) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
        }

        void register() {
            if (target instanceof Observable) {
                propertyCallback = new Observable.OnPropertyChangedCallback() {
                    @Override
                    public void onPropertyChanged(Observable sender, int propertyId) {
                        changed(sender, propertyId);
                    }
                };
                ((Observable) target).addOnPropertyChangedCallback(propertyCallback);
            } else {
                listCallback = new ObservableList.OnListChangedCallback<ObservableList>() {
                    @Override
                    public void onChanged(ObservableList sender) {
                        changed(sender, 0);
                    }

                    @Override
                    public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                        changed(sender, 0);
                    }

                    @Override
                    public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                        changed(sender, 0);
                    }

                    @Override
                    public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                        changed(sender, 0);
                    }

                    @Override
                    public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                        changed(sender, 0);
                    }
                };
                ((ObservableList<?>) target).addOnListChangedCallback((ObservableList.OnListChangedCallback) listCallback);
            }
        }

        void unregister() {
            if (propertyCallback != null) {
                ((Observable) target).removeOnPropertyChangedCallback(propertyCallback);
            }
            if (listCallback != null) {
                ((ObservableList<?>) target).removeOnListChangedCallback((ObservableList.OnListChangedCallback) listCallback);
            }
        }

        private void changed(Object sender, int fieldId) {
            ViewDataBinding owner = binding.get();
            if (owner == null) {
                unregister();
                return;
            }
            if (owner.mLocalFieldObservers[localFieldId] == this) {
                owner.handleFieldChange(localFieldId, sender, fieldId);
            }
        }
    }

    /** Runs the bindings held back while the lifecycle owner was stopped. */
    private static final class OnStartListener implements LifecycleEventObserver {
        private final WeakReference<ViewDataBinding> binding;

        OnStartListener(ViewDataBinding binding) {
            this.binding = new WeakReference<>(binding);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            ViewDataBinding owner = binding.get();
            if (event == Lifecycle.Event.ON_START && owner != null) {
                owner.executePendingBindings();
            }
        }
    }
}
