/*
 * Base for view models whose RxJava subscriptions and coroutines end in onCleared. init must run
 * before any subscribe helper or coroutine launch, since it creates the CompositeDisposable and
 * the Job; ViewModelFragment calls it from onCreate. setChannels supplies the host's subjects and
 * is called on each resume, so navigationChannel and sendUiMessage throw until then. Each
 * subscribe helper adds its disposable to the container that onCleared disposes.
 */
package app.ui.base

import androidx.lifecycle.ViewModel
import app.navigation.Navigation
import app.ui.message.UiMessage
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

abstract class BaseViewModel : ViewModel(), CoroutineScope {

    private lateinit var compositeDisposable: CompositeDisposable

    protected lateinit var navigationChannel: Observer<Navigation>
        private set
    private lateinit var uiMessageChannel: Observer<UiMessage>

    private lateinit var job: Job

    /**
     * Coroutines launched in this scope run on the main thread as children of job, so cancelling
     * job in onCleared cancels them.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    protected fun addDisposable(d: Disposable) =
        compositeDisposable.add(d)

    protected fun sendUiMessage(message: UiMessage) =
        uiMessageChannel.onNext(message)

    protected fun <T : Any> Observable<T>.subscribeWithHandlers(
        onNext: (T) -> Unit, onError: (Throwable) -> Unit, onComplete: () -> Unit = {}
    ) {
        addDisposable(this.subscribe(onNext, onError, onComplete))
    }

    protected fun <T : Any> Single<T>.subscribeSingle(onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) {
        addDisposable(this.subscribe(onSuccess, onError))
    }

    protected fun Completable.subscribeCompletable(onComplete: () -> Unit, onError: (Throwable) -> Unit) {
        addDisposable(this.subscribe(onComplete, onError))
    }

    /**
     * A Maybe ends with at most one of these three callbacks; onNext receives its single success
     * value.
     */
    protected fun <T : Any> Maybe<T>.subscribeMaybe(
        onNext: (T) -> Unit, onError: (Throwable) -> Unit, onComplete: () -> Unit
    ) {
        addDisposable(this.subscribe(onNext, onError, onComplete))
    }

    // The same helpers in plain-call form, as most view models call them.
    @JvmName("subscribeWithHandlersOf")
    protected fun <T : Any> subscribeWithHandlers(
        source: Observable<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit, onComplete: () -> Unit = {}
    ) = source.subscribeWithHandlers(onNext, onError, onComplete)

    @JvmName("subscribeSingleOf")
    protected fun <T : Any> subscribeSingle(source: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit) =
        source.subscribeSingle(onSuccess, onError)

    @JvmName("subscribeCompletableOf")
    protected fun subscribeCompletable(source: Completable, onComplete: () -> Unit, onError: (Throwable) -> Unit) =
        source.subscribeCompletable(onComplete, onError)

    @JvmName("subscribeMaybeOf")
    protected fun <T : Any> subscribeMaybe(
        source: Maybe<T>, onNext: (T) -> Unit, onError: (Throwable) -> Unit, onComplete: () -> Unit
    ) = source.subscribeMaybe(onNext, onError, onComplete)

    /**
     * Each call replaces the previous pair, so later emissions go to the subjects passed last.
     */
    fun setChannels(navigationChannel: Observer<Navigation>, uiMessageChannel: Observer<UiMessage>) {
        this.navigationChannel = navigationChannel
        this.uiMessageChannel = uiMessageChannel
    }

    open fun init() {
        compositeDisposable = CompositeDisposable()
        job = Job()
    }

    override fun onCleared() {
        compositeDisposable.dispose()
        job.cancel()
        super.onCleared()
    }
}
