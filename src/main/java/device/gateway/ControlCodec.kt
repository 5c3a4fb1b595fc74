/*
 * Converts between the device's raw parameter bytes and typed Parameter objects. parseStatus
 * splits a twelve-byte record into six two-byte fields and decodes the flag bytes through
 * parseFlags. It then builds a Parameter whose value types depend on the decoded kind, naming it
 * from the DeviceManager dictionary when an entry exists. encodeParameters goes the other way,
 * keying each value by its padded number.
 */
package device.gateway

import app.bytes.booleanToBytes
import app.bytes.fromFloat
import app.bytes.shortToBytes
import app.bytes.toBoolean
import app.bytes.toDouble
import app.bytes.toInt
import app.bytes.toStringAsUnsigned
import app.bytes.unsignedValue
import app.control.model.Parameter
import app.control.model.Parameter.AccessLevel
import app.control.model.Parameter.ParameterGroup
import app.control.model.Parameter.Info
import app.control.model.Parameter.ParameterType
import app.control.model.Parameter.ResetType
import app.control.model.ParameterRules

object ControlCodec {
/**
 * raw needs at least twelve bytes, or slice throws; without a dictionary entry for number, the
 * name, description and rules stay null.
 */
fun parseStatus(controlName: String, number: Int, raw: ByteArray): Parameter<*> {
    val flags = raw.slice(0..1).toByteArray()
    val value = raw.slice(2..3).toByteArray()
    val default = raw.slice(4..5).toByteArray()
    val min = raw.slice(6..7).toByteArray()
    val max = raw.slice(8..9).toByteArray()
    val step = raw.slice(10..11).toByteArray()

    val lookup = DeviceManager.parameters?.get(number)
    val info = parseFlags(flags, lookup?.findValue(controlName))
    return when (info.type) {
        ParameterType.LIST -> Parameter(
                number, raw,
                name = lookup?.findDescriptor(controlName)?.title,
                description = lookup?.findDescriptor(controlName)?.info,
                value = value.toInt(),
                rules = lookup?.findValue(controlName),
                defaultValue = default.toInt(),
                minimum = min.toInt(),
                maximum = max.toInt(),
                step = null,
                info = info
        )
        ParameterType.BOOLEAN -> Parameter(
                number, raw,
                name = lookup?.findDescriptor(controlName)?.title,
                description = lookup?.findDescriptor(controlName)?.info,
                value = value.toBoolean(),
                rules = null,
                defaultValue = default.toBoolean(),
                minimum = null,
                maximum = null,
                step = null,
                info = info
        )
        // The value shown is the title stored under the raw integer as a string key, e.g. raw 2
        // looks up "2"; with no matching entry it is null.
        ParameterType.TEXT -> Parameter(
                number, raw,
                name = lookup?.findDescriptor(controlName)?.title,
                description = lookup?.findDescriptor(controlName)?.info,
                value = lookup?.findValue(controlName)?.default?.get(value.toInt().toString())?.title,
                rules = null,
                defaultValue = default.toStringAsUnsigned(),
                minimum = null,
                maximum = null,
                step = null,
                info = info
        )
        // Scaled types divide as doubles, so a DECISECONDS raw 25 becomes 2.5 and a CENTISECONDS
        // raw 25 becomes 0.25.
        ParameterType.DECISECONDS, ParameterType.CENTISECONDS, ParameterType.PERMILLE -> Parameter(
                number, raw,
                name = lookup?.findDescriptor(controlName)?.title,
                description = lookup?.findDescriptor(controlName)?.info,
                value = value.toDouble() / info.multiplier,
                rules = null,
                defaultValue = default.toDouble() / info.multiplier,
                minimum = min.toDouble() / info.multiplier,
                maximum = max.toDouble() / info.multiplier,
                step = step.toDouble() / info.multiplier,
                info = info
        )
        else -> Parameter(
                number, raw,
                name = lookup?.findDescriptor(controlName)?.title,
                description = lookup?.findDescriptor(controlName)?.info,
                value = value.toInt() / info.multiplier,
                rules = null,
                defaultValue = default.toInt() / info.multiplier,
                minimum = min.toInt() / info.multiplier,
                maximum = max.toInt() / info.multiplier,
                step = step.toInt() / info.multiplier,
                info = info
        )
    }

}

/**
 * In the first byte, from bit 6 down, come two bits of reset type, then hidden, read-only, two
 * bits of access level and complete-read; the second byte holds the group in its high nibble and
 * the type in its low nibble.
 */
private fun parseFlags(value: ByteArray, rules: ParameterRules?): Info {
    val flags = value[0].unsignedValue()
    val kind = value[1].unsignedValue()

    // E.g. flags 0x2B gives reset index 1, not hidden, read-only, access index 1 and complete
    // read; an index past an enum's last entry throws.
    val resetType = ResetType.values()[flags shr 5 and 3]
    val hidden = flags shr 4 and 1 == 1
    val readOnly = flags shr 3 and 1 == 1
    val accessLevel = AccessLevel.values()[flags shr 1 and 3]
    val completeRead = flags and 1 == 1
    val group = ParameterGroup.values()[kind shr 4 and 15]

    var type = ParameterType.values()[kind and 15]
    // A number that has dictionary rules becomes text, so parseStatus shows it as a titled option.
    if (type == ParameterType.NUMBER && rules != null)
        type = ParameterType.TEXT

    return Info(
            resetType, hidden, readOnly, accessLevel, completeRead, group, type,
            multiplier = when (type) {
                ParameterType.DECISECONDS, ParameterType.PERMILLE -> 10
                ParameterType.CENTISECONDS -> 100
                else -> 1
            }
    )
}

fun encodeParameters(parameters: Map<Int, *>): Map<String, ByteArray> {
    // Keys are zero-padded to three digits, e.g. 7 becomes "p007", while 1234 stays "p1234".
    return parameters.mapKeys { String.format("p%03d", it.key) }.mapValues {
        val value = it.value
        // Only Int, Float, String and Boolean values can be encoded; a null or any other type
        // throws IllegalStateException, so no map is returned.
        when (value) {
            is Int -> shortToBytes(value)
            is Float -> fromFloat(value)
            is String -> value.toByteArray()
            is Boolean -> booleanToBytes(value)
            else -> throw IllegalStateException()
        }
    }
}
}
