/*
 * Hosts the login flow in a full-screen single-fragment layout. After dependency injection it
 * binds the coordinator layout for UI messages and turns each DuckNetError from the injected
 * ErrorChannel into an error snackbar. It then opens LoginFragment as the first screen.
 */
package com.beltarex.rib.ui.user.login;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.beltarex.rib.ui.app.App;
import com.ribind.ribgate.R;

import javax.inject.Inject;

import io.reactivex.functions.Consumer;
import app.ui.binding.CoordinatorBindingBase;
import app.navigation.NavigationKt;
import app.http.error.ErrorChannel;
import app.http.error.DuckNetError;
import app.ui.base.BaseActivity;
import app.ui.message.SnackbarMessage;

public class LoginActivity extends BaseActivity {
    @Inject
    ErrorChannel navigator;

    @Override
    public Integer getContainerId() {
        return R.id.container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to run before the subscription below, which dereferences navigator; it is
        // done even before super.onCreate.
        App.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        CoordinatorBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_single_fragment_fullscreen);
        subscribeUiMessages(binding.coordinatorLayout);

        // Each error's message is posted to the UI message channel as an ERROR-severity
        // SnackbarMessage, which reaches the coordinator layout bound just above; addDisposable
        // ties the subscription to the activity's disposables.
        addDisposable(navigator.getErrors().subscribe(new Consumer<DuckNetError>() {
            @Override
            public void accept(DuckNetError error) throws Exception {
                getUiMessageChannel().onNext(new SnackbarMessage(error.getMessage(), SnackbarMessage.Severity.ERROR, -1, null));
            }
        }));


        // start with the first fragment
        NavigationKt.goToFragment(getNavigationChannel(), LoginFragment.class, null, false);
    }
}
