/*
 * A row with no data that shows the separator layout between groups.
 */
package com.beltarex.rib.ui.gates.diagnostics

import app.ui.adapter.MultiTypeAdapter
import com.ribind.ribgate.R

class SeparatorItem: MultiTypeAdapter.ItemType {
    override fun getViewType() = R.layout.list_separator
}
