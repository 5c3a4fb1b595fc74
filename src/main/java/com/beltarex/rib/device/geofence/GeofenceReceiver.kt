/*
 * Handles geofence broadcasts sent through the manager's PendingIntent. An enter transition shows
 * a notification and starts ActionOnDeviceService with a geocmd extra of 0. An exit shows a
 * notification and stops that service.
 */
package com.beltarex.rib.device.geofence

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.beltarex.rib.device.NotificationHelper
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import timber.log.Timber

class GeofenceReceiver : BroadcastReceiver() {

    companion object {
        @JvmStatic
        val action = "com.beltarex.rib.device.geofence.action.PROCESS_UPDATES"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("onReceive")
        val event = GeofencingEvent.fromIntent(intent)

        // Other transition values match no branch and do nothing beyond the first log.
        when (event.geofenceTransition) {
            Geofence.GEOFENCE_TRANSITION_ENTER -> {
                Timber.d("entered")
                NotificationHelper.showNotification(context, "Entered in geofence", event.geofenceTransition)

                val intent = Intent(context, ActionOnDeviceService::class.java)
                intent.putExtra("geocmd", 0)
                context.startService(intent)
            }
            Geofence.GEOFENCE_TRANSITION_EXIT -> {
                Timber.d("exited")
                NotificationHelper.showNotification(context, "Left geofence", event.geofenceTransition)
                context.stopService(Intent(context, ActionOnDeviceService::class.java))
            }
        }
    }
}
