/*
 * Drives RIBFirebaseMessagingService by creating it with Robolectric and calling onStartCommand
 * with a MESSAGING_EVENT intent whose extras are the message data. It then checks what
 * FcmServiceFactory's listen() stream emits. A known "event" value is published as an Event. An
 * unknown value, or a message with no event key, publishes nothing and raises no error. The last
 * test runs on SeededBackendApp: an owner deletes the guest's authorization through the backend,
 * and the push makes the guest's gate list drop the gate.
 */
package com.beltarex.rib.device.fcm

import android.content.Intent
import android.os.Looper
import com.beltarex.rib.ui.SeededBackendApp
import com.beltarex.rib.ui.app.StandInApp
import com.beltarex.rib.ui.backendUrl
import com.beltarex.rib.ui.call
import com.beltarex.rib.ui.closeScreens
import com.beltarex.rib.ui.eventually
import com.beltarex.rib.ui.gateList
import com.beltarex.rib.ui.shown
import com.beltarex.rib.ui.signIn
import com.beltarex.rib.ui.signedIn
import okhttp3.Request
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = StandInApp::class)
class RIBFirebaseMessagingServiceTest {

    /** The app's start plants its log trees, which would outlive this test. */
    @After
    fun uproot() {
        // Open screens are closed before the log trees are removed.
        closeScreens()
        Timber.uprootAll()
    }

    private fun deliver(vararg data: Pair<String, String>) {
        // onCreate has the app's component inject the service's pipeline
        val service = Robolectric.buildService(RIBFirebaseMessagingService::class.java).create().get()
        val message = Intent("com.google.firebase.MESSAGING_EVENT")
        // Each data pair becomes an intent extra, which the service reads as the message's data.
        data.forEach { message.putExtra(it.first, it.second) }
        service.onStartCommand(message, 0, 1)
        // The published event is handled on the main looper, so it is idled before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun messageEventReachesListenersOfEveryPipeline() {
        // This pipeline is obtained separately from the one the service injects, and it subscribes
        // before any delivery.
        val seen = FcmServiceFactory.getInstance().get().listen().test()

        deliver("event" to "DELETED_AUTHORIZATION")

        seen.assertValues(Event.DELETED_AUTHORIZATION)
    }

    @Test
    fun messageWithoutKnownEventPublishesNothing() {
        val seen = FcmServiceFactory.getInstance().get().listen().test()

        deliver("event" to "SOMETHING_ELSE")
        // A second message carries no "event" key at all.
        deliver("text" to "hello")

        seen.assertNoValues()
        // Unknown input must not turn into an error on the stream.
        seen.assertNoErrors()
    }

    @Test
    @Config(application = SeededBackendApp::class)
    fun theGuestsGateListDropsTheGateWhoseAuthorizationThePushSaysWasDeleted() {
        signedIn("guest@example.com", "Guest1234!")
        // This screen is kept so that it can be re-read after the push.
        val main = gateList("Main gate")
        // the owner deletes the guest's authorization; the backend's push tells the guest's phone
        call(Request.Builder().url(backendUrl() + "plants/p0000000000000000000001/authorizations/u0000000000000000000003")
            .header("Authorization", "JWT " + signIn("owner@example.com", "Owner1234!").token).delete())

        // The push is sent only after the deletion succeeded, so the list reload sees the change.
        deliver("event" to "DELETED_AUTHORIZATION")

        // The list reloads asynchronously, so this polls until the gate is gone.
        eventually { !shown(main).contains("Main gate") }
        assertFalse(shown(main).contains("Main gate"))
        (RuntimeEnvironment.getApplication() as SeededBackendApp).backend.stop()
    }
}
