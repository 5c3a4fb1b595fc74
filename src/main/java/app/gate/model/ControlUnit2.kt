/*
 * Describes one hardware unit of a plant by serial number, versions, model and attached modules;
 * Plant holds one as ble and one as controlUnit.
 */
package app.gate.model

import app.control.model.DeviceModule
import java.io.Serializable

class ControlUnit2(
    val serialNumber: String,
    val model: app.gate.model.Module,
    var id: String,
    val firmwareVersion: String,
    val hardwareVersion: String,
    val modelName: String,
    var modules: List<DeviceModule>
) : Serializable
