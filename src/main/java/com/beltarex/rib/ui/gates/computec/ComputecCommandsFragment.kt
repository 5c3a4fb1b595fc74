/*
 * Shows the command screen for one gate and a pop-up listing its alarms. The gate comes serialized
 * in the arguments under "gate", as createArgs builds them. In onCreate it is passed to the
 * presenter, and the presenter's alarm stream is subscribed. The layout then binds that presenter
 * and the device vibrator. Each alarm list the stream emits becomes a dialog of translated labels.
 */
package com.beltarex.rib.ui.gates.computec

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentComputecCommandsBinding
import app.control.model.AlarmType
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.gates.computec.GateControlPresenter as ComputecCommandsViewModel
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class ComputecCommandsFragment : ViewModelFragment<ComputecCommandsViewModel>() {

    /**
     * Lazy, so the arguments are read only after attachment; missing arguments or a missing "gate"
     * entry throws.
     */
    private val gate by lazy { arguments!!.getSerializable("gate") as Gate }

    /**
     * Resolved on first use in onCreateView, when a context is attached.
     */
    private val vibrator: Vibrator by lazy {
        context!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets the gate before anything subscribes or binds to it.
        viewModel.init(gate)
        // The subscription goes to addDisposable; every emission opens a separate dialog.
        addDisposable(viewModel.alarmsSubject.subscribe { showAlarmsDialog(it) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentComputecCommandsBinding.inflate(inflater, container, false).apply {
            // Lets the binding observe lifecycle-aware values while this fragment's lifecycle
            // allows.
            lifecycleOwner = this@ComputecCommandsFragment
            viewModel = this@ComputecCommandsFragment.viewModel
            vibrator = this@ComputecCommandsFragment.vibrator
        }
        return binding.root
    }

    override fun createViewModel(): ComputecCommandsViewModel {
        // Scoped to this fragment through the app component's factory, so the same presenter
        // survives configuration changes.
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(ComputecCommandsViewModel::class.java)
    }

    private fun showAlarmsDialog(alarms: List<AlarmType>) {
        AlertDialog.Builder(context!!, R.style.RibAlertDialog).apply {
            setTitle(R.string.ribgate_alarms_title)
            // The click listener is null, so tapping an alarm does nothing; an empty list gives
            // just the title and OK.
            setItems(
                alarms.map {
                    getAlarmLabel(it)
                }.toTypedArray(),
                null
            )
            setPositiveButton(android.R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            show()
        }
    }

    private fun getAlarmLabel(alarm: AlarmType): String {
        // One string per alarm; for example, IMPACT gives ribgate_status_06_b5.
        val labelResId = when (alarm) {
            AlarmType.MAINTENANCES_CYCLES -> R.string.ribgate_status_11_cycles
            AlarmType.MAINTENANCES_TIME -> R.string.ribgate_status_11_time
            AlarmType.EDGE_1 -> R.string.ribgate_status_06_b0
            AlarmType.EDGE_2 -> R.string.ribgate_status_06_b1
            AlarmType.PHOT_1 -> R.string.ribgate_status_06_b2
            AlarmType.PHOT_2 -> R.string.ribgate_status_06_b3
            AlarmType.ENCODER -> R.string.ribgate_status_06_b4
            AlarmType.IMPACT -> R.string.ribgate_status_06_b5
            AlarmType.POWER -> R.string.ribgate_status_06_b7
        }
        return getString(labelResId)
    }

    companion object {

        fun createArgs(gate: Gate): Bundle {
            // Uses the same "gate" key that the lazy property reads.
            return bundleOf("gate" to gate)
        }
    }
}
