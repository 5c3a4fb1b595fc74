/*
 * Answers permission checks for the current user from a per-gate role map and the session's access
 * profile. Superusers pass the gate checks before the map is read, so setRoles must run before
 * isAdministrator, isTechnician or hasAccess is called for anyone else.
 */
package app.access

import account.session.AccessLevel
import account.session.UserSession
import app.control.model.Parameter
import app.gate.model.Plant

class AccessController(private val userManager: UserSession) {
	private lateinit var roles: Map<String, Plant.Role>

	fun setRoles(roles: Map<String, Plant.Role>) {
		this.roles = roles
	}

	fun isAllowed(gateId: String): Boolean {
		return true
	}

	fun isAdministrator(gateId: String): Boolean {
		// A gate missing from the map gives null, which is not equal to true, so the check fails.
		return (userManager.requireUser().profile == AccessLevel.SUPERUSER) || (roles[gateId]?.let {
			it.level >= Plant.Role.ADMINISTRATOR.level
		} == true)
	}

	fun isTechnician(gateId: String): Boolean {
		return (userManager.requireUser().profile == AccessLevel.SUPERUSER) || (roles[gateId]?.let {
			it.level >= Plant.Role.TECHNICIAN.level
		} == true)
	}

	val isInstaller: Boolean
		get() = userManager.requireUser().profile.level >= AccessLevel.INSTALLER.level

	// Superusers pass; others need a role on the gate at least as high as the parameter requires.
	fun hasAccess(gateId: String, parameterAuth: Parameter.AccessLevel): Boolean {
		return (userManager.requireUser().profile == AccessLevel.SUPERUSER
				|| (roles[gateId]?.level ?: -1) >= parameterAuth.level)
	}
}
