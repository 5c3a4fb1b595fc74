/*
 * Declares the fields of the fragment_store layout with a purchase view-model slot, and creates
 * the binding by inflating that layout through ViewDataBinding.inflateInternal. Subclasses
 * implement setViewModel. The three-argument inflate fills in DataBindingUtil's default component.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.PurchaseViewModel;
import com.ribind.ribgate.R;

public abstract class StoreBinding extends ViewDataBinding {
    protected PurchaseViewModel viewModel;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final TextView subtitleText;


    /**
     * Parameter names do not match their types: the RecyclerView arrives as textView2, the Toolbar
     * as textView and the subtitle as textView3. The guidelines, image, two plain views and
     * textView4 are accepted but not stored.
     */
    protected StoreBinding(Object bindingComponent, View root, int frameLayout, TextView titleText, TextView subtitleText, Guideline guideline, Guideline guideline1, ImageView imageView, RecyclerView textView2, View view, View view2, Toolbar textView, TextView textView3, TextView textView4) {
        super(bindingComponent, root, frameLayout);
        this.titleText = titleText;
        this.recyclerView = textView2;
        this.toolbar = textView;
        this.subtitleText = textView3;
    }

    public abstract void setViewModel(PurchaseViewModel viewModel);


    public static StoreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static StoreBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_store, root, attachToRoot, bindingComponent);
    }

}
