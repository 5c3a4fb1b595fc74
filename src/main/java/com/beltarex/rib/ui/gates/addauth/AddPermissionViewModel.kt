/*
 * Holds the state of one authorization request and lets the screen retry it or leave. setup stores
 * the inputs and starts authorize, which runs on an io thread and updates isActing and hasError on
 * the main thread.
 */
package com.beltarex.rib.ui.gates.addauth

import androidx.databinding.ObservableBoolean
import app.ui.base.BaseViewModel
import app.navigation.goBack
import gates.GatesManager
import app.gate.model.Plant as Gate
import app.gate.model.TemporaryAuthorization
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class AddPermissionViewModel(private val gatesManager: GatesManager) : BaseViewModel() {

    private lateinit var gate: Gate
    private lateinit var role: Gate.Role
    private var email: String? = null
    private var phone: String? = null
    private var temp: TemporaryAuthorization? = null

    /**
     * Starts true so the screen shows progress before setup begins the first request.
     */
    val isActing = ObservableBoolean(true)
    val hasError = ObservableBoolean()

    private fun authorize() {
        val disposable = gatesManager.authorize(gate, email, phone, temp, role)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isActing.set(true); hasError.set(false) }
            .doFinally { isActing.set(false) }
        subscribeCompletable(disposable, {}, { throwable -> Timber.e(throwable); hasError.set(true) })
    }

    fun setup(gate: Gate, email: String?, phone: String?, temp: TemporaryAuthorization?, role: Gate.Role) {
        this.gate = gate
        this.email = email
        this.phone = phone
        this.temp = temp
        this.role = role
        authorize()
    }

    /**
     * Needs setup first, since role is lateinit; it pops two screens, or three for the TEMP role.
     */
    fun removeAccess() {
        navigationChannel.goBack()
        navigationChannel.goBack()
        if (role == Gate.Role.TEMP) navigationChannel.goBack()
    }

    fun retry() = authorize()
}
