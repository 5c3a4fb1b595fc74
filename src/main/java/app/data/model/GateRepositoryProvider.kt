/*
 * Exposes GateRemoteRepository as the GateRepository interface by returning the same instance.
 */
package app.data.model

import gates.GateRepository

class GateRepositoryProvider {

    fun provide(repository: GateRemoteRepository): GateRepository {
        return repository
    }
}
