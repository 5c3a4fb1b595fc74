/*
 * Keeps the gate-list screen in step with a GateListViewModel. executeBindings reads the model's
 * observables into five registration slots. A change in any slot, or a new model, sets a dirty
 * bit, and the next pass takes and clears those bits under the lock and redoes only the steps they
 * cover. The full gate list, isLoading and getHasPermission() together pick between the empty and
 * error layouts, while isRefreshing and isLoading drive the swipe spinner. The five listeners are
 * built once in the constructor, attached on each full pass, and forward to whatever model is
 * current when they fire.
 */
package app.ui.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.binding.BindingAdapters;
import app.ui.binding.OnSwipeListener;
import app.ui.adapter.MultiTypeAdapter;
import app.ui.callback.ClickHandler;
import app.ui.callback.RefreshHandler;
import app.ui.callback.SwipeHandler;
import app.ui.callback.TextChangeHandler;
import ui.binding.ViewBindingsKt;
import com.beltarex.rib.ui.gates.gatelist.GateListViewModel;
import com.beltarex.rib.ui.gates.list.items.GateListItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ribind.ribgate.R;

/**
 * Binds a GateListViewModel. Stored bits: 0x1 getUserName, 0x2 getAllGates, 0x4 isLoading, 0x8
 * getGates and 0x10 isRefreshing, which are local fields 0 to 4. 0x20 is the view model and 0x40 the
 * listener setup. Bits 0x80 to 0x4000 are set only on the local copy in executeBindings, to pick
 * later branches.
 */
public class GatesListFragmentBindingImpl extends GatesListFragmentBinding implements RefreshHandler.RefreshCallback, ClickHandler.ClickCallback, TextChangeHandler.TextChangeCallback, SwipeHandler.SwipeCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 9 to 18 of the bindings array are filled by view id from this table; slots 0 to 8 hold
     * the root coordinator layout and the views that executeBindings or the listeners touch.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.icon, 10);
        sViewsWithIds.put(R.id.banner_text, 11);
        sViewsWithIds.put(R.id.imageView8, 12);
        sViewsWithIds.put(R.id.emptytitle, 13);
        sViewsWithIds.put(R.id.emptydesc, 14);
        sViewsWithIds.put(R.id.swipehint, 15);
        sViewsWithIds.put(R.id.imageView9, 16);
        sViewsWithIds.put(R.id.emptytitletech, 17);
        sViewsWithIds.put(R.id.emptydesctech, 18);
    }

    /**
     * itemsLayout, emptyLayout and errorLayout take only visibility from the model, while fab gets
     * a click listener and its visibility from getHasPermission().
     */
    private final ConstraintLayout itemsLayout;

    private final ConstraintLayout emptyLayout;

    private final ConstraintLayout errorLayout;

    private final FloatingActionButton fab;

    /**
     * Each handler gets this object and an id, and onClick receives that id back and uses it to
     * tell the button (3) from the fab (5).
     */
    private final SwipeRefreshLayout.OnRefreshListener mListenersOnSwipe;
    private final View.OnClickListener mListenersOnClick1;
    private final View.OnClickListener mListenersOnClick;
    private final TextViewBindingAdapter.OnTextChanged searchTextWatcher;
    private final OnSwipeListener mPresentersOnSwipeGate;
    /**
     * Starts at -1 until the constructor's invalidateAll replaces it with 0x40; every later read
     * or write happens inside synchronized(this).
     */
    private long dirtyFlags = -1;

    /**
     * mapBindings walks the inflated tree once and returns a 19-slot array that the private
     * constructor unpacks by index.
     */
    public GatesListFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    /**
     * The 5 is the number of registration slots, 0 to 4, that executeBindings fills with
     * updateRegistration.
     */
    private GatesListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
                , (TextView) bindings[11]
                , (Button) bindings[4]
                , (CoordinatorLayout) bindings[0]
                , (TextView) bindings[14]
                , (TextView) bindings[18]
                , (TextView) bindings[13]
                , (TextView) bindings[17]
                , (SwipeRefreshLayout) bindings[2]
                , (ImageView) bindings[10]
                , (ImageView) bindings[12]
                , (ImageView) bindings[16]
                , (RecyclerView) bindings[5]
                , (EditText) bindings[1]
                , (TextView) bindings[15]
                , (Toolbar) bindings[9]
                );
        // The bound views' tags are cleared once mapBindings has placed those views in the array.
        this.button.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        this.itemsLayout = (ConstraintLayout) bindings[3];
        this.itemsLayout.setTag(null);
        this.emptyLayout = (ConstraintLayout) bindings[6];
        this.emptyLayout.setTag(null);
        this.errorLayout = (ConstraintLayout) bindings[7];
        this.errorLayout.setTag(null);
        this.fab = (FloatingActionButton) bindings[8];
        this.fab.setTag(null);
        this.recyclerView.setTag(null);
        this.searchEditText.setTag(null);
        // Tags the root with this binding so the library can look the binding up from the view.
        setRootTag(root);
        // listeners
        mListenersOnSwipe = new RefreshHandler(this, 2);
        mListenersOnClick1 = new ClickHandler(this, 5);
        mListenersOnClick = new ClickHandler(this, 3);
        searchTextWatcher = new TextChangeHandler(this, 1);
        mPresentersOnSwipeGate = new SwipeHandler(this, 4);
        // invalidate
        invalidateAll();
    }

    /**
     * Sets only 0x40, but every mask in executeBindings includes 0x40, so a full pass re-reads all
     * values, re-registers every slot and attaches the listeners again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Reports true from the moment any bit is set until executeBindings clears them all.
     */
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
     * Only variable id 2, the view model, is accepted; any other id returns false and changes
     * nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((GateListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks 0x20, which re-runs every step that reads the model but not the listener setup. The
     * listeners need no rebinding because they read mViewModel when they fire. Id 2 here matches
     * the id in setVariable.
     */
    @Override
    public void setViewModel(GateListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * The base class calls this with the slot a changed observable was registered in. The cast for
     * each slot matches what executeBindings registered there, and returning true lets a rebind be
     * scheduled.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The index is the registration slot: 0 getUserName, 1 getAllGates, 2 isLoading, 3
        // getGates, 4 isRefreshing. The bit set follows the slot, not the helper name.
        switch (localFieldId) {
            case 0 :
                return onChangeLoadingState((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeItems((ObservableList<GateListItem>) object, fieldId);
            case 2 :
                return onChangeStatus((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeEmptyList((ObservableList<GateListItem>) object, fieldId);
            case 4 :
                return onChangeSelection((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0 holds getPhoneVerified(). Only fieldId 0, a change of the whole value, sets 0x1; any
     * other id returns false, so nothing is rebound.
     */
    private boolean onChangeLoadingState(ObservableBoolean ViewModelLoadingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 is the full getGates() list, and 0x2 re-runs the isLoading step, so the empty and
     * error layouts are recomputed.
     */
    private boolean onChangeItems(ObservableList<GateListItem> ViewModelItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 is isLoading(), and 0x4 re-runs the loading, layout and refreshing steps.
     */
    private boolean onChangeStatus(ObservableBoolean ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 is getVisibleGates(), and 0x8 only re-runs setupAdapter on the recycler view.
     */
    private boolean onChangeEmptyList(ObservableList<GateListItem> ViewModelEmptyList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 is isRefreshing(), and 0x10 only touches the swipe spinner.
     */
    private boolean onChangeSelection(ObservableBoolean ViewModelSelection, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works on a local copy of the bits taken and cleared under the lock, so a change reported
     * mid-pass sets a fresh bit and schedules another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        GateListViewModel viewModel = this.mViewModel;
        boolean phoneVerifiedGetInverse;
        boolean viewModelHasPermissionGet;
        ObservableBoolean viewModelIsLoading;
        boolean isLoadingGetInverse;
        ObservableList<GateListItem> viewModelGates;
        boolean viewModelRefreshingGet;
        boolean viewModelIsLoadingGet;

        // With none of the stored bits set, the else branch gives every value a default and no
        // later step runs, because the branch bits are only set inside this block.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {
                ObservableBoolean phoneVerifiedGet = null;
                if (viewModel != null) {
                    phoneVerifiedGet = viewModel.getPhoneVerified();
                }
                updateRegistration(0, phoneVerifiedGet);
                // itemsLayout is shown while the getPhoneVerified() value is false, and also when that
                // observable or the view model is null.
                phoneVerifiedGetInverse = !(phoneVerifiedGet != null ? phoneVerifiedGet.get() : false);
            } else {
                phoneVerifiedGetInverse = false;
            }
            // getHasPermission() is a plain getter with no registration, so a change in it reaches
            // the fab only after setViewModel or invalidateAll.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                viewModelHasPermissionGet = viewModel.getHasPermission();
            } else {
                viewModelHasPermissionGet = false;
            }
            // isLoading() is read even when only the full list (0x2) changed, because the layouts
            // need both values. Loading false sets 0x4000, so the next step reads getGates();
            // loading true sets 0x2000 and the full list is left unread.
            if ((dirtyFlags & 0x66L) != 0) {
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading();
                } else {
                    viewModelIsLoading = null;
                }
                updateRegistration(2, viewModelIsLoading);
                if (viewModelIsLoading != null) {
                    viewModelIsLoadingGet = viewModelIsLoading.get();
                } else {
                    viewModelIsLoadingGet = false;
                }
                isLoadingGetInverse = !viewModelIsLoadingGet;
                if (isLoadingGetInverse) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            } else {
                viewModelIsLoading = null;
                viewModelIsLoadingGet = false;
                isLoadingGetInverse = false;
            }
            // The visible list goes to the adapter at the end, and registering it in slot 3 makes
            // a reported change to it rebind the recycler view.
            if ((dirtyFlags & 0x68L) != 0) {
                if (viewModel != null) {
                    viewModelGates = viewModel.getVisibleGates();
                } else {
                    viewModelGates = null;
                }
                updateRegistration(3, viewModelGates);
            } else {
                viewModelGates = null;
            }
            // 0x4 is in this mask because the refreshing state combines isRefreshing() with isLoading.
            if ((dirtyFlags & 0x74L) != 0) {
                ObservableBoolean viewModelRefreshing = null;
                if (viewModel != null) {
                    viewModelRefreshing = viewModel.isRefreshing();
                }
                updateRegistration(4, viewModelRefreshing);
                if (viewModelRefreshing != null) {
                    viewModelRefreshingGet = viewModelRefreshing.get();
                } else {
                    viewModelRefreshingGet = false;
                }
                // 0x400 means isRefreshing() is true and the spinner shows whatever the loading
                // state; 0x200 sends the pass to the isLoading read below.
                if (viewModelRefreshingGet) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            } else {
                viewModelRefreshingGet = false;
            }
        } else {
            phoneVerifiedGetInverse = false;
            viewModelHasPermissionGet = false;
            viewModelGates = null;
            viewModelIsLoading = null;
            viewModelIsLoadingGet = false;
            viewModelRefreshingGet = false;
            isLoadingGetInverse = false;
        }
        // the full gate list is only read while not loading
        boolean viewModelEmptyList_Boolean_1;
        // A null list counts as not empty, so the empty and error layouts both stay hidden.
        if ((dirtyFlags & 0x4000L) != 0) {
            ObservableList<GateListItem> viewModelAllGates = null;
            if (viewModel != null) {
                viewModelAllGates = viewModel.getGates();
            }
            updateRegistration(1, viewModelAllGates);
            if (viewModelAllGates != null) {
                viewModelEmptyList_Boolean_1 = viewModelAllGates.isEmpty();
            } else {
                viewModelEmptyList_Boolean_1 = false;
            }
        } else {
            viewModelEmptyList_Boolean_1 = false;
        }
        // When isRefreshing() is false, refreshing follows isLoading. This re-read keeps it current
        // even when only 0x10 started the pass.
        if ((dirtyFlags & 0x200L) != 0) {
            // With no model the earlier value stays null, slot 2 is registered as null and loading
            // counts as false.
            if (viewModel != null) {
                viewModelIsLoading = viewModel.isLoading();
            }
            updateRegistration(2, viewModelIsLoading);
            if (viewModelIsLoading != null) {
                viewModelIsLoadingGet = viewModelIsLoading.get();
            }
        }
        // Example: isRefreshing true gives refreshing true. isRefreshing false with isLoading true gives
        // true. Both false gives false.
        boolean refreshing = (dirtyFlags & 0x74L) != 0 ? (viewModelRefreshingGet ? true : viewModelIsLoadingGet) : false;
        // Only a pass that is not loading can call the list empty. Example: isLoading false with
        // getGates() empty sets 0x100 and 0x1000; isLoading true, or a null or non-empty list,
        // sets 0x80 and 0x800.
        if ((dirtyFlags & 0x66L) != 0) {
            if (!isLoadingGetInverse) {
                viewModelEmptyList_Boolean_1 = false;
            }
            if (viewModelEmptyList_Boolean_1) {
                dirtyFlags |= 0x100L | 0x1000L;
            } else {
                dirtyFlags |= 0x80L | 0x800L;
            }
        } else {
            viewModelEmptyList_Boolean_1 = false;
        }
        boolean emptyLayoutVisible;
        // getHasPermission() is read again here because an empty-list pass can start from 0x2 or
        // 0x4 alone, and in that case the 0x60 step left it false.
        if ((dirtyFlags & 0x1100L) != 0) {
            if (viewModel != null) {
                viewModelHasPermissionGet = viewModel.getHasPermission();
            }
            if ((dirtyFlags & 0x100L) != 0) {
                emptyLayoutVisible = !viewModelHasPermissionGet;
            } else {
                emptyLayoutVisible = false;
            }
        } else {
            emptyLayoutVisible = false;
        }
        // With an empty list, errorLayout follows getHasPermission() and emptyLayout its inverse,
        // so only one of them is set visible; otherwise both are hidden. Example: an empty list
        // with permission true shows errorLayout only.
        boolean errorLayoutVisible;
        if ((dirtyFlags & 0x66L) != 0) {
            if (!viewModelEmptyList_Boolean_1) {
                emptyLayoutVisible = false;
            }
            errorLayoutVisible = viewModelEmptyList_Boolean_1 ? viewModelHasPermissionGet : false;
        } else {
            errorLayoutVisible = false;
            emptyLayoutVisible = false;
        }
        // 0x40 comes only from invalidateAll, so the listeners are attached on the first pass and
        // again after any later invalidateAll, but not on setViewModel.
        if ((dirtyFlags & 0x40L) != 0) {
            this.button.setOnClickListener(mListenersOnClick);
            // A pull to refresh ends in onRefresh, which calls loadFavorites() on the current
            // model.
            ViewBindingsKt.setOnSwipeRefresh(this.swipeRefreshLayout, mListenersOnSwipe);
            ViewBindingsKt.setColorSchemes(this.swipeRefreshLayout, R.color.colorPrimary);
            this.fab.setOnClickListener(mListenersOnClick1);
            // A swiped row reaches onSwiped, and its second argument is handed to confirmDelete().
            BindingAdapters.attachSwipeToDelete(this.recyclerView, mPresentersOnSwipeGate);
            // Only the on-text-changed hook is set, so each edit reaches onTextChanged and from
            // there filterGates().
            TextViewBindingAdapter.setTextWatcher(this.searchEditText, null, searchTextWatcher, null, null);
        }
        if ((dirtyFlags & 0x74L) != 0) {
            ViewBindingsKt.setRefreshing(this.swipeRefreshLayout, refreshing);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            ViewBindingsKt.setVisibility(this.itemsLayout, phoneVerifiedGetInverse, false);
        }
        if ((dirtyFlags & 0x66L) != 0) {
            ViewBindingsKt.setVisibility(this.emptyLayout, emptyLayoutVisible, false);
            ViewBindingsKt.setVisibility(this.errorLayout, errorLayoutVisible, false);
        }
        // The fab is visible only while getHasPermission() was true at the last model change or
        // full pass.
        if ((dirtyFlags & 0x60L) != 0) {
            ViewBindingsKt.setVisibility(this.fab, viewModelHasPermissionGet, false);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Given the visible list and the model again each time slot 3, the model or a full
            // pass is dirty.
            MultiTypeAdapter.setupAdapter(this.recyclerView, viewModelGates, viewModel, null, null);
        }
    }
    // callback impls
    @Override
    public final void onRefresh(int callbackArg_0) {
        // viewModel
        GateListViewModel viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // The model is looked up at refresh time, and while none is set the pull does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.loadFavorites();
        }
    }
    @Override
    public final void onClick(int callbackArg_0, View callbackArg_1) {
        // Dispatches on the handler id set in the constructor: 3, the button, calls
        // openGateSetup(), and 5, the fab, calls openGatePicker(). Other ids do nothing, and a
        // click while no model is set is dropped.
        switch(callbackArg_0) {
            case 3: {
                // viewModel
                GateListViewModel viewModel = this.mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openGateSetup();
                }
                break;
            }
            case 5: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                GateListViewModel viewModel = this.mViewModel;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.openGatePicker();
                }
                break;
            }
        }
    }
    @Override
    public final void onTextChanged(int callbackArg_0, CharSequence callbackArg_1, int callbackArg_2, int callbackArg_3, int callbackArg_4) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        GateListViewModel viewModel = this.mViewModel;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // Passes the text after the change to filterGates(); nothing happens while no model is
            // set.
            viewModel.filterGates(callbackArg_1);
        }
    }
    @Override
    public final void onSwiped(int callbackArg_0, int presentersIntPosition, int callbackArg_2) {
        // viewModel
        GateListViewModel viewModel = this.mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // As in the other callbacks, a swipe with no model set is dropped.
            viewModel.confirmDelete(presentersIntPosition);
        }
    }
}
