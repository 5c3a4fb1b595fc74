/*
 * Holds the gate being viewed and its authorization list for the master screen. setGate stores the
 * gate and loads its authorizations from GatesManager on an IO thread, then publishes the results
 * to a BehaviorSubject exposed as authorizations. setGate must run before loadAuthorizations or
 * onAddClick, because both read the gate with a non-null assertion. Adding goes through
 * addAuthorizationTrigger for the fragment's dialog and then checks the gate's remaining
 * allowance.
 */
package com.beltarex.rib.ui.gates.authorizations

import android.content.Context
import androidx.databinding.ObservableField
import app.ui.base.BaseViewModel
import app.ui.message.DialogMessage
import app.navigation.goToFragment
import gates.GatesManager
import app.gate.model.Authorization
import app.gate.model.Plant as Gate
import com.beltarex.rib.ui.gates.addauth.GatePermissionFragment
import com.ribind.ribgate.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class GatePermissionsMasterViewModel(private val gatesManager: GatesManager, context: Context) : BaseViewModel() {

    val gate = ObservableField<Gate>()
    /**
     * A BehaviorSubject, so subscribers that join later get the most recent list at once.
     */
    private val authorizationsSubject = BehaviorSubject.create<List<Authorization>>()
    /**
     * The pair order matches the fragment's dialog: the first callback is for app, the second for
     * radio.
     */
    val addAuthorizationTrigger = PublishSubject.create<Pair<() -> Unit, () -> Unit>>()
    val authorizations: Observable<List<Authorization>>
        get() = authorizationsSubject

    /**
     * Asks whether to add an app or a remote-control authorization; both go through the same
     * balance check.
     */
    fun onAddClick() {
        addAuthorizationTrigger.onNext(Pair({ handleAddClick() }, { handleAddClick() }))
    }

    fun setGate(gate: Gate) {
        this.gate.set(gate)
        loadAuthorizations()
    }

    fun loadAuthorizations() {
        // Results are delivered on the main thread, so the subject and its UI observers are
        // updated there.
        subscribeSingle(gatesManager.getAuthorizations(gate.get()!!.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
                {
                    authorizationsSubject.onNext(it)
                },
                {
                    Timber.e(it)
                    // The list subscribers get the last list again, which ends their loading as
                    // an error would, and the stream stays open for the next load.
                    authorizationsSubject.onNext(authorizationsSubject.value ?: emptyList())
                })
    }

    private fun handleAddClick() {
        val gate = this.gate.get()!!
        // For example, availableAuthorizations of 1 opens the add screen, while 0 or less shows
        // the unavailable warning dialog instead.
        if (gate.availableAuthorizations > 0) {
            goToFragment(navigationChannel, GatePermissionFragment::class.java, GatePermissionFragment.newArguments(gate), true)
        } else {
            val dialogMessage = DialogMessage(R.string.ribgate_authorizations_unavailablemessage)
            dialogMessage.setTitle(R.string.ribgate_authorizations_warning)
            dialogMessage.setPositiveButton(android.R.string.ok) {}
            sendUiMessage(dialogMessage)
        }
    }

}
