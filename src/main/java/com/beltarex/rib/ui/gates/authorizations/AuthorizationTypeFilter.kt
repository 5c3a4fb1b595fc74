/*
 * Keeps only the authorizations whose type equals the one given at construction, as an RxJava
 * mapping step over whole lists.
 */
package com.beltarex.rib.ui.gates.authorizations

import app.gate.model.Authorization
import app.gate.model.Authorization.AuthorizationType
import io.reactivex.functions.Function

internal class AuthorizationTypeFilter(private val type: AuthorizationType) : Function<List<Authorization>, List<Authorization>> {
    override fun apply(list: List<Authorization>): List<Authorization> {
        return list.filter { it.type == type }
    }
}
