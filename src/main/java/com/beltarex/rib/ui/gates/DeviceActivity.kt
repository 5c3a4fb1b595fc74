/*
 * Hosts the remote-control screen for a list of plants. It reads the plant list and a starting
 * index from its intent, connects to the chosen plant's device and reports whether the link is
 * Wi-Fi or Bluetooth. Each index pushed into pageSelectionSubject starts a connection to that
 * plant, and a dropped connection is retried unless a firmware installation is running. Touch and
 * back-key input reset a ConnectionTimer, whose timeout clears the navigation back stack. Leaving
 * disconnects all devices, either quietly in onStop or behind a dialog on a root back press.
 */
package com.beltarex.rib.ui.gates

import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil

import app.ui.binding.CoordinatorBindingBase
import app.http.error.ErrorChannel
import app.navigation.cleanBackStack
import app.navigation.goBack
import app.navigation.goToKClassFragment
import app.ui.base.BaseActivity
import app.ui.message.SnackbarMessage
import app.ui.message.SnackbarMessage.Severity
import device.gateway.ConnectionTimer
import device.gateway.DeviceManager
import app.control.model.Device
import app.gate.model.Plant
import com.beltarex.rib.device.fcm.Event
import com.beltarex.rib.device.fcm.EventsPipeline
import com.beltarex.rib.ui.app.App
import com.beltarex.rib.ui.gates.authorizations.GatePermissionsMasterFragment
import com.beltarex.rib.ui.gates.gatedetail.RemoteControlFragment2
import com.google.android.material.snackbar.Snackbar
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

import java.util.concurrent.TimeUnit
import javax.inject.Inject

class DeviceActivity : BaseActivity() {

  // input data
  private val gates by lazy { intent!!.getSerializableExtra("gates") as List<Plant> }
  /**
   * Index into gates, defaulting to 0 when the extra is absent; both properties are lazy and are
   * first read in onCreate.
   */
  private val selected by lazy { intent!!.getIntExtra("selected", 0) }

  // injected dependencies
  @Inject lateinit var devicesManager: DeviceManager
  @Inject lateinit var eventsPipeline: EventsPipeline
  @Inject lateinit var errorHandler: ErrorChannel
  @Inject lateinit var deviceTimeoutHandler: ConnectionTimer

  /**
   * Set when the back-press disconnect starts, so further root back taps are ignored while it
   * runs.
   */
  private var disconnecting = false
  /**
   * Holds the dialog shown during the back-press disconnect; it is dismissed on both success and
   * error.
   */
  private var progressDialog: AlertDialog? = null

  /**
   * A BehaviorSubject keeps the last page index, which onStart and the connect callback read,
   * falling back to selected while nothing has been emitted.
   */
  val pageSelectionSubject = BehaviorSubject.create<Int>()
  val messageSubject = PublishSubject.create<String>()

  override fun getContainerId(): Int? = R.id.container

  override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
    // Any press or drag counts as activity; the reset is subscribed fire-and-forget, and the event
    // still reaches super.
    if ((ev?.action == MotionEvent.ACTION_DOWN) || (ev?.action == MotionEvent.ACTION_MOVE)) {
      deviceTimeoutHandler.resetCounter().subscribe()
    }
    return super.dispatchTouchEvent(ev)
  }

  override fun onBackPressed() {
    // Fragments on the back stack pop normally; only at the root does back start the disconnect
    // flow.
    if (supportFragmentManager.backStackEntryCount > 0) {
      super.onBackPressed()
    } else if (disconnecting) {
      return // ignore second back button tap
    } else {
      // doOnSubscribe sits below subscribeOn, so the dialog is shown on the calling main thread.
      // The timeout counts the 1 s delay: a 2 s disconnect finishes at about 3 s, while a hanging
      // one errors at 5 s. Both paths dismiss the dialog and run the default back action.
      addDisposable(devicesManager.disconnectAllDevices()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnSubscribe {
            disconnecting = true
            Timber.d("Disconnecting...")
            showDisconnectingDialog()
          }
          .delay(1, TimeUnit.SECONDS)
          .timeout(5, TimeUnit.SECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
              { Timber.d("Devices disconnected"); progressDialog?.dismiss(); super@DeviceActivity.onBackPressed() },
              { Timber.d(it); progressDialog?.dismiss(); super@DeviceActivity.onBackPressed() }
          ))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val binding = DataBindingUtil.setContentView<CoordinatorBindingBase>(this, R.layout.activity_single_fragment_fullscreen)
    // Injection runs before any of the @Inject fields below are used; the content view comes first
    // so the coordinator layout exists for snackbars.
    App.getComponent().inject(this)

    subscribeUiMessages(binding.coordinatorLayout)

    addDisposable(pageSelectionSubject
        .doOnNext { Timber.d("Connecting to device #$it") }
        .flatMapMaybe { devicesManager.observeLiveDevice(gates[it], 5L).toMaybe().doOnError { e -> Timber.d(e) }.onErrorComplete() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            { device ->
              val gate = gates[pageSelectionSubject.value ?: selected]
              Timber.d("${gate.identifier} connected")
              uiMessageChannel.onNext(SnackbarMessage(
                  if (device.isConnectedViaWifi) R.string.ribgate_plant_connectedviawifi else R.string.ribgate_plant_connectedviabluetooth,
                  duration = Snackbar.LENGTH_LONG
              ))
              observeConnection(device, gate)
            },
            { Timber.d(it) }
        )
    )

    // start navigation
    val nav = navigationChannel

    // Only DELETED_AUTHORIZATION is handled; every other event is ignored.
    addDisposable(eventsPipeline.listen().subscribe {
      when (it) {
        Event.DELETED_AUTHORIZATION -> resetTopFragment()
        else -> {}
      }
    })

    addDisposable(errorHandler.errors.subscribe {
      uiMessageChannel.onNext(SnackbarMessage(it.message, Severity.ERROR))
    })

    addDisposable(deviceTimeoutHandler.timeoutSubject
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          Timber.i("Device disconnected because inactivity")
          nav.cleanBackStack()
          nav.goBack()
        }
    )

    // RemoteControlFragment2 is the first screen, given every plant and the starting index.
    nav.goToKClassFragment(RemoteControlFragment2::class.java, RemoteControlFragment2.newInstance(gates, selected), false)
  }

  override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
    // The back key also counts as activity for the inactivity timer.
    if (event?.keyCode == KeyEvent.KEYCODE_BACK) deviceTimeoutHandler.resetCounter().subscribe()
    return super.onKeyDown(keyCode, event)
  }

  override fun onStart() {
    super.onStart()

    // Connects on every start, including a return after onStop disconnected everything. Example:
    // if pageSelectionSubject holds 2, gates[2] is reconnected even when the intent said 0.
    val selectedItem = pageSelectionSubject.value ?: selected
    Timber.d("Connecting to device #$selectedItem")
    connectToDevice(gates[selectedItem])
  }

  override fun onStop() {
    // The result is only logged; the 5 s timeout turns a hanging disconnect into a logged error.
    devicesManager.disconnectAllDevices()
        .observeOn(AndroidSchedulers.mainThread())
        .timeout(5, TimeUnit.SECONDS)
        .subscribe(
            { Timber.d("Devices disconnected") },
            { Timber.d(it) }
        )
    super.onStop()
  }

  private fun resetTopFragment() {
    // Only the last fragment in the manager's list is checked, and it is refreshed only when it is
    // the authorizations screen.
    val fragment = supportFragmentManager.fragments.last()
    if (fragment is GatePermissionsMasterFragment) {
      fragment.refreshAuthorizations()
    }
  }

  private fun showDisconnectingDialog() {
    AlertDialog.Builder(this).apply {
      setMessage(getString(R.string.ribgate_plant_disconnecting))
      // Not cancelable, so the user cannot dismiss it while the disconnect runs; the shown
      // instance is kept for dismissal.
      setCancelable(false)
    }.also { progressDialog = it.show() }
  }

  private fun connectToDevice(plant: Plant) {
    addDisposable(
        devicesManager.observeLiveDevice(plant, 5L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ device ->
          Timber.d("${plant.identifier} connected")
          uiMessageChannel.onNext(SnackbarMessage(
              if (device.isConnectedViaWifi) R.string.ribgate_plant_connectedviawifi else R.string.ribgate_plant_connectedviabluetooth,
              duration = Snackbar.LENGTH_LONG
          ))
          observeConnection(device, plant)
        }, {
          // Unlike the page-selection path, which only logs, a failure here also shows an error
          // snackbar.
          uiMessageChannel.onNext(SnackbarMessage(R.string.ribgate_android_error, Severity.ERROR))
          Timber.d(it)
        })
      )
  }

  private fun observeConnection(device: Device, plant: Plant) {
    // Only termination matters here. Status items are dropped and normal completion does nothing,
    // but an error calls connectToDevice again, which makes a retry loop that pauses while a
    // firmware installation is in progress.
    addDisposable(device.observeConnectionStatus()
        .ignoreElements()
        .subscribe(
            {},
            {
              if (!device.isFirmwareInstallationInProgress) {
                Timber.d("Device disconnected. Try to reconnect...")
                connectToDevice(plant)
              }
            }
        ))
  }

  companion object {
    fun newInstance(gates: List<Plant>, selected: Int): Bundle {
      // The keys must match the ones read by the lazy gates and selected properties.
      return bundleOf("gates" to gates, "selected" to selected)
    }
  }
}
