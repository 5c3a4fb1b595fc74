package ui.settings

import androidx.core.os.bundleOf
import androidx.databinding.ObservableField
import app.navigation.goToExternal
import app.navigation.goToFragment
import app.ui.base.BaseViewModel
import app.ui.message.DialogMessage
import app.account.AccountManager
import app.account.BusinessProfile
import account.session.SessionManager
import ui.company.CompanyDataFragment
import app.ui.profile.ProfileEditFragment
import com.beltarex.rib.device.LogoutController
import com.beltarex.rib.ui.pwdreset.password.PasswordFragment
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Contains the business logic of the settings' screen.
 *
 * @param settingsManager [AccountManager].
 * @param sessionManager [SessionManager] to handle the user-session.
 * @param postLogout [LogoutController] to handle the activities needed after the logout.
 */
class SettingsViewModel(private val settingsManager: AccountManager,
                        private val sessionManager: SessionManager,
                        private val postLogout: LogoutController) : BaseViewModel()
{

    /**
     * Holds null until loadProfile sets it; goToCompanyData depends on it being set.
     */
    val settings = ObservableField<BusinessProfile>()

    /**
     * Loads the business profile stored locally.
     */
    fun loadProfile() {
        // Overwrites any earlier profile with the one AccountManager returns, read on the calling
        // thread.
        settings.set(settingsManager.profile)
    }

    /**
     * Shows a dialog asking for confirmation before logging out.
     */
    fun showLogoutDialog() {
        // Read before the dialog is shown, so postLogout gets the id of the user who confirmed,
        // whatever the session holds once logout has run.
        val userId = sessionManager.getUserId()
        DialogMessage(R.string.ribgate_settings_logoutalertmessage).apply {
            setTitle(R.string.ribgate_settings_logoutalerttitle)
            setPositiveButton(android.R.string.ok) {
                // Logs out, then lets the post-logout handler clean up the user's session.
                val completable = settingsManager.endSession().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                // postLogout runs only if logout completes; an error is only logged, and
                // postLogout is not called.
                subscribeCompletable(completable,
                                     onComplete = {
                                         postLogout.logout(userId) },
                                     onError = { Timber.e(it) })
            }
            setNegativeButton(android.R.string.cancel) {}
            sendUiMessage(this)
        }
    }

    /**
     * Goes to {@link PasswordFragment()} to change the authenticated user's password.
     */
    fun goToPasswordReset() {
        // The session token goes in the bundle under "token", the key the password screen reads.
        goToFragment(navigationChannel, PasswordFragment::class.java,
                     bundleOf("token" to sessionManager.getToken()), true)
    }

    /**
     * Goes to {@link CompanyDataFragment()} to see and edit some of the business details.
     */
    fun goToCompanyData() {
        // Throws NullPointerException if no profile is loaded, or if city, postalCode or website
        // is null; phoneNumber may be null.
        val settings = settings.get()!!
        goToFragment(navigationChannel, CompanyDataFragment::class.java,
                     CompanyDataFragment.Factory.create(settings.city!!, settings.postalCode!!,
                                                        settings.phoneNumber,
                                                        settings.website!!),
                     true)
    }

    /**
     * Goes to {@link ProfileEditFragment()}.
     */
    fun goToProfileEdit() {
        // The safe call passes a null name when no profile is loaded, instead of throwing.
        goToFragment(navigationChannel, ProfileEditFragment::class.java,
                     ProfileEditFragment.Args.create(settings.get()?.name),
                     true)
    }

    fun openDeveloperWebsite() = goToExternal(navigationChannel, "https://developer.example")

    fun openVendorWebsite() = goToExternal(navigationChannel, "http://www.vendor.example")
}
