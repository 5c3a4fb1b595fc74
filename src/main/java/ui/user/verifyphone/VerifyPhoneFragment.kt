/*
 * Hosts the phone-verification screen and tells its view model whether it is part of signup. The
 * flag comes from the arguments built by createArgs. It is read lazily once and falls back to
 * false when there are no arguments or the key is absent. onCreate passes it to initialize before
 * any view is created, so the country list starts loading early.
 */
package ui.user.verifyphone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentVerifyPhoneBinding
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class VerifyPhoneFragment : ViewModelFragment<VerifyPhoneViewModel>() {

    /**
     * Lazy, so arguments are read on first use, after they have been attached.
     */
    private val inSignupLazy = lazy { arguments?.getBoolean(ARG_IN_SIGNUP) ?: false }

    override fun createViewModel(): VerifyPhoneViewModel {
        val factory = App.getComponent().getViewModelFactory()
        return ViewModelProviders.of(this, factory).get(VerifyPhoneViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.initialize(isInSignup())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentVerifyPhoneBinding.inflate(inflater, container, false)
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_signup_title)
        setHomeButtonEnabled(true)
        return binding.root
    }

    private fun isInSignup(): Boolean = inSignupLazy.value

    companion object {
        /**
         * createArgs(true) yields a Bundle mapping "signup" to true.
         */
        fun createArgs(`in`: Boolean) = bundleOf(ARG_IN_SIGNUP to `in`)
        private const val ARG_IN_SIGNUP = "signup"
    }
}
