package com.beltarex.rib.ui.gates.parameters.items

import androidx.databinding.ObservableField
import app.ui.adapter.MultiTypeAdapter
import com.beltarex.rib.domain.devices.models.Parameter
import com.ribind.ribgate.R

class StringParameter(field: Parameter<String>) : BaseParameter(field), MultiTypeAdapter.ItemType {
    private var value = field.value
    private val defaultValue = field.minimum
    val observableValue = ObservableField(field.value)

    override fun isDirty() = !enabled.get() && observableValue.get() != value

    override fun commit() {
        // Throws if the bound field has been set to null.
        value = observableValue.get()!!
    }

    override fun reset() {
        // The field's minimum serves as the default text; resetting both sides leaves isDirty
        // false.
        observableValue.set(defaultValue)
        value = defaultValue
    }

    override val viewType = R.layout.list_item_string_param
}
