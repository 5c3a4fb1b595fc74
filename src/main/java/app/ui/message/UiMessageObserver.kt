/*
 * Turns a stream of UiMessage values into UI: snackbars on the given view, toasts and dialogs
 * through the context, and a DismissMessage hides the snackbar that was shown last. Only the
 * latest snackbar reference is kept, so a dismiss never reaches earlier ones or any dialog. Stream
 * errors are logged and not rethrown, and completion does nothing.
 */
package app.ui.message

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import io.reactivex.observers.DisposableObserver
import timber.log.Timber

class UiMessageObserver(private val context: Context,
                        coordinatorBasedView: View) : DisposableObserver<UiMessage>() {

  private val view: View = coordinatorBasedView
  private var snackbar: Snackbar? = null

  /**
   * Clearing the reference makes a second dismiss in a row do nothing.
   */
  private fun dismissSnackbar() {
    snackbar?.dismiss()
    snackbar = null
  }

  override fun onNext(message: UiMessage) {
    if (message is SnackbarMessage) {
      showSnackbar(message)
    } else if (message is ToastMessage) {
      showToast(message)
    } else if (message is DialogMessage) {
      showDialog(message)
    } else if (message is DismissMessage) {
      dismissSnackbar()
    }
  }

  override fun onError(e: Throwable) {
    Timber.e(e, "UIMessageObserver")
  }

  override fun onComplete() {
  }

  private fun showSnackbar(snackbarMessage: SnackbarMessage) {
    // The three standard constants map to themselves and any other value, such as a custom
    // millisecond count, passes through unchanged.
    val duration = when (snackbarMessage.duration) {
      Snackbar.LENGTH_INDEFINITE -> Snackbar.LENGTH_INDEFINITE
      Snackbar.LENGTH_SHORT -> Snackbar.LENGTH_SHORT
      Snackbar.LENGTH_LONG -> Snackbar.LENGTH_LONG
      else -> snackbarMessage.duration
    }
    // The resource id wins over text; when both are null no snackbar is made, every later step is
    // skipped and nothing is shown.
    val snackbar: Snackbar? = if (snackbarMessage.messageId != null) {
      Snackbar.make(view, snackbarMessage.messageId, duration)
    } else if (snackbarMessage.text != null) {
      Snackbar.make(view, snackbarMessage.text, duration)
    } else {
      null
    }

    // Colours go on the snackbar's root view and on its text view found by the Material id; INFO
    // only forces white text and keeps the default background.
    snackbar?.view?.run {
      val textView = findViewById<TextView>(R.id.snackbar_text)
      when (snackbarMessage.severity) {
        SnackbarMessage.Severity.INFO -> {
          textView?.setTextColor(Color.WHITE)
        }
        SnackbarMessage.Severity.WARNING -> {
          textView?.setTextColor(Color.BLACK)
          setBackgroundColor(Color.rgb(0xff, 0xc1, 0x07))
        }
        SnackbarMessage.Severity.ERROR -> {
          textView?.setTextColor(Color.WHITE)
          setBackgroundColor(Color.rgb(0xf4, 0x43, 0x36))
        }
        SnackbarMessage.Severity.SUCCESS -> {
          textView?.setTextColor(Color.BLACK)
          setBackgroundColor(Color.rgb(0x4c, 0xaf, 0x50))
        }
        else -> Unit
      }
    }

    if (snackbarMessage.action != null) {
      // Any action overrides the requested duration, so an INDEFINITE message with an action
      // closes after LENGTH_LONG.
      snackbar?.setDuration(Snackbar.LENGTH_LONG)
      val button = snackbar?.view?.findViewById<Button>(R.id.snackbar_action)
      button?.setTextColor(Color.WHITE)
      snackbar?.setAction(snackbarMessage.action.message,
        snackbarMessage.action.clickListener)
    }

    snackbar?.show()

    // Overwritten even with null, so a later DismissMessage only acts on the snackbar made by this
    // call.
    this@UiMessageObserver.snackbar = snackbar
  }

  /**
   * Prefers the resource id over text, always uses LENGTH_LONG, and shows nothing when both are
   * null.
   */
  private fun showToast(toastMessage: ToastMessage) {
    when {
      toastMessage.messageId != null ->
        Toast.makeText(context, toastMessage.messageId,
          Toast.LENGTH_LONG).show()
      toastMessage.text != null ->
        Toast.makeText(context, toastMessage.text,
          Toast.LENGTH_LONG).show()
    }
  }

  private fun showDialog(dialogMessage: DialogMessage) {
    val builder = AlertDialog.Builder(context)
    builder.setCancelable(dialogMessage.isCancelable())
    builder.setPositiveButton(dialogMessage.getPositiveButton().first) {
        _, _ -> dialogMessage.getPositiveButton().second()
    }
    if (dialogMessage.messageArgs.isNotEmpty()) {
      // The !! holds because the class passes its non-null constructor id to UiMessage; for
      // example a resource "Deleted %d items" with args (3) becomes "Deleted 3 items".
      val text = context.getString(dialogMessage.messageId!!)
      builder.setMessage(String.format(text, *dialogMessage.messageArgs))
    } else {
      builder.setMessage(dialogMessage.messageId!!)
    }
    val titleResId = dialogMessage.getTitleResId()
    if (titleResId != null) {
      val titleArgs = dialogMessage.getTitleArgs()
      // Null or empty title arguments set the raw title resource without calling String.format.
      if (titleArgs == null || titleArgs.isEmpty()) {
        builder.setTitle(titleResId)
      } else {
        val text = context.getString(titleResId)
        builder.setTitle(String.format(text, *titleArgs))
      }
    }
    // The dismiss action runs when the dialog is cancelled (back or a tap outside it), the one way
    // out that no button's action covers.
    dialogMessage.getDismissAction()?.let { action -> builder.setOnCancelListener { action() } }
    // Negative and neutral buttons are added only when set, and each click runs the stored action.
    dialogMessage.getNegativeButton()
      ?.let { (neg, negAction) ->
        builder.setNegativeButton(neg) { _, _ -> negAction() }
    }
    dialogMessage.getNeutralButton()
      ?.let { (neutral, action) ->
        builder.setNeutralButton(neutral) { _, _ -> action() }
    }
    // The shown dialog is not kept, so a DismissMessage cannot close it.
    builder.show()
  }
}
