/*
 * Fills five TwoLinesListItem rows and the button from the date, time and frequency
 * ObservableFields of the model. The button is enabled only when start date, start time, end date
 * and end time are all non-null. Input bits 0x1 to 0x10 come from observable changes by
 * registration id, 0x20 from setModel and 0x40 from invalidateAll, and all three write them under
 * the object lock. executeBindings copies and clears them, then adds decision bits 0x80 to 0x1000
 * to its local copy, so each later link of the schedule chain is read only once the earlier ones
 * are non-null. Each view update runs under the mask of the field it shows.
 */
package app.ui.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ribind.ribgate.R;

/**
 * Binds an TemporaryAuthorizationViewModel to the schedule form. Every click goes through a ClickHandler
 * whose id picks the branch in onClick, and the save button is enabled only once the schedule
 * chain in executeBindings completes.
 */
public class GateDetailBinding extends FragmentAddPermissionBinding implements app.ui.callback.ClickHandler.ClickCallback {

    /**
     * No included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have only an id go to slots 7 to 12 of the bindings array; slots 0 to 6 hold the
     * bound views.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.textView14, 8);
        sViewsWithIds.put(R.id.imageView6, 9);
        sViewsWithIds.put(R.id.separator, 10);
        sViewsWithIds.put(R.id.imageView7, 11);
        sViewsWithIds.put(R.id.textView13, 12);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback5;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback4;

    public GateDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 is the length of the bindings array, indexes 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private GateDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 local observable ids, 0 to 4, matching the registrations in executeBindings.
        super(bindingComponent, root, 5
            , (android.widget.Button) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[3]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[4]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[5]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[11]
            , (android.view.View) bindings[10]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[1]
            , (com.beltarex.rib.ui.widget.TwoLinesListItem) bindings[2]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        // Clears the tags mapBindings used to find these bound views.
        this.button.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.firstItem.setTag(null);
        this.secondItem.setTag(null);
        this.thirdItem.setTag(null);
        this.fourthItem.setTag(null);
        this.fifthItem.setTag(null);
        // setRootTag records this binding on the root view for later lookup.
        setRootTag(root);
        // listeners
        mCallback1 = new app.ui.callback.ClickHandler(this, 5);
        mCallback3 = new app.ui.callback.ClickHandler(this, 4);
        mCallback5 = new app.ui.callback.ClickHandler(this, 2);
        mCallback6 = new app.ui.callback.ClickHandler(this, 6);
        mCallback2 = new app.ui.callback.ClickHandler(this, 3);
        mCallback4 = new app.ui.callback.ClickHandler(this, 1);
        // Replaces the all-ones start value with 0x40, so the first pass reads all five fields and
        // attaches the six listeners.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of or-ing loses nothing, because every input mask in
                // executeBindings includes 0x40.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Decision bits such as 0x400 never reach mDirtyFlags, so only input bits count here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 9 is accepted; any other id returns false.
        if (9 == variableId) {
            setModel((com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel Model) {
        // With a null model every field reads as null: startDateSet is false, the chain ends at
        // 0x200, 0x80 and 0x800, and the button is disabled.
        this.model = Model;
        synchronized(this) {
            // 0x20 is in every read mask, so a new model rereads all five fields and moves each
            // registration to the new model's observables.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids follow the registrations in executeBindings: 0 endDate, 1 startDate, 2 endTime, 3
        // startTime, 4 frequency. The handler for id n sets bit 1 shifted left by n, giving 0x1 to
        // 0x10.
        switch (localFieldId) {
            case 0 :
                return onChangeStartDate((androidx.databinding.ObservableField<java.util.Date>) object, fieldId);
            case 1 :
                return onChangeEndDate((androidx.databinding.ObservableField<java.util.Date>) object, fieldId);
            case 2 :
                return onChangeTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeAction((androidx.databinding.ObservableField<com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel.Frequency>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStartDate(androidx.databinding.ObservableField<java.util.Date> ModelStartDate, int fieldId) {
        // fieldId 0 is the whole-value notice that ObservableField.set sends. Id 0 is endDate, so
        // 0x1 rereads it under 0x61 and, because 0x1 is in 0x6f, reruns the schedule chain.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEndDate(androidx.databinding.ObservableField<java.util.Date> ModelEndDate, int fieldId) {
        // Id 1 is startDate. 0x2 is in both 0x6f and 0x62, so it reruns the chain and updates the
        // first two rows' enabled state and fourthItem's date.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(androidx.databinding.ObservableField<java.lang.String> ModelTitle, int fieldId) {
        // Id 2 is endTime; 0x4 updates secondItem and, through 0x6f, the button.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(androidx.databinding.ObservableField<java.lang.String> ModelSubtitle, int fieldId) {
        // Id 3 is startTime; 0x8 updates fifthItem and, through 0x6f, the button.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAction(androidx.databinding.ObservableField<com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel.Frequency> ModelAction, int fieldId) {
        // Id 4 is frequency. 0x10 is outside 0x6f, so a frequency change updates thirdItem only
        // and leaves the button as it was.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock; the pass then ORs its own decision bits
        // into the local copy only.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel Model = model;
        androidx.databinding.ObservableField<java.util.Date> ModelEndDate = null;
        java.util.Date ModelEndDateGet = null;
        androidx.databinding.ObservableField<java.util.Date> ModelStartDate = null;
        java.util.Date ModelStartDateGet = null;
        boolean ModelStartDateSet = false;
        androidx.databinding.ObservableField<java.lang.String> ModelEndTime = null;
        java.lang.String ModelEndTimeGet = null;
        androidx.databinding.ObservableField<java.lang.String> ModelStartTime = null;
        java.lang.String ModelStartTimeGet = null;
        androidx.databinding.ObservableField<com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel.Frequency> ModelAction = null;
        com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel.Frequency ModelActionGet = null;
        boolean ModelStartTimeSet = false;
        boolean ModelEndDateSet = false;
        boolean ModelEndTimeSet = false;
        boolean ModelScheduleComplete = false;

        // 0x7f covers the seven input bits, 0x1 to 0x40.
        if ((dirtyFlags & 0x7fL) != 0) {


            // endDate is reread for its own bit 0x1, for a new model (0x20) or for invalidateAll
            // (0x40).
            if ((dirtyFlags & 0x61L) != 0) {

                    if (Model != null) {
                        // read Model.endDate
                        ModelEndDate = Model.getEndDate();
                    }
                    updateRegistration(0, ModelEndDate);


                    if (ModelEndDate != null) {
                        // read Model.endDate.get()
                        ModelEndDateGet = ModelEndDate.get();
                    }
            }
            // The mask 0x6f holds all four date and time bits, not only startDate's 0x2, because
            // startDateSet heads the chain that decides the button; an endTime change (0x4) alone
            // also lands here.
            if ((dirtyFlags & 0x6fL) != 0) {

                    if (Model != null) {
                        // read Model.startDate
                        ModelStartDate = Model.getStartDate();
                    }
                    updateRegistration(1, ModelStartDate);


                    if (ModelStartDate != null) {
                        // read Model.startDate.get()
                        ModelStartDateGet = ModelStartDate.get();
                    }


                    // 0x400 records a non-null start date and 0x200 a null one. These bits live
                    // only in the local copy, and 0x400 gates the startTime read below.
                    ModelStartDateSet = ModelStartDateGet != null;
                if((dirtyFlags & 0x6fL) != 0) {
                    if(ModelStartDateSet) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (Model != null) {
                        // read Model.endTime
                        ModelEndTime = Model.getEndTime();
                    }
                    updateRegistration(2, ModelEndTime);


                    if (ModelEndTime != null) {
                        // read Model.endTime.get()
                        ModelEndTimeGet = ModelEndTime.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (Model != null) {
                        // read Model.startTime
                        ModelStartTime = Model.getStartTime();
                    }
                    updateRegistration(3, ModelStartTime);


                    if (ModelStartTime != null) {
                        // read Model.startTime.get()
                        ModelStartTimeGet = ModelStartTime.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (Model != null) {
                        // read Model.frequency
                        ModelAction = Model.getFrequency();
                    }
                    updateRegistration(4, ModelAction);


                    if (ModelAction != null) {
                        // read Model.frequency.get()
                        ModelActionGet = ModelAction.get();
                    }
            }
        }
        // the save button needs start date, start time, end date and end time, checked in this order
        if ((dirtyFlags & 0x400L) != 0) {

                // Runs only after a non-null start date. startTime is read and registered at id 3
                // again here, so the chain has its value even when the 0x68 block was skipped, as
                // for an endDate-only change.
                if (Model != null) {
                    // read Model.startTime
                    ModelStartTime = Model.getStartTime();
                }
                updateRegistration(3, ModelStartTime);


                // read Model.startTime.get()
                if (ModelStartTime != null) {
                    ModelStartTimeGet = ModelStartTime.get();
                }


                ModelStartTimeSet = ModelStartTimeGet != null;
        }

        // startTimeSet stays true only if the start date was also set, and the result picks 0x100
        // or 0x80. When no chain bit is dirty, the flag is false and the button is left alone.
        if ((dirtyFlags & 0x6fL) != 0) {
                if (!ModelStartDateSet) {
                    ModelStartTimeSet = false;
                }
            if((dirtyFlags & 0x6fL) != 0) {
                if(ModelStartTimeSet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }
        else {
            ModelStartTimeSet = false;
        }
        if ((dirtyFlags & 0x100L) != 0) {

                // endDate is reread here, as the third link, only when the start date and start
                // time are both set.
                if (Model != null) {
                    // read Model.endDate
                    ModelEndDate = Model.getEndDate();
                }
                updateRegistration(0, ModelEndDate);


                // read Model.endDate.get()
                if (ModelEndDate != null) {
                    ModelEndDateGet = ModelEndDate.get();
                }


                ModelEndDateSet = ModelEndDateGet != null;
        }

        // 0x1000 needs start date, start time and end date all non-null; otherwise the pass takes
        // 0x800 and the chain does not read endTime.
        if ((dirtyFlags & 0x6fL) != 0) {
                if (!ModelStartTimeSet) {
                    ModelEndDateSet = false;
                }
            if((dirtyFlags & 0x6fL) != 0) {
                if(ModelEndDateSet) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
        }
        else {
            ModelEndDateSet = false;
        }
        if ((dirtyFlags & 0x1000L) != 0) {

                // endTime, the last link, is read only under 0x1000.
                if (Model != null) {
                    // read Model.endTime
                    ModelEndTime = Model.getEndTime();
                }
                updateRegistration(2, ModelEndTime);


                // read Model.endTime.get()
                if (ModelEndTime != null) {
                    ModelEndTimeGet = ModelEndTime.get();
                }


                ModelEndTimeSet = ModelEndTimeGet != null;
        }
        // Example: start date, start time and end date set but end time null gives 0x400, 0x100
        // and 0x1000, endTimeSet false, and a disabled button. Setting the end time marks 0x4, and
        // the next pass enables the button.
        if ((dirtyFlags & 0x6fL) != 0 && ModelEndDateSet) {
                ModelScheduleComplete = ModelEndTimeSet;
        }

        if ((dirtyFlags & 0x6fL) != 0) {

            this.button.setEnabled(ModelScheduleComplete);
        }
        // Listeners are attached only on 0x40, which only invalidateAll sets. A new model needs no
        // reattach because clicks read model when they happen.
        if ((dirtyFlags & 0x40L) != 0) {

            this.button.setOnClickListener(mCallback6);
            this.firstItem.setOnClickListener(mCallback2);
            this.secondItem.setOnClickListener(mCallback3);
            this.thirdItem.setOnClickListener(mCallback1);
            this.fourthItem.setOnClickListener(mCallback4);
            this.fifthItem.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // Both of the first rows are enabled only when startDate is non-null, and fourthItem
            // shows startDate. Under the 0x62 mask, an endDate-only change leaves these views
            // untouched.
            this.firstItem.setEnabled(ModelStartDateSet);
            this.secondItem.setEnabled(ModelStartDateSet);
            ui.binding.ViewBindingsKt.setSecondaryDate(this.fourthItem, ModelStartDateGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // firstItem's secondary date is the end date, updated for 0x1, 0x20 or 0x40.
            ui.binding.ViewBindingsKt.setSecondaryDate(this.firstItem, ModelEndDateGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            // setTexts gets null as its first text argument and the end time string, possibly
            // null, as the second.
            com.beltarex.rib.ui.widget.TwoLinesListItem.setTexts(this.secondItem, null, ModelEndTimeGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // thirdItem shows the frequency value, which is null when the model or the field is
            // missing.
            ui.binding.ViewBindingsKt.setFrequency(this.thirdItem, ModelActionGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // fifthItem gets the start time string the same way secondItem gets the end time.
            com.beltarex.rib.ui.widget.TwoLinesListItem.setTexts(this.fifthItem, null, ModelStartTimeGet);
        }
    }
    // callback impls
    @Override
    public final void onClick(int __internalId, android.view.View callbackArg_0) {
        // model is read once, so the null check and the call use the same instance. A click
        // before a model is set does nothing.
        final com.beltarex.rib.ui.gates.addauth.TemporaryAuthorizationViewModel Model = model;
        boolean javaLangObjectNullModel = false;
        // Ids as attached: 5 thirdItem, 2 fifthItem, 3 firstItem, 6 button, 1
        // fourthItem, 4 secondItem.
        switch(__internalId) {
            case 5: {

                        // read Model != null
                        javaLangObjectNullModel = (Model) != (null);

                if (javaLangObjectNullModel) {
                    Model.showFrequencyPicker();
                }
                break;
            }
            case 2: {

                        // read Model != null
                        javaLangObjectNullModel = (Model) != (null);

                if (javaLangObjectNullModel) {
                    Model.showEndTimePicker();
                }
                break;
            }
            case 3: {

                        // read Model != null
                        javaLangObjectNullModel = (Model) != (null);

                if (javaLangObjectNullModel) {
                    Model.showStartDatePicker();
                }
                break;
            }
            case 6: {

                        // read Model != null
                        javaLangObjectNullModel = (Model) != (null);

                if (javaLangObjectNullModel) {
                    // No completeness check happens here; saveSchedule is reached through the
                    // button, whose enabled state executeBindings sets from the chain.
                    Model.saveSchedule();
                }
                break;
            }
            case 1: {

                        // read Model != null
                        javaLangObjectNullModel = (Model) != (null);

                if (javaLangObjectNullModel) {
                    Model.showEndDatePicker();
                }
                break;
            }
            case 4: {

                        // read Model != null
                        javaLangObjectNullModel = (Model) != (null);

                if (javaLangObjectNullModel) {
                    Model.showStartTimePicker();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
