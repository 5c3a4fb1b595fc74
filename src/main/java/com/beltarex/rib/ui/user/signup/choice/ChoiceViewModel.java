package com.beltarex.rib.ui.user.signup.choice;

import android.os.Bundle;

import app.ui.base.BaseViewModel;
import app.navigation.NavigationKt;

import com.beltarex.rib.ui.user.signup.details.DetailsFragment;

public class ChoiceViewModel extends BaseViewModel {

    ChoiceViewModel() {}

    /**
     * Both choices open DetailsFragment. Only the "is_installer" flag differs, and that key must
     * match what the next screen reads.
     */
    public void selectNotInstaller() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_installer", false);
        NavigationKt.goToFragment(getNavigationChannel(), DetailsFragment.class, bundle, true);
    }

    public void selectInstaller() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_installer", true);
        NavigationKt.goToFragment(getNavigationChannel(), DetailsFragment.class, bundle, true);
    }

}
