/*
 * Creates a fragment's view model on attach, initializes it in onCreate and hands it the host
 * activity's channels on every resume, so the view model's channels are usable only from the first
 * onResume onward.
 */
package app.ui.base

import android.content.Context
import android.os.Bundle

abstract class ViewModelFragment<T : BaseViewModel> : BaseFragment() {

    protected lateinit var viewModel: T
        private set
    protected val viewModel2: T
        get() = viewModel

    protected abstract fun createViewModel(): T

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel = createViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel2.init()
    }

    override fun onResume() {
        super.onResume()
        viewModel2.setChannels(navigationChannel, uiMessageChannel)
    }
}
