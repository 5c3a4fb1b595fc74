package com.beltarex.rib.device

import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import com.beltarex.rib.device.geofence.GeofenceService
import com.beltarex.rib.device.shake.ShakeService
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Runs once a user's session has ended (logout from the settings, or a session the backend
 * revoked): clears what the app keeps for that user and goes back to the start.
 */
class LogoutController(private val context: Context) {

    /**
     * May run on a network thread (LogoutInterceptor), so the start screen opens in a new task.
     */
    fun logout(userId: String) {
        // Push messages go to the topic named after the user.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(userId)

        // The user's shake, geofence and favorite gate settings, and the jobs they started.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .remove("shake")
            .remove("lat")
            .remove("lng")
            .remove("fav_gate")
            .remove("fav_dev")
            .apply()
        context.stopService(Intent(context, ShakeService::class.java))
        context.stopService(Intent(context, GeofenceService::class.java))

        context.packageManager.getLaunchIntentForPackage(context.packageName)?.let { start ->
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(start)
        }
    }
}
