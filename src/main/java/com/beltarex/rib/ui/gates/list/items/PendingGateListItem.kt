/*
 * Row for a gate known only by id and installer, drawn with its own layout.
 */
package com.beltarex.rib.ui.gates.list.items

import com.ribind.ribgate.R

class PendingGateListItem(id: String, installedBy: String) : GateListItem(id, "", "", "", "", "", "", installedBy, false, false, false) {
    override fun getViewType(): Int =
        R.layout.pending_gate_list_item
}
