/*
 * Lists nearby Wi-Fi networks for a gate and lets the user send a password for one of them. While
 * the fragment is resumed, a broadcast receiver passes scan results to the view model. When the
 * view model emits a network on networksSubject, a password dialog opens and the entered password
 * goes back through configureNetwork. The gate comes in the bundle built by createArguments and is
 * handed to the view model in onCreate.
 */
package com.beltarex.rib.ui.gates.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.WifiConfigBinding as FragmentWifiConfigBinding
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class WifiConfigFragment : ViewModelFragment<WifiConfigViewModel>() {

    /*
     * Wifi scan
     */
    private lateinit var wifiScanReceiver: ScanResultReceiver

    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.cancel()
        }
    }

    private val gate by lazy {
        // The key must match the one written by createArguments.
        arguments!!.getSerializable("gate") as Gate
    }
    private val wifiManager by lazy {
        context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    private class ScanResultReceiver(
        private val vm: WifiConfigViewModel,
        private val wifiManager: WifiManager) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Reads the results cached by the manager on each broadcast, not from the intent.
            vm.updateNetworks(wifiManager.scanResults)
        }
    }

    override fun onResume() {
        super.onResume()
        // The receiver is registered before startScan, so the results broadcast of this scan is
        // caught.
        context?.registerReceiver(wifiScanReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        wifiManager.startScan()
    }

    override fun onPause() {
        // This matches the registration in onResume, so no results reach the view model while the
        // fragment is paused.
        context?.unregisterReceiver(wifiScanReceiver)
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must be built here, before onResume registers the lateinit receiver.
        wifiScanReceiver = ScanResultReceiver(viewModel, wifiManager)
        viewModel.gate = gate

        // Each network that is emitted opens its own password dialog.
        addDisposable(viewModel.networksSubject.subscribe { showWifiPasswordDialog(it) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentWifiConfigBinding.inflate(inflater, container, false)

        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        val toolbar = binding.toolbar
        setToolbar(toolbar)
        setHomeButtonEnabled(true)
        setToolbarTitleRes(R.string.ribgate_plantsettings_wificonfig)

        return binding.root
    }

    override fun createViewModel() = ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(WifiConfigViewModel::class.java)

    /**
     * show input password dialog
     */
    private fun showWifiPasswordDialog(network: WifiNetwork) {
        val view = layoutInflater.inflate(R.layout.dialog_password, null)
        val textField = view.findViewById<EditText>(R.id.input)!!
        val viewModel = this.viewModel

        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(network.ssid)
        builder.setView(view)
        // The listener here is null and a listener is set after show, because builder listeners
        // dismiss the dialog on any click. With the later listener, an empty password leaves the
        // dialog open and shows an error.
        builder.setPositiveButton(getString(R.string.ribgate_wifi_connect), null)
        builder.setNegativeButton(android.R.string.cancel, CancelClickListener)
        val dialog = builder.show()
        // getButton returns null until show has created the dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            if (textField.text.isEmpty()) {
                textField.error = getString(R.string.ribgate_wifi_invalidpassword)
            } else {
                viewModel.configureNetwork(network, textField.text.toString())
                dialog.dismiss()
            }
        }
    }

    companion object {
        fun createArguments(gate: Gate): Bundle {
            return bundleOf(Pair("gate", gate))
        }
    }
}
