/*
 * Supplies a fixed two-page pager for the authorizations screen: page 0 lists app authorizations
 * and page 1 radio ones, each as a list fragment created with its type, with titles taken from
 * string resources.
 */
package com.beltarex.rib.ui.gates.authorizations

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.gate.model.Authorization
import com.ribind.ribgate.R

class AuthorizationsPagerAdapter(
        private val context: Context,
        fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> context.getString(R.string.ribgate_authorizations_allapp)
            1 -> context.getString(R.string.ribgate_authorizations_allradio)
            else -> throw IllegalStateException()
        }
    }

    override fun getItem(position: Int): Fragment {
        // Any position other than 0 yields RADIO; getCount keeps positions at 0 and 1.
        val type = if (position == 0) Authorization.AuthorizationType.APP else Authorization.AuthorizationType.RADIO
        return GateAuthorizationListFragment.FACTORY.newInstance(type)
    }

    override fun getCount(): Int {
        return 2
    }
}
