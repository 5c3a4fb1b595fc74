package app.ui.message

/**
 * The UI-related messages used for user interaction.
 */
sealed class UiMessage(val text: String?,
                       val messageId: Int?)
