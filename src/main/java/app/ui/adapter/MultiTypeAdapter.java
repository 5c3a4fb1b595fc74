package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import app.BR;

/**
 * Each item's getViewType() doubles as the layout resource inflated for it, so one list can mix
 * layouts.
 */
public class MultiTypeAdapter<T extends MultiTypeAdapter.ItemType, V> extends RecyclerView.Adapter<GenericViewHolder> {

    private final List<T> items;
    private final V extra;
    private ObservableList.OnListChangedCallback<ObservableList<T>> listCallback;
    /**
     * use item layout id as type
     * @param items
     */
    public MultiTypeAdapter(List<T> items, V extra) {
        // A null list becomes an empty ArrayList, giving a count of 0 and no change callback.
        this.items = items != null ? items : new ArrayList<>();
        this.extra = extra;

        if (items instanceof ObservableList) {
             listCallback = new ObservableList.OnListChangedCallback<ObservableList<T>>() {
                @Override
                public void onChanged(ObservableList<T> sender) {
                    Timber.d("onChanged", new Object[0]);
                    MultiTypeAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
                    Timber.d("onItemRangeInserted %d %d", positionStart, itemCount);
                    MultiTypeAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
                    Timber.d("onItemRangeRemoved %d %d", positionStart, itemCount);
                    MultiTypeAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
                    Timber.d("onItemRangeChanged %d %d", positionStart, itemCount);
                    MultiTypeAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(ObservableList<T> sender, int srcPos, int dstPos, int count) {
                    Timber.d("onItemRangeMoved %d %d %d", srcPos, dstPos, count);
                    // As in GenericAdapter, a move is passed on as a call at srcPos, then one at
                    // dstPos, with the same count.
                    MultiTypeAdapter.this.notifyItemRangeRemoved(srcPos, count);
                    MultiTypeAdapter.this.notifyItemRangeInserted(dstPos, count);
                }
            };
        }
    }

    /**
     * As in GenericAdapter, the list is followed only while the adapter is set on a RecyclerView,
     * so an adapter that setupAdapter replaces stops following a list that outlives it.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (listCallback != null) {
            ((ObservableList<T>) items).addOnListChangedCallback(listCallback);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (listCallback != null) {
            ((ObservableList<T>) items).removeOnListChangedCallback(listCallback);
        }
    }

    @Override
    public void onBindViewHolder(GenericViewHolder viewHolder, int position) { //onBindViewHolder
        viewHolder.binding.setVariable(BR.item, items.get(position));
        viewHolder.binding.setVariable(BR.position, position);
        viewHolder.binding.executePendingBindings();
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned here comes back as viewType in onCreateViewHolder and is passed
        // straight to inflate, so it must be a layout id.
        return items.get(position).getViewType();
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        GenericViewHolder viewHolder =
                new GenericViewHolder(DataBindingUtil.bind(inflater.inflate(viewType, parent, false)));

        // extra is set once when the holder is made, and only if non-null.
        if (extra != null) {
            viewHolder.binding.setVariable(BR.extra, extra);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GenericViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * setup the recyclerview
     * @param recyclerView recyclerview
     * @param items datas source
     * @param extra other data for item binding
     * @param layoutDecoration item decoration for the view
     * @param <T> type of data source
     * @param <O> type of extra data
     */
    public static <T extends ItemType, O> void setupAdapter(RecyclerView recyclerView,
                                                            List<T> items, O extra,
                                                            String layoutDecoration, Boolean keep_existing) {

        // Same rule as GenericAdapter: the existing adapter is kept only when keep_existing is
        // TRUE and an adapter exists.
        if ((keep_existing == null || !keep_existing) || recyclerView.getAdapter() == null) {

            if (layoutDecoration != null) {
                try {
                    // The new decoration goes to addItemDecoration() without the loop over existing indices that
                    // GenericAdapter.setupAdapter runs.
                    recyclerView.addItemDecoration((RecyclerView.ItemDecoration) Class.forName(layoutDecoration).newInstance());
                } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }

            // items must be non-null here even though the constructor would accept null, since
            // size() is called first.
            Timber.d("Setting new GenericAdapter with %d items", items.size());
            recyclerView.setAdapter(new MultiTypeAdapter<>(items, extra));
        }
    }

    public interface ItemType {
        int getViewType();
    }
}
