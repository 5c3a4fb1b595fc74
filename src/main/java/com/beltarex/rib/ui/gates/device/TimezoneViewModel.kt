/*
 * Holds the state of the timezone screen and turns a chosen zone into a millisecond offset from
 * the phone's default zone. setup starts SETUP mode for a new device, and save then passes the
 * offset on to the registration screen. loadDevice starts EDIT mode and reads the device clock
 * into date, and save then writes the shifted current time to the device. Either setup or
 * loadDevice must run before save, because device is lateinit.
 */
package com.beltarex.rib.ui.gates.device

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.control.model.Device
import app.navigation.goBack
import app.navigation.goToFragment
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import com.beltarex.rib.ui.gates.registration.GateRegistrationFragment
import com.ribind.ribgate.R
import device.gateway.DeviceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date
import java.util.TimeZone

class TimezoneViewModel(
    private val devicesManager: DeviceManager,
    private val context: Context
) : BaseViewModel() {

    private lateinit var device: Device
    private var plantName: String? = null
    private var notes: String? = null
    private var offset = 0
    /**
     * Index 0 is a localized title entry rather than a zone, so every real zone has an index above
     * 0.
     */
    val timezones: List<String> =
        listOf(context.getString(R.string.ribgate_plantdatetime_timezonetitle)) +
                TimeZone.getAvailableIDs().filter {
                    // Only IDs under these region prefixes are offered, so IDs outside them, such
                    // as UTC, never appear.
                    it.startsWith("Africa/") || it.startsWith("America/")
                            || it.startsWith("Asia/") || it.startsWith("Europe/") || it.startsWith("Pacific/")
                            || it.startsWith("Atlantic/") || it.startsWith("Australia/")
                }
    var timezoneIndex = 0
        private set

    private enum class Mode {
        SETUP, EDIT
    }

    private var mode: Mode = Mode.SETUP

    val date = ObservableField<Date>()
    val isLoading = ObservableBoolean()
    val selectedTimezone = ObservableBoolean()
    val deviceEnabled = ObservableBoolean()


    @SuppressLint("CheckResult")
    fun loadDevice() {
        mode = Mode.EDIT
        // Requires the device manager to have a current device; in this mode the timezone index
        // and offset stay at 0 until setTimezone is called.
        device = devicesManager.currentDevice!!
        deviceEnabled.set(device.isConnected)
        // isLoading is raised on subscribe and cleared in doFinally for both success and failure,
        // and a failure is only logged.
        device.getRTCValue()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.set(true) }
            .doFinally { isLoading.set(false) }
            .let {
                subscribeSingle(it, {
                    date.set(it)
                }, {
                    Timber.e(it)
                    Timber.e(context.getString(R.string.ribgate_android_bterror))
                })
            }
    }

    fun setup(device: Device, plantName: String, notes: String?) {
        this.device = device
        this.plantName = plantName
        this.notes = notes
        mode = Mode.SETUP
        val currentTimezoneId = TimeZone.getDefault().id
        // indexOf gives -1 when the phone's default zone is outside the filtered list, which
        // leaves no zone selected and date unset.
        timezoneIndex = timezones.indexOf(currentTimezoneId)
        deviceEnabled.set(device.isConnected)
        setTimezone(timezoneIndex, currentTimezoneId)
    }

    fun setTimezone(index: Int, timezoneId: String) {
        selectedTimezone.set(index > 0)
        if (index > 0) {
            val tz = TimeZone.getTimeZone(timezoneId)
            val time = Date().time
            // This is the difference between the chosen zone and the phone's zone at this instant,
            // daylight saving included. For a zone at UTC+2 against a default of UTC+1 it is
            // 7200000 - 3600000 = 3600000 ms, so date shows one hour ahead.
            offset = tz.getOffset(time) - TimeZone.getDefault().getOffset(time)
            val today = Date()
            today.time += offset
            date.set(today)
        }
    }

    @SuppressLint("CheckResult")
    fun save() {
        if (mode == Mode.SETUP) {
            goToFragment(
                navigationChannel,
                GateRegistrationFragment::class.java,
                GateRegistrationFragment
                    .newArgs(
                        device = device,
                        plantName = plantName!!,
                        notes = notes,
                        offsetFromDefaultTimezone = offset
                    ),
                true
            )
        } else {
            // The written time is the clock at save time plus offset, not the date field shown on
            // screen.
            val timestamp = Date()
            timestamp.time += offset
            // The channel is read now, so the completion callback uses this same reference.
            val nav = navigationChannel
            device.setTimestamp(timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.set(true) }
                .doFinally { isLoading.set(false) }
                .let {
                    subscribeCompletable(it, {
                        sendUiMessage(
                            SnackbarMessage(
                                context.getString(R.string.ribgate_plantdatetime_success)
                            )
                        )
                        goBack(nav)
                    }, {
                        Timber.e(it)
                        Timber.e(context.getString(R.string.ribgate_android_bterror))
                    })
                }
        }
    }
}
