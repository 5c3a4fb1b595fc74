/*
 * Base for parameter rows, holding the parameter's identity, enabled state and reset group. It
 * defines the dirty/commit/reset contract and turns the current value into bytes. intValue picks
 * the integer form by concrete subclass, and encodePayload writes it into the parameter's raw
 * bytes.
 */
package com.beltarex.rib.ui.gates.parameters.items

import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean
import app.bytes.shortToBytes
import app.control.model.Parameter

abstract class ParamItem internal constructor(parameter: Parameter<*>) : BaseObservable() {

    val typeId = parameter.number
    val key = parameter.name
    val title = parameter.description
    /**
     * Inverse of info.enabled. Subclasses use it in isDirty so that disabled rows never count as
     * changed.
     */
    val disabled = ObservableBoolean(!parameter.info.enabled)
    /**
     * Both flags need a completely read parameter (editable row). COMPLETE counts as both partial and general.
     */
    val isPartial = parameter.info.enabled && (parameter.info.resettable == Parameter.ResetType.PARTIAL || parameter.info.resettable == Parameter.ResetType.COMPLETE)
    val isGeneral = parameter.info.enabled && (parameter.info.resettable == Parameter.ResetType.GENERAL || parameter.info.resettable == Parameter.ResetType.COMPLETE)

    abstract val isDirty: Boolean
    abstract fun commit()
    abstract fun reset()

    private val payload = parameter.raw
    // writes the current value into bytes 2 and 3 of the raw payload
    fun encodePayload(): ByteArray {
        // Writes into the payload field and returns that same array, so every call overwrites the
        // earlier result.
        val shorts = shortToBytes(intValue)
        payload[2] = shorts[0]
        payload[3] = shorts[1]
        return payload
    }

    /**
     * FloatParam is scaled by decimals and truncated, e.g. 1.5 with decimals 10 gives 15. Any
     * other subclass throws.
     */
    val intValue get() = when(this) {
        is BooleanParam -> if (checkedObservable.get()) 1 else 0
        is FloatParam -> (value * decimals).toInt()
        is IntParam -> value
        is ListParameter -> selectedIndex
        else -> throw IllegalStateException()
    }
}
