package com.beltarex.rib.device.geofence

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.ribind.ribgate.R

/**
 * Foreground service that keeps the app running while geofencing is on, so that the receiver
 * GeofenceManager registers at runtime gets the transitions.
 */
class GeofenceService : Service() {

    /**
     * Not 0, which startForeground rejects, and not ShakeService's 9485.
     */
    private val notificationId = 9486

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Started with startForegroundService, so it must enter the foreground within a few seconds.
        startForeground(notificationId, createNotification())
    }

    private fun createNotification(): Notification {
        if (Build.VERSION.SDK_INT >= 26) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(
                NotificationChannel("services", "Services", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        return NotificationCompat.Builder(this, "services")
            .setContentTitle(getString(R.string.ribgate_start_title))
            .setContentText("Geofence")
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setPriority(Notification.PRIORITY_LOW)
            .setOngoing(true)
            .build()
    }
}
