/*
 * Backs the login form. login() clears earlier field errors, sets loading and runs the repository
 * login on the io scheduler, with results delivered on the main thread. On success it subscribes
 * to an FCM topic taken from the session and restarts the task at MainActivity. An
 * IllegalArgumentException whose message is "email" or "password" becomes a localized error on
 * that field, and other failures are only logged.
 */
package com.beltarex.rib.ui.user.login;

import android.content.Context;
import android.content.Intent;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.beltarex.rib.ui.main.MainActivity;
import com.beltarex.rib.ui.pwdreset.PwdResetActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ribind.ribgate.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import app.login.LoginRepository;
import account.session.SessionManager;
import app.navigation.NavigationKt;
import app.ui.base.BaseViewModel;
import timber.log.Timber;

public class LoginViewModel extends BaseViewModel {

    /**
     * These are form inputs and error texts read through data binding; each login attempt resets
     * both error fields to null.
     */
    public final ObservableField<String> email = new ObservableField<>();
    public final ObservableField<String> password = new ObservableField<>();
    public final ObservableBoolean loading = new ObservableBoolean();
    public final ObservableField<String> emailError = new ObservableField<>();
    public final ObservableField<String> passwordError = new ObservableField<>();

    private final Context context;
    private final LoginRepository loginRepository;
    private final SessionManager sessionManager;

    LoginViewModel(LoginRepository loginRepository, SessionManager sessionManager, Context context) {
        this.loginRepository = loginRepository;
        this.sessionManager = sessionManager;
        this.context = context;
    }

    /**
     * Called only from onComplete, so the topic is read after the repository login has finished;
     * string concatenation turns whatever getTopic returns into a String.
     */
    private void subscribeToFcmTopic() {
        String topic = "" + sessionManager.getTopic();
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
        Timber.d("Subscribed to FCM topic %s", topic);
    }

    public void login() {
        // This reset happens before the request, so errors from an earlier attempt vanish and
        // loading stays set until onComplete or onError clears it.
        loading.set(true);
        emailError.set(null);
        passwordError.set(null);
        DisposableCompletableObserver observer = new DisposableCompletableObserver() {
                       @Override
                       public void onComplete() {
                           Timber.d("Login successful");
                           loading.set(false);
                           subscribeToFcmTopic();

                           // NEW_TASK together with CLEAR_TASK clears the current task, so Back
                           // from MainActivity does not return to the login screen.
                           NavigationKt.goToActivity(getNavigationChannel(),
                                   MainActivity.class,
                                   null,
                                   Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                       }

                       @Override
                       public void onError(Throwable e) {
                           loading.set(false);
                           // Only an IllegalArgumentException is treated as a field error, and its
                           // message picks the field: for example "password" sets passwordError
                           // and leaves emailError null. Any other message sets no error, and
                           // other exceptions are logged with Timber.
                           if (e instanceof IllegalArgumentException) {
                               switch (e.getMessage()) {
                                   case "email":
                                       emailError.set(context.getString(R.string.ribgate_android_account_invalidemail));
                                       break;
                                   case "password":
                                       passwordError.set(context.getString(R.string.ribgate_android_signin_invalidpassword));
                                       break;
                               }
                           } else {
                               Timber.e(e);
                           }
                       }
                   };
        // Email and password are read at call time. The repository work runs on io, and the
        // callbacks run on the main thread because they set observable fields bound to views.
        loginRepository.login(email.get(), password.get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // Registering the observer lets it be disposed along with the view model's other
        // subscriptions.
        addDisposable(observer);
    }

    public void openPasswordReset(){
        NavigationKt.goToActivity(getNavigationChannel(), PwdResetActivity.class, null, null);
    }
}
