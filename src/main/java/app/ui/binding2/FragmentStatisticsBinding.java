/*
 * Typed access to the fragment_gate_statistics layout for a StatisticsViewModel. The static
 * inflate methods build the view tree and binding via inflateInternal and return a concrete
 * subclass that implements setModel. The coordinator, the ten TwoLinesListItem rows and the
 * toolbar are public final fields set once in the constructor. model is the one field that
 * changes, written through setModel and read through getModel.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.gates.sensor.StatisticsViewModel;
import com.beltarex.rib.ui.widget.TwoLinesListItem;
import com.ribind.ribgate.R;

public abstract class FragmentStatisticsBinding extends ViewDataBinding {

    public final CoordinatorLayout coordinatorLayout;

    /**
     * Rows are named by position, first to tenth, each taken from the TwoLinesListItem argument of
     * the same name. firstItem follows removeWifiView and coordinatorLayout, and tenthItem is the
     * last row argument before the two title views.
     */
    public final TwoLinesListItem firstItem;

    public final TwoLinesListItem secondItem;

    public final TwoLinesListItem thirdItem;

    public final TwoLinesListItem fourthItem;

    public final TwoLinesListItem fifthItem;

    public final TwoLinesListItem sixthItem;

    public final TwoLinesListItem seventhItem;

    public final TwoLinesListItem eighthItem;

    public final TwoLinesListItem ninthItem;

    public final TwoLinesListItem tenthItem;

    public final Toolbar toolbar;

    @Bindable
    protected StatisticsViewModel model;

    /**
     * The first three arguments go to ViewDataBinding unchanged: the binding component, the
     * inflated root view and the count of local fields the binding observes. The rest are views
     * from the layout.
     */
    protected FragmentStatisticsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        ImageView removeWifiView,
                                        CoordinatorLayout coordinatorLayout,
                                        TwoLinesListItem firstItem,
                                        TwoLinesListItem secondItem,
                                        TwoLinesListItem thirdItem,
                                        TwoLinesListItem fourthItem,
                                        TwoLinesListItem fifthItem,
                                        TwoLinesListItem sixthItem,
                                        TwoLinesListItem seventhItem,
                                        TwoLinesListItem eighthItem,
                                        TwoLinesListItem ninthItem,
                                        TwoLinesListItem tenthItem,
                                        TextView radiusTitleView,
                                        TextView distanceTitleView,
                                        ProgressBar progressBar,
                                        Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.thirdItem = thirdItem;
        this.fourthItem = fourthItem;
        this.fifthItem = fifthItem;
        this.sixthItem = sixthItem;
        this.seventhItem = seventhItem;
        this.eighthItem = eighthItem;
        this.ninthItem = ninthItem;
        this.tenthItem = tenthItem;
        this.toolbar = toolbar;
    }

    /**
     * Returns the model stored by setModel, or null before any call or after setModel(null).
     * Callers must check before reading statistics from it.
     */
    @Nullable
    public StatisticsViewModel getModel() {
        return model;
    }

    public abstract void setModel(@Nullable StatisticsViewModel model);

    /**
     * Convenience overload using DataBindingUtil's default component, the form fragment code
     * normally calls from onCreateView with its container and false.
     */
    @NonNull
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Deprecated overload with an explicit component. With attachToParent true the root is added
     * to container; with false container only supplies layout parameters and may be null.
     */
    @NonNull
    @Deprecated
    public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gate_statistics, container, attachToParent, component);
    }
}
