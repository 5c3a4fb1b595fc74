/*
 * Loads a gate's parameters from the current device, groups them for display and writes edits back
 * to the device. loadGateParameters must run first, because it sets gate and device, and every
 * save path reads them. Loading keeps only parameters the user may access, groups them, links
 * dependent list parameters and publishes the groups on the main thread. Each save maps items to
 * typeId→intValue, encodes them on the device and commits items only on success, with saving and
 * snackbar messages reporting the outcome.
 */
package com.beltarex.rib.ui.gates.parameters

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.ui.base.BaseViewModel
import app.ui.message.DialogMessage
import app.ui.message.SnackbarMessage
import app.access.AccessController
import device.gateway.DeviceManager
import app.control.model.Device
import app.control.model.Parameter
import gates.GatesManager
import app.gate.model.Plant
import com.beltarex.rib.ui.gates.parameters.items.ListParameter
import com.beltarex.rib.ui.gates.parameters.items.ParamItem
import com.beltarex.rib.ui.gates.parameters.items.ParameterGroup
import com.ribind.ribgate.R
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class GateParametersViewModel(private val context: Context,
                              private val permissionsManager: AccessController,
                              private val devicesManager: DeviceManager,
                              private val gatesManager: GatesManager
) : BaseViewModel() {

    /**
     * Set by loadGateParameters; buildSaveCompletable reads it, so saveParameters before a load
     * throws.
     */
    private lateinit var gate: Plant
    val parametersLoading = ObservableBoolean()
    val saving = ObservableBoolean()

    val gateName = ObservableField<String>()
    val selectedGroup = ObservableInt()
    val groups = ObservableArrayList<ParameterGroup>()
    /**
     * A PublishSubject, so only observers already subscribed receive a clicked parameter.
     */
    val listDialogTrigger: PublishSubject<ListParameter> by lazy {
        PublishSubject.create<ListParameter>()
    }

    /**
     * Taken from devicesManager.currentDevice on each load; the save chains dereference it with
     * !!.
     */
    private var device: Device? = null

    /**
     * Holds the dependency subscriptions: cleared at the start of each load and disposed in
     * onCleared.
     */
    private val dependencyDisposables = CompositeDisposable()

    override fun onCleared() {
        dependencyDisposables.dispose()
        super.onCleared()
    }

    /**
     * Builds a new list on each subscription from the groups as they are then, on whatever thread
     * subscribes.
     */
    val allParameters: Single<List<ParamItem>>
        get() = Single.create<List<ParamItem>> { e ->
            val params = ArrayList<ParamItem>()
            for (group in groups) {
                params.addAll(group.visibleParameters)
            }
            e.onSuccess(params)
        }

    /**
     * Resets only the isGeneral items, then emits those of them that report isDirty; if none do,
     * an empty list is still emitted.
     */
    private fun resetParametersToDefault(): Single<List<ParamItem>> {
        return Single.create {
            val all = ArrayList<ParamItem>()
            groups.forEach { all.addAll(it.items as List<ParamItem>) }
            all.filter { it.isGeneral }.let {
                it.forEach { it.reset() }
                it.filter { it.isDirty }
            }.let { list ->
                it.onSuccess(list)
            }
        }
    }

    /**
     * On completion, every general item is committed, not only the dirty ones that were sent.
     * Unlike saveParameters, gatesManager is not called.
     */
    fun resetAllParameters() {
        saving.set(true)

        resetParametersToDefault()
                .flatMap { mapParametersForSaving(it) }
                .flatMapCompletable { device!!.encodeParameters(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onComplete = {
                            val params = ArrayList<ParamItem>()
                            groups.forEach { g -> params.addAll((g.items as List<ParamItem>).filter { it.isGeneral }) }
                            params.forEach { it.commit() }
                            saving.set(false)
                            sendUiMessage(SnackbarMessage(context.getString(R.string.ribgate_parameters_savesuccess)))
                        },
                        onError = { onSaveFailed(it) }
                )
    }


    /**
     * Shared error path: logs, clears saving and shows the error snackbar.
     */
    private fun onSaveFailed(error: Throwable) {
        Timber.e(error)
        saving.set(false)
        sendUiMessage(SnackbarMessage(
                message = context.getString(R.string.ribgate_android_bterror),
                severity = SnackbarMessage.Severity.ERROR))
    }

    /**
     * Resets the item first; only if it is then dirty is that single item encoded. Otherwise
     * nothing is sent and saving is left untouched.
     */
    private fun saveParameter(parameter: ParamItem) {
        parameter.apply { reset() }

        if (parameter.isDirty) {
            saving.set(true)
            mapParametersForSaving(listOf(parameter))
                    .flatMapCompletable { device!!.encodeParameters(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(
                            onComplete = {
                                parameter.commit()
                                saving.set(false)
                                sendUiMessage(SnackbarMessage(context.getString(R.string.ribgate_parameters_savesuccess)))
                            },
                            onError = { onSaveFailed(it) }
                    )
        }
    }


    /**
     * Keys each payload by typeId; with duplicate typeIds the last item wins. Without a device the
     * wifi flag is false.
     */
    private fun buildSaveCompletable(params: List<ParamItem>): Completable {
        val parameters = params.map { it.typeId to it.encodePayload() }.toMap()
        return gatesManager.setParameters(gate, parameters, device?.isConnectedViaWifi == true)
    }

    /**
     * For example, items (typeId 5, intValue 3) and (typeId 7, intValue 0) give {5=3, 7=0}; a
     * repeated typeId keeps the later value.
     */
    private fun mapParametersForSaving(parameters: List<ParamItem>): Single<Map<Int, Int>> {
        return Single.create {
            val map = parameters.map { it.typeId to it.intValue }.toMap()
            it.onSuccess(map)
        }
    }

    /**
     * Only emits; the dialog itself is shown by whoever observes listDialogTrigger.
     */
    fun onParameterClicked(parameter: ListParameter) {
        listDialogTrigger.onNext(parameter)
    }

    /**
     * Changes the item locally; nothing reaches the device until a save.
     */
    fun selectOption(parameter: ListParameter, option: Int) {
        parameter.select(option)
    }


    /**
     * Order is device encode first, then gatesManager.setParameters; items are committed only
     * after both complete.
     */
    fun saveParameters(parameters: List<ParamItem>) {
        saving.set(true)

        mapParametersForSaving(parameters)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { device!!.encodeParameters(it) }
                .andThen(buildSaveCompletable(parameters))

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onComplete = {

                            parameters.forEach { it.commit() }
                            saving.set(false)
                            sendUiMessage(SnackbarMessage(context.getString(R.string.ribgate_parameters_savesuccess)))
                        },
                        onError = { onSaveFailed(it) }
                )
    }

    /**
     * Always returns true; the cancel button does nothing, while OK goes through saveParameter.
     */
    fun confirmRestoreParameter(parameter: ParamItem): Boolean {
        val msg = DialogMessage(R.string.ribgate_parameters_paramoptionsrestore)
        msg.setTitle(R.string.simple_string_format, parameter.key)
        msg.setPositiveButton(android.R.string.ok, {  saveParameter(parameter) })
        msg.setNegativeButton(android.R.string.cancel, {  })

        sendUiMessage(msg)
        return true
    }

    /**
     * Entries are keyed by typeId, so a later group overwrites an earlier one with the same
     * typeId.
     */
    private fun addGroupParameters(map: HashMap<Int, ParamItem>, group: ParameterGroup) {
        val groupParams = group.items.map { (it as ParamItem).let { item -> item.typeId to item } }.toMap()
        map.putAll(groupParams)
    }

    private fun applyParameterDependencies(map: Map<Int, ParamItem>) {
        map.values.forEach { p ->
            if (p is ListParameter && p.unitId != null) {
                // unitId is looked up as another parameter's typeId in the combined map of all
                // groups.
                val dependsOn = map[p.unitId] as ListParameter?
                if (dependsOn != null) {
                    // Subscriptions are kept in dependencyDisposables, cleared on each load and
                    // ended with the view model; each change of the source rebuilds the options of p.
                    dependencyDisposables.add(dependsOn
                            .observeValue()
                            .subscribe(
                                    { p.updateOptions(it) },
                                    { Timber.e(it) }
                            )
                    )
                }
            }
        }
    }


    /**
     * Any group not listed falls back to the group_0 string.
     */
    private fun getGroupNameOf(group: Parameter.ParameterGroup) = context.getString(when (group) {
        Parameter.ParameterGroup.TIMES_SPACES -> R.string.ribgate_parameters_group_1
        Parameter.ParameterGroup.REGOLATIONS -> R.string.ribgate_parameters_group_2
        Parameter.ParameterGroup.DIPS -> R.string.ribgate_parameters_group_3
        Parameter.ParameterGroup.ENGINES -> R.string.ribgate_parameters_group_4
        Parameter.ParameterGroup.SECURITIES -> R.string.ribgate_parameters_group_5
        Parameter.ParameterGroup.RELE -> R.string.ribgate_parameters_group_6
        Parameter.ParameterGroup.MAINTANCE -> R.string.ribgate_parameters_group_7
        else -> R.string.ribgate_parameters_group_0
    })

    /**
     * Rebuilds everything for the given gate; visible groups are emptied immediately and refilled
     * only on success.
     */
    fun loadGateParameters(gate: Plant) {
        this.gate = gate
        parametersLoading.set(true)
        gateName.set(gate.plantName)
        groups.clear()
        // Drops links from an earlier load so old items stop updating options.
        dependencyDisposables.clear()

        // groups are built off the main thread and published once loading succeeds
        val tempParams = ArrayList<ParameterGroup>()

        device = this.devicesManager.currentDevice
        // Each emitted pair sets selectedGroup from its first value; lastOrError keeps only the
        // final pair and fails if none arrives, and that pair's second value must be non-null.
        device!!.getParameters()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { selectedGroup.set(it.first) }
                .lastOrError()
                .map { it.second!! }
                .observeOn(Schedulers.computation())
                .map { it.filter { permissionsManager.hasAccess(gate.id, it.info.authorization) } }
                .map { it.groupBy { it.info.group } }
                .doOnSuccess {
                    // parameters dependencies
                    val parameters = HashMap<Int, ParamItem>()
                    // Each group is added to tempParams and its items are indexed by typeId for
                    // the dependency step.
                    it.forEach {
                        val groupName = getGroupNameOf(it.key)
                        val group = ParameterGroup(groupName, it.value)
                        addGroupParameters(parameters, group)
                        tempParams.add(group)
                    }
                    // Runs after every group is indexed, so a dependency can point to a parameter
                    // in another group.
                    applyParameterDependencies(parameters)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = {
                            groups.addAll(tempParams)
                            parametersLoading.set(false)
                        },
                        onError = {
                            parametersLoading.set(false)
                            Timber.e(it)
                            sendUiMessage(SnackbarMessage(
                                    message = context.getString(R.string.ribgate_android_bterror),
                                    severity = SnackbarMessage.Severity.ERROR))
                        }
                )
    }
}
