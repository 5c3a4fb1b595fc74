/*
 * Groups parameters under a name for an expandable list, turning each parameter into the row type
 * that matches its declared type. Items are built once at construction, and visibleParameters
 * reads them to pick out rows with uncommitted changes.
 */
package com.beltarex.rib.ui.gates.parameters.items

import androidx.databinding.ObservableBoolean
import app.ui.adapter.MultiTypeAdapter
import app.control.model.Parameter
import app.control.model.Parameter.ParameterType
import com.ribind.ribgate.R

class ParameterGroup(val name: String, params:List<Parameter<*>>) : MultiTypeAdapter.ItemType {
    val expanded = ObservableBoolean()
    val items = ArrayList<MultiTypeAdapter.ItemType>()

    init {
        items.addAll(params.map{ createItem(it) })
    }

    val visibleParameters: List<ParamItem>
        get() {
            // Every item must be a ParamItem or the cast throws; only items reporting isDirty
            // are returned.
            return items.map { it as ParamItem }.filter { it.isDirty }
        }

    private fun createItem(param: Parameter<*>): MultiTypeAdapter.ItemType {
        return when (param.info.type) {
            ParameterType.LIST -> ListParameter(param as Parameter<Int>)
            ParameterType.TEXT -> StringParameter(param as Parameter<String>)
            ParameterType.BOOLEAN -> BooleanParam(param as Parameter<Boolean>)
            // These three scaled types are edited as Double values, and any type not listed here
            // falls back to an integer row.
            ParameterType.DECISECONDS,
            ParameterType.CENTISECONDS,
            ParameterType.PERMILLE -> FloatParam(param as Parameter<Double>)
            else -> IntParam(param as Parameter<Int>)
        }
    }

    fun toggleExpanded() {
        // Flipping the observable flag lets bound views collapse or expand the group.
        expanded.set(!expanded.get())
    }

    override fun getViewType() = R.layout.list_item_param_group
}
