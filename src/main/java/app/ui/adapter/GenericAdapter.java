/*
 * Binds each element of a list to one data-binding row layout in a RecyclerView, and setupAdapter
 * installs this adapter plus an optional item decoration named by class. A row's binding gets the
 * shared extra when its holder is created, then item and position on each bind. For an
 * ObservableList, a callback built in the constructor relays list changes as adapter
 * notifications; it is registered on attach and removed on detach.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import timber.log.Timber;

import app.BR;

public class GenericAdapter<T, V> extends RecyclerView.Adapter<GenericViewHolder> {

    private final int layoutId;
    private final List<T> items;
    private final V extra;
    /**
     * Null unless the list is an ObservableList; the attach and detach hooks test it to skip
     * registration.
     */
    private ObservableList.OnListChangedCallback<ObservableList<T>> listCallback;

    /**
     * recyclerview constructor
     * @param layoutId
     * @param items
     * @param extra
     */
    public GenericAdapter(int layoutId, List<T> items, V extra) {
        this.layoutId = layoutId;
        this.items = items;
        this.extra = extra;


        if (items instanceof ObservableList) { //observable list
            listCallback = new ObservableList.OnListChangedCallback<ObservableList<T>>() {
                @Override
                public void onChanged(ObservableList<T> sender) {
                    Timber.d("onChanged", new Object[0]);
                    GenericAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
                    Timber.d("onItemRangeInserted %d %d", positionStart, itemCount);
                    GenericAdapter.this.notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
                    Timber.d("onItemRangeRemoved %d %d", positionStart, itemCount);
                    GenericAdapter.this.notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
                    Timber.d("onItemRangeChanged %d %d", positionStart, itemCount);
                    GenericAdapter.this.notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(ObservableList<T> sender, int srcPos, int dstPos, int count) {
                    Timber.d("onItemRangeMoved %d %d %d", srcPos, dstPos, count);
                    // A move is reported as a removal at srcPos followed by an insertion at
                    // dstPos, e.g. moving 2 items from 0 to 5 notifies removal of 0–1 then
                    // insertion of 5–6, so rows appear removed and re-added rather than moved.
                    GenericAdapter.this.notifyItemRangeRemoved(srcPos, count);
                    GenericAdapter.this.notifyItemRangeInserted(dstPos, count);
                }
            };
        }
    }

    @Override
    public void onBindViewHolder(GenericViewHolder viewHolder, int position) { //onBindViewHolder
        // Whether a layout uses these ids is up to its binding; the boolean that setVariable
        // returns is ignored here.
        viewHolder.binding.setVariable(BR.item, items.get(position));
        viewHolder.binding.setVariable(BR.position, position);
        viewHolder.binding.executePendingBindings();
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The inflated layout must be a data-binding layout, since the holder reads its root from
        // the returned binding; the parent supplies layout params only, as RecyclerView attaches
        // the view itself.
        GenericViewHolder viewHolder = new GenericViewHolder(DataBindingUtil.bind(inflater.inflate(layoutId, parent, false)));

        // extra is set once per holder rather than on every bind, because it is the same object
        // for all rows; a null extra leaves the variable unset.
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

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registering here rather than in the constructor means a list that outlives this adapter
        // holds the callback only while the adapter is attached.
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


    /**
     * setup the recyclerview
     * @param recyclerView recyclerview
     * @param layout layout for the items
     * @param items data source
     * @param extra other data for item binding
     * @param layoutDecoration item decoration for the view
     * @param <T> type of data source
     * @param <O> type of extra data
     */
    public static <T, O> void setupAdapter(RecyclerView recyclerView, int layout, List<T> items, O extra,
                                           String layoutDecoration, Boolean keep_existing) {

        // A new adapter is built when keep_existing is null or false, or when the view has no
        // adapter; with keep_existing true and an adapter present, nothing changes, decoration
        // included.
        if (keep_existing == null || !keep_existing || recyclerView.getAdapter() == null) {
            if (layoutDecoration != null) {
                try {
                    // The class is loaded by name and needs a public no-argument constructor; any
                    // load or construction failure is rethrown unchecked.
                    RecyclerView.ItemDecoration decoration = (RecyclerView.ItemDecoration) Class.forName(layoutDecoration).newInstance();

                    //clear item decorations
                    for (int i = recyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
                        // Removing from the last index down keeps the remaining indices valid as
                        // the count shrinks, leaving only the new decoration.
                        recyclerView.removeItemDecorationAt(i);
                    }

                    //now set it to the recyclerview
                    recyclerView.addItemDecoration(decoration);
                } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
            }

            Timber.d("Setting new GenericAdapter with %d items", items.size());
            // Setting a new adapter detaches the previous one, whose detach hook removes its list
            // callback.
            recyclerView.setAdapter(new GenericAdapter<>(layout, items, extra));
        }
    }
}
