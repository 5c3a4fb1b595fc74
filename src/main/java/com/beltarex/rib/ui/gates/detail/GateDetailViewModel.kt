/*
 * Backs a gate detail screen. setGate must run first, since every other method reads the lateinit
 * gate it stores. setGate copies the company, phone and administrator flags into fields and
 * observable booleans for data binding, derives feature flags from the gate's modules, and starts
 * two background reads that fill shakeEnabled and geofenceEnabled. Most open*Screen methods push a
 * fragment onto navigationChannel only when the device manager reports the gate's identifier as
 * connected. enableShake and switchGeofence write settings through the helpers on an IO thread and
 * report back through UI messages, logging or the isLoading flag.
 */
package com.beltarex.rib.ui.gates.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.databinding.ObservableBoolean
import app.access.AccessController
import device.gateway.DeviceManager
import app.control.model.DeviceModule
import app.gate.model.Company
import app.gate.model.Plant
import app.ui.base.BaseViewModel
import app.ui.message.DialogMessage
import app.ui.message.SnackbarMessage
import app.navigation.goToFragment
import com.beltarex.rib.device.geofence.GeofenceManager
import com.beltarex.rib.device.shake.ShakeSettings
import com.beltarex.rib.ui.gates.control.ControlBoardFragment
import com.beltarex.rib.ui.gates.diagnostics.DiagnosticsFragment
import com.beltarex.rib.ui.gates.firmwarecheck.FirmwareCheckFragment
import com.beltarex.rib.ui.gates.lanstatus.LanStatusFragment
import com.beltarex.rib.ui.gates.location.GateLocationFragment
import com.beltarex.rib.ui.gates.parameters.GateParametersFragment
import com.beltarex.rib.ui.gates.plantname.GatesFragment
import com.beltarex.rib.ui.gates.plantnotes.GateStatusFragment
import com.beltarex.rib.ui.gates.wifi.WifiStatusFragment
import com.beltarex.rib.ui.gates.device.TimezoneFragment
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.NoSuchElementException
import timber.log.Timber

/**
 * The Context is used both to launch the dial intent and to resolve the snackbar text, while the
 * four helpers supply shake, geofence, permission and connection state.
 */
class GateDetailViewModel(
        private val shakeHelper: ShakeSettings,
        private val geofenceHelper: GeofenceManager,
        private val permissionsManager: AccessController,
        private val devicesManager: DeviceManager,
        private val context: Context) : BaseViewModel() {

    /**
     * Both device and phoneNumber come from gate.company in setGate and stay null until it is
     * called.
     */
    var device: Company? = null
        private set
    var phoneNumber: String? = null
        private set
    private lateinit var gate: Plant

    /**
     * isLoading is true only while switchGeofence's write is subscribed, because doFinally clears
     * it after success, error or disposal.
     */
    val isLoading = ObservableBoolean()
    val shakeEnabled = ObservableBoolean()
    val geofenceEnabled = ObservableBoolean()
    val permissionStatus = ObservableBoolean()
    val secondPermissionStatus = ObservableBoolean()
    val thirdPermissionStatus = ObservableBoolean()
    val active = ObservableBoolean()
    val rtcSupported = ObservableBoolean()
    val wifiSupported = ObservableBoolean()
    val lanSupported = ObservableBoolean()

    /**
     * Saves the shake choice for this gate on an IO thread; success does nothing further and
     * errors are only logged.
     */
    fun enableShake(enabled: Boolean) {
        subscribeCompletable(shakeHelper.enableForDevice(gate.id, gate.identifier, enabled)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                { },
                { err -> Timber.e(err) })
        // shakeEnabled is not updated by this method and is read before the write finishes, so the
        // dialog shows whenever the bound value is currently false, whatever enabled was passed.
        if(!shakeEnabled.get()) {
            val dialogMessage = DialogMessage(R.string.ribgate_plantsettings_shake_warning)
            dialogMessage.setPositiveButton(android.R.string.ok) {}

            sendUiMessage(dialogMessage)
        }
    }

    fun openPrimaryScreen() {
        // When the gate is not connected the call returns silently with no message, and the same
        // guard is repeated in the other screens that need a live device.
        if (!devicesManager.isDeviceConnected(gate.identifier)) return
        goToFragment(navigationChannel, GateParametersFragment::class.java, GateParametersFragment.createArguments(gate), true)
    }

    fun openDialogScreen() {
        if (!devicesManager.isDeviceConnected(gate.identifier)) return
        goToFragment(navigationChannel, ControlBoardFragment::class.java, null, true)
    }

    fun openSecondaryScreen() {
        if (!devicesManager.isDeviceConnected(gate.identifier)) return
        goToFragment(navigationChannel, DiagnosticsFragment::class.java, DiagnosticsFragment.createArguments(gate), true)
    }

    // No device connection check before opening this screen
    fun openTertiaryScreen() {
        goToFragment(navigationChannel, GatesFragment::class.java, GatesFragment.createArguments(gate), true)
    }

    // No device connection check before opening this screen
    fun openQuaternaryScreen() {
        goToFragment(navigationChannel, GateStatusFragment::class.java, GateStatusFragment.createArguments(gate), true)
    }

    // No device connection check before opening this screen
    fun openSensorScreen() {
        goToFragment(navigationChannel, GateLocationFragment::class.java, GateLocationFragment.newArguments(gate.id), true)
    }

    fun openDeviceScreen() {
        if (!devicesManager.isDeviceConnected(gate.identifier)) return
        goToFragment(navigationChannel, FirmwareCheckFragment::class.java, FirmwareCheckFragment.create(gate), true)
    }

    fun openSettingsScreen() {
        if (!devicesManager.isDeviceConnected(gate.identifier)) return
        goToFragment(navigationChannel, LanStatusFragment::class.java, LanStatusFragment.createArguments(gate), true)
    }

    fun openInfoScreen(){
        if (!devicesManager.isDeviceConnected(gate.identifier)) return
        goToFragment(navigationChannel, TimezoneFragment::class.java, null, true)
    }

    fun openHistoryScreen() {
        if (!devicesManager.isDeviceConnected(gate.identifier)) return
        goToFragment(navigationChannel, WifiStatusFragment::class.java, WifiStatusFragment.createArgs(gate), true)
    }

    fun dialPhone() {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        val callSupportIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        // The flag is needed because context may not be an Activity, and starting an activity from
        // a non-Activity context requires a new task.
        callSupportIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(callSupportIntent)
    }

    fun setGate(gate: Plant) {
        this.gate = gate
        phoneNumber = gate.company.phone
        active.set(gate.isComputecControlUnit)
        // All three permission flags are set from the same isAdministrator check on gate.id, so
        // they always start out equal.
        permissionStatus.set(permissionsManager.isAdministrator(gate.id))
        secondPermissionStatus.set(permissionsManager.isAdministrator(gate.id))
        thirdPermissionStatus.set(permissionsManager.isAdministrator(gate.id))
        device = gate.company

        // Both reads run independently on IO and deliver on the main thread; if one fails, the
        // error is logged and its flag keeps its previous value.
        subscribeSingle(shakeHelper.isShakeEnabled2(gate.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                { shakeEnabled.set(it) },
                { err -> Timber.e(err) })
        subscribeSingle(geofenceHelper.isGeofenceEnabled(gate.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                { geofenceEnabled.set(it) },
                { err -> Timber.e(err) }
        )

        // compute supported features
        rtcSupported.set(gate.ble.modules.contains(DeviceModule.RTC))
        // Each flag is true only when gate.ble.modules contains that module; for example, modules
        // [RTC, LAN] give rtc and lan true and wifi false.
        wifiSupported.set(gate.ble.modules.contains(DeviceModule.WIFI))
        lanSupported.set(gate.ble.modules.contains(DeviceModule.LAN))
    }

    fun switchGeofence(enable: Boolean) {
        // The doOnSubscribe and doFinally steps sit after observeOn, so the loading flag changes
        // on the main thread.
        subscribeCompletable(geofenceHelper.switchGeofence(gate, enable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.set(true) }
                .doFinally { isLoading.set(false) },
                { },
                { err ->
                    Timber.e(err)
                    // Any error turns the switch off whatever enable was requested, and only a
                    // NoSuchElementException also shows the missing-location snackbar.
                    geofenceEnabled.set(false)
                    if (err is NoSuchElementException) {
                        sendUiMessage(
                                SnackbarMessage(
                                        context.getString(R.string.ribgate_geo_errornogeolocation),
                                        SnackbarMessage.Severity.ERROR,
                                        0
                                )
                        )
                    }
                }
        )
    }
}
