/*
 * Sends a confirmation code for a plant's gate through the gates manager and, on success, shows a
 * snackbar and navigates back. setPlantId must run before confirm, because plantId is lateinit and
 * reading it unset throws. The bound layout fills code and watches isLoading, which is true only
 * while the request is in flight.
 */
package com.beltarex.rib.ui.gates.confirmpending

import android.content.Context
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.navigation.goBack
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import gates.GatesManager
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class ConfirmPendingGateViewModel(private val gatesManager: GatesManager, private val context: Context) : BaseViewModel() {

    private lateinit var plantId: String

    val code = ObservableField<String>()
    val isLoading = ObservableBoolean()
    private val notes = ObservableField<String>()

    fun setPlantId(plantId: String) {
        this.plantId = plantId
    }

    fun confirm() {
        // A null or blank code stops the chain here, so confirm does nothing and no request
        // starts.
        code.get()
            .takeIf { !it.isNullOrBlank() }
            ?.run {
                val code = code.get()!!
                val notes = notes.get()
                val navCh = navigationChannel

                val observable = gatesManager.confirmGate(plantId, code, notes)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { isLoading.set(true) }
                    .doFinally { isLoading.set(false) }

                // Errors are only logged, and doFinally resets isLoading whether the request
                // succeeds or fails.
                subscribeCompletable(observable, {
                    sendUiMessage(SnackbarMessage(context.getString(R.string.ribgate_newauth_success)))
                    goBack(navCh)
                }, { err -> Timber.e(err) })
            }
    }
}
