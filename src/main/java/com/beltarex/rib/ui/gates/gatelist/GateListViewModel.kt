/*
 * Backs a screen listing the user's favorite plants. loadFavorites reads favorite ids from
 * FavoritesInteractor and has GatesManager resolve them into Plant objects off the main thread.
 * The result fills the favorites cache and two observable lists: gates holds every row, and
 * visibleGates holds the rows that filterGates leaves. Row actions take a position in visibleGates
 * and find the matching entry in favorites by id, so all three collections must stay in step;
 * removeGateAt updates all three after a delete succeeds. initialLoad makes only the first
 * successful load show the full spinner and open the saved selection.
 */
package com.beltarex.rib.ui.gates.gatelist

import android.content.Context
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import app.navigation.goToActivity
import app.navigation.goToKClassFragment
import app.ui.base.BaseViewModel
import app.ui.message.DialogMessage
import app.access.AccessController
import app.favorite.domain.FavoritesInteractor
import gates.GatesManager
import app.gate.model.Plant
import account.session.UserSession
import ui.settings.SettingsFragment
import ui.user.verifyphone.VerifyPhoneFragment
import com.beltarex.rib.device.shake.ShakeSettings
import com.beltarex.rib.ui.gates.DeviceActivity
import com.beltarex.rib.ui.gates.list.items.GateListItem
import com.beltarex.rib.ui.gates.list.items.PendingGateListItem
import com.beltarex.rib.ui.gates.confirmpending.ConfirmPendingGateFragment
import com.beltarex.rib.ui.gates.devices.DevicesFragment
import com.ribind.ribgate.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class GateListViewModel(
    private val gatesManager: GatesManager,
    private val favoritesManager: FavoritesInteractor,
    private val userManager: UserSession,
    private val shakeHelper: ShakeSettings,
    context: Context,
    permissionsManager: AccessController,
) : BaseViewModel() {

    /**
     * Holds a plant id. selectGateByName and ensureSelectedPresent compare it against Plant.id.
     */
    private var selectedGateName: String? = null
    /**
     * Holds the resolved favorites in load order. openDevice passes the whole list to
     * DeviceActivity together with an index into it.
     */
    private val favorites = ArrayList<Plant>()
    /**
     * Becomes false only after a successful load. An error leaves it true, so the next load again
     * shows the spinner and tries to open the selection.
     */
    private var initialLoad = true

    val gates = ObservableArrayList<GateListItem>()
    val visibleGates = ObservableArrayList<GateListItem>()
    /**
     * Read once at construction, so a later change in permissions is not reflected here.
     */
    val hasPermission: Boolean = permissionsManager.isInstaller
    val isLoading = ObservableBoolean()
    val isRefreshing = ObservableBoolean()
    val phoneVerified = ObservableBoolean()

    fun loadFavorites() {
        phoneVerified.set(userManager.hasVerifiedPhone)
        val source = favoritesManager.observeFavoriteIds()
            .toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Only the first load shows the spinner. Later reloads keep showing the current
                // rows with isRefreshing set until the result arrives.
                if (initialLoad) {
                    isRefreshing.set(false)
                    isLoading.set(true)
                } else {
                    isRefreshing.set(true)
                    isLoading.set(false)
                }
            }
            .doOnNext {
                // Each emitted id overwrites the previous one, so after toList this holds the last
                // id emitted. If nothing is emitted, it keeps its earlier value.
                selectedGateName = it
            }
            .toList()
            .observeOn(Schedulers.io())
            .compose(gatesManager.toFavoriteGates())
            .observeOn(AndroidSchedulers.mainThread())
        // The cache is replaced before the rows are rebuilt, so that favorites and visibleGates
        // list the same plants in the same order by the time selectGateByName runs.
        subscribeSingle(source,
            onSuccess = { list ->
                favorites.clear()
                favorites.addAll(list)
                rebuildGateList(list)
                syncFavorites(list)
                ensureSelectedPresent(list)
                isLoading.set(false)
                isRefreshing.set(false)
                if (initialLoad && selectedGateName != null) {
                    // This passes an index into favorites to openDevice, which expects a row
                    // position. It works here because rebuildGateList has just made visibleGates
                    // match favorites one to one.
                    selectGateByName(selectedGateName!!)
                }
                initialLoad = false
            },
            onError = {
                Timber.e(it)
                isLoading.set(false)
                isRefreshing.set(false)
            }
        )
    }

    fun openGatePicker() {
        goToKClassFragment(navigationChannel, DevicesFragment::class.java, null, true)
    }

    fun openAddGate() {
        goToKClassFragment(navigationChannel, SettingsFragment::class.java, null, true)
    }

    fun openGateSetup() {
        goToKClassFragment(navigationChannel, VerifyPhoneFragment::class.java)
    }

    /**
     * The position indexes visibleGates, and only that row's id is handed to the fragment.
     */
    fun openGateDetail(position: Int) {
        goToKClassFragment(
            navigationChannel,
            ConfirmPendingGateFragment::class.java,
            ConfirmPendingGateFragment.newArgs(visibleGates[position].id),
            true
        )
    }

    fun openDevice(position: Int) {
        // position indexes the rows shown, which the search may narrow; the pager gets all
        // favorites, opened at that row's gate. Inactive plants get a suspended-authorization
        // dialog instead of opening.
        val index = favorites.indexOfFirst { it.id == visibleGates[position].id }
        if (!this.favorites[index].active) {
            val title = DialogMessage(R.string.ribgate_plants_suspendedauth)
            title.setTitle(R.string.ribgate_plants_accessdenied)
            title.setPositiveButton(android.R.string.ok) { }
            sendUiMessage(title)
        } else {
            goToActivity(
                navigationChannel,
                DeviceActivity::class.java,
                DeviceActivity.newInstance(favorites, index)
            )
        }
    }

    fun confirmDelete(position: Int) {
        val message = DialogMessage(R.string.ribgate_plants_deletemessage)
        message.setTitle(R.string.ribgate_plants_deletetitle)
        message.setPositiveButton(android.R.string.ok) { removeGateAt(position) }
        // setting the same item again notifies the list observers so the row is redrawn
        message.setNegativeButton(android.R.string.cancel) { visibleGates[position] = visibleGates[position] }
        // Dismissing redraws the row the same way cancelling does.
        message.setDismissAction { visibleGates[position] = visibleGates[position] }
        sendUiMessage(message)
    }

    private fun removeGateAt(position: Int) {
        // onComplete removes the row at this same position, then drops the matching item from
        // gates by identity and from favorites by id.
        val item = visibleGates[position]
        val source = gatesManager.removeGate(item.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { isLoading.set(true) }
            .doFinally { isLoading.set(false) }
        subscribeCompletable(source, onComplete = {
            val removed = visibleGates.removeAt(position)
            gates.remove(removed)
            favorites.removeIf { removed.id == it.id }
        }, onError = {
            visibleGates[position] = visibleGates[position]
            Timber.e(it)
        })
    }

    private fun rebuildGateList(list: List<Plant>) {
        gates.clear()
        gates.addAll(list.map { toListItem(it) })
        visibleGates.clear()
        visibleGates.addAll(gates)
    }

    /**
     * For each stored favorite pair whose first value is not among the loaded plant ids, calls
     * enableForDevice with false. Errors are only logged.
     */
    private fun syncFavorites(list: List<Plant>) {
        val source = favoritesManager.observeFavoriteGates()
            .filter { pair ->
                list.none { it.id == pair.first }
            }
            .flatMapCompletable { shakeHelper.enableForDevice(it.first, it.second, false) }
        subscribeCompletable(source, onComplete = {}, onError = { Timber.e(it) })
    }

    private fun selectGateByName(name: String) {
        favorites.indexOfFirst { it.id == name }
            .takeIf { it >= 0 }
            ?.also { openDevice(it) }
    }

    private fun ensureSelectedPresent(list: List<Plant>) {
        // If no loaded plant has the selected id, the stored favorites are cleared in the
        // background, and errors are only logged.
        if (list.none { it.id == selectedGateName })
            subscribeCompletable(favoritesManager.clearFavorites(), {}, { Timber.e(it) })
    }

    /**
     * Confirmed plants get a full row and must have a non-null plantName. Any other plant gets a
     * pending row that carries only its id and installer.
     */
    private fun toListItem(plant: Plant): GateListItem = when {
        plant.confirmed -> GateListItem(
            plant.id,
            plant.identifier,
            plant.controlUnit.modelName,
            plant.controlUnit.serialNumber,
            plant.ble.modelName,
            plant.ble.serialNumber,
            plant.plantName!!,
            plant.installedBy,
            plant.isInRange,
            plant.active,
            plant.updateAvailable
        )
        else -> PendingGateListItem(plant.id, plant.installedBy)
    }

    /**
     * The query is lowercased before matching, so matchesQuery receives lowercase text. A blank
     * query such as "  " shows every row. Filtering always starts from gates, so a narrower query
     * never builds on an earlier filter.
     */
    fun filterGates(query: CharSequence) {
        val queryStr = query.toString().lowercase()
        val filteredGates = if (queryStr.isBlank()) {
            gates
        } else {
            gates.filter { it.matchesQuery(queryStr) }
        }
        visibleGates.clear()
        visibleGates.addAll(filteredGates)
    }
}
