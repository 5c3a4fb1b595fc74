/*
 * A hot subject, so subscribers get only errors emitted after they subscribe.
 */
package app.http.error

import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class ErrorChannel {
  val errors: Subject<DuckNetError> = PublishSubject.create()
}
