/*
 * Holds a row's data binding so the adapters can set variables on it; the row view is the
 * binding's root.
 */
package app.ui.adapter;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

class GenericViewHolder extends RecyclerView.ViewHolder {
    final ViewDataBinding binding;

    GenericViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
