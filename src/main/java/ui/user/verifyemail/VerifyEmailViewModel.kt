/*
 * Drives email verification for the current user session. init loads the user and puts their email
 * into the email LiveData. verifyCode checks the typed code against that email.
 * requestVerification sends a new code to a chosen address. resend does no network work itself: it
 * emits the current email through resendSubject so the fragment can show an editing dialog, which
 * then calls requestVerification. Each request raises isLoading while it runs.
 */
package ui.user.verifyemail

import account.session.UserSession
import androidx.lifecycle.MutableLiveData
import app.navigation.cleanBackStack
import app.navigation.goToFragment
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import retrofit2.HttpException
import timber.log.Timber
import ui.user.verifyphone.VerifyPhoneFragment

class VerifyEmailViewModel(private val userManager: UserSession) : BaseViewModel() {

    val isLoading = MutableLiveData<Boolean>()
    val email = MutableLiveData<String>()
    val code = MutableLiveData<String>()
    val resendSubject = PublishSubject.create<String>()

    override fun init() {
        super.init()
        val disposable = userManager
                .setupAndGetUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doOnSuccess { user -> email.value = user.email }
                .observeOn(AndroidSchedulers.mainThread())
        // isLoading is cleared in both callbacks because this chain, unlike the other two, has no
        // doFinally.
        subscribeSingle(disposable,
                { isLoading.value = false },
                { isLoading.value = false; Timber.e(it) })
    }

    fun resend() {
        // Before the user has loaded, an empty string is sent, so the dialog opens with a blank
        // field instead of failing.
        resendSubject.onNext(email.value ?: "")
    }

    fun verifyCode() {
        // Both !! throw if the email has not loaded or no code has been entered.
        val observable = userManager.verifyCode(email.value!!, code = code.value!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doFinally { isLoading.value = false }
        subscribeCompletable(observable, {
            // The back stack is cleared first, then VerifyPhoneFragment opens with in = true,
            // which sends it on to the signup finish screen after the phone is verified.
            cleanBackStack(navigationChannel)
            goToFragment(navigationChannel, VerifyPhoneFragment::class.java, VerifyPhoneFragment.createArgs(`in` = true), false)
        }) { Timber.e(it) }
    }

    fun requestVerification(email: String) {
        val observable = userManager
                .sendEmailCode(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isLoading.value = true }
                .doFinally { isLoading.value = false }
        // The email LiveData is replaced only after the send succeeds, so a failed send leaves
        // verifyCode using the previous address.
        subscribeCompletable(observable,
                { this.email.value = email },
                {
                    // HTTP 409 means the address belongs to an existing account and is shown as a
                    // snackbar. Other errors go to Timber.e.
                    if (it is HttpException && it.code() == 409) {
                        sendUiMessage(SnackbarMessage(R.string.ribgate_android_account_alreadyregistered, SnackbarMessage.Severity.ERROR))
                    } else {
                        Timber.e(it)
                    }
                })
    }
}
