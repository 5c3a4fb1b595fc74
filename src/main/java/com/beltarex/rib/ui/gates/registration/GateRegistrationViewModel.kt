/*
 * Runs device configuration for a new gate and exposes loading and error flags to the bound
 * layout. startRegistration stores the inputs and makes the first attempt. retry reuses the stored
 * inputs, so it works only after startRegistration has set the lateinit device and plantName.
 * navigateToNext clears the back stack and then opens the gate list.
 */
package com.beltarex.rib.ui.gates.registration

import androidx.databinding.ObservableBoolean
import app.navigation.cleanBackStack
import app.navigation.goToFragment
import app.ui.base.BaseViewModel
import app.control.model.Device
import devicesetup.DeviceSetupInteractor
import com.beltarex.rib.ui.gates.gatelist.GatesFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GateRegistrationViewModel(private val deviceRegistrationHelper: DeviceSetupInteractor) : BaseViewModel() {

    lateinit var device: Device
    lateinit var plantName: String
    private var notes: String? = null
    private var offsetFromDefaultTimezone: Int = 0

    val isLoading = ObservableBoolean()
    val hasError = ObservableBoolean(false)

    fun startRegistration(device: Device, plantName: String, notes: String?, offsetFromDefaultTimezone: Int) {
        this.device = device
        this.plantName = plantName
        this.notes = notes
        this.offsetFromDefaultTimezone = offsetFromDefaultTimezone
        register()
    }

    fun retry() {
        register()
    }

    fun navigateToNext() {
        val navCh = navigationChannel
        cleanBackStack(navCh)
        goToFragment(navCh, GatesFragment::class.java)
    }

    private fun register() {
        val observable = deviceRegistrationHelper.configureDevice(
            device,
            plantName,
            notes,
            offsetFromDefaultTimezone,
            "server.example"
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Both flags reset on each subscribe, so a retry clears an earlier error before
                // the new attempt.
                isLoading.set(true)
                hasError.set(false)
            }
            .doFinally { isLoading.set(false) }

        // Success changes no state beyond isLoading; on failure hasError stays true until the next
        // attempt subscribes.
        subscribeCompletable(observable, { }, {
            hasError.set(true)
            Timber.e(it, "Error creating new Gate")
        })
    }
}
