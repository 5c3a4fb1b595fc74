/*
 * Wraps the account repository's favorite-gate storage for observing, checking, toggling and
 * clearing the favorite. Each check, set or removal of one gate passes its id and identifier.
 */
package app.favorite.domain

import account.session.AccountRepository
import app.gate.model.Plant
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.Function

class FavoritesInteractor(
    private val userRepository: AccountRepository
) {

    fun observeFavoriteGates(): Maybe<Pair<String, String>> {
        return userRepository.getFavorite()
    }

    fun observeFavoriteIds(): Maybe<String> {
        // Emits only the first element of the stored pair, or completes empty when nothing is
        // stored.
        return userRepository.getFavorite()
            .map(GateIdSelector)
    }

    fun isFavorite(gate: Plant): Single<Boolean> {
        return userRepository.isFavorite(gate.id, gate.identifier)
    }

    /**
     * Reads the current state, removes or sets the favorite, then queries the repository again
     * once the write completes, so the Boolean is the stored state after toggling.
     */
    fun toggleFavorite(gate: Plant): Single<Boolean> {
        return userRepository
            .isFavorite(gate.id, gate.identifier)
            .flatMapCompletable(Function<Boolean, CompletableSource> { isFavorite ->
                if (isFavorite) {
                    // removeFavorite takes no gate, the same call clearFavorites makes.
                    userRepository.removeFavorite()
                } else {
                    userRepository.setFavorite(gate.id, gate.identifier)
                }
            })
            .andThen(userRepository.isFavorite(gate.id, gate.identifier))
    }

    fun clearFavorites(): Completable {
        return userRepository.removeFavorite()
    }

    /**
     * Companion used as the mapper in observeFavoriteIds; returns the pair's first element.
     */
    companion object GateIdSelector : Function<Pair<String, String>, String> {
        override fun apply(value: Pair<String, String>): String {
            return value.first
        }

    }

}
