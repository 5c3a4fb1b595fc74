/*
 * Checks that GatesManager turns suspend into a revoke call and unsuspend into a grant call on its
 * repository, in that order. The repository proxy records each call and completes at once. The
 * session parts are proxies that return null for every call.
 */
package gates

import account.session.IdentitiesRepository
import account.session.UserSession
import app.access.AccessController
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class GatesManagerTest {

    private val calls = mutableListOf<String>()
    /**
     * Each call is recorded as its name followed by its argument list, for example
     * revokeAccess[p1, u9].
     */
    private val repository = Proxy.newProxyInstance(GateRepository::class.java.classLoader,
        arrayOf(GateRepository::class.java)) { _, method, args ->
        calls.add("${method.name}${args.toList()}")
        Completable.complete()
    } as GateRepository
    private val unused = Proxy.newProxyInstance(IdentitiesRepository::class.java.classLoader,
        arrayOf(IdentitiesRepository::class.java, account.session.AccountRepository::class.java)) { _, _, _ -> null }
    private val gates = GatesManager(repository,
        AccessController(UserSession(unused as account.session.AccountRepository, unused as IdentitiesRepository)))

    @Test
    fun suspendRevokesAccessAndUnsuspendGrantsIt() {
        gates.suspendAuthorization("p1", "u9").blockingAwait()
        gates.unsuspendAuthorization("p1", "u9").blockingAwait()

        assertEquals(listOf("revokeAccess[p1, u9]", "grantAccess[p1, u9]"), calls)
    }
}
