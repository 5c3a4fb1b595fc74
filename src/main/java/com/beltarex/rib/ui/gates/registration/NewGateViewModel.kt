/*
 * Collects the plant name and notes for a new gate, then asks the device whether it has a
 * real-time clock and picks the next screen from the answer. A device with a clock goes to the
 * timezone step. One without goes straight to registration, whose offset then keeps its default of
 * 0. setDevice must be called before checkRtc, since device is lateinit.
 */
package com.beltarex.rib.ui.gates.registration

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.navigation.goToFragment
import app.ui.base.BaseViewModel
import app.control.model.Device
import com.ribind.ribgate.R
import com.beltarex.rib.ui.gates.device.TimezoneFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class NewGateViewModel(private val context: Context) : BaseViewModel() {

    private lateinit var device: Device

    val plantName = ObservableField<String>()
    val notes = ObservableField<String>()
    val isLoading = ObservableBoolean()

    fun setDevice(device: Device) {
        this.device = device
    }

    fun checkRtc() {
        plantName.get()
            .takeIf { !it.isNullOrBlank() }
            ?.run {
                val navCh = navigationChannel
                val observable = device.hasRTC()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { isLoading.set(true) }
                    .doFinally { isLoading.set(false) }

                subscribeSingle(observable, { hasRtc ->
                    if (hasRtc) {
                        val args = TimezoneFragment.toBundle(device, plantName.get()!!, notes = notes.get())
                        goToFragment(navCh, TimezoneFragment::class.java, args, true)
                    } else {
                        val args = GateRegistrationFragment.newArgs(device, plantName.get()!!, notes.get())
                        goToFragment(navCh, GateRegistrationFragment::class.java, args, true)
                    }
                }, {
                    Timber.e(it)
                    Timber.w(context.getString(R.string.ribgate_android_bterror))
                })
            }
    }
}
