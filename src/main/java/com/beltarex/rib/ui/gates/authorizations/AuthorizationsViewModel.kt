/*
 * Holds the authorization list and loading flag that a data-bound screen shows, and turns user
 * actions into gates manager calls. A load filters each emitted list down to one authorization
 * type and replaces the observable list with it. Delete, suspend and unsuspend each run a manager
 * call on the io scheduler, return on the main thread and edit the same list in place. All four
 * flows share one loading flag, so the flow that ends last sets it.
 */
package com.beltarex.rib.ui.gates.authorizations

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import app.ui.base.BaseViewModel
import app.ui.message.DialogMessage
import gates.GatesManager
import app.gate.model.Authorization
import app.gate.model.Authorization.AuthorizationType
import app.gate.model.Plant.Role
import com.ribind.ribgate.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class AuthorizationsViewModel(context: Context, private val gatesManager: GatesManager) : BaseViewModel() {
    val authorizations: ObservableArrayList<Authorization> = ObservableArrayList()
    val isLoading: ObservableBoolean = ObservableBoolean()
    /**
     * Only authorizations passed through selectAuthorization are emitted; as a publish subject it
     * gives late subscribers none of the earlier picks.
     */
    val authorizationSubject: PublishSubject<Authorization> = PublishSubject.create()

    fun confirmDelete(authorization: Authorization) {
        // The position is taken before the dialog shows; cancel and dismiss write the item back
        // there, and ObservableArrayList.set fires a change notification so bound views redraw
        // that row.
        val index = authorizations.indexOf(authorization)
        DialogMessage(R.string.ribgate_authorizations_deletemessage, authorization.name).apply {
            setTitle(R.string.ribgate_authorizations_deletetitle)
            setPositiveButton(android.R.string.ok) { unauthorize(authorization) }
            setNegativeButton(android.R.string.cancel) { authorizations[index] = authorization }
            setDismissAction { authorizations[index] = authorization }
            sendUiMessage(this)
        }
    }

    fun toggleSuspension(authorization: Authorization) {
        if (authorization.active) suspend(authorization) else unsuspend(authorization)
    }

    fun loadAuthorizations(type: AuthorizationType, source: Observable<List<Authorization>>) {
        // Emptied at once so rows of another type vanish while loading; for example, [A of this
        // type, B of another] ends up as [A].
        authorizations.clear()
        isLoading.set(true)
        source
            .map(AuthorizationTypeFilter(type))
            .doOnNext { isLoading.set(false) }
            .subscribeWithHandlers({
                // Each emission replaces the whole list rather than adding to it.
                authorizations.clear()
                authorizations.addAll(it)
            }, { _ -> isLoading.set(false) })
    }

    fun selectAuthorization(authorization: Authorization) {
        // Technician authorizations are never published, so selecting one does nothing.
        if (authorization.role != Role.TECHNICIAN) authorizationSubject.onNext(authorization)
    }

    private fun unauthorize(authorization: Authorization) {
        gatesManager
            .unauthorize(authorization.gateId, authorization.userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.set(true) }
            .doFinally { isLoading.set(false) }
            .subscribeCompletable({
                // The position is looked up again after the call, since the list may have changed
                // while it ran.
                val index = authorizations.indexOf(authorization)
                authorizations.removeAt(index)
            }, {
                Timber.e(it)
                val index = authorizations.indexOf(authorization)
                // On failure nothing is removed; writing the item back in place only makes bound
                // views redraw it.
                authorizations[index] = authorization
            })
    }

    private fun suspend(authorization: Authorization) {
        gatesManager
            .suspendAuthorization(authorization.gateId, authorization.userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.set(true) }
            .doFinally { isLoading.set(false) }
            .subscribeCompletable({
                // Changing the field alone sends no list notification, so the item is also set at
                // its own index.
                authorization.active = false
                val index = authorizations.indexOf(authorization)
                authorizations[index] = authorization
            }, SuspendErrorLogger)
    }

    private fun unsuspend(authorization: Authorization) {
        gatesManager
            .unsuspendAuthorization(authorization.gateId, authorization.userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.set(true) }
            .doFinally { isLoading.set(false) }
            .subscribeCompletable({
                // Same in-place refresh as suspend, with the flag turned back on.
                authorization.active = true
                val index = authorizations.indexOf(authorization)
                authorizations[index] = authorization
            }, UnsuspendErrorLogger)
    }
}
