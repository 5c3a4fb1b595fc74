package com.beltarex.rib.device.fcm

import android.content.Intent
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RIBFirebaseMessagingServiceTest {

    private fun deliver(vararg data: Pair<String, String>) {
        val service = Robolectric.buildService(RIBFirebaseMessagingService::class.java).get()
        FcmServiceInjector.injectMessagingHandler(service, FcmServiceFactory.getInstance().get())
        val message = Intent("com.google.firebase.MESSAGING_EVENT")
        data.forEach { message.putExtra(it.first, it.second) }
        service.onStartCommand(message, 0, 1)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun messageEventReachesListenersOfEveryPipeline() {
        val seen = FcmServiceFactory.getInstance().get().listen().test()

        deliver("event" to "DELETED_AUTHORIZATION")

        seen.assertValues(Event.DELETED_AUTHORIZATION)
    }

    @Test
    fun messageWithoutKnownEventPublishesNothing() {
        val seen = FcmServiceFactory.getInstance().get().listen().test()

        deliver("event" to "SOMETHING_ELSE")
        deliver("text" to "hello")

        seen.assertNoValues()
        seen.assertNoErrors()
    }
}
