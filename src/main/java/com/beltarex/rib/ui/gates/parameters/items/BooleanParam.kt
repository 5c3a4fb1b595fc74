/*
 * Wraps a boolean Parameter as a row whose checked state is held in an ObservableBoolean, which
 * the row layout binds through checkedObservable.
 */
package com.beltarex.rib.ui.gates.parameters.items

import androidx.databinding.ObservableBoolean
import app.ui.adapter.MultiTypeAdapter
import app.control.model.Parameter
import com.ribind.ribgate.R

class BooleanParam internal constructor(parameter: Parameter<Boolean>)
    : ParamItem(parameter), MultiTypeAdapter.ItemType {


    private var savedValue = parameter.value
    private val checked = ObservableBoolean(parameter.value)
    private val defaultValue = parameter.defaultValue


    /**
     * Only counts while disabled is false and the state differs from the last commit.
     */
    override val isDirty get() = !disabled.get() && checked.get() != savedValue
    override fun commit() {
        savedValue = checked.get()
    }
    /**
     * savedValue is left alone, so a reset to a default that differs from the committed state
     * makes the row dirty.
     */
    override fun reset() = checked.set(defaultValue)

    override fun getViewType() = R.layout.list_item_boolean_param
    val checkedObservable: ObservableBoolean
        get() = checked
}
