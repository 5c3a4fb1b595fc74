package com.beltarex.rib.device.shake

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import account.session.AccountRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Keeps the running state of ShakeService in line with the stored shake setting.
 */
class ShakeSettings(
    private val context: Context,
    private val userRepository: AccountRepository
) {
    /**
     * The disable is stored first, so notifyOnShake reads false and stops the service.
     */
    fun disableShake() = userRepository.disableShake()
        .andThen(notifyOnShake())

    // Starts or stops the shake service according to the stored setting
    fun notifyOnShake() = userRepository.isShakeEnabled()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess { enabled ->
            if (enabled)
                // On API 26+ this requires the service to call startForeground, which ShakeService
                // does in onCreate.
                ContextCompat.startForegroundService(
                    context,
                    Intent(context, ShakeService::class.java)
                )
            else
                context.stopService(Intent(context, ShakeService::class.java))
        }.ignoreElement()

    fun isShakeEnabled2(gateId: String) = userRepository.isPhoneAvailable(gateId)

    fun enableForDevice(
        gateId: String,
        deviceIdentifier: String,
        enable: Boolean
    ): Completable {

        // The filter skips the write when the stored value already equals enable. notifyOnShake still
        // runs, because an empty result just completes.
        return isShakeEnabled2(gateId)
            .filter { it != enable }
            .flatMapCompletable {
                userRepository.setPhoneNumber(gateId, deviceIdentifier, enable)
            }
            .andThen(notifyOnShake())
    }

}
