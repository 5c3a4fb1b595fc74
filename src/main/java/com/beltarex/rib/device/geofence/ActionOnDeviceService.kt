package com.beltarex.rib.device.geofence

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.beltarex.rib.device.shake.connectFavoriteGate
import com.beltarex.rib.ui.app.App
import device.gateway.DeviceManager
import app.favorite.domain.FavoritesInteractor
import gates.GatesManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject

/**
 * Started by GeofenceReceiver when the phone enters the favorite gate's geofence: connects to
 * that gate, performs its action as a shake does, disconnects and stops. Leaving the geofence
 * stops it, ending an action still running.
 */
class ActionOnDeviceService : Service() {

    @Inject
    lateinit var devicesManager: DeviceManager
    @Inject
    lateinit var gatesManager: GatesManager
    @Inject
    lateinit var favoritesManager: FavoritesInteractor

    private val disposables = CompositeDisposable()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        App.getComponent().inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // "geocmd" 0 is the command GeofenceReceiver sends on entering the geofence.
        if (intent?.getIntExtra("geocmd", -1) == 0) {
            disposables.add(
                // the favorite gate, connected and acted on as a shake does
                connectFavoriteGate(gatesManager, favoritesManager, devicesManager)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { stopSelf(startId) }
                    .subscribe({ Timber.d("Action on geofence completed") }, { error ->
                        Timber.e(error)
                        // After any failure, all devices are disconnected.
                        devicesManager.disconnectAllDevices().subscribeOn(Schedulers.io()).subscribe({}, { Timber.e(it) })
                    })
            )
        } else {
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
