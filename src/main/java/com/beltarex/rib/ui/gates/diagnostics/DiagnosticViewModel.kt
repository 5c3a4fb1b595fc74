/*
 * Loads the diagnostic status lists of the manager's dedicated device and turns them into a flat
 * list of adapter rows for the diagnostics screen. While the stream runs, loadedCount follows the
 * count carried in each emission. Only the last emission's lists are built into rows, on the
 * computation scheduler, and then added to items on the main thread. isLoading and hasCachedItems
 * are cleared on both success and failure.
 */
package com.beltarex.rib.ui.gates.diagnostics

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt
import app.ui.base.BaseViewModel
import app.ui.message.SnackbarMessage
import app.ui.adapter.MultiTypeAdapter
import device.gateway.DeviceManager
import app.command.model.ControlGroup
import app.command.model.ControlItem
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class DiagnosticViewModel(
        private val appContext: Context,
        private val devicesManager: DeviceManager) : BaseViewModel() {

    val isLoading = ObservableBoolean()
    val hasCachedItems = ObservableBoolean()
    val loadedCount = ObservableInt()
    val items = ObservableArrayList<MultiTypeAdapter.ItemType>()

    fun load() {
        fetchDiagnostics()
    }

    fun fetchDiagnostics() {
        // With no dedicated device the call returns without changing any state.
        val gateRepository = devicesManager.getDedicatedDevice() ?: return
        val sub = gateRepository.observeStatusLists()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    isLoading.set(true)
                    // Records whether rows from an earlier load existed before they are cleared;
                    // it is set back to false when the load ends.
                    hasCachedItems.set(!items.isEmpty())
                    loadedCount.set(0)
                    items.clear()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { (count, _) -> loadedCount.set(count) }
                .lastOrError()
                .observeOn(Schedulers.computation())
                .map { (_, lists) -> buildItems(lists) }
                .observeOn(AndroidSchedulers.mainThread())

        subscribeSingle(sub, {
            items.addAll(it)
            isLoading.set(false)
            hasCachedItems.set(false)
        }, { e ->
            isLoading.set(false)
            hasCachedItems.set(false)
            Timber.e(e)
            sendUiMessage(SnackbarMessage(appContext.getString(R.string.ribgate_android_bterror), SnackbarMessage.Severity.ERROR))
        })
    }

    private fun buildItems(lists: List<ControlGroup>): List<MultiTypeAdapter.ItemType> {
        val result = mutableListOf<MultiTypeAdapter.ItemType>()

        // Each group yields a category header, its item rows and then a separator, so two groups
        // of three rows that all pass the filter produce ten entries.
        for (list in lists) {
            result += StatusCategoryItem(appContext, list.type)
            // Info rows whose formatted value is null are dropped; error and active rows always
            // pass the filter.
            result += list.items.map { item ->
                when (item) {
                    is ControlItem.ByteItem -> ErrorStatusItem(appContext, item)
                    is ControlItem.FlagItem -> ActiveStatusItem(appContext, item)
                    is ControlItem.ParameterItem -> InfoStatusItem(appContext, item)
                }
            }.filter { it !is InfoStatusItem || it.value != null }
            result += SeparatorItem()
        }

        return result
    }
}
