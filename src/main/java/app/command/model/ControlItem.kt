/*
 * Closed set of control entries: flag and byte items share a byte id, value and enabled flag,
 * while parameter items carry only an id and a value, so a `when` over them can be exhaustive.
 */
package app.command.model

sealed class ControlItem {

    class FlagItem(
        val byteId: String, val value: Int, val isEnabled: Boolean
    ) : ControlItem()

    class ByteItem(
        val byteId: String, val value: Int, val isEnabled: Boolean
    ) : ControlItem()

    class ParameterItem(
        val parameterId: String, val value: Int
    ) : ControlItem()
}
