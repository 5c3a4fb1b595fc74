/*
 * Exposes the concrete FirmwareRepository as the firmware update interface by returning the same
 * instance unchanged.
 */
package app.data.api

class FirmwareRepositoryProvider {

    fun provide(repository: FirmwareRepository): app.firmware.update.FirmwareRepository {
        return repository
    }
}
