/*
 * Connects a fragment to its host BaseActivity. The navigation and UI-message subjects and the
 * action bar are reached through a host reference held from onAttach to onDetach, and the
 * fragment's own Rx subscriptions live from onCreate to onDestroy. The channel getters throw while
 * the fragment is detached, whereas the toolbar helpers then do nothing.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.navigation.Navigation
import app.ui.message.UiMessage
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseFragment : Fragment() {

    private lateinit var disposables: CompositeDisposable
    private var activity: BaseActivity? = null

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onDetach() {
        activity = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposables = CompositeDisposable()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (getActivity() !is BaseActivity) throw RuntimeException("$context parent activity must be DuckActivity")
        activity = getActivity() as BaseActivity
    }

    /**
     * Typed as Observer, so subclasses can push events into the host's subject but cannot
     * subscribe to it.
     */
    protected val navigationChannel: Observer<Navigation>
        get() = activity!!.navigationChannel
    protected val uiMessageChannel: Observer<UiMessage>
        get() = activity!!.uiMessageChannel

    protected fun addDisposable(d: Disposable): Boolean {
        return disposables.add(d)
    }

    protected fun setToolbar(toolbar: Toolbar) = activity?.setSupportActionBar(toolbar)
    protected fun setToolbarTitle(title: String) = activity?.getSupportActionBar()?.setTitle(title)
    protected fun setToolbarTitleRes(titleRes: Int) = activity?.getSupportActionBar()?.setTitle(titleRes)
    /**
     * Turns on the up arrow; its click reaches BaseActivity.onOptionsItemSelected, which calls
     * onBackPressed.
     */
    protected fun setHomeButtonEnabled(enabled: Boolean) {
        activity?.getSupportActionBar()?.setHomeButtonEnabled(enabled)
        activity?.getSupportActionBar()?.setDisplayHomeAsUpEnabled(enabled)
    }
}
