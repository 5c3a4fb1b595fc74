/*
 * A UiMessage variant that the observer shows as a long toast.
 */
package app.ui.message

class ToastMessage protected constructor() : UiMessage(null, null)
