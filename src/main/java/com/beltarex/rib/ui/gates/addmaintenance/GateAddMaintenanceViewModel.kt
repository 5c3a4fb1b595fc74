/*
 * Holds the form state for adding a maintenance entry. loadGate stores the gate and fills the name
 * and cycle fields from statistics. addMaintenance then sends those values to the scheduling call,
 * shows a confirmation and navigates back. Both calls work on the io scheduler, deliver on the
 * main thread, and raise isLoading from subscription until they finish. loadGate must run first,
 * because gate is lateinit.
 */
package com.beltarex.rib.ui.gates.addmaintenance

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.navigation.goBack
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import gates.GateStatistics
import app.gate.model.Plant as Gate
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Date

class GateAddMaintenanceViewModel(private val maintenanceHelper: GateStatistics, private val context: Context) : BaseViewModel() {
    val isLoading = ObservableBoolean()
    val gateName = ObservableField<String>()
    val cycles = ObservableField<Int>()
    val cyclesPartial = ObservableField<Int>()
    val notes = ObservableField<String>()

    /**
     * Captured once when the view model is created, so the scheduled date is that moment, not the
     * moment of submission.
     */
    private val date: Date = Date()
    private lateinit var gate: Gate

    fun addMaintenance() {
        // The navigation channel is read now and reused in the completion callback.
        val nav = navigationChannel
        // cycles, cyclesPartial and notes must all be set; a null value throws before the call is
        // made.
        maintenanceHelper
            .scheduleMaintenance(gate.id, date, cycles.get()!!, cyclesPartial.get()!!, notes.get()!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.set(true) }
            .doFinally { isLoading.set(false) }
            .subscribeCompletable({
                // Errors are only logged, so the user stays on the screen; doFinally still clears
                // isLoading either way.
                sendUiMessage(SnackbarMessage(context.getString(R.string.ribgate_addmaintenance_confirmed), duration = 0))
                goBack(nav)
            }, { Timber.e(it) })
    }

    fun loadGate(gate: Gate) {
        this.gate = gate
        maintenanceHelper
            .getStatisticsWithUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.set(true) }
            .doFinally { isLoading.set(false) }
            .subscribeSingle({ (_, statistics) ->
                gateName.set(gate.plantName)
                // startValue prefills the total cycles and defaultValue the partial cycles; both
                // are bound fields the user can edit before submitting.
                cycles.set(statistics.startValue)
                cyclesPartial.set(statistics.defaultValue)
            }, { Timber.e(it) })
    }
}
