package com.beltarex.rib.ui.gates.addmaintenance

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import com.beltarex.core.app.navigation.goBack
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import gates.GateStatistics
import com.beltarex.rib.domain.gates.models.Gate
import com.ribind.ribgate.R
import java.util.Date

class GateAddMaintenanceViewModel(private val maintenanceHelper: GateStatistics, private val context: Context) : BaseViewModel() {
    val isLoading = ObservableBoolean()
    val gateName = ObservableField<String>()
    val cycles = ObservableField<Int>()
    val cyclesPartial = ObservableField<Int>()
    val notes = ObservableField<String>()

    /**
     * Captured once, so the maintenance is dated when this view model was created, not when it is
     * saved.
     */
    private val date: Date = Date()
    private lateinit var gate: Gate

    /**
     * cycles, cyclesPartial and notes must all be set. loadGate never sets notes, so it has to
     * come from the form.
     */
    fun addMaintenance() {
        // Taken before the async call so the success callback navigates on this channel.
        val nav = navigationChannel
        maintenanceHelper
            .addMaintenance(gate.id, date, cycles.get()!!, cyclesPartial.get()!!, notes.get()!!)
            .b(f.c.p0.b_2.b())
            .a(f.c.f0.b.a.a())
            .a(f.c.i0.f_2<f.c.g0.b_2> { isLoading.set(true) })
            .a(f.c.i0.a { isLoading.set(false) })
            .subscribeCompletable({
                sendUiMessage(SnackbarMessage(context.getString(R.string.ribgate_addmaintenance_confirmed), duration = 0))
                goBack(nav)
            }, { l.a.a.a(it) })
    }

    fun loadGate(gate: Gate) {
        this.gate = gate
        maintenanceHelper
            .getUserStatistics()
            .b(f.c.p0.b_2.b())
            .a(f.c.f0.b.a.a())
            .b(f.c.i0.f_2<f.c.g0.b_2> { isLoading.set(true) })
            .a(f.c.i0.a { isLoading.set(false) })
            .subscribeSingle({ (name, statistics) ->
                gateName.set(name)
                // Pre-fills the form from the user's statistics. The user can overwrite these
                // before saving.
                cycles.set(statistics.startValue)
                cyclesPartial.set(statistics.defaultValue)
            }, { l.a.a.a(it) })
    }
}
