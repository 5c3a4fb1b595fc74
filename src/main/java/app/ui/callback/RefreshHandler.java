package app.ui.callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh listener of the binding classes: forwards a refresh to the binding, with the source
 * id the binding gave this listener.
 */
public final class RefreshHandler implements SwipeRefreshLayout.OnRefreshListener {

    public interface RefreshCallback {
        void onRefresh(int sourceId);
    }

    private final RefreshCallback mCallback;
    private final int mSourceId;

    public RefreshHandler(RefreshCallback callback, int sourceId) {
        mCallback = callback;
        mSourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        mCallback.onRefresh(mSourceId);
    }
}
