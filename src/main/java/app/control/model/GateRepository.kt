/*
 * Wraps the device API for one gate, adding toggle logic and stream shaping around calls that
 * otherwise pass straight through. The gate state and lock streams are merged into one pair
 * stream, and status lists get a whole percentage and a type order. Each command returns the API's
 * own Completable.
 */
package app.control.model

import app.command.model.ControlGroup
import device.gateway.DeviceApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class GateRepository(id: String, name: String, typeId: Int, remoteAccess: Int,
                     timeZone: String?, softwareVersion: String?, serial: Boolean, repository: DeviceApi) :
        Device(id, name, typeId, remoteAccess, timeZone, softwareVersion, serial, repository) {

    /**
     * Turns the raw status pair into a whole percentage and a list ordered by group type; it keeps
     * no state, so one shared instance serves every call.
     */
    private class StatusListMapper private constructor() : Function<Pair<Float, List<ControlGroup>>, Pair<Int, List<ControlGroup>>> {

        override fun apply(t: Pair<Float, List<ControlGroup>>): Pair<Int, List<ControlGroup>> {
            // The fraction is scaled and truncated, e.g. 0.756 becomes 75; sortedWith is stable,
            // so groups of equal type keep their incoming order.
            return Pair((t.first * 100).toInt(), t.second.sortedWith(StatusComparator()))
        }

        companion object {

            internal val MAPPER = StatusListMapper()
        }

        private class StatusComparator : Comparator<ControlGroup> {
            override fun compare(o1: ControlGroup, o2: ControlGroup): Int {
                return o1.type.ordinal.compareTo(o2.type.ordinal)
            }
        }
    }

    /**
     * Toggles the gate from one reading of the current state: any state but OPEN, such as CLOSING
     * or ALARM, opens it, while OPEN closes it; if the state stream ends before emitting,
     * firstOrError fails the result.
     */
    override fun performAction(): Completable {
        return repository.observeState()
                .firstOrError()
                .flatMapCompletable { gateState ->
                    when {
                        gateState != GateState.OPEN -> openGate()
                        gateState != GateState.CLOSED -> closeGate()
                        else -> Completable.complete()
                    }
                }
    }

    fun observeGateState(): Observable<Pair<GateState, Boolean>> {
        val state = repository.observeState()
        val isLocked = repository.observeLockStatus()
        // combineLatest emits nothing until both streams have produced a value, then emits a new
        // pair whenever either one changes.
        return Observable.combineLatest(state, isLocked, StateLockCombiner)
    }

    fun observeStatusLists(): Observable<Pair<Int, List<ControlGroup>>> {
        return repository.getStatuses().map(StatusListMapper.MAPPER)
    }

    fun observeAlarmTypes(): Observable<List<AlarmType>> {
        return repository.observeAlarms()
    }

    fun getStatistics2(): Single<RangeSettings> {
        return repository.getStatistics()
    }

    /**
     * Resets statistics.
     */
    fun resetStatistics2(): Completable {
        return repository.resetStatistics()
    }

    /**
     * Opens gate.
     */
    fun openGate(): Completable {
        return repository.open()
    }

    /**
     * Stops gate.
     */
    fun stopGate(): Completable {
        return repository.stop()
    }

    fun enterPartyMode(): Completable {
        return repository.party()
    }

    /**
     * Closes gate.
     */
    fun closeGate(): Completable {
        return repository.close()
    }

    fun openPedestrianGate(): Completable {
        return repository.openPedestrian()
    }

    private object StateLockCombiner : BiFunction<GateState, Boolean, Pair<GateState, Boolean>> {
        override fun apply(t1: GateState, t2: Boolean): Pair<GateState, Boolean> {
            return Pair(t1, t2)
        }
    }
}
