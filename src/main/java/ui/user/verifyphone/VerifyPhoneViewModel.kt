/*
 * Runs a two-step phone verification. The user picks a country and enters a number; submitPhone
 * asks the session to send a code and moves step from PHONE to CODE. submitCode then verifies the
 * code against the same combined phone string. Both steps build that string from the selected
 * country's dial code, a pipe and the typed number, so selectedCountry must index a loaded entry
 * of countries first. After a verified code, or on proceed, navigateToNextScreen goes either to
 * the signup finish fragment or to MainActivity, depending on the flag given to initialize.
 */
package ui.user.verifyphone

import account.session.UserSession
import android.content.Context
import android.content.Intent
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.databinding.ObservableList
import app.bytes.InputValidator
import app.navigation.cleanBackStack
import app.navigation.goToActivity
import app.navigation.goToFragment
import app.ui.base.BaseViewModel
import com.beltarex.rib.ui.main.MainActivity
import com.beltarex.rib.ui.user.signup.finish.FinishFragment
import com.ribind.ribgate.R
import countries.Country
import countries.CountryList
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Locale

class VerifyPhoneViewModel(
        private val userManager: UserSession,
        private val countriesHelper: CountryList,
        private val context: Context
) : BaseViewModel() {

    /**
     * Stays true until initialize sets it.
     */
    private var inSignup = true
    val phone = ObservableField<String>()
    val code = ObservableField<String>()
    val phoneError = ObservableField<String>()
    val codeError = ObservableField<String>()
    val step = ObservableField(Step.PHONE)
    val loading = ObservableBoolean()

    val countries: ObservableList<Country> = ObservableArrayList()
    val selectedCountry = ObservableInt()

    fun initialize(inSignup: Boolean) {
        this.inSignup = inSignup
        val subscribe = countriesHelper
                .countries
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ countries ->
                    if (this.countries.isNotEmpty()) return@subscribe
                    this.countries.addAll(countries!!)
                    // Select country where user is
                    for (c in countries) {
                        // Matches by Locale.getDefault().country; if no entry matches,
                        // selectedCountry keeps its initial 0, the first country.
                        if (c.code == Locale.getDefault().country) {
                            selectedCountry.set(countries.indexOf(c))
                            break
                        }
                    }
                }, { Timber.e(it) })
        addDisposable(subscribe)
    }

    fun selectCountry(position: Int) {
        selectedCountry.set(position)
    }

    fun submitCode() {
        codeError.set(null)
        // A dial code "+44" and phone "7700900123" give "+44|7700900123"; an empty phone field
        // gives "+44|null". Indexing throws if the countries have not loaded yet.
        val phone = String.format("%s|%s", countries[selectedCountry.get()]!!.dialCode, this.phone.get())
        val code = this.code.get()
        // Only the code is validated here; the phone string is not checked again.
        if (!InputValidator.isValidCode(code)) {
            codeError.set(context.getString(R.string.ribgate_android_code_invalid))
            return
        }
        loading.set(true)
        // The email argument is null, so only the combined phone string identifies the target.
        val observable = userManager.verifyCode(null, phone, code!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        // loading is cleared in both callbacks because this chain has no doFinally.
        subscribeCompletable(observable,
                {
                    loading.set(false)
                    navigateToNextScreen()
                },
                {
                    loading.set(false)
                    Timber.e(it)
                })
    }

    fun submitPhone() {
        phoneError.set(null)
        val phone = String.format("%s|%s", countries[selectedCountry.get()]!!.dialCode, this.phone.get())
        // The validator sees the whole combined string, including the dial code and the pipe.
        if (!InputValidator.isValidPhone(phone)) {
            phoneError.set(context.getString(R.string.ribgate_android_phone_invalidphone))
            return
        }
        loading.set(true)
        val observable = userManager.sendPhoneCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        subscribeCompletable(observable,
                {
                    loading.set(false)
                    // Success switches the layout to code entry; resetStep returns it to PHONE.
                    step.set(Step.CODE)
                },
                {
                    loading.set(false)
                    Timber.e(it)
                })
    }

    fun proceed() {
        navigateToNextScreen()
    }

    fun resetStep() {
        step.set(Step.PHONE)
    }

    private fun navigateToNextScreen() {
        if (inSignup) {
            cleanBackStack(navigationChannel)
            goToFragment(navigationChannel, FinishFragment::class.java, null, false)
        } else {
            // CLEAR_TASK together with NEW_TASK starts MainActivity as the only activity in a
            // fresh task.
            goToActivity(navigationChannel, MainActivity::class.java, null, Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    enum class Step {
        PHONE, CODE
    }
}
