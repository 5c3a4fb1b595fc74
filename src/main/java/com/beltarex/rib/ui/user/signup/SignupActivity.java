/*
 * Hosts signup in the same full-screen single-fragment layout as login. After injection it binds
 * the coordinator layout for UI messages and shows each DuckNetError from the injected
 * ErrorChannel as an error snackbar. It then opens ChoiceFragment as the first step.
 */
package com.beltarex.rib.ui.user.signup;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.beltarex.rib.ui.app.App;
import com.beltarex.rib.ui.user.signup.choice.ChoiceFragment;
import com.ribind.ribgate.R;

import javax.inject.Inject;

import io.reactivex.functions.Consumer;
import app.ui.binding.CoordinatorBindingBase;
import app.navigation.NavigationKt;
import app.http.error.ErrorChannel;
import app.http.error.DuckNetError;
import app.ui.base.BaseActivity;
import app.ui.message.SnackbarMessage;

public class SignupActivity extends BaseActivity {
    @Inject
    ErrorChannel navigator;

    @Override
    public Integer getContainerId() {
        return R.id.container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before both super.onCreate and the subscription below; that subscription
        // reads navigator and would hit a null field if injection ran later.
        App.getComponent().inject(this);

        super.onCreate(savedInstanceState);
        CoordinatorBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_single_fragment_fullscreen);
        subscribeUiMessages(binding.coordinatorLayout);

        // Each error's message goes to the UI message channel as an ERROR SnackbarMessage, shown
        // on the layout bound above; addDisposable ties the subscription to the activity's
        // disposables.
        addDisposable(navigator.getErrors().subscribe(new Consumer<DuckNetError>() {
            @Override
            public void accept(DuckNetError error) throws Exception {

                getUiMessageChannel().onNext(new SnackbarMessage(error.getMessage(), SnackbarMessage.Severity.ERROR, -1, null));
            }
        }));

        // start with the first fragment
        NavigationKt.goToFragment(getNavigationChannel(), ChoiceFragment.class, null, false);
    }
}
