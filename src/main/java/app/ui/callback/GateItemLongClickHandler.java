package app.ui.callback;

import android.view.View;

/**
 * Long-click listener of the binding classes: forwards a view's long click to the binding, with the
 * source id the binding gave this listener.
 */
public final class GateItemLongClickHandler implements View.OnLongClickListener {

    public interface Listener {
        boolean onLongClick(int sourceId, View callbackArg_0);
    }

    private final Listener mListener;
    private final int mSourceId;

    public GateItemLongClickHandler(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public boolean onLongClick(View callbackArg_0) {
        return mListener.onLongClick(mSourceId, callbackArg_0);
    }
}
