/*
 * The main screen first sends users who are not logged in to onboarding. For logged-in users, it
 * restores any saved setup state and wires push events and error messages to the UI. Once
 * PermissionActivity reports the permissions as granted, it requires Bluetooth and location to be
 * on, then runs the device setup and shows the gates list. The stateRestored flag is shared
 * between the restore, the permission callback and the setup, so that setup runs at most once
 * after it succeeds. A Bluetooth prompt re-enters the same checks through onActivityResult.
 */
package com.beltarex.rib.ui.main

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.databinding.DataBindingUtil
import app.ui.binding2.CoordinatorBinding
import account.session.SessionManager
import app.state.AppState
import app.state.AppStateManager
import app.state.DeviceSetupException
import ui.user.verifyemail.VerifyEmailFragment
import app.http.error.ErrorChannel
import app.navigation.goToActivity
import app.navigation.goToFragment
import app.ui.base.PermissionActivity
import app.ui.message.DialogMessage
import app.ui.message.SnackbarMessage
import com.beltarex.rib.device.fcm.Event
import com.beltarex.rib.device.fcm.EventsPipeline
import com.beltarex.rib.device.shake.ShakeSettings
import com.beltarex.rib.ui.app.App
import com.beltarex.rib.ui.gates.gatelist.GatesFragment
import com.beltarex.rib.ui.onboarding.OnboardingActivity
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

/**
 * Request code matched in onActivityResult to recognise the answer to the Bluetooth enable prompt.
 */
private const val BLUETOOTH_REQUEST_CODE = 2539
private const val PAGE_ID = 1736

class MainActivity : PermissionActivity() {

    @Inject
    lateinit var errorHandler: ErrorChannel

    /**
     * Assigned only in the logged-in branch of onCreate.
     */
    lateinit var binding: CoordinatorBinding

    /**
     * True once the setup accepted a restored state or a setup run succeeded; a true value stops
     * startSetup from running again.
     */
    private var stateRestored = false

    @Inject
    lateinit var sessionHandler: SessionManager

    @Inject
    lateinit var setup: AppStateManager

    @Inject
    lateinit var shakeHelper: ShakeSettings

    @Inject
    lateinit var eventsPipeline: EventsPipeline

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first because restoring the saved state below calls the injected setup.
        App.getComponent().inject(this)
        // Non-null only when a saved state was found and handed to the setup
        val restored = savedInstanceState?.let { it.getSerializable("state")?.let {
            stateRestored = setup.restoreState(it as AppState)
        } }
        super.onCreate(savedInstanceState)

        if (!sessionHandler.isLoggedIn()) {
            // The activity finishes at once, so nothing below runs for a user who is not logged
            // in.
            goToActivity(navigationChannel, OnboardingActivity::class.java, null, null)
            finish()
        } else {
            setTheme(R.style.AppTheme)
            binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
            // A restored state means the setup has already been done, so the spinner is hidden now
            // instead of in startSetup's doFinally.
            if (restored != null) {
                binding.progressBar.visibility = View.GONE
            }
            subscribeUiMessages(binding.coordinatorLayout)

            addDisposable(eventsPipeline.listen().subscribe {
                // Every listed event leads to the same refresh, which happens only when the gate
                // list is the top fragment.
                when (it) {
                    Event.NEW_AUTHORIZATION -> notifyGateFragment()
                    Event.BANNED_AUTHORIZATION -> notifyGateFragment()
                    Event.UNBANNED_AUTHORIZATION -> notifyGateFragment()
                    Event.DELETED_AUTHORIZATION -> notifyGateFragment()
                    Event.DELETED_PLANT -> notifyGateFragment()
                }
            })

            // Errors from the shared channel are shown as error-severity snackbars in the
            // coordinator layout subscribed above.
            addDisposable(errorHandler.errors.subscribe {
                uiMessageChannel.onNext(SnackbarMessage(it.message, SnackbarMessage.Severity.ERROR))
            })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is the same "state" key that onCreate reads back and casts to AppState.
        outState.putSerializable("state", setup.getState())
    }

    override fun getContainerId(): Int? {
        return R.id.container
    }

    override val requestCode: Int
        get() = PAGE_ID

    /**
     * PermissionActivity requests these permissions with PAGE_ID and reports the outcome through
     * onPermissionsGranted or onPermissionsDenied.
     */
    override val permissions: Array<String>
        get() = arrayOf(Manifest.permission.BLUETOOTH, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onPermissionsGranted() {
        // The && short-circuits, so location is checked only when Bluetooth is already on; a
        // Bluetooth prompt brings control back here through onActivityResult.
        if (checkBluetoothEnabled() && checkLocationEnabled()) {
            if (!stateRestored) {
                startSetup()
            }
        }
    }

    /**
     * Returns true only if an adapter exists and is enabled. A missing adapter finishes the
     * activity. A disabled adapter opens the system enable prompt and returns false.
     */
    private fun checkBluetoothEnabled(): Boolean {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null) {
            Timber.w("Bluetooth is not supported on this device")
            finish()
            return false
        } else {
            return if (bluetoothAdapter.isEnabled) {
                true
            } else {
                startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), BLUETOOTH_REQUEST_CODE)
                false
            }
        }
    }

    private fun checkLocationEnabled(): Boolean {
        // Settings.Secure.getInt without a default throws SettingNotFoundException if the setting
        // is absent.
        if (Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF) {
            uiMessageChannel.onNext(
                    DialogMessage(R.string.ribgate_android_gps_requiredmessage).apply {
                        setTitle(R.string.ribgate_android_gps_requiredtitle)
                        // OK only opens the location settings; setup is not started from this
                        // dialog.
                        setPositiveButton(android.R.string.ok) {
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }
                        setNegativeButton(android.R.string.cancel) {
                            Timber.w("GPS request denied. Finishing...")
                            finish()
                        }
                        // Not cancelable, so the user must choose one of the two buttons.
                        setCancelable(false)
                    })
            return false
        } else {
            return true
        }
    }

    // Runs the device setup together with the shake notification, then opens the gates list
    private fun startSetup() {
        // The device setup and the shake notification run in sequence on io threads, and the
        // result is handled on the main thread; doFinally hides the spinner on success and on
        // error.
        addDisposable(setup.setupDevices()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .andThen(shakeHelper.notifyOnShake())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(Action { binding.progressBar.visibility = View.GONE })
                .subscribe({
                    // Marks setup as done so that later permission callbacks do not start it
                    // again.
                    stateRestored = true
                    goToFragment(navigationChannel, GatesFragment::class.java, null, false)
                }, {
                    // A DeviceSetupException leads to email verification; any other error is only
                    // logged and leaves the current screen in place.
                    if (it is DeviceSetupException) {
                        goToFragment(navigationChannel, VerifyEmailFragment::class.java, null, false)
                    } else {
                        Timber.w(it.localizedMessage)
                    }
                }))
    }

    private fun notifyGateFragment() {
        // Only the most recently added fragment is checked; if the gate list is not on top, the
        // event is ignored.
        val fragment = supportFragmentManager.fragments.lastOrNull()
        if (fragment is GatesFragment){
            fragment.refresh()
        }
    }

    override fun onPermissionsDenied() {
        Timber.w("Permissions refused. Finishing...")
        finish()
    }

    /**
     * Only the Bluetooth prompt's result is handled here; other request codes are left to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BLUETOOTH_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Bluetooth is now on, so the remaining checks and setup run from here.
                onPermissionsGranted()
            } else {
                Timber.w("Bluetooth request denied. Finishing...")
                finish()
            }
        }
    }
}
