/*
 * Exposes gate-detail actions and permission flags to a data-bound screen. setGate stores the gate
 * and fills the four ObservableBoolean flags from the access controller, so it must run before any
 * open or toggle method reads the lateinit gate. Each open method pushes a fragment destination
 * onto the navigation channel with back-stack entry. toggleFavorite runs the favorites update off
 * the main thread and, when that yields false, turns off shake and then geofence.
 */
package com.beltarex.rib.ui.gates.gatedetail

import androidx.databinding.ObservableBoolean
import app.navigation.goToFragment
import app.ui.base.BaseViewModel
import com.beltarex.rib.device.geofence.GeofenceManager
import com.beltarex.rib.device.shake.ShakeSettings
import app.access.AccessController
import device.gateway.DeviceManager
import app.favorite.domain.FavoritesInteractor
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.gates.authorizations.GatePermissionsMasterFragment
import com.beltarex.rib.ui.gates.detail.GateSettingsFragment
import com.beltarex.rib.ui.gates.maintenance.list.MaintenanceListFragment
import com.beltarex.rib.ui.gates.sensor.StatisticsFragment
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GateViewModel(
    private val permissionsManager: AccessController,
    private val favoritesManager: FavoritesInteractor,
    private val geofenceHelper: GeofenceManager,
    private val devicesManager: DeviceManager,
    private val shakeHelper: ShakeSettings
) : BaseViewModel() {

    /**
     * Set only by setGate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var gate: Gate

    val canView = ObservableBoolean()
    val canShare = ObservableBoolean()
    val canEdit = ObservableBoolean()
    val canRemove = ObservableBoolean()

    fun openSettings() = navigationChannel.goToFragment(GatePermissionsMasterFragment::class.java, GatePermissionsMasterFragment.newArguments(gate), true)

    fun openOptions() = navigationChannel.goToFragment(MaintenanceListFragment::class.java, MaintenanceListFragment.newArguments(gate), true)

    fun openHistory() = navigationChannel.goToFragment(GateSettingsFragment::class.java, GateSettingsFragment.createArguments(gate), true)

    fun openInfo() {
        // The statistics screen opens only while the device manager reports this gate's identifier
        // as connected; otherwise the call does nothing.
        if (!(devicesManager.isDeviceConnected(gate.identifier))) return
        navigationChannel.goToFragment(StatisticsFragment::class.java, addToBackStack = true)
    }

    fun toggleFavorite() {
        favoritesManager.toggleFavorite(gate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable { flag ->
                if (!flag) {
                    // A false flag disables shake first and starts the geofence disable only after
                    // that completes; a true flag needs no further work.
                    shakeHelper.disableShake().andThen(geofenceHelper.disableGeofence())
                } else {
                    Completable.complete()
                }
            }
            .subscribeCompletable(NoOpAction, ErrorLogger)
    }

    fun setGate(gate: Gate) {
        this.gate = gate
        canView.set(permissionsManager.isAllowed(gate.id))
        canShare.set(permissionsManager.isAdministrator(gate.id))
        // Edit and remove also require isComputecControlUnit, so an administrator of a gate
        // without it gets canShare but not canEdit.
        canEdit.set(gate.isComputecControlUnit && permissionsManager.isAdministrator(gate.id))
        canRemove.set(gate.isComputecControlUnit && permissionsManager.isTechnician(gate.id))
    }

    private object NoOpAction : () -> Unit {
        override fun invoke() {
            //Not needed
        }
    }

    /**
     * Errors from the favorite chain are only logged, so a failed toggle leaves the flags and
     * screen as they were.
     */
    private object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            Timber.e(it)
        }
    }
}
