/*
 * Hosts the password-reset flow in a full-screen single-fragment layout. On creation it is
 * injected, binds the layout, sends UI messages to the coordinator layout, turns each error from
 * the injected ErrorChannel into an error snackbar, and then opens the request tabs as the first
 * screen. getContainerId supplies R.id.container as the activity's container id.
 */
package com.beltarex.rib.ui.pwdreset;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.beltarex.rib.ui.app.App;
import com.ribind.ribgate.R;

import app.ui.binding.CoordinatorBindingBase;
import app.http.error.ErrorChannel;
import app.http.error.DuckNetError;
import app.navigation.NavigationKt;
import app.ui.base.BaseActivity;
import app.ui.message.SnackbarMessage;

import com.beltarex.rib.ui.pwdreset.request.RequestTabsFragment;

import io.reactivex.functions.Consumer;

public class PwdResetActivity extends BaseActivity {

    /**
     * Package-private so PwdResetActivity_MembersInjector can assign it directly during
     * App.getComponent().inject(this). It is null until the first line of onCreate runs.
     */
    ErrorChannel viewModel;

    @Override
    public Integer getContainerId() {
        return R.id.container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to come before the getErrors subscription below, which dereferences
        // viewModel.
        App.getComponent().inject(this);
        super.onCreate(savedInstanceState);
        CoordinatorBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_single_fragment_fullscreen);
        subscribeUiMessages(binding.coordinatorLayout);

        // The subscription goes to addDisposable so it is tracked with the activity's other
        // disposables instead of being dropped.
        addDisposable(viewModel.getErrors().subscribe(new Consumer<DuckNetError>() {
            @Override
            public void accept(DuckNetError netError) throws Exception {
                getUiMessageChannel().onNext(
                        new SnackbarMessage(netError.getMessage(),
                                SnackbarMessage.Severity.ERROR, -1,
                                null));
            }
        }));

        // No arguments bundle is passed, and RequestTabsFragment reads none.
        NavigationKt.goToFragment(getNavigationChannel(), RequestTabsFragment.class, null, false);
    }
}
