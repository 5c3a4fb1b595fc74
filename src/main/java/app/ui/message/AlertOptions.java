/*
 * Pairs a message with a click listener in two package-private fields that stay null until set.
 */
package app.ui.message;

import android.view.View;

public class AlertOptions {
    String message;
    View.OnClickListener clickListener;
}
