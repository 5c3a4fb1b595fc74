/*
 * Factory for ChoiceViewModel. create() always returns one shared factory, and each get() builds a
 * new view model.
 */
package com.beltarex.rib.ui.user.signup.choice;

import dagger.internal.Factory;

public final class ChoiceViewModelFactory implements Factory<ChoiceViewModel> {

    private static final ChoiceViewModelFactory instance = new ChoiceViewModelFactory();

    public static ChoiceViewModelFactory create() { return instance; }

    @Override
    public ChoiceViewModel get() {
        return new ChoiceViewModel();
    }

}
