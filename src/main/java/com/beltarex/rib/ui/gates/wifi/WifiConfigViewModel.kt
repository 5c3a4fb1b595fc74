/*
 * Turns a Wi-Fi scan into a list of named networks for the screen, and sends a chosen network to
 * the current device. Taps go through connect: secured networks are emitted on networksSubject so
 * the UI can ask for a password and call configureNetwork with it, while open networks are
 * configured at once. configureNetwork reconfigures the device on an IO thread and reads its
 * parameters back. It stores their raw bytes on gate, shows a confirmation, waits one second and
 * navigates back. gate must be assigned before configureNetwork runs.
 */
package com.beltarex.rib.ui.gates.wifi

import android.content.Context
import android.net.wifi.ScanResult
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.navigation.goBack
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import device.gateway.DeviceManager
import app.control.model.Parameter
import gates.GatesManager
import app.gate.model.Plant as Gate
import com.ribind.ribgate.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

class WifiConfigViewModel(
    private val devicesManager: DeviceManager,
    private val gatesManager: GatesManager,
    private val context: Context
) : BaseViewModel() {

    // Emits secured networks that need a password
    val networksSubject: PublishSubject<WifiNetwork> = PublishSubject.create()

    // OutputData
    val noNetworks = ObservableBoolean(true)
    /**
     * True from subscription until the configuration chain succeeds or fails, through
     * doOnSubscribe and doFinally.
     */
    val isSendingData = ObservableBoolean()
    val networks = ObservableArrayList<WifiNetwork>()

    // InputData
    private val selectedIndex: ObservableField<Int> = ObservableField()
    /**
     * Reading this before it is assigned throws, because it is lateinit; configureNetwork reads it
     * when the parameters are stored.
     */
    lateinit var gate: Gate

    /**
     * These are matched as substrings of ScanResult.capabilities, and any one match marks a
     * network secured; for example, "[WPA2-PSK-CCMP][ESS]" matches both "WPA" and "WPA2".
     */
    private val ssidSecurityTypes = arrayOf(
        "WEP", "WPA", "WPA2", "WPA_EAP", "IEEE8021X"
    )

    /**
     * Null results give an empty list and set noNetworks to true. Null or blank SSIDs are dropped.
     * Results that share an SSID collapse to the first one seen, so that entry keeps the first
     * access point's level.
     */
    fun updateNetworks(results: List<ScanResult>?) {
        val newNetworks: List<WifiNetwork>? = results?.asSequence()
            ?.filter(SsidNotEmptyFilter::hasSsid)
            ?.distinctBy(SsidExtractor::invoke)
            ?.map { result ->
                WifiNetwork(
                    ssid = result.SSID,
                    secured = ssidSecurityTypes.any { priority -> result.capabilities.contains(priority) },
                    level = result.level
                )
            }?.toList()

        networks.clear()
        networks.addAll(newNetworks ?: emptyList())
        // Set after the list is refilled so that it reflects the new contents.
        noNetworks.set(networks.isEmpty())
    }

    fun connect(selected: WifiNetwork) {
        // Secured networks are not configured here; configuration waits for the caller to supply a
        // password.
        if (selected.secured) {
            networksSubject.onNext(selected)
        } else {
            configureNetwork(selected)
        }
    }

    /**
     * password stays null for open networks.
     */
    fun configureNetwork(selected: WifiNetwork, password: String? = null) {
        val device = devicesManager.currentDevice!!
        // Each step starts only after the previous one completes. A failure in reconfiguring,
        // reading or storing skips the success message, the one-second delay and the navigation
        // back.
        val completable = device
            .reconfigureWifi(selected.ssid, password, "cloud.vendor.example")
            .subscribeOn(Schedulers.io())
            .andThen(
                device.getParameters(false).lastOrError()
                    // get raw values of the parameters
                    .map(ParameterMapper::apply)
            )
            .flatMapCompletable { params ->
                gatesManager.setParameters(
                    gate = gate,
                    parameters = params!!
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                sendUiMessage(
                    SnackbarMessage(
                        context.getString(R.string.ribgate_wifi_configurationdone),
                        duration = 0
                    )
                )
            }
            .andThen(Completable.timer(1, TimeUnit.SECONDS))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isSendingData.set(true) }
            .doFinally { isSendingData.set(false) }

        // On success the screen is popped. On error the throwable is logged and an error snackbar
        // is shown; isSendingData is cleared in both cases.
        subscribeCompletable(completable,
            {
                navigationChannel.goBack()
            }, { throwable ->
                Timber.e(throwable)
                sendUiMessage(
                    SnackbarMessage(
                        context.getString(R.string.ribgate_android_bterror),
                        SnackbarMessage.Severity.ERROR
                    )
                )
            })
    }

    // Extracted lambdas
    private object ParameterMapper {
        /**
         * The Int in the pair is ignored. Parameters numbered 3 and 7 become {3: raw3, 7: raw7},
         * and if a number repeats, associate keeps the last one. A null list gives a null map.
         */
        internal fun apply(parameters: Pair<Int, List<Parameter<*>>?>) : Map<Int, ByteArray>? {
            return parameters.second?.associate { param -> param.number to param.raw }
        }
    }

    private object SsidNotEmptyFilter {
        internal fun hasSsid(it: ScanResult): Boolean {
            // SSID comes from a platform type, so it is checked for null before isNotBlank is
            // called.
            return (it.SSID != null) && it.SSID.isNotBlank()
        }
    }

    private object SsidExtractor {
        /**
         * Key for distinctBy in updateNetworks, so entries are unique by SSID.
         */
        internal fun invoke(it: ScanResult): String? {
            return it.SSID
        }
    }
}
