/*
 * Categories that a ControlGroup can be tagged with.
 */
package app.command.model

enum class ControlType {
    ALARMS, COMMANDS, SAFETIES, OUTPUTS, INFOS
}
