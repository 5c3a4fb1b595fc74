package com.beltarex.rib.device.fcm

import android.content.Intent
import android.os.Looper
import com.beltarex.rib.ui.app.StandInApp
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class RIBFirebaseMessagingServiceTest {

    /** The app's start plants its log trees, which would outlive this test. */
    @After
    fun uproot() = Timber.uprootAll()

    private fun deliver(vararg data: Pair<String, String>) {
        // onCreate has the app's component inject the service's pipeline
        val service = Robolectric.buildService(RIBFirebaseMessagingService::class.java).create().get()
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
