package ui.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentCompanyDataBinding
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

/**
 * Displays the business details.
 *
 * Use create() to get the arguments' bundle and pass it to the fragment before pushing it since
 * this way he will invoke onCreateView() knowing which data to show.
 *
 * @see CompanyDataViewModel
 * @see FragmentCompanyDataBinding
 */
class CompanyDataFragment : ViewModelFragment<CompanyDataViewModel>()
{

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        val binding = FragmentCompanyDataBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.companyData = viewModel2
        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_settings_company)
        setHomeButtonEnabled(true)
        // Fields are filled from the arguments only on first creation, so a recreated view keeps
        // any edits.
        if (savedInstanceState == null)
        {
            viewModel2.name.value = businessName ?: ""
            viewModel2.address.value = address ?: ""
            // vat is a plain ObservableField with no validation, so it is set rather than assigned.
            viewModel2.vat.set(vat)
            viewModel2.phone.value = phone ?: ""
        }

        return binding.root
    }

    /**
     * Read on first use, in onCreateView; arguments!! throws if the fragment was made without the
     * Factory bundle, and a missing key gives null.
     */
    private val businessName by lazy { arguments!!.getString("business") }
    private val address by lazy { arguments!!.getString("address") }
    private val vat by lazy { arguments!!.getString("vat") }
    private val phone by lazy { arguments!!.getString("phone") }

    override fun createViewModel() = ViewModelProviders.of(this, App.getComponent().getViewModelFactory())
            .get(CompanyDataViewModel::class.java)

    companion object Factory
    {
        // Keys must match those read by the lazy properties above; vat may be null.
        fun create(businessName: String, address: String, vat: String?, phoneNumber: String) =
                bundleOf("business" to businessName, "address" to address,
                         "vat" to vat, "phone" to phoneNumber)
    }
}
