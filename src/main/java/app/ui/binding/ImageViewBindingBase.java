/*
 * Abstract binding base for image layouts; it takes the mapped ImageView from ImageBinding as a
 * constructor argument and passes the other three to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

abstract public class ImageViewBindingBase extends ViewDataBinding {

    protected ImageViewBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                     ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
