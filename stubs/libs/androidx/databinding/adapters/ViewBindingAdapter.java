// Stand-in for androidx.databinding.adapters.ViewBindingAdapter (data-binding adapters, not served by any
// registry).
package androidx.databinding.adapters;

import android.view.View;

public class ViewBindingAdapter {

    private ViewBindingAdapter() {
    }

    /** Sets the long-click listener, then whether the view is long-clickable at all. */
    public static void setOnLongClick(View view, View.OnLongClickListener listener, boolean clickable) {
        view.setOnLongClickListener(listener);
        view.setLongClickable(clickable);
    }
}
