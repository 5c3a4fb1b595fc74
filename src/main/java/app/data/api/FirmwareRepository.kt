/*
 * Adapts HttpApi to the firmware update repository interface. The two read calls fetch a
 * FirmwareResponse and turn it into a pair of flash and BLE firmware descriptions, always with
 * flash first. The two write calls post a HardwareInfo that names a module and a version code. The
 * reads differ only in their endpoint and mapper: downloadFirmware keeps the binary payload, while
 * getFirmwaresStatus drops it.
 */
package app.data.api

import app.firmware.update.BleFirmware
import app.firmware.update.FlashFirmware
import app.lock.model.detail.HardwareInfo
import com.beltarex.rib.data.http.HttpApi
import io.reactivex.Completable
import io.reactivex.Single

class FirmwareRepository(private val httpApi: HttpApi) : app.firmware.update.FirmwareRepository {

    /**
     * The mapper runs on each emitted response, and an HTTP error passes through as the Single's
     * error without reaching it.
     */
    override fun downloadFirmware(gateId: String): Single<Pair<FlashFirmware, BleFirmware>> {
        return httpApi.getFirmwares(gateId).map { FirmwaresMapper.map(it) }
    }

    /**
     * Gives the same pair shape as downloadFirmware, but the status mapper sets data to null in
     * both elements, so callers get no payload here.
     */
    override fun getFirmwaresStatus(gateId: String): Single<Pair<FlashFirmware, BleFirmware>> {
        return httpApi.getFirmwaresStatus(gateId).map { FirmwaresStatusMapper.map(it) }
    }

    /**
     * Uses the same endpoint as restartForBleUpdate. Only hardware decides which module the
     * version applies to.
     */
    override fun initFirmwareUpdate(gateId: String, versionCode: Int): Completable {
        return httpApi.setFirmwareVersion(
            gateId,
            HardwareInfo(
                hardware = "control_unit",
                code = versionCode
            )
        )
    }

    /**
     * Differs from initFirmwareUpdate only in the hardware string "ble".
     */
    override fun restartForBleUpdate(gateId: String, versionCode: Int): Completable {
        return httpApi.setFirmwareVersion(
            gateId,
            HardwareInfo(
                hardware = "ble",
                code = versionCode
            )
        )
    }

    /**
     * Builds the pair in the order (flash, BLE). A binary is optional in the response, so data is
     * null when the server omits it.
     */
    private object FirmwaresMapper {
        fun map(response: FirmwareResponse): Pair<FlashFirmware, BleFirmware> {
            val bleFirmware = BleFirmware(
                isRequired = response.controlUnit.upToDate,
                name = response.controlUnit.latestVersion.name,
                code = response.controlUnit.latestVersion.code,
                data = response.controlUnit.binary?.data
            )
            val flashFirmware = FlashFirmware(
                isRequired = response.ble.upToDate,
                name = response.ble.latestVersion.name,
                code = response.ble.latestVersion.code,
                data = response.ble.binary?.data
            )
            return Pair(flashFirmware, bleFirmware)
        }
    }

    /**
     * Copies the same version fields as FirmwaresMapper but never reads binary, so data is null
     * whatever the response holds.
     */
    private object FirmwaresStatusMapper {
        fun map(response: FirmwareResponse): Pair<FlashFirmware, BleFirmware> {
            val bleFirmware = BleFirmware(
                isRequired = response.controlUnit.upToDate,
                name = response.controlUnit.latestVersion.name,
                code = response.controlUnit.latestVersion.code,
                data = null
            )
            val flashFirmware = FlashFirmware(
                isRequired = response.ble.upToDate,
                name = response.ble.latestVersion.name,
                code = response.ble.latestVersion.code,
                data = null
            )
            return Pair(flashFirmware, bleFirmware)
        }
    }

}
