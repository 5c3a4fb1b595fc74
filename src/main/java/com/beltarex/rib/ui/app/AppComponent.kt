/*
 * Declares the injection entry points for the app: one inject overload for each receiver, service,
 * application, activity and fragment type that needs dependencies, plus an accessor for a
 * ViewModelProvider.Factory. A caller gets the component and passes itself, as DeviceActivity does
 * with App.getComponent().inject(this) in onCreate, so that its @Inject lateinit fields can be
 * used afterwards.
 */
package com.beltarex.rib.ui.app

import androidx.lifecycle.ViewModelProvider

import app.billing.StoreFragment
import app.ui.profile.ProfileEditFragment
import com.beltarex.rib.device.BootBroadcastReceiver
import com.beltarex.rib.device.fcm.RIBFirebaseMessagingService
import com.beltarex.rib.device.geofence.ActionOnDeviceService
import com.beltarex.rib.device.shake.ShakeService
import com.beltarex.rib.ui.gates.DeviceActivity
import com.beltarex.rib.ui.gates.gatedetail.RemoteControlFragment2
import com.beltarex.rib.ui.gates.plantname.GatesFragment
import com.beltarex.rib.ui.gates.plantnotes.GateStatusFragment
import com.beltarex.rib.ui.main.MainActivity
import com.beltarex.rib.ui.pwdreset.PwdResetActivity
import com.beltarex.rib.ui.user.login.LoginActivity
import com.beltarex.rib.ui.user.signup.SignupActivity
import com.beltarex.rib.ui.user.signup.finish.FinishFragment
import com.beltarex.rib.ui.user.signup.permissions.PermissionsFragment

interface AppComponent {

    /**
     * The overload is chosen by the argument's declared type, so every new injectable class needs
     * its own entry here.
     */
    fun inject(receiver: BootBroadcastReceiver)
    fun inject(receiver: ShakeService)
    fun inject(service: ActionOnDeviceService)

    fun inject(service: RIBFirebaseMessagingService)

    fun inject(app: App)

    fun inject(activity: DeviceActivity)

    fun inject(fragment: RemoteControlFragment2)
    fun inject(fragment: GatesFragment)
    fun inject(fragment: GateStatusFragment)
    fun inject(activity: MainActivity)
    fun inject(activity: PwdResetActivity)
    fun inject(activity: LoginActivity)
    fun inject(activity: SignupActivity)
    fun inject(fragment: PermissionsFragment)
    fun inject(fragment: FinishFragment)
    fun inject(fragment: ProfileEditFragment)
    fun inject(fragment: StoreFragment)

    /**
     * Gives code that does not take field injection direct access to the factory used with
     * ViewModelProvider.
     */
    fun getViewModelFactory(): ViewModelProvider.Factory
}
