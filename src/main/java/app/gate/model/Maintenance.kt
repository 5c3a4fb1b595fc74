/*
 * Records one maintenance visit: who did it, when, two cycle counts and optional notes.
 */
package app.gate.model

import java.io.Serializable
import java.util.Date

data class Maintenance(
    val maintainer: String,
    val date: Date,
    val cycles: Int,
    val cyclesPartial: Int,
    val notes: String?
) : Serializable
