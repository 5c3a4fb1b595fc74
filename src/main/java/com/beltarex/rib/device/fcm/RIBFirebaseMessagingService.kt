package com.beltarex.rib.device.fcm

import com.beltarex.rib.ui.app.App
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber
import javax.inject.Inject

/**
 * Receives the push messages sent to the user's topic and publishes the event each one carries.
 * A message carries its event as data "event" = the name of an [Event].
 */
class RIBFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    lateinit var eventsPipeline: EventsPipeline

    override fun onCreate() {
        super.onCreate()
        App.getComponent().inject(this)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val name = message.data[KEY_EVENT]
        val event = Event.values().firstOrNull { it.name == name }
        if (event == null) {
            Timber.w("Push message without a known event: %s", message.data)
            return
        }
        eventsPipeline.publish(event)
    }

    companion object {
        const val KEY_EVENT = "event"
    }
}
