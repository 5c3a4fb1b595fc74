/*
 * Describes an alert dialog to show as a UiMessage: a message resource with optional format
 * arguments, an optional formatted title, whether it can be cancelled, buttons that each pair a
 * string resource with a click action, and an action for cancelling. Each setter stores one value
 * and returns this so calls can be chained. UiMessageObserver.showDialog reads these getters when
 * it builds the AlertDialog.
 */
package app.ui.message

import androidx.annotation.StringRes

/**
 * When messageArgs is empty the observer sets the message resource as it is; otherwise it formats
 * the resource string with these arguments.
 */
class DialogMessage(@StringRes messageId: Int,
                    vararg val messageArgs: Any?)
  : UiMessage(null, messageId) {

  @StringRes private var titleResId: Int? = null
  private var titleArgs: Array<out Any?>? = null
  private var isCancelable: Boolean = true
  private var negativeButton: Pair<Int, () -> Unit>? = null
  private var neutralButton: Pair<Int, () -> Unit>? = null
  /**
   * Defaults to the platform OK label with a no-op action, so every dialog shown gets a positive
   * button.
   */
  private var positiveButton: Pair<Int, () -> Unit> =
    android.R.string.ok to {}
  private var dismissAction: (() -> Unit)? = null

  fun getTitleResId(): Int? = titleResId

  fun getTitleArgs(): Array<out Any?>? = titleArgs

  fun isCancelable(): Boolean = isCancelable

  fun getNegativeButton(): Pair<Int, () -> Unit>? = negativeButton

  fun getNeutralButton(): Pair<Int, () -> Unit>? = neutralButton

  fun getPositiveButton(): Pair<Int, () -> Unit> = positiveButton

  fun getDismissAction(): (() -> Unit)? = dismissAction

  /**
   * An empty args array is stored as given, and the observer treats it like null, showing the
   * title resource without formatting.
   */
  fun setTitle(@StringRes messageId: Int, vararg args: Any?): DialogMessage {
    titleResId = messageId
    titleArgs = args
    return this
  }

  fun setPositiveButton(@StringRes positiveButton: Int, action: () -> Unit): DialogMessage {
    this.positiveButton = positiveButton to action
    return this
  }

  fun setNegativeButton(@StringRes negativeButton: Int, action: () -> Unit): DialogMessage {
    this.negativeButton = negativeButton to action
    return this
  }

  fun setDismissAction(action: () -> Unit): DialogMessage {
    this.dismissAction = action
    return this
  }

  fun setCancelable(value: Boolean): DialogMessage {
    this.isCancelable = value
    return this
  }
}
