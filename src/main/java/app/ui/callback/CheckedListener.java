package app.ui.callback;

import android.widget.CompoundButton;

/**
 * Checked-change listener of the binding classes: forwards a switch's or check box's change to the
 * binding, with the source id the binding gave this listener.
 */
public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {

    public interface CheckedChangeCallback {
        void onCheckedChanged(int sourceId, CompoundButton callbackArg_0, boolean callbackArg_1);
    }

    private final CheckedChangeCallback mCallback;
    private final int mSourceId;

    public CheckedListener(CheckedChangeCallback callback, int sourceId) {
        mCallback = callback;
        mSourceId = sourceId;
    }

    @Override
    public void onCheckedChanged(CompoundButton callbackArg_0, boolean callbackArg_1) {
        mCallback.onCheckedChanged(mSourceId, callbackArg_0, callbackArg_1);
    }
}
