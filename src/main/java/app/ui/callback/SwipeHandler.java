package app.ui.callback;

import app.ui.binding.OnSwipeListener;

/**
 * Swipe listener of the binding classes: forwards a list row's swipe to the binding, with the source
 * id the binding gave this listener.
 */
public final class SwipeHandler implements OnSwipeListener {

    public interface SwipeCallback {
        void onSwiped(int sourceId, int callbackArg_0, int callbackArg_1);
    }

    private final SwipeCallback mCallback;
    private final int mSourceId;

    public SwipeHandler(SwipeCallback callback, int sourceId) {
        mCallback = callback;
        mSourceId = sourceId;
    }

    @Override
    public void onSwiped(int callbackArg_0, int callbackArg_1) {
        mCallback.onSwiped(mSourceId, callbackArg_0, callbackArg_1);
    }
}
