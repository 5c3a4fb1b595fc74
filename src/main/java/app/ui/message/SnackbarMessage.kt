/*
 * Requests a snackbar with either literal text or a string resource id. Each public constructor
 * sets one of them and passes null for the other. Severity picks the observer's colours, and
 * duration is a Snackbar constant or a custom value.
 */
package app.ui.message

import com.google.android.material.snackbar.Snackbar

class SnackbarMessage private constructor(
  text: String?, messageId: Int?,
  val severity: Severity,
  val duration: Int,
  val action: AlertOptions?
)
  : UiMessage(text, messageId) {

  constructor(message: String,
              severity: Severity = Severity.INFO,
              duration: Int = Snackbar.LENGTH_SHORT,
              action: AlertOptions? = null) : this(message, null, severity, duration, action)

  constructor(messageId: Int,
              severity: Severity = Severity.INFO,
              duration: Int = Snackbar.LENGTH_SHORT,
              action: AlertOptions? = null) : this(null, messageId, severity, duration, action)

  enum class Severity {
    INFO, WARNING, ERROR, SUCCESS
  }
}
