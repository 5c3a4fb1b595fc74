/*
 * Fetches statistics from the dedicated device on an I/O thread, converts them for display and
 * publishes them in an observable field for the screen's binding. isLoading is raised while the
 * request runs.
 */
package com.beltarex.rib.ui.gates.sensor

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.control.model.RangeSettings
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import com.ribind.ribgate.R
import device.gateway.DeviceManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class StatisticsViewModel(
    private val context: Context,
    private val devicesManager: DeviceManager
) : BaseViewModel() {

    val isLoading = ObservableBoolean()
    val statistics = ObservableField<RangeSettings>()

    @SuppressLint("CheckResult")
    fun load() {
        // When there is no dedicated device, the whole chain is skipped: nothing is requested,
        // isLoading stays false and no message is shown.
        devicesManager.getDedicatedDevice()?.getStatistics2()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe { isLoading.set(true) }
            ?.doFinally { isLoading.set(false) }
            ?.let {
                subscribeSingle(it, {
                    // Values arrive in minutes and are shown in days
                    it.currentValue = it.currentValue?.let { it / 1440 }
                    // Fields are changed in place before publishing, so 2880 minutes becomes 2
                    // days, and a null value stays null.
                    it.threshold = it.threshold?.let { it / 1440 }
                    statistics.set(it)
                }, { error ->
                    Timber.e(error)
                    // Unlike the timezone screen, a failure here is also reported to the user as
                    // an error snackbar.
                    sendUiMessage(
                        SnackbarMessage(
                            context.getString(R.string.ribgate_android_bterror),
                            SnackbarMessage.Severity.ERROR
                        )
                    )
                })
            }
    }
}
