package app.ui.callback;

import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.adapters.AdapterViewBindingAdapter;

/**
 * Item-selected listener of the binding classes: forwards a spinner's selection to the binding, with
 * the source id the binding gave this listener.
 */
public final class ItemSelectedListener implements AdapterViewBindingAdapter.OnItemSelected {

    public interface ItemSelectedCallback {
        void onItemSelected(int sourceId, AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3);
    }

    private final ItemSelectedCallback mCallback;
    private final int mSourceId;

    public ItemSelectedListener(ItemSelectedCallback callback, int sourceId) {
        mCallback = callback;
        mSourceId = sourceId;
    }

    @Override
    public void onItemSelected(AdapterView<?> callbackArg_0, View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        mCallback.onItemSelected(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }
}
