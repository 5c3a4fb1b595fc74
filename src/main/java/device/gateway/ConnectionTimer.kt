/*
 * Completes after eight one-second ticks pass with no reset, then pushes true into timeoutSubject.
 * resetCounter zeroes the shared tickCount on Schedulers.single(), the same scheduler the ticks
 * are counted on, so a reset restarts the count.
 */
package device.gateway

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class ConnectionTimer {

    val timeoutSubject = PublishSubject.create<Boolean>()
    private var tickCount: Int = 0

    fun resetCounter(): Completable = Completable.fromAction { tickCount = 0 }.subscribeOn(Schedulers.single())

    fun waitForTimeout(): Completable {
        val timeoutInSeconds = 8
        // For example, a reset after tick 5 moves completion from tick 8 to tick 13.
        return Observable.interval(1, 1, TimeUnit.SECONDS)
            .observeOn(Schedulers.single())
            .doOnSubscribe { tickCount = 0 }
            .doOnNext { tickCount++ }
            .filter { tickCount >= timeoutInSeconds }
            .firstOrError()
            .ignoreElement()
            .doOnComplete { timeoutSubject.onNext(true) }
    }
}
