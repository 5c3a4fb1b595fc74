/*
 * Requests a one-time code for the entered email through RecoveryService.requestEmailOtp. On
 * completion it navigates to CodeFragment with the email under "email". loading is set and
 * errorMessage cleared before the call, and both callbacks reset loading. Requests run on the io
 * scheduler and their results are delivered on the main thread.
 */
package com.beltarex.rib.ui.pwdreset.request;

import android.content.Context;
import android.os.Bundle;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ribind.ribgate.R;

import app.navigation.NavigationKt;
import app.ui.base.BaseViewModel;

import com.beltarex.rib.ui.pwdreset.code.CodeFragment;

import app.recovery.RecoveryService;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class EmailViewModel extends BaseViewModel {

    public final ObservableField<String> emailInput = new ObservableField<>();

    public final ObservableField<String> errorMessage = new ObservableField<>();

    public final ObservableBoolean loading = new ObservableBoolean();

    private final RecoveryService repository;

    private final Context context;

    EmailViewModel(RecoveryService repository, Context context) {
        this.repository = repository;
        this.context = context;
    }

    public void submit() {
        loading.set(true);
        errorMessage.set(null);
        // The email is captured in a local before the request. The bundle then carries exactly the
        // value that was sent, even if emailInput changes while the request is in flight.
        String email = emailInput.get();
        Completable completable = repository.requestEmailOtp(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                loading.set(false);
                Bundle bundle = new Bundle();
                // CodeFragment checks "email" before "phone" when it picks the address for
                // confirmCode.
                bundle.putString("email", email);
                NavigationKt.goToFragment(getNavigationChannel(), CodeFragment.class, bundle, false);
            }

            @Override
            public void onError(Throwable e) {
                loading.set(false);
                // IllegalArgumentException is shown as an invalid email message. Other errors only
                // go to Timber.e, leaving the screen without a message.
                if (e instanceof IllegalArgumentException) {
                    errorMessage.set(context.getString(R.string.ribgate_android_account_invalidemail));
                } else {
                    Timber.e(e, "Psw reset generic error");
                }
            }
        };
        // The observer is the Disposable that addDisposable tracks, one per submit.
        completable.subscribe(observer);
        addDisposable(observer);
    }
}
