/*
 * Connects the app to the device for a gate, checks the user's access to it, and keeps the
 * connection watched while it stays granted. connect observes the device for a gate and passes
 * each emitted device to checkAccessRights. On a grant, that starts the device-state,
 * connection-state, temporary-access, module-update and timeout subscriptions. Each subscription
 * lives in its own nullable field, is disposed before being replaced, and is also handed to
 * addDisposable so it ends with the view model. connectionState and authorizing are observable
 * fields for the UI, and connect has to run before anything reads gateId.
 */
package com.beltarex.rib.ui.gates.connect

import android.content.Context
import android.media.MediaPlayer
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.beltarex.rib.ui.gates.firmwarecheck.FirmwareCheckFragment
import com.ribind.ribgate.R
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.ui.base.BaseViewModel
import app.ui.message.DialogMessage
import app.ui.message.DismissMessage
import app.ui.message.SnackbarMessage
import app.navigation.goToKClassFragment
import app.access.AccessController
import device.gateway.ConnectionTimer
import device.gateway.DeviceManager
import app.control.model.ActivityState
import app.control.model.ActivityState.CONNECTING
import app.control.model.ActivityState.DISCONNECTED
import app.control.model.ConnectionState
import app.control.model.GenericDevice
import gates.GatesManager
import app.gate.model.Plant
import app.gate.model.Plant.Role.ADMINISTRATOR
import app.gate.model.Plant.Role.TEMP
import timber.log.Timber
import java.util.concurrent.TimeUnit

class GateConnector(
        private val devicesManager: DeviceManager,
        private val permissionsManager: AccessController,
        private val gatesManager: GatesManager,
        private val deviceTimeoutHandler: ConnectionTimer,
        private val context: Context
) : BaseViewModel() {

    /**
     * Starts at DISCONNECTED; connect sets CONNECTING, and the main-thread callbacks below move it
     * on from there.
     */
    val connectionState = ObservableField(DISCONNECTED)
    val authorizing = ObservableBoolean()
    /**
     * Set only by connect and read by startTimeoutWatch; reading it before connect throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gateId: String

    /**
     * The Lazy is kept as its own value so onCleared can check isInitialized and skip creating a
     * MediaPlayer just to release it.
     */
    private val clickSfxDelegate = lazy { MediaPlayer.create(context, R.raw.click) }
    private val clickSfx by clickSfxDelegate

    override fun onCleared() {
        if (clickSfxDelegate.isInitialized()) clickSfx?.release()
        super.onCleared()
    }

    /**
     * Each field holds the latest subscription of its kind, so the next start can dispose the old
     * one first and a disconnect can cancel them.
     */
    private var deviceStateSubscription: Disposable? = null
    private var gateAccessSubscription: Disposable? = null
    private var connectionStateSubscription: Disposable? = null
    private var moduleUpdateSubscription: Disposable? = null
    private var deviceTimeoutSubscription: Disposable? = null

    fun onGateClicked() {
        clickSfx.start()
        // Does nothing when there is no generic device; the action runs on the io scheduler and
        // its errors are only logged.
        devicesManager.getGenericDevice()?.genericAction()
                ?.subscribeOn(Schedulers.io())
                ?.subscribeCompletable(onComplete = {
                    Timber.d("Action on gate")
                    showCommandSent()
                }, onError = { err -> Timber.d(err) })
    }

    /**
     * Every device emitted for the gate goes through a fresh access check; an error in the device
     * stream resets the state and shows the Bluetooth error snackbar.
     */
    fun connect(gate: Plant) {
        gateId = gate.id
        connectionState.set(CONNECTING)
        devicesManager.observeGenericDevice(gate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWithHandlers(onNext = { device ->
                    Timber.d("Got new device")
                    checkAccessRights(gate, device)
                }, onError = {
                    connectionState.set(DISCONNECTED)
                    Timber.d(it, "init")
                    sendUiMessage(SnackbarMessage(
                            message = context.getString(R.string.ribgate_android_bterror),
                            severity = SnackbarMessage.Severity.ERROR))
                })
    }

    private fun startTimeoutWatch() {
        // no timeout watch for administrators
        if (permissionsManager.isAdministrator(gateId)) return
        // Disposing first keeps repeated access grants from stacking several timeout waits.
        deviceTimeoutSubscription?.dispose()
        // The timeout result itself is ignored here; only errors are logged.
        deviceTimeoutSubscription = deviceTimeoutHandler.waitForTimeout().subscribe({ }, {
            Timber.d(it)
        })
        addDisposable(deviceTimeoutSubscription!!)
    }

    private fun showCommandSent() {
        // The "command sent" snackbar appears only when the current device is connected over
        // Wi-Fi; with no current device nothing is shown.
        devicesManager.currentDevice
                ?.takeIf { it.isConnectedViaWifi }
                ?.also {
                    sendUiMessage(SnackbarMessage(
                            messageId = R.string.ribgate_plant_cmdsent,
                            duration = 10000))
                }
    }

    private fun subscribeModuleUpdates(gate: Plant, device: GenericDevice) {
        moduleUpdateSubscription?.dispose()
        // Each module list is copied into gate.ble.modules on the io scheduler before anything is
        // stored.
        moduleUpdateSubscription = device.observeModules("cloud.example")
                .observeOn(Schedulers.io())
                .flatMapCompletable { modules ->
                    gate.ble.modules = modules
                    Timber.d("Modules updated: ${modules.joinToString()}")
                    // Only roles whose level is at least ADMINISTRATOR's save the modules through
                    // gatesManager; lower roles complete at once, so the list stays only on the
                    // local gate object.
                    if (gate.roleType.level >= ADMINISTRATOR.level) {
                        return@flatMapCompletable gatesManager.setBleModules(gate, modules)
                    } else {
                        return@flatMapCompletable Completable.complete()
                    }
                }.subscribe({ }, { Timber.d(it) })
        addDisposable(moduleUpdateSubscription!!)
    }

    private fun observeConnectionState(device: GenericDevice) {
        connectionStateSubscription?.dispose()
        connectionStateSubscription = device.observeConnectionStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->

                    Timber.d(state.name)
                    // DISCONNECTED releases the device and cancels the other four watchers;
                    // CONNECTING only updates the UI; other states are left to observeDeviceState.
                    when (state) {
                        ConnectionState.DISCONNECTED -> {
                            connectionState.set(DISCONNECTED)
                            devicesManager.disconnectDevice(device)
                            deviceStateSubscription?.dispose()
                            gateAccessSubscription?.dispose()
                            moduleUpdateSubscription?.dispose()
                            deviceTimeoutSubscription?.dispose()
                        }
                        ConnectionState.CONNECTING -> connectionState.set(CONNECTING)
                        else -> { }
                    }
                }, {
                    // A failed status stream is handled like an explicit DISCONNECTED: same state,
                    // same release and same disposals.
                    Timber.d("Connection lost")
                    connectionState.set(DISCONNECTED)
                    devicesManager.disconnectDevice(device)
                    deviceStateSubscription?.dispose()
                    gateAccessSubscription?.dispose()
                    moduleUpdateSubscription?.dispose()
                    deviceTimeoutSubscription?.dispose()
                })
        addDisposable(connectionStateSubscription!!)
    }

    private fun checkAccessRights(gate: Plant, device: GenericDevice) {
        // The check runs on the io scheduler with the result handled on the main thread; the
        // decision reads device.isAccessGranted rather than the emitted value.
        device.checkAccess(gate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSingle(onSuccess = {
                    if (device.isAccessGranted) {
                        authorizing.set(true)
                        Timber.d("Connected to ${device.name}")
                        observeDeviceState(device)
                        observeConnectionState(device)
                        startTemporaryAccessTimer(gate, device)
                        subscribeModuleUpdates(gate, device)
                        startTimeoutWatch()
                        // The firmware prompt needs all three: an update flagged on the gate,
                        // administrator rights for this gate id, and a connection that is not over
                        // Wi-Fi.
                        if (gate.updateAvailable && permissionsManager.isAdministrator(gate.id) && !device.isConnectedViaWifi) {
                            val dialog = DialogMessage(R.string.ribgate_firmware_updateavailabledesc)
                            dialog.setTitle(R.string.ribgate_firmware_updateavailable)
                            dialog.setPositiveButton(android.R.string.ok) {
                                // OK navigates to FirmwareCheckFragment for this gate; Cancel just
                                // closes the dialog.
                                navigationChannel.goToKClassFragment(FirmwareCheckFragment::class, FirmwareCheckFragment.create(gate))
                            }
                            dialog.setNegativeButton(android.R.string.cancel) {}
                            sendUiMessage(dialog)
                        }
                    } else {
                        // For a denied user the device is disconnected and dropped from the
                        // manager before the UI returns to DISCONNECTED; the disconnect result is
                        // discarded.
                        device.disconnect().subscribe()
                        devicesManager.disconnectDevice(device)
                        Timber.d("Blocked unauthorized user for gate ${gate.id}")
                        authorizing.set(false)
                        connectionState.set(DISCONNECTED)
                    }
                }, onError = {
                    Timber.d(it)
                    connectionState.set(DISCONNECTED)
                    sendUiMessage(SnackbarMessage(
                            message = context.getString(R.string.ribgate_android_bterror),
                            severity = SnackbarMessage.Severity.ERROR))
                })
    }

    // temporary users are re-checked every 30 seconds until access is no longer granted
    private fun startTemporaryAccessTimer(gate: Plant, device: GenericDevice) {
        // Any role other than TEMP gets no periodic re-check.
        if (gate.roleType != TEMP) return
        gateAccessSubscription?.dispose()
        // The first tick comes 30 seconds after the grant, then one every 30 seconds. For example,
        // granted at 30 s and 60 s but denied at 90 s: takeWhile completes the stream,
        // doOnTerminate disconnects, and the completion handler resets the UI.
        gateAccessSubscription = Observable.interval(30, 30, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .flatMap { device.checkAccess(gate).toObservable() }
                .takeWhile { t -> t.isAccessGranted }
                .observeOn(Schedulers.io())
                .doOnTerminate {
                    // doOnTerminate runs on completion or error but not on dispose, so cancelling
                    // this watcher from observeConnectionState does not disconnect a second time.
                    device.disconnect().subscribe()
                    devicesManager.disconnectDevice(device)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ },
                        {
                            // An error in a periodic check also ends the session, after
                            // doOnTerminate has already released the device.
                            Timber.d(it)
                            authorizing.set(false)
                            connectionState.set(DISCONNECTED)
                        },
                        {
                            Timber.d("Blocked unauthorized user for gate ${gate.id}")
                            authorizing.set(false)
                            connectionState.set(DISCONNECTED)
                        })
        addDisposable(gateAccessSubscription!!)
    }

    private fun observeDeviceState(device: GenericDevice) {
        deviceStateSubscription?.dispose()
        // retry(5) resubscribes up to five times before an error reaches the handler below.
        deviceStateSubscription = device.genericDeviceState
                .retry(5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ newState ->
                    val oldState = connectionState.get()
                    // The dismiss message goes out only on a real state change that does not start
                    // from CONNECTING. For example, a move from some connected state to
                    // DISCONNECTED dismisses the message, while leaving CONNECTING does not.
                    if (oldState != CONNECTING && newState != oldState) {
                        sendUiMessage(DismissMessage())
                    }
                    connectionState.set(newState)

                }, { e ->
                    Timber.d(e, "observeDeviceState")
                    // Once retries are used up, the UI shows DISCONNECTED and the Bluetooth error
                    // snackbar.
                    connectionState.set(DISCONNECTED)
                    sendUiMessage(SnackbarMessage(
                            message = context.getString(R.string.ribgate_android_bterror),
                            severity = SnackbarMessage.Severity.ERROR))
                })
        addDisposable(deviceStateSubscription!!)
    }

}
