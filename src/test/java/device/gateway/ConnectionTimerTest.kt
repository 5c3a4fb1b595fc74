/*
 * Tests ConnectionTimer on virtual time: the computation and single schedulers are both redirected
 * to one TestScheduler, so time passes only through advanceTimeBy.
 */
package device.gateway

import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Test
import java.util.concurrent.TimeUnit

/** The connection timeout completes after 8 one-second ticks and reports it; a reset starts the count again. */
class ConnectionTimerTest {

    private val clock = TestScheduler()

    /**
     * The hooks sit in the constructor, so they are in place before the test creates the timer;
     * JUnit builds a new instance for each test.
     */
    init {
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxJavaPlugins.setSingleSchedulerHandler { clock }
    }

    @After
    fun restoreSchedulers() = RxJavaPlugins.reset()

    @Test
    fun timesOutAfterEightSecondsUnlessReset() {
        val timer = ConnectionTimer()
        val timeouts = timer.timeoutSubject.test()
        val waiting = timer.waitForTimeout().test()

        clock.advanceTimeBy(5, TimeUnit.SECONDS)
        timer.resetCounter().subscribe()
        // The reset came at 5 s, so 7 more seconds make 7 s since the reset, one short of the
        // timeout; the next second reaches 8.
        clock.advanceTimeBy(7, TimeUnit.SECONDS)
        waiting.assertNotComplete()
        timeouts.assertNoValues()

        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        waiting.assertComplete()
        timeouts.assertValue(true)
    }
}
