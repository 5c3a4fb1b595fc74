/*
 * Scans for gate devices and keeps an observable list of the ones the current user may see, ready
 * for data binding. init combines each scan event with the session user. While locked, it drops
 * devices whose fidelity code matches neither the user's company code nor "0000". On the main
 * thread it then adds, refreshes or removes rows by device id. A hidden tap gesture lifts the lock
 * for the rest of the view model's life. Selecting a device disposes the single subscription and
 * navigates to gate registration with the raw Device.
 */
package com.beltarex.rib.ui.gates.devices

import androidx.core.os.bundleOf
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableList
import account.session.UserSession
import app.control.model.AvailabilityState
import app.navigation.goToFragment
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import com.beltarex.rib.ui.gates.registration.NewGateFragment
import com.ribind.ribgate.R
import device.gateway.DeviceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class DevicesListViewModel(private val devicesManager: DeviceManager, private val userManager: UserSession)
    : BaseViewModel() {

    //region data
    val devices: ObservableList<DeviceItem> = ObservableArrayList<DeviceItem>()
    /**
     * Set false when the stream is subscribed and true when it terminates. After each event it is
     * true exactly when the list has entries.
     */
    val loading = ObservableBoolean()
    /**
     * The one stream feeding the list; disposing it stops all further list updates.
     */
    private var subscription: Disposable? = null
    private var tapCount = 0
    private var lastTapTime = 0L
    // while locked, only devices matching the user's company fidelity code (or "0000") are listed
    @Volatile
    private var locked = true
    //endregion

    //region setup

    override fun init() {
        super.init()
        val devicesObservable = devicesManager.scanForDevices()
        val userObservable = userManager.setupAndGetUser().toObservable()

        // combineLatest emits nothing until both sources have produced a value. After that, it
        // re-emits the latest scan event whenever the user emits again.
        subscription = Observables.combineLatest(devicesObservable, userObservable)
                .subscribeOn(Schedulers.io())
                .filter {
                    // it.first pairs an availability state with a device; the filter needs only
                    // the device and the user.
                    val (_, device) = it.first
                    val user = it.second
                    var result = true
                    val fidelity = device.fidelity
                    // Devices without a fidelity code always pass, and once unlocked every device
                    // passes. Example: with company code "1234", devices coded "1234" or "0000"
                    // pass and "5678" is dropped. With no company, only "0000" passes.
                    if (locked && fidelity != null) {
                        result = fidelity == user.company?.fidelityCode || fidelity == "0000"
                    }
                    return@filter result
                }
                .map { it.first }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    loading.set(false)
                }
                .doFinally {
                    loading.set(true)
                }
                .subscribe({
                    val (state, device) = it
                    // Rows are keyed by address, which is the device id. A repeated FOUND
                    // therefore updates the row in place instead of duplicating it.
                    val index = devices.indexOfFirst { d -> d.address == device.id }
                    when (state) {
                        AvailabilityState.FOUND -> {
                            if (index == -1) {
                                // add new device
                                devices.add(DeviceItem(device))
                            } else {
                                // update an existing
                                val item = devices[index]
                                item.signal = device.signalStrength
                                // DeviceItem does not notify on its own. Reassigning the same item
                                // makes the ObservableList fire a change so bound views redraw the
                                // signal.
                                devices[index] = item
                            }
                        }
                        // A removal for an id not in the list is ignored.
                        AvailabilityState.NO_LONGER_AVAILABLE -> {
                            // remove device from the list
                            if (index >= 0) devices.removeAt(index)
                        }
                    }
                    loading.set(devices.isNotEmpty())
                }, {
                    // Errors are only logged. The stream has then terminated, doFinally sets
                    // loading to true, and no further scan events arrive.
                    Timber.d(it)
                })
    }

    // ten taps, each within 1.5 s of the previous one, lift the device filter
    fun onTitleTapped() {
        // Once unlocked, taps are ignored and the counters stay frozen.
        if (!locked) return
        val now = System.currentTimeMillis()
        val tapTime = now - lastTapTime
        lastTapTime = now
        // A gap over 1500 ms restarts the count. The first tap always restarts it, since
        // lastTapTime starts at 0.
        if (tapTime > 1500) {
            tapCount = 0
        }
        tapCount += 1
        Timber.d("Special order activation: $tapCount tap")
        // Only the tenth tap unlocks. Devices already dropped show up only when their scan emits
        // again.
        if (tapCount == 10) {
            locked = false
            sendUiMessage(SnackbarMessage(R.string.ribgate_finder_unlocked))
        }
    }

    fun selectDevice(device: DeviceItem) {
        // Disposing here freezes the list before leaving, so later scan events no longer alter it.
        subscription?.dispose()
        Timber.d("Device selected: %s", device.name)
        navigationChannel.goToFragment(NewGateFragment::class.java, bundleOf("device" to device.device), true)
    }

    override fun onCleared() {
        subscription?.dispose()
        super.onCleared()
    }

    //endregion

}
