/*
 * First screen of the reset flow, opened by PwdResetActivity. It shows a toolbar and a pager with
 * two tabs, phone at position 0 and email at position 1, so the user can request a code either
 * way. The tab strip is linked to the pager, so its titles come from getPageTitle. The adapter
 * uses the child fragment manager, so the tab fragments belong to this fragment rather than to the
 * activity.
 */
package com.beltarex.rib.ui.pwdreset.request;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ribind.ribgate.R;

import app.ui.base.BaseFragment;
import app.ui.binding2.RequestIdFragmentBinding;

public class RequestTabsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RequestIdFragmentBinding binding = RequestIdFragmentBinding.inflate(inflater, container, false);
        // The pages are nested inside this fragment, which is why the child fragment manager is
        // used instead of the activity's.
        binding.pager.setAdapter(new TabsAdapter(getChildFragmentManager()));
        binding.tabs.setupWithViewPager(binding.pager);
        setToolbar(binding.toolbar);
        setToolbarTitleRes(R.string.ribgate_settings_password);
        setHomeButtonEnabled(true);
        return binding.getRoot();
    }

    private class TabsAdapter extends FragmentPagerAdapter {
        private TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This count must match the cases in getPageTitle and getItem. Positions outside 0 and
            // 1 return null from both.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: return RequestTabsFragment.this.getString(R.string.ribgate_forgot_byphone);
                case 1: return RequestTabsFragment.this.getString(R.string.ribgate_forgot_byemail);
            }
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                // FragmentPagerAdapter calls getItem only when it has no fragment stored for a
                // position. newInstance therefore need not run on every visit to a page.
                case 0: return PhoneFragment.newInstance();
                case 1: return EmailFragment.newInstance();
            }
            return null;
        }
    }
}
