/*
 * Resolves labels and parameter rules by control name from two optional maps, searching both in
 * the same order.
 */
package app.control.model

import java.io.Serializable

class ControlLookup(
    private val descriptors: Map<String, Label>?,
    private val values: Map<String, ParameterRules>?
) : Serializable {


    fun findDescriptor(controlName: String): Label? {
        val descriptors = descriptors ?: return null
        // Order: a null map gives null; an "any" key overrides every name; then an exact key; then
        // the first key containing the name, e.g. "temp" finds "tempMax"; an empty name matches
        // the first key.
        if (descriptors.containsKey("any")) {
            return descriptors["any"]
        }

        if (descriptors.containsKey(controlName)) {
            return descriptors[controlName]

        } else {
            val foundInfoKey = descriptors.keys.firstOrNull { descriptorKey ->
                descriptorKey.contains(controlName)
            } ?: return null

            return descriptors[foundInfoKey]
        }
    }

    fun findValue(controlName: String): ParameterRules? {
        val values = values ?: return null
        // Same search order as findDescriptor, applied to the rules map.
        if (values.containsKey("any")) {
            return values["any"]
        }

        if (values.containsKey(controlName)) {
            return values[controlName]

        } else {
            val foundValueKey = values.keys.firstOrNull { descriptorKey ->
                descriptorKey.contains(controlName)
            } ?: return null

            return values[foundValueKey]
        }
    }

}
