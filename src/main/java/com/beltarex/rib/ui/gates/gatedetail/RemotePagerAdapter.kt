/*
 * Pages through a fixed list of gates, giving each position its own RemoteControlFragment built
 * from that gate.
 */
package com.beltarex.rib.ui.gates.gatedetail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.gate.model.Plant as Gate

class RemotePagerAdapter(private val gates: List<Gate>, fragmentManager: FragmentManager)
    : FragmentPagerAdapter(fragmentManager) {
    override fun getCount(): Int {
        return gates.size
    }

    override fun getItem(position: Int): Fragment {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position, and
        // reuses created ones afterwards.
        val fragment = RemoteControlFragment()
        fragment.arguments = RemoteControlFragment.createArgs(gates[position])
        return fragment
    }
}
