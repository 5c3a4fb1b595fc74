/*
 * Sends the entered code and the stored address to RecoveryService.confirmCode. On success it
 * navigates to PasswordFragment with the returned token under "token". submit sets loading and
 * clears errorMessage before the request, and both observer callbacks reset loading. setAddress
 * must be called before submit, and CodeFragment does this in onCreateView.
 */
package com.beltarex.rib.ui.pwdreset.code;

import android.content.Context;
import android.os.Bundle;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.ribind.ribgate.R;

import app.navigation.NavigationKt;
import app.ui.base.BaseViewModel;

import com.beltarex.rib.ui.pwdreset.password.PasswordFragment;

import app.recovery.RecoveryService;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class CodeViewModel extends BaseViewModel {

    /**
     * Read once when submit starts, so edits made during a request do not change what was sent.
     */
    public final ObservableField<String> codeInput = new ObservableField<>();

    public final ObservableField<String> errorMessage = new ObservableField<>();

    public final ObservableBoolean loading = new ObservableBoolean();

    private final RecoveryService repository;

    private final Context context;

    /**
     * Set only through the package-private setAddress. It holds either the email or the
     * dial-code|number string, whichever CodeFragment found in its arguments.
     */
    private String address;

    CodeViewModel(RecoveryService repository, Context context) {
        this.repository = repository;
        this.context = context;
    }

    public void submit() {
        loading.set(true);
        errorMessage.set(null);
        // The request runs on the io scheduler and the callbacks run on the main thread, where the
        // observable fields are updated and navigation is triggered.
        Single<String> single = repository.confirmCode(address, codeInput.get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        DisposableSingleObserver<String> observer = new DisposableSingleObserver<String>() {
            @Override
            public void onSuccess(String token) {
                loading.set(false);
                Bundle bundle = new Bundle();
                // PasswordFragment reads this "token" key and passes the value to setToken.
                bundle.putString("token",token);
                NavigationKt.goToFragment(getNavigationChannel(), PasswordFragment.class, bundle, false);
            }

            @Override
            public void onError(Throwable e) {
                loading.set(false);
                // IllegalArgumentException means a wrong code and is shown inline. Any other error
                // only goes to Timber.e, so no message appears on screen.
                if (e instanceof IllegalArgumentException) {
                    errorMessage.set(context.getString(R.string.ribgate_android_code_invalid));
                } else {
                    Timber.e(e, "Psw reset generic error");
                }
            }
        };
        // The observer is itself the Disposable, so handing it to addDisposable ties this request
        // to the view model's tracked subscriptions. Each submit adds a new one.
        single.subscribe(observer);
        addDisposable(observer);
    }

    void setAddress(String address) {
        this.address = address;
    }
}
