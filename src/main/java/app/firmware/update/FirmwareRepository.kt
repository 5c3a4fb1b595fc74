/*
 * Remote firmware operations for a gate: status and download each return a flash and BLE firmware
 * pair, and the two notify calls take a firmware code.
 */
package app.firmware.update

import io.reactivex.Completable
import io.reactivex.Single

interface FirmwareRepository {

    fun downloadFirmware(gateId: String): Single<Pair<FlashFirmware, BleFirmware>>

    fun getFirmwaresStatus(gateId: String): Single<Pair<FlashFirmware, BleFirmware>>

    fun initFirmwareUpdate(gateId: String, code: Int): Completable

    fun restartForBleUpdate(gateId: String, code: Int): Completable
}
