package com.beltarex.rib.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.BaseFragment;

import app.ui.binding2.FragmentOnboardingPageBinding;

public class SlideFragment extends BaseFragment {
    /**
     * The image and text resource ids are stored under keys that onCreateView reads back, so the key
     * strings must match in both places.
     */
    public static SlideFragment newInstance(int image, int text) {
        SlideFragment f = new SlideFragment();
        Bundle args = new Bundle();
        args.putInt("image_id", image);
        args.putInt("text_id", text);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getInt returns 0 for a missing key, so a slide created without newInstance gets id 0 for
        // both values.
        int image = getArguments().getInt("image_id");
        int text = getArguments().getInt("text_id");
        FragmentOnboardingPageBinding binding = FragmentOnboardingPageBinding.inflate(inflater, container, false);
        binding.image.setImageResource(image);
        binding.text.setText(text);
        return binding.getRoot();
    }
}
