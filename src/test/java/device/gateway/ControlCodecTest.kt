/*
 * Exercises ControlCodec in both directions. parseStatus turns a raw parameter record into a
 * named, typed parameter using the static dictionary in DeviceManager.parameters. encodeParameters
 * turns parameter numbers and values into byte arrays keyed by name. The dictionary is shared
 * static state, so each test sets it and the After method clears it.
 */
package device.gateway

import app.control.model.ControlLabel
import app.control.model.ControlLookup
import app.control.model.Label
import app.control.model.Parameter.ParameterType
import app.control.model.ParameterRules
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Parameter records as the unit sends them (flags, kind, then current, default, min, max and step
 * as u16 BE) are decoded with the dictionary's names and labels; written values are encoded per
 * parameter name.
 */
class ControlCodecTest {

    /**
     * Builds a record as a flags byte and a kind byte, then each value as two bytes with the high
     * byte first; 300 becomes 1, 44.
     */
    private fun record(flags: Int, kind: Int, vararg values: Int) =
        byteArrayOf(flags.toByte(), kind.toByte()) + values.flatMap { listOf((it shr 8).toByte(), it.toByte()) }

    @After
    fun forgetDictionary() {
        DeviceManager.parameters = null
    }

    @Test
    fun decisecondsAreScaledAndNamedFromTheDictionary() {
        // Only parameter 7 has a descriptor for RIBGATE, and its title becomes the parameter's
        // name.
        DeviceManager.parameters = mapOf(7 to ControlLookup(mapOf("RIBGATE" to Label("Opening time", "Motor run")), null))

        val parameter = ControlCodec.parseStatus("RIBGATE", 7, record(0x29, 0x13, 125, 200, 10, 600, 5))

        assertEquals("Opening time", parameter.name)
        assertEquals(ParameterType.DECISECONDS, parameter.info.type)
        // Decisecond values come out divided by ten: 125 gives 12.5, 600 gives 60.0 and 5 gives
        // 0.5.
        assertEquals(listOf(12.5, 20.0, 1.0, 60.0, 0.5),
            listOf(parameter.value, parameter.defaultValue, parameter.minimum, parameter.maximum, parameter.step))
    }

    @Test
    fun numberWithDictionaryValuesBecomesItsLabel() {
        val labels = ParameterRules(mapOf("1" to ControlLabel("On", "Closes after the pause", 1)), null, null)
        DeviceManager.parameters = mapOf(2 to ControlLookup(null, mapOf("any" to labels)))

        val parameter = ControlCodec.parseStatus("RIBGATE", 2, record(0x01, 0x06, 1, 0, 1, 1, 0))

        assertEquals(ParameterType.TEXT, parameter.info.type)
        assertEquals("On", parameter.value)
    }

    @Test
    fun writtenValuesAreEncodedPerParameterName() {
        // Keys are p plus the number padded to three digits. Values go out as two bytes with the
        // high byte first: 300 is 1*256+44, true is 1, and 2.9f is cut to 2.
        val encoded = ControlCodec.encodeParameters(mapOf(7 to 300, 12 to true, 40 to 2.9f))

        assertEquals(listOf("p007", "p012", "p040"), encoded.keys.toList())
        assertArrayEquals(byteArrayOf(1, 44), encoded["p007"])
        assertArrayEquals(byteArrayOf(0, 1), encoded["p012"])
        assertArrayEquals(byteArrayOf(0, 2), encoded["p040"])
    }
}
