// Stand-in for androidx.databinding.ObservableInt (data-binding runtime, not served by any registry):
// an int holder that notifies its callbacks when the value changes.
package androidx.databinding;

import java.io.Serializable;

public class ObservableInt extends BaseObservable implements Serializable {

    private int value;

    public ObservableInt() {
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
