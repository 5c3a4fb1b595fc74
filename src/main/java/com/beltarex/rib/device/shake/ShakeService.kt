/*
 * Runs as a foreground service that listens for phone shakes, vibrates, and triggers a gate
 * action. hearShake drops shakes while an action is in flight, using the shaking flag that
 * doFinally clears. It runs the current device's action, or connectFavoriteGate when no device is
 * current. Subscriptions go into a CompositeDisposable that is created in onCreate and disposed in
 * onDestroy, and any failure disconnects all devices.
 */
package com.beltarex.rib.device.shake

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.SensorManager
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R
import com.squareup.seismic.ShakeDetector
import device.gateway.DeviceManager
import app.favorite.domain.FavoritesInteractor
import gates.GatesManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ShakeService : Service(), ShakeDetector.Listener {

    @Inject
    lateinit var gatesManager: GatesManager
    @Inject
    lateinit var favoritesManager: FavoritesInteractor
    @Inject
    lateinit var devicesManager: DeviceManager

    private var disposables: CompositeDisposable? = null

    /**
     * Set when a shake is accepted and cleared on every exit path, so repeated shakes during a
     * running action are ignored.
     */
    private var shaking = false
    private var shakeDetector: ShakeDetector? = null


    private val notificationId = 9485

    private val sensorManager by lazy { applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    private val notificationManager by lazy { applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager }
    private val vibrator by lazy { applicationContext.getSystemService(VIBRATOR_SERVICE) as Vibrator }

    private fun vibrate() {
        // On API 26+ the waveform waits 500 ms, then vibrates for 200 ms once, because repeat -1
        // turns off looping; older versions vibrate for 200 ms at once.
        if (Build.VERSION.SDK_INT >= 26)
            vibrator.vibrate(
                VibrationEffect.createWaveform(
                    longArrayOf(500, 200),
                    -1
                )
            )
        else
            vibrator.vibrate(200)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        // Injection comes first because the managers are lateinit, and hearShake reads them as
        // soon as the detector starts.
        App.getComponent().inject(this)

        startForeground(notificationId, createNotification())

        disposables = CompositeDisposable()
        // The detector starts only after the composite exists, since each accepted shake adds to
        // it.
        shakeDetector = ShakeDetector(this)
        shakeDetector?.start(sensorManager)

    }

    override fun onDestroy() {
        shakeDetector?.stop()
        disposables?.dispose()
        super.onDestroy()
    }

    override fun hearShake() {
        if (shaking)
            return

        shaking = true

        val device = devicesManager.currentDevice

        when {
            // Only an explicit denial stops here; a null device falls through, and the favorite
            // gate is used instead.
            device?.isAccessGranted == false -> {
                shaking = false
                Timber.e("Unauthorized shake")
                return
            }
            else -> Timber.d("~~Shake~~")
        }

        vibrate()

        //here we comes only if access is granted
        val action = device?.performAction() ?: connectFavoriteGate(gatesManager, favoritesManager, devicesManager)

        // The work runs on the io scheduler; doFinally clears the flag after success, error or
        // disposal, so the next shake is accepted.
        disposables?.add(
            action
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .doFinally { shaking = false }

                .subscribe(ShakeCompletionAction, Consumer { error ->
                    Timber.d(error)
                    // After any failure all devices are disconnected; errors from that disconnect
                    // are only logged.
                    disposables?.add(
                        devicesManager.disconnectAllDevices()
                            .subscribeOn(Schedulers.io())
                            .subscribe({}, { disconnectError -> Timber.d(disconnectError) })
                    )
                })
        )

    }

    /**
     * Notification shown while the service runs in the foreground.
     */
    private fun createNotification(): Notification {
        // On API 26+ a notification needs a channel; the builder below uses the same "services"
        // id.
        if (Build.VERSION.SDK_INT >= 26) {
            val channels = NotificationChannel(
                "services", "Services",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channels)
        }

        val notificationCompat = NotificationCompat.Builder(this, "services").apply {
            setContentTitle(getString(R.string.ribgate_start_title))
            setContentText("Shake detector")
            setSmallIcon(R.drawable.ic_stat_notification)
            setTicker("Shake detector")
            setPriority(Notification.PRIORITY_LOW)
            setOngoing(true)
        }.build()

        return notificationCompat
    }
}

// Finds the favorite gate among the user's gates, connects to it and performs its action
internal fun connectFavoriteGate(gatesManager: GatesManager, favoritesManager: FavoritesInteractor, devicesManager: DeviceManager) =
    gatesManager.getMyGates()
        .map { gates ->
            val favoriteId = favoritesManager.observeFavoriteIds().blockingGet()
            // Throws NoSuchElementException when no gate has the favorite id, and that error
            // reaches hearShake's handler. After the action, completion is delayed two seconds,
            // and then all devices are disconnected.
            gates.first { it.id == favoriteId }
        }
        .flatMap { favoriteGate ->
            devicesManager.observeLiveDevice(favoriteGate, 10L)
                .flatMap(GateDeviceMapper(favoriteGate))
        }
        .flatMapCompletable(AuthorizedConnector)
        .delay(2, TimeUnit.SECONDS)
        .concatWith(devicesManager.disconnectAllDevices())
