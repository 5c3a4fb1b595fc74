/*
 * Serializable snapshot of the current user and the device parameter lookup, compared by value;
 * hashCode is 31 times the user hash plus the parameters hash, with 0 for either null.
 */
package app.state

import account.session.User
import app.control.model.ControlLookup
import java.io.Serializable

class AppState(val user: User?, val parameters: Map<Int, ControlLookup>?) : Serializable {
	override fun equals(other: Any?): Boolean {
		return this === other || (other is AppState && user == other.user && parameters == other.parameters)
	}

	override fun hashCode(): Int = (user?.hashCode() ?: 0) * 31 + (parameters?.hashCode() ?: 0)

	override fun toString(): String {
		return "AppBaseState(user=$user, parameters=$parameters)"
	}
}
