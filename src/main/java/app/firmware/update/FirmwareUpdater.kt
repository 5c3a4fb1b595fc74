/*
 * Updates firmware on the current device. The repository supplies a flash and BLE firmware pair,
 * one firmware is chosen, and the device installs it in a fixed sequence before the repository is
 * notified. Both public methods read devicesManager.currentDevice only when their stream emits, so
 * a device must be set by then. Each install chain runs its steps strictly one after another, so
 * the Int stream ends only after the repository call completes, and a failed step ends it with an
 * error.
 */
package app.firmware.update

import device.gateway.DeviceManager
import app.control.model.Device
import app.control.model.DeviceModule
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

class FirmwareUpdater(
    private val repository: FirmwareRepository,
    private val devicesManager: DeviceManager
) {

    fun observeFirmwareInfo(
        gateId: String
    ): Maybe<FirmwareInfo> {

        // Empty when both firmwares have isRequired true; if flash has isRequired false, its name
        // is paired with the BLE unit's fields, otherwise the BLE name is paired with the control
        // unit's.
        return repository
            .getFirmwaresStatus(gateId)
            .filter(FirmwareStatusFilter)
            .map { (flash, ble) ->
                val device = devicesManager.currentDevice!!
                if (!flash.isRequired) {
                    FirmwareInfo(device.bleUnit!!.tertiary, device.bleUnit!!.primary, flash.name)
                } else {
                    FirmwareInfo(device.controlUnit!!.tertiary, device.controlUnit!!.primary, ble.name)
                }
            }


    }

    fun downloadFirmware(
        gateId: String
    ): Observable<Int> {
        // Selection errors with IllegalStateException when neither firmware qualifies; a BLE
        // firmware goes straight to initUpdate, a flash one through chooseUpdate.
        return repository.downloadFirmware(gateId)
            .map(FirmwareSelector)
            .flatMapObservable { firmware ->
                val device = devicesManager.currentDevice!!
                when (firmware) {

                    is BleFirmware -> {
                        initUpdate(gateId, device, firmware)
                    }

                    is FlashFirmware -> {
                        chooseUpdate(gateId, device, firmware)
                    }
                }
            }
    }

    private fun flashUpdate(
        gateId: String,
        device: Device,
        firmware: FlashFirmware
    ): Observable<Int> {
        val data = firmware.data!!
        // Passes true as the second argument, which initUpdate's call omits; the repository is
        // then notified through restartForBleUpdate with the flash code.
        return device.initFirmwareUpdate(data.size, true)
            .andThen(device.installFirmware(data))
            .concatWith(device.completeFirmwareUpdate())
            .concatWith(repository.restartForBleUpdate(gateId, firmware.code))
    }

    private fun bleRestartUpdate(
        gateId: String,
        device: Device,
        firmware: FlashFirmware
    ): Observable<Int> {
        // Restarts the device first and installs the image through the BLE-specific device calls
        // only after that restart completes.
        return device.restartForBleUpdate()
            .andThen(
                device.installBleFirmware(firmware.data!!)
                    .concatWith(device.completeBleFirmwareInstallation())
                    .concatWith(repository.restartForBleUpdate(gateId, firmware.code))
            )
    }

    private fun initUpdate(
        gateId: String,
        device: Device,
        firmware: BleFirmware
    ): Observable<Int> {
        // Data is non-null here because FirmwareSelector returns only firmwares with data.
        val data = firmware.data!!

        return device.initFirmwareUpdate(data.size)
            .andThen(device.installFirmware(data))
            .concatWith(device.completeFirmwareUpdate())
            .concatWith(repository.initFirmwareUpdate(gateId, firmware.code))
    }

    private fun chooseUpdate(
        gateId: String,
        device: Device,
        firmware: FlashFirmware
    ): Observable<Int> {
        // A null bleUnit throws before either path starts; the FLASH module decides between
        // flashing and restart-then-install.
        return if (device.bleUnit!!.modules.contains(DeviceModule.FLASH)) {
            flashUpdate(gateId, device, firmware)
        } else {
            bleRestartUpdate(gateId, device, firmware)
        }
    }

    private object FirmwareSelector : Function<Pair<FlashFirmware, BleFirmware>, Firmware> {
        override fun apply(value: Pair<FlashFirmware, BleFirmware>): Firmware {
            val (flash, ble) = value

            // Flash wins when both qualify: flash (isRequired false, data present) and ble (false,
            // present) selects flash; flash with null data falls back to ble.
            return when {
                !flash.isRequired && flash.data != null -> flash
                !ble.isRequired && ble.data != null -> ble
                else -> throw IllegalStateException()
            }
        }

    }

    private object FirmwareStatusFilter : Predicate<Pair<FlashFirmware, BleFirmware>> {
        override fun test(value: Pair<FlashFirmware, BleFirmware>): Boolean {
            val (flash, ble) = value
            // Passes when at least one of the pair has isRequired false.
            return !flash.isRequired || !ble.isRequired
        }

    }
}
