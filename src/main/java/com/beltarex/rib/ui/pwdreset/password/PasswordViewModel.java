/*
 * Sends the token and the new password to RecoveryService.resetPassword, and navigates to
 * DoneFragment when that completes. loading is set and errorMessage cleared before the request,
 * and both callbacks reset loading. setToken must be called before submit, and PasswordFragment
 * does this when it creates its view.
 */
package com.beltarex.rib.ui.pwdreset.password;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ribind.ribgate.R;

import app.navigation.NavigationKt;
import app.ui.base.BaseViewModel;

import com.beltarex.rib.ui.pwdreset.done.DoneFragment;

import app.recovery.RecoveryService;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class PasswordViewModel extends BaseViewModel {

    public final ObservableField<String> passwordInput = new ObservableField<>();

    public final ObservableField<String> errorMessage = new ObservableField<>();

    public final ObservableBoolean loading = new ObservableBoolean();

    private final RecoveryService repository;

    private final Context context;

    /**
     * Null until PasswordFragment calls setToken with the value from its "token" argument.
     */
    private String token;

    PasswordViewModel(RecoveryService repository, Context context) {
        this.repository = repository;
        this.context = context;
    }

    public void submit() {
        loading.set(true);
        errorMessage.set(null);
        // passwordInput is read once at submit time. The io and main-thread schedulers keep the
        // network work off the main thread and the field updates on it.
        Completable completable = repository.resetPassword(token, passwordInput.get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                loading.set(false);
                // No bundle is passed, since DoneFragment reads no arguments.
                NavigationKt.goToFragment(getNavigationChannel(), DoneFragment.class, null, false);
            }

            @Override
            public void onError(Throwable e) {
                loading.set(false);
                // IllegalArgumentException is shown as an invalid password message. Any other
                // error only goes to Timber.e and leaves the screen without a message.
                if (e instanceof IllegalArgumentException) {
                    errorMessage.set(context.getString(R.string.ribgate_android_account_invalidpassword));
                } else {
                    Timber.e(e, "Psw reset generic error");
                }
            }
        };
        // Each submit adds its own observer to the view model's tracked disposables.
        completable.subscribe(observer);
        addDisposable(observer);
    }

    void setToken(String address) {
        this.token = address;
    }
}
