/*
 * Sets up logging as the app does and checks where each level goes. Errors reach Crashlytics logs
 * and exceptions, with a VERSION_CODE key, and show no toast. Info messages logged from any thread
 * show a toast on the main looper and stay out of Crashlytics. Trees are removed after each test.
 */
package com.beltarex.rib.device.logging

import android.content.Context
import android.os.Looper
import com.beltarex.rib.device.crashreporting.CrashReporterFactory
import com.crashlytics.android.Crashlytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoggerInitializerTest {

    private val context = RuntimeEnvironment.getApplication() as Context

    @Before
    fun startLogging() {
        // As App's injection does: crash reporting started, then both trees planted.
        CrashReporterFactory.create { context }.get()
        // Planted after crash reporting starts, so the Crashlytics tree has a started reporter.
        LoggerInitializerFactory.create(CrashlyticsLogTreeFactory.getInstance(), ToastLogTreeFactory.create { context }).get()
    }

    @After
    fun uproot() = Timber.uprootAll()

    @Test
    fun errorReachesCrashReportWithItsThrowableAndShowsNoToast() {
        val failure = IllegalStateException("gate unreachable")

        // The throwable is passed as well as the message, so it must reach the logged exceptions.
        Timber.e(failure, "Opening failed")

        assertTrue(Crashlytics.getLogs().any { it.contains("Opening failed") })
        assertTrue(Crashlytics.getLoggedExceptions().contains(failure))
        assertEquals(1803, Crashlytics.getKeys()["VERSION_CODE"])
        // Errors must not also appear as a toast.
        assertNull(ShadowToast.getLatestToast())
    }

    @Test
    fun infoFromAnyThreadShowsToastAndStaysOutOfCrashReport() {
        // join() waits for the log call. The toast itself is posted to the main looper, so that is
        // idled before reading.
        Thread { Timber.i("Command sent") }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Command sent", ShadowToast.getTextOfLatestToast())
        // Info level stays out of the crash report entirely.
        assertFalse(Crashlytics.getLogs().any { it.contains("Command sent") })
    }
}
