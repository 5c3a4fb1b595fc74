package app.ui.callback;

import android.view.View;

/**
 * Click listener of the binding classes: forwards a view's click to the binding, with the source
 * id the binding gave this listener, so that one binding can tell its clickable views apart.
 */
public final class ClickHandler implements View.OnClickListener {

    public interface Listener {
        void onClick(int sourceId, View callbackArg_0);
    }

    public interface ClickCallback {
        void onClick(int sourceId, View callbackArg_0);
    }

    private final Listener mListener;
    private final ClickCallback mCallback;
    private final int mSourceId;

    public ClickHandler(Listener listener, int sourceId) {
        mListener = listener;
        mCallback = null;
        mSourceId = sourceId;
    }

    public ClickHandler(ClickCallback callback, int sourceId) {
        mListener = null;
        mCallback = callback;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        if (mListener != null) {
            mListener.onClick(mSourceId, callbackArg_0);
        } else {
            mCallback.onClick(mSourceId, callbackArg_0);
        }
    }
}
