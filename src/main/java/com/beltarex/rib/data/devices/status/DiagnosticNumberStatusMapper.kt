/*
 * Wraps each named integer as a ParameterItem inside a single INFOS group. An empty map yields an
 * empty list, not an empty group.
 */
package com.beltarex.rib.data.devices.status

import app.command.model.ControlGroup
import app.command.model.ControlItem
import app.command.model.ControlType

internal fun Map<String, Int>.getStatusFromInt(): List<ControlGroup> {
    val groups = mutableMapOf<ControlType, ControlGroup>()
    for ((key, value) in this) {
        val type = ControlType.INFOS
        val item = ControlItem.ParameterItem(key, value)
        groups.getOrPut(type) { ControlGroup(type) }.items.add(item)
    }
    return groups.values.toList()
}
