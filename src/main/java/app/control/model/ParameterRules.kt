/*
 * Serializable holder of optional default and per-case label maps, plus an optional reference
 * number.
 */
package app.control.model

import java.io.Serializable

class ParameterRules(val default: Map<String, ControlLabel>?, val ref: Int?, val cases: Map<String, Map<String, ControlLabel>>?) : Serializable
