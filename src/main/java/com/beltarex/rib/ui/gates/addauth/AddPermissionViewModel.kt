package com.beltarex.rib.ui.gates.addauth

import androidx.databinding.ObservableBoolean
import app.ui.base.BaseViewModel
import com.beltarex.core.android.navigation.goBack
import gates.GatesManager
import com.beltarex.rib.domain.gates.models.Gate
import app.gate.model.TemporaryAuthorization

class AddPermissionViewModel(private val gatesManager: GatesManager) : BaseViewModel() {

    private lateinit var gate: Gate
    private lateinit var role: Gate.RoleType
    private var email: String? = null
    private var phone: String? = null
    private var temp: TemporaryAuthorization? = null

    /**
     * Starts true so progress shows before setup starts the first attempt.
     */
    val isActing = ObservableBoolean(true)
    val hasError = ObservableBoolean()

    /**
     * Each attempt sets isActing and clears hasError. A failure sets hasError, and retry repeats
     * the call with the stored fields.
     */
    private fun authorize() {
        val disposable = gatesManager.authorize(gate, email, phone, temp, role)
            .b(f.c.p0.b_2.b())
            .a(f.c.f0.b.a.a())
            .a(f.c.i0.f_2<f.c.g0.b_2> { isActing.set(true); hasError.set(false) })
            .d(f.c.i0.a { isActing.set(false) })
        subscribeCompletable(disposable, {}, { throwable -> l.a.a.a(throwable); hasError.set(true) })
    }

    /**
     * Must run before retry or removeAccess, which read the lateinit gate and role. It starts
     * authorization immediately.
     */
    fun setup(gate: Gate, email: String?, phone: String?, temp: TemporaryAuthorization?, role: Gate.RoleType) {
        this.gate = gate
        this.email = email
        this.phone = phone
        this.temp = temp
        this.role = role
        authorize()
    }

    /**
     * Pops two back-stack entries, or three when role is TEMP.
     */
    fun removeAccess() {
        navigation.goBack()
        navigation.goBack()
        if (role == Gate.RoleType.TEMP) navigation.goBack()
    }

    fun retry() = authorize()
}
