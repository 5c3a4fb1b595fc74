/*
 * Collects who should get access to a gate and in which role, then opens the permission screen or
 * the scheduling screen with those details. init must run first: it stores the gate, records
 * whether the gate's BLE modules include RTC, and loads the country list on an IO thread. That
 * list is delivered on the main thread, with the device locale's country preselected.
 * grantAsAdministrator, grantAsUser and navigateToAddAuth all use the same rule: the email when
 * adminAllowed is on and the email is valid, otherwise the dial-prefixed phone when userAllowed is
 * on and the phone is valid. In every other case nothing happens.
 */
package com.beltarex.rib.ui.gates.addauth

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.ui.base.BaseViewModel
import app.navigation.goToFragment
import app.bytes.InputValidator
import app.control.model.DeviceModule
import countries.Country
import countries.CountryList
import app.gate.model.Plant as Gate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class GateAccessViewModel(
    private val countriesHelper: CountryList
) : BaseViewModel() {
    /**
     * lateinit, so calling a grant or navigation method before init throws.
     */
    private lateinit var gate : Gate
    /**
     * adminAllowed starts true, so the email branch is the one tried by default.
     */
    val adminAllowed = ObservableBoolean(true)
    val userAllowed = ObservableBoolean()
    val email = ObservableField<String>()
    val phone = ObservableField<String>()
    val rtcEnabled = ObservableBoolean()
    val countries = ObservableArrayList<Country>()
    val selectedCountry = ObservableInt()

    /**
     * Recomputed on each read, joining the dial code and phone with a pipe; for example, dial code
     * "D" and phone "123" give "D|123".
     */
    private val credentials get() = Pair(
        email.get(),
        "${countries[selectedCountry.get()].dialCode}|${phone.get()}"
    )

    fun init(gate: Gate){
        this.gate = gate
        rtcEnabled.set(gate.ble.modules.contains(DeviceModule.RTC))
        // query countries and preselect current locale's
        addDisposable(countriesHelper.countries
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                    this.countries.clear()
                    // The contents are replaced in place, so the same ObservableArrayList instance
                    // stays bound and views are notified of the change.
                    this.countries.addAll(list)
                    // Matches on the default locale's country code; the first country when none
                    // matches.
                    val existingLocaleIndex = list.indexOfFirst { it.code == Locale.getDefault().country }
                    // indexOfFirst returns -1 when no country matches, and coerceAtLeast(0) turns
                    // that into index 0.
                    this.selectedCountry.set(existingLocaleIndex.coerceAtLeast(0))
            })
    }

    fun grantAsAdministrator(){
        val (email, phoneWithDialPrefix) = credentials
        grant(Gate.Role.ADMINISTRATOR, email, phoneWithDialPrefix)
    }

    fun grantAsUser(){
        val (email, phoneWithDialPrefix) = credentials
        grant(Gate.Role.USER, email, phoneWithDialPrefix)
    }

    /*
        If access rights are selected, navigates to managing temporary auth schedule.
     */
    fun navigateToAddAuth() {
        val (email, phoneWithDialPrefix) = credentials
        val args =
            when {
                // Branch order decides precedence: with both switches on and both inputs valid,
                // only the email is passed on.
                adminAllowed.get() && InputValidator.isValidEmail(email) ->
                    AddAuthFragment.FACTORY.create(gate, email, null)
                userAllowed.get() && InputValidator.isValidPhone(phoneWithDialPrefix) ->
                    AddAuthFragment.FACTORY.create(gate, null, phoneWithDialPrefix)
                else -> null
            }
        // A null args means neither branch matched, and no navigation takes place.
        args?.let {
            goToFragment(navigationChannel, AddAuthFragment::class.java, it, true)
        }
    }

    /**
     * Called from the view with a list position; credentials indexes countries with it.
     */
    fun setSelectedCountry(pos: Int) {
        selectedCountry.set(pos)
    }

    /**
     * Uses the same branch order as navigateToAddAuth, so a grant and a scheduled grant pick the
     * same contact.
     */
    private fun grant(role: Gate.Role, email: String?, phoneWithDialPrefix: String?) {
        when {
            adminAllowed.get() && InputValidator.isValidEmail(email) -> grantByEmail(role, email!!)
            userAllowed.get() && InputValidator.isValidPhone(phoneWithDialPrefix) -> grantByPhone(role, phoneWithDialPrefix!!)
            else -> Unit // data invalid
        }
    }

    /**
     * The fourth argument, which saveSchedule fills with a TemporaryAuthorization, is null here.
     */
    private fun grantByEmail(role: Gate.Role, email: String) {
        goToFragment(navigationChannel, AddPermissionFragment::class.java,
            AddPermissionFragment.newArguments(gate, email, null, null, role), true)
    }

    private fun grantByPhone(role: Gate.Role, phoneWithDialPrefix: String) {
        goToFragment(navigationChannel, AddPermissionFragment::class.java,
            AddPermissionFragment.newArguments(gate, null, phoneWithDialPrefix, null, role), true)
    }

}
