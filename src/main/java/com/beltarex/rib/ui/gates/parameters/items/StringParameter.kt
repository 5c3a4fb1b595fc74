/*
 * Holds a text parameter for two-way editing: observableValue carries the edit, value keeps the
 * committed text, and the row is dirty while it is enabled and the two differ.
 */
package com.beltarex.rib.ui.gates.parameters.items

import androidx.databinding.ObservableField
import app.ui.adapter.MultiTypeAdapter
import app.control.model.Parameter
import com.ribind.ribgate.R

class StringParameter(field: Parameter<String>) : ParamItem(field), MultiTypeAdapter.ItemType {
    private var value = field.value
    private val defaultValue = field.defaultValue
    val observableValue = ObservableField(field.value)

    override val isDirty get() = !disabled.get() && observableValue.get() != value

    override fun commit() {
        value = observableValue.get()!!
    }

    override fun reset() {
        observableValue.set(defaultValue)
        // Both are set, so the row is not dirty right after a reset.
        value = defaultValue
    }

    override fun getViewType() = R.layout.list_item_string_param
}
