/*
 * Loads device parameters and then sets up the user session on the IO scheduler, failing with
 * DeviceSetupException if the user is invalid afterwards; getState and restoreState copy the user
 * and the shared DeviceManager parameters to and from an AppState.
 */
package app.state

import account.session.UserSession
import device.gateway.DeviceManager
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class AppStateManager(private val devicesManager: DeviceManager, private val userManager: UserSession) {
	fun setupDevices(): Completable {
		return devicesManager.loadParameters()
				.andThen(userManager.setup())
				.doOnComplete(Action { if(!userManager.isUserValid()) throw DeviceSetupException() })
				.subscribeOn(Schedulers.io())
	}

	fun getState(): AppState = AppState(userManager.user, DeviceManager.parameters)

	fun restoreState(state: AppState): Boolean {
		// A snapshot without a user is rejected and leaves state unchanged.
		if(state.user == null) return false

		userManager.user = state.user
		DeviceManager.parameters = state.parameters

		return true
	}
}
