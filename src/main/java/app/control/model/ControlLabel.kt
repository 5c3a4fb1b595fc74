/*
 * Serializable label pairing title and info text with a private value.
 */
package app.control.model

import java.io.Serializable

class ControlLabel(
    val title: String, val info: String, private val value: Int
) : Serializable
