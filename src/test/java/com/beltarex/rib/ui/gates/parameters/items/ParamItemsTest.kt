/*
 * Unit tests for the parameter row classes. Each test builds a Parameter around the same
 * twelve-byte raw record and checks how the rows clamp input, map values to seek-bar positions and
 * steps, write the value into the record and track the dirty flag. The last test checks how
 * ParameterGroup picks a row class per ParameterType and which rows it reports as edited. No
 * Android runtime or scheduler is set up, and observeValue is read with a plain TestObserver.
 */
package com.beltarex.rib.ui.gates.parameters.items

import app.control.model.ControlLabel
import app.control.model.Parameter
import app.control.model.Parameter.AccessLevel
import app.control.model.Parameter.ParameterGroup
import app.control.model.Parameter.ParameterType
import app.control.model.Parameter.ResetType
import app.control.model.ParameterRules
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The wire value sits in bytes 2 and 3 of the raw record.
 */
class ParamItemsTest {

    /**
     * Only type, multiplier and reset vary between tests; the other Info fields are fixed.
     */
    private fun info(type: ParameterType, multiplier: Int = 1, reset: ResetType = ResetType.GENERAL) =
        Parameter.Info(reset, false, false, AccessLevel.USER, true, ParameterGroup.GENERAL, type, multiplier)

    /**
     * A new array per call, so one row's writes into its record never reach another row's record.
     */
    private fun raw() = byteArrayOf(0x41, 0x12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)

    @Test
    fun intRowClampsTypedTextAndWritesTheValueIntoTheRecord() {
        // Traced by the asserts below: reset returns the row to 30, empty text falls to 5, and
        // typed text is capped at 120.
        val row = IntParam(Parameter(31, raw(), "p031", "Pause time", 20, null, 30, 5, 120, 1, info(ParameterType.SECONDS)))

        row.setText("150")
        assertEquals(120, row.value)
        assertEquals("120", row.text)
        // Position counts steps from the minimum: (120 - 5) / 1 = 115.
        assertEquals(115, row.position)
        assertTrue(row.isDirty)
        val payload = row.encodePayload()
        assertEquals(0x41.toByte(), payload[0])
        // 120 is 0x78, written high byte first: 0x00 in byte 2, then 0x78 in byte 3.
        assertArrayEquals(byteArrayOf(0x00, 0x78), payload.copyOfRange(2, 4))

        row.setText("")
        // Empty text is not rejected; it is taken as the lower bound.
        assertEquals(5, row.value)

        row.reset()
        assertEquals(30, row.intValue)
        // commit makes the current value the clean one, clearing isDirty even though reset moved
        // the value away from the original 20.
        row.commit()
        assertFalse(row.isDirty)
    }

    @Test
    fun decimalRowSnapsToItsStepAndScalesBackForTheWire() {
        // deciseconds: the record holds tenths, the row shows seconds
        val row = FloatParam(Parameter(40, raw(), "p040", "Slowdown", 2.5, null, 1.0, 0.0, 10.0, 0.5, info(ParameterType.DECISECONDS, 10)))
        assertEquals("s", row.unit)
        // From 0.0 to 10.0 in steps of 0.5 there are 20 intervals, so 21 positions counting both
        // ends.
        assertEquals(21, row.stepCount)

        row.setText("7")
        assertEquals(7.0, row.value, 0.0)
        // 7.0 / 0.5 = 14 steps above the 0.0 minimum. intValue is 7.0 times the multiplier 10,
        // which is the 70 that lands in byte 3.
        assertEquals(14, row.position)
        assertEquals(70, row.intValue)
        assertArrayEquals(byteArrayOf(0x00, 70), row.encodePayload().copyOfRange(2, 4))

        row.setPosition(3)
        // Position 3 is 0.0 + 3 × 0.5 = 1.5, and the text shows two decimals.
        assertEquals(1.5, row.value, 0.0)
        assertEquals("1.50", row.text)

        // 12 is past the upper bound
        row.setText("12")
        assertEquals(10.0, row.value, 0.0)
        assertEquals("10.00", row.text)

        // a typed decimal is taken, and the seek bar follows it
        row.setText("2.5")
        assertEquals(2.5, row.value, 0.0)
        // 2.5 / 0.5 = 5 steps.
        assertEquals(5, row.position)
    }

    @Test
    fun listRowTakesItsOptionsFromTheParameterItDependsOn() {
        val label = { t: String -> ControlLabel(t, "", 0) }
        // The first map labels this row's own values (1 shows "Double"). The nested map gives, for
        // each key passed to updateOptions, the options the row then offers.
        val rules = ParameterRules(
            mapOf("0" to label("Single"), "1" to label("Double")), 5,
            mapOf("0" to mapOf("0" to label("Left"), "1" to label("Right")), "1" to mapOf("0" to label("Both"))))
        val row = ListParameter(Parameter(6, raw(), "p006", "Opening side", 1, rules, 0, 0, 1, 0, info(ParameterType.LIST)))
        assertEquals("Double", row.label.get())
        val seen = row.observeValue().test()
        // The observer gets the current value as soon as it subscribes, before any change.
        seen.assertValue(1)

        // a reset shows and passes on the default option
        row.reset()
        assertEquals("Single", row.label.get())
        seen.assertValues(1, 0)

        // Key 0 offers Left and Right. The row falls to the first option and emits 0 again, even
        // though its value was already 0.
        row.updateOptions(0)
        assertEquals(listOf("Left", "Right"), row.options.values.map { it.title })
        assertEquals("Left", row.label.get())
        assertEquals(0, row.intValue)
        seen.assertValues(1, 0, 0)
        assertTrue(row.isDirty)

        // an unknown key leaves no options and locks the row
        row.updateOptions(9)
        // isDirty goes back to false below, so locking the row also drops its pending edit.
        assertTrue(row.options.isEmpty())
        assertNull(row.label.get())
        assertTrue(row.disabled.get())
        assertFalse(row.isDirty)
    }

    @Test
    fun groupCollectsOnlyEditedRowsAndMakesARowPerType() {
        val group = ParameterGroup("General", listOf(
            Parameter(1, raw(), "p001", "Courtesy light", true, null, false, null, null, null, info(ParameterType.BOOLEAN)),
            Parameter(2, raw(), "p002", "Force", 50, null, 60, 0, 100, 1, info(ParameterType.PERCENTAGE)),
            Parameter(3, raw(), "p003", "Speed", 0.5, null, 0.3, 0.0, 1.0, 0.1, info(ParameterType.PERMILLE, 10))
        ) as List<Parameter<*>>)
        // Rows are made in list order, one class per type: BOOLEAN gives BooleanParam, PERCENTAGE
        // gives IntParam and PERMILLE gives FloatParam.
        assertEquals(listOf(BooleanParam::class, IntParam::class, FloatParam::class), group.items.map { it::class })
        // visibleParameters lists only rows whose value has changed, and none has yet.
        assertTrue(group.visibleParameters.isEmpty())

        val switch = group.items[0] as BooleanParam
        // Unchecking the switch, whose value was true, makes it the only edited row, and false
        // encodes as 0.
        switch.checkedObservable.set(false)
        assertEquals(listOf(switch), group.visibleParameters)
        assertEquals(0, switch.intValue)
    }
}
