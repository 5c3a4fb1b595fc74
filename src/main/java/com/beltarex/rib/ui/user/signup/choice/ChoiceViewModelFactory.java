package com.beltarex.rib.ui.user.signup.choice;

import e.c.e_2;

public final class ChoiceViewModelFactory implements e_2<ChoiceViewModel> {

    /**
     * Stateless, so one shared factory serves all callers. get() still builds a new ViewModel each
     * time.
     */
    private static final ChoiceViewModelFactory instance = new ChoiceViewModelFactory();

    public static ChoiceViewModelFactory create() { return instance; }

    @Override
    public ChoiceViewModel get() {
        return new ChoiceViewModel();
    }

}
