package com.beltarex.rib.device.fcm

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * Hands the events received by push on to the screens that listen. Every instance shares one
 * stream, so the messaging service reaches every listener whichever instance each was given.
 */
class EventsPipeline {

    /**
     * Events are delivered on the main thread, since listeners update their screens.
     */
    fun listen(): Observable<Event> = events.observeOn(AndroidSchedulers.mainThread())

    fun publish(event: Event) = events.onNext(event)

    private companion object {
        val events: Subject<Event> = PublishSubject.create<Event>().toSerialized()
    }
}
