/*
 * Describes one row of the gate list and can be serialized. As a MultiTypeAdapter item, it picks
 * its row layout through getViewType. The constructor takes raw gate, control unit and Bluetooth
 * unit data. The list search filters rows with matchesQuery.
 */
package com.beltarex.rib.ui.gates.list.items

import app.ui.adapter.MultiTypeAdapter
import com.beltarex.rib.common.parameters.ParametersViewModel
import com.ribind.ribgate.R
import java.io.Serializable

open class GateListItem(
    val id: String,
    private val identifier: String,
    controlUnitName: String,
    private val controlUnitSerial: String,
    private val bleUnitName: String,
    private val bleUnitSerial: String,
    val plantName: String,
    val installedBy: String,

    private val inRange: Boolean,
    private val active: Boolean,
    private val updateAvailable: Boolean

    ) : Serializable, MultiTypeAdapter.ItemType {
    /**
     * Stored already formatted by ParametersViewModel.formatName, so display and search both use
     * the formatted form.
     */
    val controlUnitName = ParametersViewModel.formatName(controlUnitName)



    fun isActive(): Boolean = this.active

                                                                                                                                                                    /**
     * Determines whether the value matches the specified query.
     * @param query The query text for search.
     */
    fun matchesQuery(query: String): Boolean {
        // True if any of five fields, lowercased, contains the query; only the fields are
        // lowercased, so "north" matches a plant named "North Gate" but "North" does not. An empty
        // query matches every item.
        return this.plantName.lowercase().contains(query)
                || this.controlUnitName.lowercase().contains(query)
                || this.bleUnitName.lowercase().contains(query)
                || this.bleUnitSerial.lowercase().contains(query)
                || this.installedBy.lowercase().contains(query)
    }

    /**
     * The view type is the layout resource id, so each layout maps to one row kind.
     */
    override fun getViewType(): Int =
        R.layout.gate_list_item
}
