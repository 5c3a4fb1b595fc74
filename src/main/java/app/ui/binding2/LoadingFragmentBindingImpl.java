/*
 * Keeps the diagnostics screen in step with a DiagnosticViewModel, which setViewModel stores in
 * the inherited viewModel field. executeBindings reads the model's four observables into
 * registration slots 0 to 3. A change in any of them sets its bit and requests another pass that
 * touches only the views depending on it. isLoading switches between the recycler view and the
 * loading group, hasCachedItems drives the swipe spinner and loadedCount drives the progress bar.
 * A pull to refresh calls back into this object, which asks the current model to
 * fetchDiagnostics().
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.adapter.MultiTypeAdapter;
import app.ui.callback.RefreshHandler;
import ui.binding.ViewBindingsKt;
import com.beltarex.rib.ui.gates.diagnostics.DiagnosticViewModel;
import com.ribind.ribgate.R;

/**
 * Binds a DiagnosticViewModel. Dirty bits: 0x1 isLoading, 0x2 items, 0x4 hasCachedItems and 0x8
 * loadedCount, which are local fields 0 to 3. 0x10 is the view model and 0x20 the listener setup.
 */
public class LoadingFragmentBindingImpl extends FragmentGateDiagnosticBinding implements RefreshHandler.RefreshCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 5 to 8 of the 9-slot bindings array are found by these ids; slots 0 to 4 are the
        // root coordinator layout, the progress bar, the group, the swipe layout and the recycler
        // view.
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.btlogo, 6);
        sViewsWithIds.put(R.id.loadingtitle, 7);
        sViewsWithIds.put(R.id.loadingdesc, 8);
    }

    /**
     * Shown while isLoading is true, opposite to the recycler view.
     */
    private final Group group;

    /**
     * Receives the refresh listener once per full pass and its spinner state from hasCachedItems.
     */
    private final SwipeRefreshLayout swipeRefreshLayout;

    private final SwipeRefreshLayout.OnRefreshListener mListenersOnSwipe;
    /**
     * Starts at -1 until the constructor's invalidateAll sets 0x20; every later read or write
     * happens inside synchronized(this).
     */
    private long dirtyFlags = -1;

    public LoadingFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * The 4 is one registration slot for each observable that executeBindings reads.
     */
    private LoadingFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
                , (ImageView) bindings[6]
                , (CoordinatorLayout) bindings[0]
                , (RecyclerView) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (ProgressBar) bindings[1]
                , (Toolbar) bindings[5]
                );
        // The bound views' tags are cleared once mapBindings has placed them in the array.
        this.logo.setTag(null);
        this.recyclerView.setTag(null);
        this.group = (Group) bindings[2];
        this.group.setTag(null);
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[3];
        this.swipeRefreshLayout.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        // listeners
        mListenersOnSwipe = new RefreshHandler(this, 1);
        // invalidate
        invalidateAll();
    }

    /**
     * 0x20 is in every mask that executeBindings tests, so a full pass re-reads all four values
     * and attaches the refresh listener again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 9, the view model, is accepted; any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((DiagnosticViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * 0x10 re-reads every observable from the new model but does not re-attach the listener, which
     * looks up viewModel only when it fires. Id 9 matches setVariable.
     */
    @Override
    public void setViewModel(DiagnosticViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    /**
     * Each slot's change sets only its own bit, and only fieldId 0 counts: 0x1 updates the loading
     * visibility, 0x2 the adapter, 0x4 the spinner and 0x8 the progress bar.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingState((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItems((ObservableList<MultiTypeAdapter.ItemType>) object, fieldId);
            case 2 :
                return onChangeIsLoading((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeLoadedCount((ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoadingState(ObservableBoolean ViewModelLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItems(ObservableList<MultiTypeAdapter.ItemType> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsLoading(ObservableBoolean ViewModelIsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadedCount(ObservableInt ViewModelLoadedCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the pending bits under the lock, so a change reported during the pass is
     * kept for the next one instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DiagnosticViewModel viewModel = this.viewModel;
        boolean viewModelIsLoadingGet;
        boolean viewModelIsLoadingGetInverse;
        ObservableList<MultiTypeAdapter.ItemType> viewModelItems;
        boolean viewModelHasCachedItemsGet;
        int viewModelLoadedCountGet;
        boolean viewModelLoadedCountGetBooleanValue;

        if ((dirtyFlags & 0x3fL) != 0) {
            // With no model or a null observable, isLoading counts as false, so the recycler view
            // is shown and the group hidden.
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableBoolean viewModelIsLoading = null;
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading();
                }
                updateRegistration(0, viewModelIsLoading);
                if (viewModelIsLoading != null) {
                    viewModelIsLoadingGet = viewModelIsLoading.get();
                } else {
                    viewModelIsLoadingGet = false;
                }
                viewModelIsLoadingGetInverse = !viewModelIsLoadingGet;
            } else {
                viewModelIsLoadingGet = false;
                viewModelIsLoadingGetInverse = false;
            }
            // Registering the item list in slot 1 makes a reported change to it hand the list to
            // the adapter again.
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    viewModelItems = viewModel.getItems();
                } else {
                    viewModelItems = null;
                }
                updateRegistration(1, viewModelItems);
            } else {
                viewModelItems = null;
            }
            // hasCachedItems() is the value passed to setRefreshing below, so the spinner follows
            // it directly; a null model or observable counts as false.
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableBoolean viewModelHasCachedItems = null;
                if (viewModel != null) {
                    viewModelHasCachedItems = viewModel.getHasCachedItems();
                }
                updateRegistration(2, viewModelHasCachedItems);
                if (viewModelHasCachedItems != null) {
                    viewModelHasCachedItemsGet = viewModelHasCachedItems.get();
                } else {
                    viewModelHasCachedItemsGet = false;
                }
            } else {
                viewModelHasCachedItemsGet = false;
            }
            // Example: a loadedCount of 4 gives a determinate bar at 4, while 0 or a null
            // observable gives an indeterminate bar with progress 0.
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableInt viewModelLoadedCount = null;
                if (viewModel != null) {
                    viewModelLoadedCount = viewModel.getLoadedCount();
                }
                updateRegistration(3, viewModelLoadedCount);
                if (viewModelLoadedCount != null) {
                    viewModelLoadedCountGet = viewModelLoadedCount.get();
                } else {
                    viewModelLoadedCountGet = 0;
                }
                // nothing loaded yet: show the progress as indeterminate
                viewModelLoadedCountGetBooleanValue = viewModelLoadedCountGet == 0;
            } else {
                viewModelLoadedCountGetBooleanValue = false;
                viewModelLoadedCountGet = 0;
            }
        } else {
            viewModelItems = null;
            viewModelIsLoadingGet = false;
            viewModelIsLoadingGetInverse = false;
            viewModelHasCachedItemsGet = false;
            viewModelLoadedCountGetBooleanValue = false;
            viewModelLoadedCountGet = 0;
        }
        // setupAdapter gets the item list and the model whenever items, the model or a full pass
        // is dirty.
        if ((dirtyFlags & 0x32L) != 0) {
            MultiTypeAdapter.setupAdapter(this.recyclerView, viewModelItems, viewModel, null, null);
        }
        // The recycler view and the group take opposite visibility from the same isLoading read.
        if ((dirtyFlags & 0x31L) != 0) {
            ViewBindingsKt.setVisibility(this.recyclerView, viewModelIsLoadingGetInverse, false);
            ViewBindingsKt.setVisibility(this.group, viewModelIsLoadingGet, false);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            ViewBindingsKt.setRefreshing(this.swipeRefreshLayout, viewModelHasCachedItemsGet);
        }
        // Attached only on a full pass; setViewModel alone does not re-attach it.
        if ((dirtyFlags & 0x20L) != 0) {
            ViewBindingsKt.setOnSwipeRefresh(this.swipeRefreshLayout, mListenersOnSwipe);
        }
        // Both settings come from the same loadedCount read, so the bar's mode and value never
        // disagree within one pass.
        if ((dirtyFlags & 0x38L) != 0) {
            this.progressBar.setIndeterminate(viewModelLoadedCountGetBooleanValue);
            this.progressBar.setProgress(viewModelLoadedCountGet);
        }
    }
    // callback impls
    @Override
    public final void onRefresh(int callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        DiagnosticViewModel viewModel = this.viewModel;

        // Whatever the callback id, this asks the current model to fetchDiagnostics(), and with no
        // model set nothing happens.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.fetchDiagnostics();
        }
    }
}
