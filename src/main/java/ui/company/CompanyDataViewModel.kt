/*
 * Holds the editable business fields bound to the company-data screen and saves them. save()
 * checks the required fields, sends them through the account manager on an IO thread, shows a
 * success snackbar, waits one second, then navigates back, with isLoading raised for the whole
 * chain.
 */
package ui.company

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.ui.binding.ValidatedField
import app.navigation.goBack
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import app.account.AccountManager
import com.ribind.ribgate.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Contains the business logic of viewing the business's data, possibly editing them.
 */
class CompanyDataViewModel(private val settingsManager: AccountManager, private val context: Context) : BaseViewModel()
{

    /**
     * Set on subscribe and cleared in doFinally, so it drops after success or error alike.
     */
    val isLoading = ObservableBoolean()

    val name = ValidatedField<String>({ value.isNotBlank() },
                                      R.string.ribgate_android_company_invalidcompany)
    val address = ValidatedField<String>({ value.isNotBlank() },
                                         R.string.ribgate_android_company_invalidaddress)
    /**
     * Has no validator, so it may be null or blank when passed to updateBusinessDetails.
     */
    val vat = ObservableField<String>()
    val phone = ValidatedField<String>({ value.isNotBlank() },
                                       R.string.ribgate_android_company_invalidphone)

    fun save() {
        // The && chain stops at the first failure, so a blank name skips the address and phone
        // checks.
        if (name.validate() &&            // vat is not mandatory
        address.validate() && phone.validate()) {
            val navigation = navigationChannel
            settingsManager.updateBusinessDetails(name.value, address.value, vat.get(), phone.value)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { isLoading.set(true) }
                    .doOnComplete {
                        val message = context.getString(R.string.ribgate_company_success)
                        // Sent before the one-second timer, so the snackbar shows before goBack
                        // runs.
                        sendUiMessage(SnackbarMessage(message)) }
                    .andThen(Completable.timer(1, TimeUnit.SECONDS))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally { isLoading.set(false) }
                    .also {
                        // On error the failure is only logged and the screen stays open.
                        subscribeCompletable(it, onComplete = {
                            goBack(navigation)},
                        onError = { Timber.e(it) }) }
        }
    }
}
