package app.ui.callback;

import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Text-change listener of the binding classes: forwards an edit to the binding, with the source id
 * the binding gave this listener.
 */
public final class TextChangeHandler implements TextViewBindingAdapter.OnTextChanged {

    public interface TextChangeCallback {
        void onTextChanged(int sourceId, CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3);
    }

    private final TextChangeCallback mCallback;
    private final int mSourceId;

    public TextChangeHandler(TextChangeCallback callback, int sourceId) {
        mCallback = callback;
        mSourceId = sourceId;
    }

    @Override
    public void onTextChanged(CharSequence callbackArg_0, int callbackArg_1, int callbackArg_2, int callbackArg_3) {
        mCallback.onTextChanged(mSourceId, callbackArg_0, callbackArg_1, callbackArg_2, callbackArg_3);
    }
}
