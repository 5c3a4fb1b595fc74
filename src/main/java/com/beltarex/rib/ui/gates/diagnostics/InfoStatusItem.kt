/*
 * Wraps a ControlItem.ParameterItem as a row for the info-status layout, pairing a label from
 * parameterId with the formatted value; DiagnosticViewModel drops rows whose value is null.
 */
package com.beltarex.rib.ui.gates.diagnostics

import android.content.Context
import app.ui.adapter.MultiTypeAdapter
import app.command.model.ControlItem
import com.ribind.ribgate.R

class InfoStatusItem(context: Context, model: ControlItem.ParameterItem) : MultiTypeAdapter.ItemType {
    val category = getStatusLabel(context, model.parameterId)
    val value = formatStatusValue(context, model.parameterId, model.value)

    override fun getViewType() = R.layout.list_item_info_status
}
