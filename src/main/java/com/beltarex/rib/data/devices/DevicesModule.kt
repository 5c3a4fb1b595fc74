/*
 * Binds DevicesRepositoryImpl as the DeviceGateway, returning the given instance unchanged.
 */
package com.beltarex.rib.data.devices

import device.gateway.DeviceGateway

class DevicesModule {
    fun provideDevicesRepository(repository: DevicesRepositoryImpl): DeviceGateway {
        return repository
    }
}
