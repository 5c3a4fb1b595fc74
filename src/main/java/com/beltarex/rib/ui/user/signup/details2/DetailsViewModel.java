/*
 * Holds the state of the signup credentials form and submits it. The fragment first fills the
 * business fields through the setters, and the layout binds email, confirmation and password to
 * the observable fields. signUp validates these, calls the signup repository off the main thread
 * and, on success, subscribes to a messaging topic for the user and moves to email verification.
 * Problems are shown through the error fields or a snackbar, and loading tells whether a request
 * is in flight.
 */
package com.beltarex.rib.ui.user.signup.details2;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ribind.ribgate.R;

import app.data.auth.SignupRepository;
import ui.user.verifyemail.VerifyEmailFragment;
import account.session.SessionManager;
import app.bytes.InputValidator;
import app.ui.base.BaseViewModel;
import app.ui.message.SnackbarMessage;
import app.navigation.NavigationKt;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;
import timber.log.Timber;

public class DetailsViewModel extends BaseViewModel  {

    private final Context context;
    private final SignupRepository repository;
    private final SessionManager session;

    /**
     * These are set by the fragment from its arguments before the form is used. signUp passes them
     * unchanged to the repository, nulls included.
     */
    private String activationCode;
    private String businessName;
    private String address;
    private String vatNumber;
    private String phoneNumber;
    private String name;

    public final ObservableField<String> email = new ObservableField<>();
    public final ObservableField<String> emailConfirmation = new ObservableField<>();
    public final ObservableField<String> password = new ObservableField<>();

    /**
     * signUp resets each of these to null before validating and then sets at most one of them per
     * call.
     */
    public final ObservableField<String> emailError = new ObservableField<>();
    public final ObservableField<String> emailConfirmationError = new ObservableField<>();
    public final ObservableField<String> passwordError = new ObservableField<>();
    public final ObservableBoolean loading = new ObservableBoolean();

    DetailsViewModel(Context context, SignupRepository repository, SessionManager session) {
        this.context = context;
        this.repository = repository;
        this.session = session;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    void setName(String name) {
        this.name = name;
    }

    /**
     * Subscribes to a topic named after the session's user id, turned into text by string
     * concatenation. It is called only from onComplete, after a successful signup.
     */
    private void subscribeToFcmTopic() {
        final String session = this.session.getUserId() + "";
        FirebaseMessaging.getInstance().subscribeToTopic(session);
        Timber.d("Subscribed to FCM topic %s", session);
    }

    /**
     * Opens the privacy policy URL taken from string resources as an external page, passing the
     * two primary colour resources along.
     */
    public void showPrivacyPolicy() {
        NavigationKt.goToExternal(getNavigationChannel(), context.getString(R.string.ribgate_account_privacyurl),
                R.color.colorPrimary, R.color.colorPrimaryDark);
    }

    /**
     * Validation runs in the order email, confirmation, password and stops at the first failure.
     * For example, a bad email with a wrong password shows only the email error.
     */
    public void signUp() {
        emailError.set(null);
        emailConfirmationError.set(null);
        passwordError.set(null);

        final String emailText = email.get();
        final String emailConfirmationText = emailConfirmation.get();
        final String passwordText = password.get();

        if (!InputValidator.isValidEmail(emailText)) {
            emailError.set(context.getString(R.string.ribgate_android_account_invalidemail));
            return;
        }

        // String.equals compares exactly, so a confirmation that differs only in letter case is
        // rejected.
        if (!emailText.equals(emailConfirmationText)) {
            emailConfirmationError.set(context.getString(R.string.ribgate_android_account_invalidemailconfirm));
            return;
        }

        if (!InputValidator.isValidPassword(passwordText)) {
            passwordError.set(context.getString(R.string.ribgate_android_account_invalidpassword));
            return;
        }

        loading.set(true);

        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // callbacks can update the bound fields and navigate.
        final Completable signup = repository.signup(name, emailText, passwordText, activationCode, businessName, address, vatNumber, phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        final DisposableCompletableObserver observer = new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                // loading is cleared in both callbacks, so the form leaves its busy state however
                // the request ends.
                loading.set(false);
                // subscribe to fcm topic
                subscribeToFcmTopic();
                // navigate to the verify screen
                NavigationKt.cleanBackStack(getNavigationChannel());
                // The back stack is cleaned before the verify screen is opened, not after it has
                // been pushed.
                NavigationKt.goToFragment(getNavigationChannel(), VerifyEmailFragment.class, null, false);
            }

            @Override
            public void onError(Throwable e) {
                loading.set(false);
                // A 409 response means the account already exists and is shown to the user. Any
                // other error is logged and reported to the user as a failed signup.
                if (e instanceof HttpException && ((HttpException) e).code() == 409)
                    sendUiMessage(new SnackbarMessage(context.getString(R.string.ribgate_android_account_alreadyregistered), SnackbarMessage.Severity.ERROR, -1, null));
                else {
                    Timber.e(e, "Psw reset generic error");
                    sendUiMessage(new SnackbarMessage(context.getString(R.string.ribgate_android_error), SnackbarMessage.Severity.ERROR, -1, null));
                }
            }
        };
        // Subscribing starts the request. The observer is both the subscriber and the Disposable
        // handed to addDisposable.
        signup.subscribe(observer);
        addDisposable((Disposable) observer);
    }

}
