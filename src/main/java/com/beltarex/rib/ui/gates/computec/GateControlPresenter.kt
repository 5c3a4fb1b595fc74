/*
 * Runs a single gate's control screen. init connects to the gate's dedicated device, and once the
 * device's access check passes it starts subscriptions for gate state, connection status,
 * pedestrian re-checks, cloud modules and alarms, and copies their results into observable fields
 * for data binding. Each command plays a click sound and is sent on the io scheduler to the
 * dedicated device that DeviceManager returns. Each subscription's Disposable is kept in its own
 * field, so a restart disposes the old one first. A DISCONNECTED status tears down every
 * subscription except the connection one. init must run before anything reads gateId.
 */
package com.beltarex.rib.ui.gates.computec

import android.content.Context
import android.media.MediaPlayer
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.beltarex.rib.ui.gates.firmwarecheck.FirmwareCheckFragment
import com.ribind.ribgate.R
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import device.gateway.ConnectionTimer
import device.gateway.DeviceManager
import app.control.model.AlarmType
import app.control.model.ConnectionState
import app.control.model.Device
import app.control.model.GateRepository
import app.control.model.GateState
import gates.GatesManager
import app.gate.model.Plant
import app.access.AccessController
import app.navigation.goToKClassFragment
import app.ui.base.BaseViewModel
import app.ui.message.DialogMessage
import app.ui.message.DismissMessage
import app.ui.message.SnackbarMessage
import java.util.concurrent.TimeUnit
import timber.log.Timber

class GateControlPresenter(
    private val devicesManager: DeviceManager,
    private val permissionsManager: AccessController,
    private val gatesManager: GatesManager,
    private val deviceTimeoutHandler: ConnectionTimer,
    private val context: Context
) : BaseViewModel() {

    /**
     * Each of these holds the current subscription of one observer, so calling that observer again
     * disposes the old stream instead of stacking a duplicate.
     */
    private var deviceStateDisposable: Disposable? = null
    private var pedestrianTimerDisposable: Disposable? = null
    private var connectionDisposable: Disposable? = null
    private var cloudModulesDisposable: Disposable? = null
    private var alarmsDisposable: Disposable? = null
    /**
     * Set by init; scheduleConnectionTimeout reads it, so it throws if reached before init has
     * run.
     */
    private lateinit var gateId: String
    private var commandTimeoutDisposable: Disposable? = null

    val deviceState = ObservableField(GateState.DISCONNECTED)
    val connected = ObservableBoolean()
    /**
     * Starts true, is set false when the access check fails or the temporary-user re-check ends,
     * and is set back to true on a successful check.
     */
    val controlsEnabled = ObservableBoolean(true)
    val authorized = ObservableBoolean()
    val alarms = ObservableArrayList<AlarmType>()
    /**
     * Emits only when publishAlarms is called, not on every change to alarms.
     */
    val alarmsSubject = PublishSubject.create<List<AlarmType>>()
    /**
     * The player is built on first use, so onCleared can use the delegate's isInitialized to avoid
     * creating a player only to release it.
     */
    private val clickSfxDelegate = lazy {
        MediaPlayer.create(context, R.raw.click)
    }
    private val clickSfx by clickSfxDelegate

    override fun onCleared() {
        super.onCleared()
        if (clickSfxDelegate.isInitialized()) {
            clickSfx?.release()
        }
    }

    /**
     * If getDedicatedDevice returns null, the click still plays but no command is sent and nothing
     * is reported. The four command methods below follow the same pattern and differ only in the
     * device call, log text and error handler.
     */
    fun openGate() {
        clickSfx.start()
        devicesManager.getDedicatedDevice()?.openGate()?.subscribeOn(Schedulers.io())?.let {
            subscribeCompletable(
                it,
                {
                    Timber.d("Gate opened")
                    notifyCommandSent()
                },
                LogOpenGateError
            )
        }
    }

    fun openGateForPedestrian() {
        clickSfx.start()
        devicesManager.getDedicatedDevice()?.openPedestrianGate()
            ?.subscribeOn(Schedulers.io())?.let {
                subscribeCompletable(
                    it,
                    {
                        Timber.d("Gate opened for pedestrian")
                        notifyCommandSent()
                    },
                    LogPedestrianGateError
                )
            }
    }

    fun publishAlarms() {
        // Passes the live ObservableArrayList itself, not a copy, so a subscriber sees later
        // changes to alarms.
        alarmsSubject.onNext(alarms)
    }

    fun stopGate() {
        clickSfx.start()
        devicesManager.getDedicatedDevice()?.stopGate()?.subscribeOn(Schedulers.io())?.let {
            subscribeCompletable(
                it,
                {
                    Timber.d("Gate stopped")
                    notifyCommandSent()
                },
                LogStopGateError
            )
        }
    }

    /**
     * The device call made here is enterPartyMode.
     */
    fun toggleGateLock() {
        clickSfx.start()
        devicesManager.getDedicatedDevice()?.enterPartyMode()?.subscribeOn(Schedulers.io())?.let {
            subscribeCompletable(
                it,
                {
                    Timber.d("Gate lock/unlock")
                    notifyCommandSent()
                },
                LogLockGateError
            )
        }
    }

    fun closeGate() {
        clickSfx.start()
        devicesManager.getDedicatedDevice()?.closeGate()?.subscribeOn(Schedulers.io())?.let {
            subscribeCompletable(
                it,
                {
                    Timber.d("Gate closed")
                    notifyCommandSent()
                },
                LogCloseGateError
            )
        }
    }

    /**
     * Puts the UI into CONNECTING and fixes authorized from the administrator check. Every device
     * emitted by observeDedicatedDevice goes through checkAccessRights again, and that restarts
     * all the observers.
     */
    fun init(gate: Plant) {
        gateId = gate.id
        deviceState.set(GateState.CONNECTING)
        authorized.set(permissionsManager.isAdministrator(gate.id))
        val deviceObservable = devicesManager.observeDedicatedDevice(gate)
            .observeOn(AndroidSchedulers.mainThread())
        subscribeWithHandlers(deviceObservable, { device ->
            Timber.d("Got new device")
            checkAccessRights(gate, device)
        }, { err ->
            deviceState.set(GateState.DISCONNECTED)
            Timber.d(err, "init")
            sendUiMessage(
                SnackbarMessage(
                    context.getString(R.string.ribgate_android_bterror),
                    SnackbarMessage.Severity.ERROR
                )
            )
        })
    }

    /**
     * Runs device.checkAccess on io, then decides on the main thread from device.isAccessGranted
     * on the repository, not from the emitted result.
     */
    private fun checkAccessRights(gate: Plant, device: GateRepository) {
        val checkObservable = device.checkAccess(gate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        subscribeSingle(checkObservable, {
            if (device.isAccessGranted) {
                controlsEnabled.set(true)
                Timber.d("Connected to ${device.name}")
                // The observers start before scheduleConnectionTimeout, and each one disposes its
                // own previous subscription, so a second device emission replaces them rather than
                // doubling them.
                observeDeviceState(device)
                observeConnection(device)
                observePedestrianAccess(gate, device)
                observeCloudModules(gate, device)
                observeAlarms(device)
                scheduleConnectionTimeout()

                // The firmware prompt needs all three: an update is flagged on the gate, the user
                // is an administrator of it, and the device is not connected over Wi-Fi. OK opens
                // FirmwareCheckFragment for this gate, and Cancel does nothing.
                if (gate.updateAvailable && permissionsManager.isAdministrator(gate.id) && !device.isConnectedViaWifi) {
                    val message =
                        DialogMessage(R.string.ribgate_firmware_updateavailabledesc)
                    message.setTitle(R.string.ribgate_firmware_updateavailable)
                    message.setPositiveButton(android.R.string.ok) {
                        navigationChannel.goToKClassFragment(
                            FirmwareCheckFragment::class,
                            FirmwareCheckFragment.create(gate)
                        )
                    }
                    message.setNegativeButton(android.R.string.cancel) { }
                    sendUiMessage(message)
                }
            } else {
                // For a denied user the device is disconnected and handed back to the manager, and
                // the controls are disabled.
                device.disconnect().subscribe({}, LogConnectError)
                devicesManager.disconnectDevice(device)
                Timber.i("Blocked unauthorized user for gate ${gate.id}")
                controlsEnabled.set(false)
                deviceState.set(GateState.DISCONNECTED)
            }
        }, LogConnectError)
    }

    private fun observeDeviceState(gateRepository: GateRepository) {
        deviceStateDisposable?.dispose()
        deviceStateDisposable =
            gateRepository.observeGateState()
                .retry(5)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (newState, connected) ->
                    Timber.d("Received gate state update: ${newState.name}")
                    // The DismissMessage goes out only when the state really changes and the old
                    // state is not CONNECTING. For example, CONNECTING to DISCONNECTED sends
                    // nothing, while DISCONNECTED to CONNECTING sends a dismiss.
                    val oldState = deviceState.get()
                    if (oldState != GateState.CONNECTING && newState != oldState) {
                        sendUiMessage(DismissMessage())
                    }
                    deviceState.set(newState)
                    // Qualified with this@GateControlPresenter because the destructured lambda
                    // parameter connected shadows the field.
                    this@GateControlPresenter.connected.set(connected)
                }, { e ->
                    Timber.d(e, "observeDeviceState")
                    deviceState.set(GateState.DISCONNECTED)
                    sendUiMessage(
                        SnackbarMessage(
                            context.getString(R.string.ribgate_android_bterror),
                            SnackbarMessage.Severity.ERROR
                        )
                    )
                })
        addDisposable(deviceStateDisposable!!)
    }

    private fun observeConnection(gateRepository: GateRepository) {
        connectionDisposable?.dispose()
        connectionDisposable =
            gateRepository.observeConnectionStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ newStatus ->
                    Timber.d(newStatus.name)
                    // Only DISCONNECTED and CONNECTING change anything here. On DISCONNECTED the
                    // device is released and the other subscriptions are disposed, and the error
                    // branch below does the same.
                    when (newStatus) {
                        ConnectionState.DISCONNECTED -> {
                            deviceState.set(GateState.DISCONNECTED)
                            devicesManager.disconnectDevice(gateRepository)
                            disposeCommandTimeout()
                        }
                        ConnectionState.CONNECTING -> {
                            deviceState.set(GateState.CONNECTING)
                        }
                        else -> {
                        }
                    }
                }, {
                    Timber.d("Connection lost")
                    deviceState.set(GateState.DISCONNECTED)
                    devicesManager.disconnectDevice(gateRepository)
                    disposeCommandTimeout()
                })
        addDisposable(connectionDisposable!!)
    }

    private fun observeAlarms(gateRepository: GateRepository) {
        alarmsDisposable?.dispose()
        alarmsDisposable =
            gateRepository.observeAlarmTypes()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The list is always cleared first, so an empty emission removes every shown
                    // alarm.
                    alarms.clear()
                    if (it.isNotEmpty()) {
                        alarms.addAll(it)
                    }
                }, LogAlarmsError)
        addDisposable(alarmsDisposable!!)
    }

    private fun observeCloudModules(gate: Plant, gateRepository: GateRepository) {
        cloudModulesDisposable?.dispose()
        // Every module list is stored on gate.ble first. Only roles at ADMINISTRATOR level or
        // above also push it through gatesManager. A failed push ends the stream in
        // LogModulesError, and the stream is not resubscribed.
        cloudModulesDisposable = gateRepository.observeModules("gateway.example")
            .observeOn(Schedulers.io())
            .flatMapCompletable { modules ->
                gate.ble.modules = modules
                Timber.d("Modules updated: ${modules.joinToString()}")
                if (gate.roleType.level >= Plant.Role.ADMINISTRATOR.level) {
                    gatesManager.setBleModules(gate, modules)
                } else {
                    Completable.complete()
                }
            }
            .subscribe(NoopCompletionAction, LogModulesError)
        addDisposable(cloudModulesDisposable!!)
    }

    // Temporary users get their access rights re-checked every 30 seconds
    private fun observePedestrianAccess(gate: Plant, gateRepository: GateRepository) {
        // Users with any other role are never re-checked here.
        if (gate.roleType != Plant.Role.TEMP) {
            return
        }
        pedestrianTimerDisposable?.dispose()
        pedestrianTimerDisposable =
            Observable.interval(30, 30, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .flatMap { gateRepository.checkAccess(gate).toObservable() }
                .takeWhile(IsAccessGrantedFilter)
                .observeOn(Schedulers.io())
                .doOnTerminate {
                    gateRepository.disconnect().subscribe({}, LogConnectError)
                    devicesManager.disconnectDevice(gateRepository)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(IgnoreResultConsumer,
                    { e ->
                        Timber.d(e)
                        controlsEnabled.set(false)
                        deviceState.set(GateState.DISCONNECTED)
                    },
                    {
                        Timber.i("Blocked unauthorized user for gate ${gate.id}")
                        controlsEnabled.set(false)
                        deviceState.set(GateState.DISCONNECTED)
                    })
        addDisposable(pedestrianTimerDisposable!!)
    }

    // Disposes every subscription except the connection one
    private fun disposeCommandTimeout() {
        deviceStateDisposable?.dispose()
        pedestrianTimerDisposable?.dispose()
        cloudModulesDisposable?.dispose()
        alarmsDisposable?.dispose()
        commandTimeoutDisposable?.dispose()
    }

    private fun scheduleConnectionTimeout() {
        // Administrators are never given a timeout. Any earlier timeout subscription is disposed
        // before a new one starts.
        if (permissionsManager.isAdministrator(gateId)) { // no timeout for administrators
            return
        }
        commandTimeoutDisposable?.dispose()
        commandTimeoutDisposable =
            deviceTimeoutHandler.waitForTimeout().subscribe(NoopAction, LogCloudError)
        addDisposable(commandTimeoutDisposable!!)
    }

    /**
     * Reads devicesManager.currentDevice, not the dedicated device. The confirmation snackbar is
     * shown only when that device is on Wi-Fi, with a duration value of 10000.
     */
    private fun notifyCommandSent() {
        val device = devicesManager.currentDevice
        if (device != null && device.isConnectedViaWifi) {
            sendUiMessage(
                SnackbarMessage(
                    R.string.ribgate_plant_cmdsent,
                    duration = 10000
                )
            )
        }
    }

    /**
     * Each error handler from here to LogPedestrianGateError only logs the throwable at debug
     * level. They are separate objects so that each command passes its own handler.
     */
    private object LogConnectError : (Throwable) -> Unit {
        override fun invoke(err: Throwable) {
            Timber.d(err)
        }
    }

    private object LogOpenGateError : (Throwable) -> Unit {
        override fun invoke(err: Throwable) {
            Timber.d(err)
        }
    }

    private object LogStopGateError : (Throwable) -> Unit {
        override fun invoke(err: Throwable) {
            Timber.d(err)
        }
    }

    private object LogCloseGateError : (Throwable) -> Unit {
        override fun invoke(err: Throwable) {
            Timber.d(err)
        }
    }

    private object LogLockGateError : (Throwable) -> Unit {
        override fun invoke(err: Throwable) {
            Timber.d(err)
        }
    }

    private object LogPedestrianGateError : (Throwable) -> Unit {
        override fun invoke(err: Throwable) {
            Timber.d(err)
        }
    }

    /**
     * Used by the temporary-user re-check, where only termination matters and each granted result
     * is ignored.
     */
    private object IgnoreResultConsumer : Consumer<Device> {
        override fun accept(t: Device) {}
    }

    /**
     * Used with takeWhile, so the first false result ends the re-check stream.
     */
    private object IsAccessGrantedFilter : Predicate<Device> {
        override fun test(device: Device) = device.isAccessGranted
    }

    private object LogAlarmsError : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.d(t)
        }
    }

    private object LogCloudError : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.d(t)
        }
    }

    private object LogModulesError : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.d(t)
        }
    }

    private object NoopCompletionAction : Action {
        override fun run() {}
    }

    /**
     * Completion action for the connection timeout. The LogCloudError handler above it only logs
     * that subscription's errors.
     */
    private object NoopAction : Action {
        override fun run() {}
    }
}
