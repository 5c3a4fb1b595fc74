/*
 * Binds a GateViewModel to four views: each view's visibility comes from one ObservableBoolean of
 * the model, and each tap calls one model method. An observed change or setModel sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits and redoes
 * only the reads and visibility updates they cover. The four ClickHandler listeners are built once
 * in the constructor, each with an id that onClick switches on. They are attached only when
 * invalidateAll's bit 0x20 is set.
 */
package app.ui.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

public class GateCommandsBinding extends FragmentRemoteControlBinding implements app.ui.callback.ClickHandler.ClickCallback {

    /**
     * No layouts are included, so mapBindings has no included bindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have an id but no binding expression to slots 5 to 17 of the bindings array;
     * slots 0 to 4 hold the views that carry bindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.commandsContainer, 5);
        sViewsWithIds.put(R.id.imageView2, 6);
        sViewsWithIds.put(R.id.textView3, 7);
        sViewsWithIds.put(R.id.separator, 8);
        sViewsWithIds.put(R.id.imageView3, 9);
        sViewsWithIds.put(R.id.textView4, 10);
        sViewsWithIds.put(R.id.separator2, 11);
        sViewsWithIds.put(R.id.imageView4, 12);
        sViewsWithIds.put(R.id.textView5, 13);
        sViewsWithIds.put(R.id.separator3, 14);
        sViewsWithIds.put(R.id.imageView5, 15);
        sViewsWithIds.put(R.id.textView6, 16);
        sViewsWithIds.put(R.id.separator4, 17);
    }
    // views
    private final androidx.core.widget.NestedScrollView mboundView0;
    // listeners
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback4;

    public GateCommandsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 18 is the length of the bindings array, one slot for each index 0 to 17 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private GateCommandsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is how many local observable ids the binding tracks, matching ids 0 to 3 registered in
        // executeBindings; the cast views follow the superclass constructor's parameter order.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            );
        // The tags mapBindings used to find the bound views are cleared once the views are held in
        // fields.
        this.root.setTag(null);
        this.firstLayout.setTag(null);
        this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.secondLayout.setTag(null);
        this.thirdLayout.setTag(null);
        // setRootTag records this binding on the root view so it can be found from that view
        // later.
        setRootTag(root);
        // listeners
        mCallback3 = new app.ui.callback.ClickHandler(this, 4);
        // The field suffix is not the handler id: mCallback5 carries id 2 and mCallback4 carries
        // id 1, and onClick switches on the id, not the field.
        mCallback5 = new app.ui.callback.ClickHandler(this, 2);
        mCallback2 = new app.ui.callback.ClickHandler(this, 3);
        mCallback4 = new app.ui.callback.ClickHandler(this, 1);
        // Replaces the all-ones start value with 0x20, so the first executeBindings rereads every
        // observable and attaches the listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment drops other pending bits without loss, because every mask in
                // executeBindings includes 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including a bit from a change still waiting for
        // executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted; other ids return false, and a value for id 9 that is not
        // a GateViewModel throws ClassCastException from the cast.
        if (9 == variableId) {
            setModel((com.beltarex.rib.ui.gates.gatedetail.GateViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(com.beltarex.rib.ui.gates.gatedetail.GateViewModel Model) {
        // A null model is allowed: the next pass reads no observables, registers null at ids 0 to
        // 3, and passes false for every visibility flag.
        this.model = Model;
        synchronized(this) {
            // 0x10 is in all four read masks (0x31, 0x32, 0x34, 0x38), so a new model rereads
            // every flag and moves each registration to the new model's observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 canEdit, 1 canRemove, 2 canShare,
        // 3 canView. A true result makes the library request a rebind; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeOption1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeOption2((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeOption3((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeOption4((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeOption1(androidx.databinding.ObservableBoolean ModelOption1, int fieldId) {
        // fieldId 0 is the whole-value notice that ObservableBoolean.set sends; other field ids
        // change nothing. 0x1 is canEdit's bit.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOption2(androidx.databinding.ObservableBoolean ModelOption2, int fieldId) {
        // 0x2 marks canRemove, registered at id 1, for reread.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOption3(androidx.databinding.ObservableBoolean ModelOption3, int fieldId) {
        // Id 2 holds canShare, so 0x4 reruns the 0x34 read and root's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOption4(androidx.databinding.ObservableBoolean ModelOption4, int fieldId) {
        // Id 3 holds canView; 0x8 reruns the 0x38 read and secondLayout's visibility.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a change during this pass sets new
        // bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beltarex.rib.ui.gates.gatedetail.GateViewModel Model = model;
        boolean ModelOption1Get = false;
        androidx.databinding.ObservableBoolean ModelOption3 = null;
        androidx.databinding.ObservableBoolean ModelOption4 = null;
        androidx.databinding.ObservableBoolean ModelOption2 = null;
        boolean ModelOption4Get = false;
        androidx.databinding.ObservableBoolean ModelOption1 = null;
        boolean ModelOption2Get = false;
        boolean ModelOption3Get = false;

        // Example: canRemove turning true sets only 0x2, so only the 0x32 block below rereads, and
        // only firstLayout's visibility is updated.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    if (Model != null) {
                        // read Model.canEdit
                        ModelOption1 = Model.getCanEdit();
                    }
                    // Registering even a null observable drops the listener that a previous
                    // model's observable left at id 0.
                    updateRegistration(0, ModelOption1);


                    // A null model or a null canEdit leaves the flag false.
                    if (ModelOption1 != null) {
                        // read Model.canEdit.get()
                        ModelOption1Get = ModelOption1.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (Model != null) {
                        // read Model.canRemove
                        ModelOption2 = Model.getCanRemove();
                    }
                    updateRegistration(1, ModelOption2);


                    if (ModelOption2 != null) {
                        // read Model.canRemove.get()
                        ModelOption2Get = ModelOption2.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (Model != null) {
                        // read Model.canShare
                        ModelOption4 = Model.getCanShare();
                    }
                    updateRegistration(2, ModelOption4);


                    if (ModelOption4 != null) {
                        // read Model.canShare.get()
                        ModelOption4Get = ModelOption4.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (Model != null) {
                        // read Model.canView
                        ModelOption3 = Model.getCanView();
                    }
                    updateRegistration(3, ModelOption3);


                    if (ModelOption3 != null) {
                        // read Model.canView.get()
                        ModelOption3Get = ModelOption3.get();
                    }
            }
        }
        // Listeners are attached once. A later model swap needs no reattach because handleClick
        // reads model at click time.
        if ((dirtyFlags & 0x20L) != 0) {

            // Pairs: root has id 2 (openSettings), firstLayout id 4 (openOptions), secondLayout id
            // 1 (openHistory) and thirdLayout id 3 (openInfo).
            this.root.setOnClickListener(mCallback5);
            this.firstLayout.setOnClickListener(mCallback3);
            this.secondLayout.setOnClickListener(mCallback4);
            this.thirdLayout.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // root follows canShare, firstLayout canRemove, secondLayout canView and thirdLayout
            // canEdit. Each update uses the same mask as its read, so it never writes a default
            // that was not read.
            ui.binding.ViewBindingsKt.setVisibility(this.root, ModelOption4Get, false);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            ui.binding.ViewBindingsKt.setVisibility(this.firstLayout, ModelOption2Get, false);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            ui.binding.ViewBindingsKt.setVisibility(this.secondLayout, ModelOption3Get, false);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            ui.binding.ViewBindingsKt.setVisibility(this.thirdLayout, ModelOption1Get, false);
        }
    }
    // callback impls
    @Override
    public final void onClick(int __internalId, android.view.View callbackArg_0) {
        // The model is read once, so the null check and the call use one instance. A tap before
        // any model is set, or an id outside 1 to 4, does nothing.
        final com.beltarex.rib.ui.gates.gatedetail.GateViewModel Model = model;
        boolean javaLangObjectNullModel = false;
        switch(__internalId) {
            case 4: {

                        // read Model != null
                        javaLangObjectNullModel = (Model) != (null);

                if (javaLangObjectNullModel) {
                    Model.openOptions();
                }
                break;
            }
            case 2: {

                        // read Model != null
                        javaLangObjectNullModel = (Model) != (null);

                if (javaLangObjectNullModel) {
                    Model.openSettings();
                }
                break;
            }
            case 3: {

                        // read Model != null
                        javaLangObjectNullModel = (Model) != (null);

                if (javaLangObjectNullModel) {
                    Model.openInfo();
                }
                break;
            }
            case 1: {

                        // read Model != null
                        javaLangObjectNullModel = (Model) != (null);

                if (javaLangObjectNullModel) {
                    Model.openHistory();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
