/*
 * Gives each activity two RxJava PublishSubjects, one for navigation events and one for UI
 * messages, and ties their subscriptions to the activity's life. onCreate subscribes a
 * NavigationHandler to the navigation subject but only creates the message subject, so a subclass
 * must call subscribeUiMessages after super.onCreate for messages to be shown. Every subscription
 * passed to addDisposable is disposed in onDestroy.
 */
package app.ui.base

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.navigation.Navigation
import app.navigation.NavigationHandler
import app.ui.message.UiMessage
import app.ui.message.UiMessageObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

abstract class BaseActivity : AppCompatActivity() {

    private lateinit var compositeDisposable: CompositeDisposable

    lateinit var navigationChannel: PublishSubject<Navigation>
        private set

    lateinit var uiMessageChannel: PublishSubject<UiMessage>
        private set

    open fun getContainerId(): Int? = null

    protected fun subscribeUiMessages(view: View?) {
        // Falls back to the window's content view when no view is given; each call adds another
        // observer, and every observer receives every message.
        addDisposable(uiMessageChannel.subscribeWith(UiMessageObserver(this, view ?: window.decorView.findViewById<View>(android.R.id.content)!!)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
        navigationChannel = PublishSubject.create()
        // getContainerId() is read once here, during onCreate, so overrides must not depend
        // on state set later. Navigation events stay subscribed until onDestroy.
        addDisposable(navigationChannel.subscribeWith(NavigationHandler(this, getContainerId())))
        // A PublishSubject replays nothing, so messages sent before subscribeUiMessages runs are
        // lost.
        uiMessageChannel = PublishSubject.create()
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    protected fun addDisposable(d: Disposable): Boolean {
        return compositeDisposable.add(d)
    }
}
