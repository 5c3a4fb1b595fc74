/*
 * Shows the plant statistics screen, binding its layout to the statistics view model and titling
 * the toolbar. Loading starts in onCreate, before any view exists. The binding reads the view
 * model's observable fields once attached, so results that arrive later still appear.
 */
package com.beltarex.rib.ui.gates.sensor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.ui.base.ViewModelFragment
import app.ui.binding2.FragmentStatisticsBinding as FragmentGateStatisticsBinding
import com.beltarex.rib.ui.app.App
import com.ribind.ribgate.R

class StatisticsFragment : ViewModelFragment<StatisticsViewModel>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel2.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = FragmentGateStatisticsBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.model = viewModel2

        setToolbar(binding.toolbar)
        setToolbarTitleRes(R.string.ribgate_plant_stats)
        setHomeButtonEnabled(true)

        return binding.root
    }

    /**
     * The view model comes from the app component's factory, scoped to this fragment.
     */
    override fun createViewModel() =
        ViewModelProviders
            .of(this, App.getComponent().getViewModelFactory())
            .get(StatisticsViewModel::class.java)
}
