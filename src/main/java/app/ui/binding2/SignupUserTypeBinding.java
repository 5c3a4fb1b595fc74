/*
 * Declares the root, two option LinearLayouts and toolbar references, plus ChoiceViewModel and
 * ChoiceFragment slots, for the fragment_signup_user_type layout, and inflates that layout into a
 * binding. Both slots are filled only through the abstract setters a subclass implements, and no
 * getters are declared. The three-argument inflate supplies DataBindingUtil's default component to
 * the four-argument form, which inflates through ViewDataBinding.inflateInternal and casts the
 * result.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltarex.rib.ui.user.signup.choice.ChoiceFragment;
import com.beltarex.rib.ui.user.signup.choice.ChoiceViewModel;
import com.ribind.ribgate.R;

public abstract class SignupUserTypeBinding extends ViewDataBinding {
    public final CoordinatorLayout rootLayout;
    public final LinearLayout firstOptionLayout;
    public final LinearLayout secondOptionLayout;
    public final Toolbar toolbar;
    protected ChoiceViewModel viewModel;
    protected ChoiceFragment fragment;

    /**
     * The ImageView argument is accepted but not kept; only the root, the two option layouts and
     * the toolbar are stored.
     */
    protected SignupUserTypeBinding(Object bindingComponent, View root, int localFieldCount,
                                    CoordinatorLayout rootLayout, ImageView imageView11,
                                    LinearLayout firstOptionLayout, LinearLayout secondOptionLayout,
                                    Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionLayout = secondOptionLayout;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(ChoiceViewModel viewModel);

    public abstract void setFragment(ChoiceFragment fragment);

    public static SignupUserTypeBinding inflate(LayoutInflater inflater,
                                                ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SignupUserTypeBinding inflate(LayoutInflater inflater,
                                                ViewGroup root, boolean attachToRoot,
                                                Object bindingComponent) {
        // A ClassCastException results if the binding built for this layout is not a subclass of
        // this type.
        return (SignupUserTypeBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_signup_user_type, root, attachToRoot, bindingComponent);
    }
}
