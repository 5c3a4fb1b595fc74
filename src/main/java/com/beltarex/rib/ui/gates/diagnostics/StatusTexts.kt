/*
 * Turns diagnostic ids and raw values into display strings from app resources. Each public
 * function delegates to a private one that chooses by id or category, and ids or categories
 * outside the listed ones throw IllegalStateException.
 */
package com.beltarex.rib.ui.gates.diagnostics

import android.content.Context
import app.command.model.ControlType
import com.ribind.ribgate.R

fun getStatusText(context: Context, byteId: String, value: Int): String {
    return statusArrayItem(context, byteId, value)
}

fun formatStatusValue(context: Context, parameterId: String, value: Int): String? {
    return formatValue(context, parameterId, value)
}


/**
 * Picks the string array for byteId and returns the entry at index value, so value must lie within
 * that array; "status_02" with value 3 returns the fourth entry of its array.
 */
private fun statusArrayItem(context: Context, byteId: String, value: Int): String {
    return when(byteId) {
        "status_01" -> context.resources.getStringArray(R.array.status_01)
        "status_02" -> context.resources.getStringArray(R.array.status_02)
        "status_03" -> context.resources.getStringArray(R.array.status_03)
        "status_04" -> context.resources.getStringArray(R.array.status_04)
        "status_05" -> context.resources.getStringArray(R.array.status_05)
        "status_06" -> context.resources.getStringArray(R.array.status_06)
        else -> throw IllegalStateException()
    }[value]
}

private fun formatValue(context: Context, parameterId: String, value: Int): String? {
    return when {
        // The -128 check comes first, so "temp_motore" with -128 yields the invalid-temperature
        // string, while any other "temp_motore" value, e.g. 42, falls through to "42".
        parameterId == "temp_motore" && value == -128 -> context.getString(R.string.ribgate_status_invalid_temp)
        // "stato_batterie" uses value as an index into its array and throws on an out-of-range
        // value.
        parameterId == "stato_batterie" -> context.resources.getStringArray(R.array.stato_batterie)[value]
        else -> value.toString()
    }
}

fun getCategoryTitle(context: Context, category: ControlType): String {
    return categoryTitle(context, category)
}


private fun categoryTitle(context: Context, category: ControlType): String {
    return when (category) {
        ControlType.ALARMS -> context.getString(R.string.ribgate_statuses_category_allarmi)
        ControlType.SAFETIES -> context.getString(R.string.ribgate_statuses_category_sicurezze)
        ControlType.COMMANDS -> context.getString(R.string.ribgate_statuses_category_comandi)
        ControlType.OUTPUTS -> context.getString(R.string.ribgate_statuses_category_uscite)
        ControlType.INFOS -> context.getString(R.string.ribgate_statuses_category_info)
        else -> throw IllegalStateException()
    }
}

fun getStatusLabel(context: Context, parameterId: String): String {
    return statusLabel(context, parameterId)
}


/**
 * Only the four ids listed have labels, so building an InfoStatusItem for any other parameterId
 * throws during construction.
 */
private fun statusLabel(context: Context, parameterId: String): String {
    return when (parameterId) {
        "cycle_count" -> context.getString(R.string.ribgate_status_cycle_count)
        "temp_motore" -> context.getString(R.string.ribgate_status_temp_motore)
        "v_batteria" -> context.getString(R.string.ribgate_status_v_batteria)
        "stato_batterie" -> context.getString(R.string.ribgate_status_stato_batterie)
        else -> throw IllegalStateException()
    }
}
