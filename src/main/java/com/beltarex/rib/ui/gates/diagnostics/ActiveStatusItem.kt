/*
 * Wraps a ControlItem.FlagItem as a row for the active-status layout, with its text looked up from
 * byteId and value and the active flag taken from isEnabled.
 */
package com.beltarex.rib.ui.gates.diagnostics

import android.content.Context
import app.ui.adapter.MultiTypeAdapter
import app.command.model.ControlItem
import com.ribind.ribgate.R

class ActiveStatusItem(context: Context, model: ControlItem.FlagItem) : MultiTypeAdapter.ItemType {
    val text = getStatusText(context, model.byteId, model.value)
    val active = model.isEnabled

    override fun getViewType() = R.layout.list_item_active_status
}
