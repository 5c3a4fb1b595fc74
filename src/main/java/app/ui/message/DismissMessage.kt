/*
 * A UiMessage that tells the observer to hide its current snackbar.
 */
package app.ui.message

class DismissMessage : UiMessage(null, null)
