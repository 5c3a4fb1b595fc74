/*
 * Shows a swipeable pager of three slides with a tab strip that follows it. The screen is bound to
 * an OnboardingNavigator view model obtained from the application's view model factory.
 */
package com.beltarex.rib.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.base.ViewModelFragment;

import app.ui.binding2.OnboardingBinding;

import com.beltarex.rib.ui.app.App;

import com.ribind.ribgate.R;

public class OnboardingFragment extends ViewModelFragment<OnboardingNavigator> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        OnboardingBinding binding = OnboardingBinding.inflate(inflater, container, false);
        binding.setLifecycleOwner(this);
        binding.setViewModel(getViewModel());
        // The child fragment manager is used because the slides are nested inside this fragment.
        binding.pager.setAdapter(new OnboardingFragment.OnboardingPagerAdapter(getChildFragmentManager()));
        binding.tabLayout.setupWithViewPager(binding.pager);
        return binding.getRoot();
    }

    @Override
    protected OnboardingNavigator createViewModel() {
        return ViewModelProviders.of(this, App.getComponent().getViewModelFactory()).get(OnboardingNavigator.class);
    }

    private static class OnboardingPagerAdapter extends FragmentPagerAdapter {
        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 2 map to the three image and text pairs; for example, position 1
            // gives img_step_2 with ribgate_start_slide2.
            switch (position) {
                case 0:  return SlideFragment.newInstance(R.drawable.img_step_1, R.string.ribgate_start_slide1);
                case 1:  return SlideFragment.newInstance(R.drawable.img_step_2, R.string.ribgate_start_slide2);
                case 2:  return SlideFragment.newInstance(R.drawable.img_step_3, R.string.ribgate_start_slide3);
            }
            // Any position outside 0 to 2 returns null. Because getCount limits the pager to three
            // pages, the pager does not ask for those positions.
            return null;
        }

        private OnboardingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // This count must stay in step with the switch cases in getItem.
            return 3;
        }
    }

}
