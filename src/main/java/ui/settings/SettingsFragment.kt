package ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentSettingsBinding
import com.beltarex.rib.ui.app.App

/**
 * The settings' screen: shows the business profile of the signed-in user and offers logout,
 * password change, company data, name and the two websites.
 */
class SettingsFragment : ViewModelFragment<SettingsViewModel>() {

    override fun createViewModel(): SettingsViewModel =
        ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(SettingsViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentSettingsBinding.inflate(inflater, container, false)
        binding.setSettings(viewModel)
        setToolbar(binding.toolbar)
        setHomeButtonEnabled(true)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Read again on each return, so a name or company changed on another screen shows here.
        viewModel.loadProfile()
    }
}
