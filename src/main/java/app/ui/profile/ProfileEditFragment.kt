/*
 * Edits the user's name through a single text field. The initial value arrives in the arguments
 * bundle. onCreate injects the AccountManager, then gives the view model the initial value, a
 * callback that forwards a name to updateName, and the success message. onCreateView binds the
 * layout and fills in the toolbar, intro and hint texts.
 */
package app.ui.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.account.AccountManager
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentOneTextFieldEditBinding
import app.ui.edit.ProfileEditViewModel
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R
import javax.inject.Inject

class ProfileEditFragment : ViewModelFragment<ProfileEditViewModel>() {
    companion object Args {
        fun create(initial: String?): Bundle {
            return bundleOf("initial" to initial)
        }
    }

    /**
     * Null when there are no arguments or the key is absent.
     */
    val initialValue: String? by lazy { arguments?.getString("initial") }
    /**
     * Lazy because getString needs an attached context; it is first read when onCreate calls
     * setUp.
     */
    val okMessage: String by lazy { getString(R.string.ribgate_profile_success) }

    @Inject lateinit var settingsManager: AccountManager

    override fun createViewModel(): ProfileEditViewModel = ProfileEditViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lambda reads settingsManager when it is invoked, so injection must come before the
        // view model can call it.
        App.getComponent().inject(this)
        viewModel.setUp(initialValue, { name -> settingsManager.updateName(name) }, okMessage)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = FragmentOneTextFieldEditBinding.inflate(inflater, container, false)
        view.setLifecycleOwner(this)
        view.setViewModel(viewModel)
        setToolbar(view.toolbar)
        setToolbarTitleRes(R.string.ribgate_profile_title)
        setHomeButtonEnabled(true)
        // These texts are set directly on the views rather than through the view model.
        view.description.text = getString(R.string.ribgate_profile_intro)
        view.textField.hint = getString(R.string.ribgate_profile_nominative)
        return view.root
    }
}
