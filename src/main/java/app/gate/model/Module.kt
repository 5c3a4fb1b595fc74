/*
 * Names a hardware model and tags it CU or BLE; ControlUnit2 holds one as its model.
 */
package app.gate.model

import java.io.Serializable

class Module(
    val id: String,
    val name: String,
    val type: ModuleType
) : Serializable {
    enum class ModuleType {
        CU, BLE
    }
}
